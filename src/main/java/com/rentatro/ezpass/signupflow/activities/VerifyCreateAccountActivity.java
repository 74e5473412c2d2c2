/*
 * Shows the final review step of sign-up. It fills read-only fields from the shared
 * SignUpBaseRequestModel singleton and submits that model to create the account. onCreate copies
 * the plan choices from PlansDataModel into the AccountHolderSignUpModel and registers the
 * LiveData observers. onResume runs again after each edit screen returns, redraws every section
 * and recomputes totalAmount. The IS_DIGITAL_WALLET flag picks the submit path: the create button
 * sends the model through AccountCreationViewModel, while the Google Pay button first fetches a
 * merchant id, runs PayWithGooglePay and sends the returned token. Both paths end in
 * forwardAccountCreated, whose success screen, once it returns OK, resets the shared models and
 * starts the final screen in a new task.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.SaveAndContinueDialog;
import com.rentatro.ezpass.enums.PayType;
import com.rentatro.ezpass.enums.SignupRequest;
import com.rentatro.ezpass.googlepay.PayWithGooglePay;
import com.rentatro.ezpass.googlepay.PaymentsUtil;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.MerchantIdRequestModel;
import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.model.add_funds.GooglePayResponseModel;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.plans.UserPlansDataModel;
import com.rentatro.ezpass.signupflow.adapter.VehicleAdapter;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.PlansDataModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AccountHolderSignUpModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.transpondersplansrequest.CommuterList;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.transpondersplansrequest.CommuterPlan;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.AccountCreationResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.signupflow.viewmodels.AccountCreationViewModel;
import com.rentatro.ezpass.signupflow.viewmodels.SecurityViewModel;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.ResponseUtils;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.rentatro.ezpass.view_more_ezpass_info.view.TermsConditionsFragment;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.button.ButtonOptions;
import com.google.android.gms.wallet.button.PayButton;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Acts as the click listener for the section arrows, the edit icons and the create button, with
 * one onClick that branches on view id. As PayWithGooglePay's callback it also receives the start,
 * success and failure of a payment.
 */
public class VerifyCreateAccountActivity extends SignupBaseSessionActivity implements View.OnClickListener, PayWithGooglePay.GooglePayCallback {
   /**
    * Hidden in onResume when an OTG sign-up with MANUAL replenishment owes a total of exactly
    * zero.
    */
   private CardView primaryCardPayment;
   CardView cardTollBill, cardBackCreditCard;
   /**
    * One expanded flag per section. They start true to match the VISIBLE state set in initView,
    * onClick flips them, and onResume reads plansVisible so it keeps plan rows hidden while that
    * section is folded.
    */
   boolean demoGraphVisible = true;
   boolean contactInfoVisible = true;
   boolean usernameVisible = true;
   boolean securityVisible = true;
   boolean vehicleVisible = true;
   boolean plansVisible = true;
   boolean paymentVisible = true;
   /**
    * Shown in onResume only when the payment request has a non-empty secondary list.
    */
   Group groupBackupCardPayment;
   // the layouts holding each section's rows, so that its arrow folds them
   View groupDemographic, groupContactInfo, groupUsername, groupSecurity, groupAddVehicle, groupPlans, groupCardPayment, groupAccountType;
   private LinearLayout verifiedLayoutPhone, verifiedLayoutEmail;
   /**
    * Set in onCreate to the SignUpBaseRequestModel singleton. The edit screens opened from onClick
    * write to the same instance, so their changes appear when onResume redraws.
    */
   SignUpBaseRequestModel model = null;
   MaterialButton btnContinue = null;
   MaterialButton btnSaveAndContinue;
   /**
    * Delivers progress, errors and the creation result through the observers registered in
    * onCreate.
    */
   AccountCreationViewModel viewModel = null;
   ProgressBar progressBar;
   ImageView imgArrowDemographic, imgArrowContactInfo, imgArrowUsername, imgArrowSecurity, imgArrowVehicle, imgArrowPlans, imgArrowPayment;
   ImageView imgEditDemoGraphic, imgEditContactInfo, imgEditUsername, imgEditSecurity, imgEditVehicle, imgEditPlans, imgEditPayment, imgBackupEditPayment;
   TextInputEditText editFullName, editAddress, editMail, editMobileNumber, editOtherPhoneNumber, editUsername, editPassword, editSecurityQuestion, editSecurityAnswer, editPin, editPlan, editNumberOFTags, editCardNumber, editExpiry, editAdditionalAmount;
   TextInputEditText editBackupCardNumber, editBackupExpiry, editBankRoutingNo, editAccountType, editAccountNumber;
   AppCompatTextView txtPlanCostValue, txtOutstandingDuesValue, txtAdditionalPaymentValue, txtDiscountValue, txtTotalValue;
   TextInputEditText editStatementDelivery, editStatementFrequency;
   TextInputLayout inputLayoutMobile, inputLayoutEmail, inputLayoutOtherPhone;
   private AppCompatCheckBox cbTermsConditions;
   /**
    * Filled from the dynamic cache response. getStatementDelivery searches its values and returns
    * the matching key.
    */
   public Map<String, String> statementDeliveryList = new HashMap<>();
   TextView commuterPlans, discountPlans, txtTagSpecificPlanAmount, txtAnnualPlanAmount, txtAnnualPlanName, txtPrepaidBalance,
           txtTollBil, txtTollBillAmount, txtSignUpDiscount, txtSignUpDiscountAmount, txtDigitalWallet, txtAdditionalAmount, txtCommuterDiscountPlanAmount;
   private TextView txtOTGAmount, txtDiscountLabel;
   /**
    * Recomputed from scratch on every onResume. forwardGooglePayMerchantId passes it to the Google
    * Pay payment as the amount to charge.
    */
   double totalAmount = 0d;
   ConstraintLayout prepayLayout, prepaidBalLayout, otgLayout, annualLayout, commuterLayout, discountLayout;
   private ConstraintLayout layoutTagSpecificPlans;
   private LinearLayout linearLayoutDiscountPlans;
   private SecurityViewModel securityViewModel;
   /**
    * Intent extra key that carries the new account number to FinalSignupFlowActivity.
    */
   public static final String ACCOUNT_NUMBER = "ACCOUNT_NUMBER";
   /**
    * Extra set to true when VehicleListActivity is opened for editing.
    */
   public static final String HIDE_ICON_KEY = "hideIconKey";
   /**
    * Request code for the success screen; onActivityResult acts on it only together with
    * RESULT_OK.
    */
   public static final int REQUEST_CODE = 100;
   /**
    * Saved in forwardAccountCreated so onActivityResult can forward it after the success screen
    * closes.
    */
   private String accountNumber;
   /**
    * Created in initView and shown or hidden by forwardProgressDialog from the payment view
    * model's save progress state.
    */
   private Dialog dialog;
   /* GooglePay */
   private PayButton googlePayButton;
   PaymentViewModel paymentViewModel;
   /**
    * Created only when IS_DIGITAL_WALLET is "Y". Otherwise it stays null, and each use checks for
    * null first.
    */
   private PayWithGooglePay payWithGooglePay;
   private TextView txtGooglePaySupport;
   private VehicleAdapter adapter;
   /**
    * Both counts default to 1 and are overwritten in onCreate by the tag count of the matching
    * commuter plan, if one is selected.
    */
   private int numberOfTagsForCommuterPlanNYSBA = 1, numberOfTagsForCommuterPlanNY12 = 1;
   /**
    * Stays "" unless an NYSBA commuter plan is selected. It is only read at the tag-specific row,
    * which shows only when the commuter amount is non-zero.
    */
   private String commuterPlanNYSBAAmount = "";
   /**
    * Holds the terms fragment; the back callback checks its visibility to decide between closing
    * the fragment and leaving the screen.
    */
   private FrameLayout flContainerLegal;
   TextView termsConditions;
   RecyclerView recyclerViewVehicle;

   /**
    * Creates the screen and copies data into the shared model before the first onResume draws it.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_verify_create_account);
      setupToolbar(getString(R.string.verify_and_create_account));
      registerOnBackPressedCallback();
      // Must run before setContentDescription, which uses the arrow views that initView looks up.
      initView();
      // The three view models are scoped to this activity, so they survive configuration changes
      // along with their LiveData.
      viewModel = new ViewModelProvider(this).get(AccountCreationViewModel.class);
      paymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
      securityViewModel = new ViewModelProvider(this).get(SecurityViewModel.class);

      // Progress and error observers go in before any request can start, so their first updates
      // are not missed.
      viewModel.progressBarState.observe(this, this::forwardProgressBarState);
      viewModel.errorData.observe(this, this::forwardErrorHandling);

      model = SignUpBaseRequestModel.getInstance();

      viewModel.verificationResult.observe(this, this::forwardAccountCreated);
      // Marks the shared model as past the vehicle screen.
      SignUpBaseRequestModel.getInstance().setAfterVehicleScreen(true);
      AccountHolderSignUpModel accountHolderSignUpModel = model.getAccountHolderSignUpModel();
      // The additional amount is stored as text, e.g. 10.0 becomes "10.0".
      accountHolderSignUpModel.setAdditionalAmount(String.valueOf(model.getPlansDataModel().getAdditionalAmt()));
      ArrayList<CommuterPlan> commuterPlanList = new ArrayList<>();
      // Turns each selected commuter PlansModel into a CommuterPlan for the request. The tag count
      // becomes a string, e.g. 2 becomes "2".
      for (int i = 0; i < model.getPlansDataModel().getSelectedCommuterPlans().size(); i++) {
         PlansModel plansModel = model.getPlansDataModel().getSelectedCommuterPlans().get(i);
         CommuterPlan commuterPlan = new CommuterPlan(plansModel.getId(), "" + plansModel.getTagCount(), plansModel.getTransponderAmount(), plansModel.getTransponderTypes());
         // Types are compared ignoring case. If two selected plans share a type, the later one's
         // count and amount win.
         if (Utils.isNotNullOrEmpty(commuterPlan.getTransponderTypes()) && commuterPlan.getTransponderTypes().equalsIgnoreCase("NYSBA")) {
            numberOfTagsForCommuterPlanNYSBA = plansModel.getTagCount();
            commuterPlanNYSBAAmount = plansModel.getTransponderAmount();
         }
         // Only the tag count is kept for NY12. onResume uses it as the multiplier on the annual
         // plan row.
         if (Utils.isNotNullOrEmpty(commuterPlan.getTransponderTypes()) && commuterPlan.getTransponderTypes().equalsIgnoreCase("NY12")) {
            numberOfTagsForCommuterPlanNY12 = plansModel.getTagCount();
         }
         commuterPlanList.add(commuterPlan);
      }
      // The list is wrapped in a CommuterList before it goes on the request, replacing any earlier
      // list on each onCreate.
      CommuterList commuterList = new CommuterList();
      commuterList.setCommuterPlans(commuterPlanList);
      accountHolderSignUpModel.setCommuterList(commuterList);
      accountHolderSignUpModel.setTotalAmount(model.getTotalAmount());
      // An OTG sign-up sends "0" interior tags; any other sign-up sends the selected tag count as
      // text, e.g. 3 becomes "3".
      accountHolderSignUpModel.setInteriorTollTagsNo(Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP) ? "0" : String.valueOf(SignUpBaseRequestModel.getInstance().getPlansDataModel().getNumOfTagsSelected()));
      // The exterior count is "0" for OTG sign-ups and an empty string for all others.
      accountHolderSignUpModel.setExteriorTollTagsNo(Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP) ? "0" : "");
      accountHolderSignUpModel.setReplenishmentType(model.getPlansDataModel().getReplenishmentMethod());
      setContentDescription();
      // Payment observers drive the Google Pay path: the merchant id result starts the payment,
      // and errors show an alert and are reported.
      paymentViewModel.merchantIdResult.observe(this, this::forwardGooglePayMerchantId);
      paymentViewModel.errorData.observe(this, this::forwardErrorAlert);
      paymentViewModel.saveProgressBarState.observe(this, this::forwardProgressDialog);
   }

   /**
    * Sets accessibility text: the step indicator reads the step label, the "of" label and 5, and
    * each arrow reads the collapse action plus its section name, matching the expanded start
    * state.
    */
   private void setContentDescription() {
      findViewById(R.id.includeStepView).setContentDescription(getString(R.string.acc_step4) + getString(R.string.acc_step_of) + 5);
      setArrowContentDescription(imgArrowDemographic, getString(R.string.acc_arrowCollapse), getString(R.string.demographic_information_label));
      setArrowContentDescription(imgArrowContactInfo, getString(R.string.acc_arrowCollapse), getString(R.string.contact_information_label));
      setArrowContentDescription(imgArrowUsername, getString(R.string.acc_arrowCollapse), getString(R.string.username_and_password_label));
      setArrowContentDescription(imgArrowSecurity, getString(R.string.acc_arrowCollapse), getString(R.string.security_label));
      setArrowContentDescription(imgArrowVehicle, getString(R.string.acc_arrowCollapse), getString(R.string.added_vehicles_label));
      setArrowContentDescription(imgArrowPlans, getString(R.string.acc_arrowCollapse), getString(R.string.plans_and_tags_label));
      setArrowContentDescription(imgArrowPayment, getString(R.string.acc_arrowCollapse), getString(R.string.payment_label));

   }

   /**
    * Registered enabled, so this callback handles every back press while the activity is started.
    */
   private void registerOnBackPressedCallback() {
      OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
         @Override
         public void handleOnBackPressed() {
            // While the terms fragment is showing, back closes it and restores the review instead
            // of leaving the screen.
            if (flContainerLegal.getVisibility() == View.VISIBLE) {
               // Pops only when a fragment exists, so the pop never runs on an empty manager.
               if (!getSupportFragmentManager().getFragments().isEmpty()) {
                  getSupportFragmentManager().popBackStack();
               }
               // Hiding the container and showing the step view and scroll view undoes what
               // openTermsAndConditions and the span click changed.
               flContainerLegal.setVisibility(View.GONE);
               findViewById(R.id.includeStepView).setVisibility(View.VISIBLE);
               findViewById(R.id.scrollView2).setVisibility(View.VISIBLE);
               setupToolbar(getString(R.string.verify_and_create_account));
            } else {
               // With no terms fragment open, back finishes this screen and returns to the
               // previous sign-up step.
               finish();
            }
         }
      };

      // Bound to this activity's lifecycle, so it is removed when the activity is destroyed.
      getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
   }

   /**
    * Looks up every view and sets its starting state. It is called once from onCreate, before any
    * data is bound.
    */
   private void initView() {
      inputLayoutMobile = findViewById(R.id.inputLayoutMobile);
      inputLayoutEmail = findViewById(R.id.inputLayoutEmail);
      verifiedLayoutPhone = findViewById(R.id.verifiedLayoutPhone);
      verifiedLayoutEmail = findViewById(R.id.verifiedLayoutEmail);

      // Draws every step marker and connecting line up to step 4 with the completed drawables.
      findViewById(R.id.includeStepView).findViewById(R.id.imgStep0).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
      findViewById(R.id.includeStepView).findViewById(R.id.imgStep0Line).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_line_2));
      findViewById(R.id.includeStepView).findViewById(R.id.imgStep1).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
      findViewById(R.id.includeStepView).findViewById(R.id.imgStep1Line).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_line_2));
      findViewById(R.id.includeStepView).findViewById(R.id.imgStep2).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
      findViewById(R.id.includeStepView).findViewById(R.id.imgStep2Line).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_line_2));
      findViewById(R.id.includeStepView).findViewById(R.id.imgStep3).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
      findViewById(R.id.includeStepView).findViewById(R.id.imgStep3Line).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_line_2));
      findViewById(R.id.includeStepView).findViewById(R.id.imgStep4).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
      primaryCardPayment = findViewById(R.id.primaryCardPayment);
      flContainerLegal = findViewById(R.id.flContainerLegal);
      termsConditions = findViewById(R.id.termsConditions);
      prepaidBalLayout = findViewById(R.id.prepaidBalLayout);
      prepayLayout = findViewById(R.id.prepayLayout);
      txtDiscountLabel = findViewById(R.id.txtDiscountLabel);
      txtOTGAmount = findViewById(R.id.txtOTGAmount);
      txtDigitalWallet = findViewById(R.id.txtDigitalWallet);
      cardTollBill = findViewById(R.id.cardTollBill);
      txtTollBil = findViewById(R.id.txtTollBil);
      txtTollBillAmount = findViewById(R.id.txtTollBillAmount);
      txtSignUpDiscount = findViewById(R.id.txtSignUpDiscount);
      txtSignUpDiscountAmount = findViewById(R.id.txtSignUpDiscountAmount);
      otgLayout = findViewById(R.id.otgLayout);
      annualLayout = findViewById(R.id.annualLayout);
      commuterLayout = findViewById(R.id.commuterLayout);
      discountLayout = findViewById(R.id.discountLayout);
      // Looks up the same view id as commuterLayout, so both fields refer to one view and a
      // visibility change through either affects both.
      layoutTagSpecificPlans = findViewById(R.id.commuterLayout);
      btnContinue = findViewById(R.id.btnContinue);
      btnSaveAndContinue = findViewById(R.id.btnSaveAndContinue);
      progressBar = findViewById(R.id.progressBar);
      imgArrowDemographic = findViewById(R.id.imgArrow);
      imgArrowContactInfo = findViewById(R.id.imgArrowContactInfo);
      imgArrowUsername = findViewById(R.id.imgArrowUserName);
      imgArrowSecurity = findViewById(R.id.imgArrowSecurity);
      imgArrowVehicle = findViewById(R.id.imgArrowAddVehicles);
      imgArrowPlans = findViewById(R.id.imgArrowPlans);
      imgArrowPayment = findViewById(R.id.imgArrowPayment);
      cardBackCreditCard = findViewById(R.id.cardBackCreditCard);

      // All arrows share onClick, which tells them apart by view id.
      imgArrowDemographic.setOnClickListener(this);
      imgArrowContactInfo.setOnClickListener(this);
      imgArrowUsername.setOnClickListener(this);
      imgArrowSecurity.setOnClickListener(this);
      imgArrowVehicle.setOnClickListener(this);
      imgArrowPlans.setOnClickListener(this);
      imgArrowPayment.setOnClickListener(this);

      imgEditDemoGraphic = findViewById(R.id.imgEditDemoGraphic);
      imgEditContactInfo = findViewById(R.id.imgEditContactInfo);
      imgEditUsername = findViewById(R.id.imgEditUserName);
      imgEditSecurity = findViewById(R.id.imgEditSecurity);
      imgEditVehicle = findViewById(R.id.imgEditAddVehicles);
      imgEditPlans = findViewById(R.id.imgEditPlans);
      imgEditPayment = findViewById(R.id.imgEditPayment);
      imgBackupEditPayment = findViewById(R.id.imgBackupEditPayment);
      linearLayoutDiscountPlans = findViewById(R.id.linearLayoutDiscountPlans);
      // The dialog is built once here and reused for every payment progress update.
      dialog = Utils.createProgressBarDialog(VerifyCreateAccountActivity.this);
      imgEditDemoGraphic.setOnClickListener(this);
      imgEditContactInfo.setOnClickListener(this);
      imgEditUsername.setOnClickListener(this);
      imgEditSecurity.setOnClickListener(this);
      imgEditVehicle.setOnClickListener(this);
      imgEditPlans.setOnClickListener(this);
      imgEditPayment.setOnClickListener(this);
      imgBackupEditPayment.setOnClickListener(this);
      btnContinue.setOnClickListener(this);

      // Each section's rows start visible, which matches the true flags. The bank account group
      // and backup card group are left for onResume to decide.
      groupDemographic = findViewById(R.id.groupDemoGraphic);
      groupContactInfo = findViewById(R.id.groupContactInformation);
      groupUsername = findViewById(R.id.groupUsernameAndPassword);
      groupSecurity = findViewById(R.id.groupSecurity);
      groupAddVehicle = findViewById(R.id.groupVehicle);
      groupPlans = findViewById(R.id.groupPlansAndTags);
      groupCardPayment = findViewById(R.id.groupCardPayment);
      groupAccountType = findViewById(R.id.groupAccountType);
      groupBackupCardPayment = findViewById(R.id.groupBackupCardPayment);

      groupDemographic.setVisibility(View.VISIBLE);
      groupContactInfo.setVisibility(View.VISIBLE);
      groupUsername.setVisibility(View.VISIBLE);
      groupSecurity.setVisibility(View.VISIBLE);
      groupAddVehicle.setVisibility(View.VISIBLE);
      groupPlans.setVisibility(View.VISIBLE);
      groupCardPayment.setVisibility(View.VISIBLE);

      editFullName = findViewById(R.id.editFullName);
      editAddress = findViewById(R.id.editAddress);
      editMail = findViewById(R.id.editEmail);
      editMobileNumber = findViewById(R.id.editMobile);
      editOtherPhoneNumber = findViewById(R.id.editOtherPhone);
      inputLayoutOtherPhone = findViewById(R.id.inputLayoutOtherPhone);

      editStatementDelivery = findViewById(R.id.editStatementDelivery);
      editStatementFrequency = findViewById(R.id.editStatementFrequency);
      editUsername = findViewById(R.id.editUsername);
      editPassword = findViewById(R.id.editPassword);
      editSecurityQuestion = findViewById(R.id.editSecurityQuestion);
      editSecurityAnswer = findViewById(R.id.editSecurityAnswer);
      editPin = findViewById(R.id.editPin);
      editPlan = findViewById(R.id.editPlans);
      editNumberOFTags = findViewById(R.id.editNumberOfTags);
      editCardNumber = findViewById(R.id.editCardNumber);
      editExpiry = findViewById(R.id.editExpiry);

      editBackupCardNumber = findViewById(R.id.editBackupCardNumber);
      editBackupExpiry = findViewById(R.id.editBackupExpiry);

      editBankRoutingNo = findViewById(R.id.editBankRoutNumber);
      editAccountType = findViewById(R.id.editAccountType);
      editAccountNumber = findViewById(R.id.editAccountNumber);
      txtAdditionalAmount = findViewById(R.id.txtAdditionalAmount);
      txtPlanCostValue = findViewById(R.id.txtPlanCostValue);
      txtOutstandingDuesValue = findViewById(R.id.txtOutstandingDueValue);
      txtAdditionalPaymentValue = findViewById(R.id.txtAdditionalPaymentValue);
      txtDiscountValue = findViewById(R.id.txtDiscountValue);
      txtTotalValue = findViewById(R.id.txtTotalValue);
      commuterPlans = findViewById(R.id.commuter_plans);
      discountPlans = findViewById(R.id.discount_plans);
      txtTagSpecificPlanAmount = findViewById(R.id.txtTagSpecificPlanAmount);
      txtAnnualPlanAmount = findViewById(R.id.txtAnnualPlanAmount);
      txtAnnualPlanName = findViewById(R.id.txtAnnualPlanName);
      txtPrepaidBalance = findViewById(R.id.txtPrepaidBalance);
      recyclerViewVehicle = findViewById(R.id.rvVehicles);
      googlePayButton = findViewById(R.id.googlePayButton);
      txtGooglePaySupport = findViewById(R.id.txtGooglePaySupport);
      // The Google Pay notice text is set here; onResume and forwardProgressBarState decide
      // whether it is visible.
      txtGooglePaySupport.setText(getResources().getString(R.string.clicking_on_pay_with_googlepay_will_initiate_the_payment_process_and_submit_a_request_for_creating_an_e_zpass_account));
      cbTermsConditions = findViewById(R.id.cbTermsConditions);
      // Starts with the review showing and the terms container hidden.
      findViewById(R.id.includeStepView).setVisibility(View.VISIBLE);
      findViewById(R.id.scrollView2).setVisibility(View.VISIBLE);
      flContainerLegal.setVisibility(View.GONE);
      txtSignUpDiscount.setText(this.getResources().getString(R.string.discount));
      txtDiscountLabel.setText(this.getResources().getString(R.string.discount));
      // Must run after termsConditions and flContainerLegal are looked up, because the span's
      // click handler uses both.
      setUIForLink();
      // Passes logging enabled and availability true. An instance is only created for digital
      // wallet sign-ups.
      initializeGooglePayInstance(false, true);
      // The save button opens SaveAndContinueDialog, after which Utils decides whether the button
      // stays visible.
      btnSaveAndContinue.setOnClickListener(view -> forwardSaveAndContinueClick(view));
      Utils.hideSaveAndContinueLater(btnSaveAndContinue);
   }

   /**
    * Creates a new PayWithGooglePay for this activity only when the shared model's
    * IS_DIGITAL_WALLET value is "Y", ignoring case. Otherwise the field keeps its current value.
    */
   private void initializeGooglePayInstance(boolean disableLogs, boolean googlePayAvailable) {
      if (Utils.checkSignupBaseRequestModel(SignUpBaseRequestModel.getInstance(), SignupRequest.IS_DIGITAL_WALLET).equalsIgnoreCase("Y")) {
         payWithGooglePay = null;
         payWithGooglePay = new PayWithGooglePay(VerifyCreateAccountActivity.this, disableLogs, googlePayAvailable);
      }
   }

    /**
     * Attached only while the Google Pay button is enabled. It first asks Utils whether Google
     * Play services are usable, and does nothing if they are not.
     */
    void forwardGooglePayClick(View view) {
      if (Utils.checkGooglePlayAvailability(VerifyCreateAccountActivity.this, true, false)) {
         // Requests a merchant id for the "PREPAID" type and the sign-up's agency id. The answer
         // arrives at forwardGooglePayMerchantId through the observer registered in onCreate.
         MerchantIdRequestModel merchantIdRequestModel = Utils.setRequestForMerchantID("PREPAID", Utils.checkSignupBaseRequestModel(SignUpBaseRequestModel.getInstance(), SignupRequest.AGENCY_ID));
         paymentViewModel.getMerchantId(merchantIdRequestModel);
      }
   }

   /**
    * Shows each verified badge only when its field has text: the phone badge for a cell phone and
    * the email badge for an email. The other phone input shows only when a daytime phone exists;
    * null and empty both count as absent.
    */
   private void checkEmailAndMobileLayouts() {
      if (model.getAccountHolderSignUpModel().getCellPhone() != null && !model.getAccountHolderSignUpModel().getCellPhone().isEmpty()) {
         verifiedLayoutPhone.setVisibility(View.VISIBLE);
      } else {
         verifiedLayoutPhone.setVisibility(View.GONE);
      }
      if (model.getAccountHolderSignUpModel().getEmail() != null && !model.getAccountHolderSignUpModel().getEmail().isEmpty()) {
         verifiedLayoutEmail.setVisibility(View.VISIBLE);
      } else {
         verifiedLayoutEmail.setVisibility(View.GONE);
      }

      if (model.getAccountHolderSignUpModel().getDayTimePhone() != null && !model.getAccountHolderSignUpModel().getDayTimePhone().isEmpty()) {
         inputLayoutOtherPhone.setVisibility(View.VISIBLE);
      } else {
         inputLayoutOtherPhone.setVisibility(View.GONE);
      }
      // Requests a layout pass on the three views whose visibility may have changed.
      verifiedLayoutPhone.requestLayout();
      inputLayoutOtherPhone.requestLayout();
      verifiedLayoutEmail.requestLayout();
   }

   /**
    * Disabling sets alpha 0.5 and turns off click, focus and enabled together, so neither touch
    * nor keyboard can start creation.
    */
   private void enableDisableCreateAccountButton(boolean enableButton) {
      btnContinue.setAlpha(enableButton ? 1.0f : 0.5f);
      btnContinue.setClickable(enableButton);
      btnContinue.setFocusable(enableButton);
      btnContinue.setEnabled(enableButton);
   }

   /**
    * Unlike the create button, this one also swaps its click listener. While disabled it has no
    * listener, so forwardGooglePayClick cannot run.
    */
   private void enableDisableGooglePayButton(boolean enableButton) {
      if (enableButton) {
         googlePayButton.setAlpha(1.0f);
         googlePayButton.setClickable(true);
         googlePayButton.setFocusable(true);
         googlePayButton.setEnabled(true);
         googlePayButton.setOnClickListener(view -> forwardGooglePayClick(view));
      } else {
         googlePayButton.setAlpha(0.5f);
         googlePayButton.setClickable(false);
         googlePayButton.setFocusable(false);
         googlePayButton.setEnabled(false);
         googlePayButton.setOnClickListener(null);
      }
   }

   /**
    * Shows exactly one of the create button and the progress bar. VISIBLE shows the button and
    * hides the bar; INVISIBLE or GONE hides the button and shows the bar.
    */
   private void handleVerifyBtnStates(int visibility) {
      btnContinue.setVisibility(visibility);
      progressBar.setVisibility((visibility == View.VISIBLE) ? View.GONE : View.VISIBLE);
   }

   /**
    * Joins plan types from position index onward with line breaks, e.g. types A, B, C with index 1
    * give "B\nC".
    */
   private String getAllPlanNames(List<PlansModel> plansModelList, int index) {
      return plansModelList.stream().skip(index).map(PlansModel::getTransponderTypes).collect(Collectors.joining("\n"));
   }

   /**
    * Makes one "type~amount" string per plan, e.g. type X and amount "$5.00" give "X~$5.00".
    * onResume splits on "~" to fill the discount rows.
    */
   private List<String> getAllPlanNamesAndAmount(List<PlansModel> plansModelList) {
      return plansModelList.stream().skip(0).map(plansModel -> plansModel.getTransponderTypes() + "~" + plansModel.getTransponderAmount()).collect(Collectors.toList());
   }

   /**
    * With a cached dynamic response, fills the delivery map and security questions right away and
    * returns. Otherwise it subscribes to SystemStatusViewModel and fetches, and
    * forwardStatementDeliveryUpdate finishes the work when the cache arrives.
    */
   private void getStatementDeliveryList() {
      DynamicCacheResponse response = CacheSingleton.getInstance().getDynamicCacheResponse();
      if (response != null) {
         statementDeliveryList = ResponseUtils.getKeyValue(response.getDynamicRes().getMobileStmtDeliveryOptionList());
         // The lookup code joins the statement delivery and frequency with "-", e.g. "A" and "B"
         // give "A-B". getStatementDelivery returns "" when nothing matches.
         editStatementDelivery.setText(getStatementDelivery((accountHolderModel.getStatementDelivery() + "-" + accountHolderModel.getStatementFrequency())));
         Map<String, String> challengeQuestions = ResponseUtils.getKeyValue(response.getDynamicRes().getChallengeQuestionsList());
         // On this cached path the question field is set later in onResume, after this map is
         // loaded.
         securityViewModel.setQuestionsMap(challengeQuestions);
         return;
      }
      // Each call without a cache registers another pair of observers on the same activity-scoped
      // view model.
      SystemStatusViewModel systemStatusViewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);
      systemStatusViewModel.onUpdateDynamicCache.observe(this, updated -> forwardStatementDeliveryUpdate(systemStatusViewModel, updated));
      // Errors from the cache fetch are dropped, so the delivery and question fields keep whatever
      // they showed.
      systemStatusViewModel.errorData.observe(this, VerifyCreateAccountActivity::onStatementDeliveryErrorIgnored);
      systemStatusViewModel.getDynamicCache();
   }

   /**
    * Runs only for a true update and repeats the cached path. Here it also sets the security
    * question, because onResume set that field before the map existed.
    */
   private void forwardStatementDeliveryUpdate(SystemStatusViewModel systemStatusViewModel, Boolean updated) {
      if (updated) {
         DynamicCacheResponse response = CacheSingleton.getInstance().getDynamicCacheResponse();
         statementDeliveryList = ResponseUtils.getKeyValue(response.getDynamicRes().getMobileStmtDeliveryOptionList());
         editStatementDelivery.setText(getStatementDelivery((accountHolderModel.getStatementDelivery() + "-" + accountHolderModel.getStatementFrequency())));
         Map<String, String> challengeQuestions = ResponseUtils.getKeyValue(response.getDynamicRes().getChallengeQuestionsList());
         securityViewModel.setQuestionsMap(challengeQuestions);
         editSecurityQuestion.setText(securityViewModel.getQuestion(model.getAccountHolderSignUpModel().getSecurityQuestion()));
         // Resetting to false means an observer registered on a later resume gets false replayed,
         // not true, so it does not reapply stale data.
         systemStatusViewModel.onUpdateDynamicCache.postValue(Boolean.FALSE);
      }
   }

   /**
    * Static entry that forwards a checkbox change to the instance handler.
    */
   public static void forwardTermsCheckedChange(VerifyCreateAccountActivity activity, CompoundButton compoundButton, boolean isChecked) {
      activity.forwardTermsCheckedChange(compoundButton, isChecked);
   }

   /**
    * Ticking the terms box enables the create button, and the Google Pay button in wallet
    * sign-ups; unticking disables them.
    */
   private void forwardTermsCheckedChange(CompoundButton compoundButton, boolean isChecked) {
      if (Utils.checkSignupBaseRequestModel(SignUpBaseRequestModel.getInstance(), SignupRequest.IS_DIGITAL_WALLET).equalsIgnoreCase("Y")) {
         // Deferred with post so the change runs on the button's message queue after the current
         // click event.
         googlePayButton.post(() -> enableDisableGooglePayButton(isChecked));
      }
      cbTermsConditions.post(() -> enableDisableCreateAccountButton(isChecked));
   }

    /**
     * Utils shows or hides the shared progress dialog according to the given visibility value.
     */
    void forwardProgressDialog(Integer visibility) {
      Utils.handleProgressBar(visibility, dialog);
   }

   /**
    * Puts the terms fragment into flContainerLegal and hides the step view and scroll view. The
    * span click makes the container visible first.
    */
   private void openTermsAndConditions() {
      TermsConditionsFragment fragment = TermsConditionsFragment.newInstance(getString(R.string.ezpass_service), false);
      // False maps to the HIDDEN accessibility status for flContainerLegal.
      updateAccessibilityStatus(false);
      FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
      beginTransaction.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left, R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
      // Uses the fragment class name as both tag and back stack name.
      beginTransaction.replace(R.id.flContainerLegal, fragment, fragment.getClass().getName());
      // Being on the back stack lets the back callback's popBackStack remove the fragment.
      beginTransaction.addToBackStack(fragment.getClass().getName());
      beginTransaction.commit();
      // With the review hidden, only the terms container and the toolbar stay on screen.
      findViewById(R.id.includeStepView).setVisibility(View.GONE);
      findViewById(R.id.scrollView2).setVisibility(View.GONE);
   }

   /**
    * Joins action and section with no separator, so the resource strings must carry any spacing
    * they need.
    */
   private void setArrowContentDescription(View view, String action, String section) {
      view.setContentDescription(action + section);
   }

    /**
     * Starts the payment only when the merchant id is non-empty and a PayWithGooglePay instance
     * exists. A null or empty id, or a non-wallet sign-up, shows the merchant id error instead.
     */
    void forwardGooglePayMerchantId(String merchantId) {
      if (merchantId != null && !merchantId.isEmpty() && payWithGooglePay != null) {
         // Uses the totalAmount computed in the latest onResume and the agency id from the shared
         // model. The result comes back through onActivityResult and then the GooglePayCallback
         // methods.
         payWithGooglePay.performGooglePayPayment(
                 VerifyCreateAccountActivity.this,
                 totalAmount,
                 Utils.checkSignupBaseRequestModel(SignUpBaseRequestModel.getInstance(), SignupRequest.AGENCY_ID),
                 merchantId
         );
      } else {
         showAlert(getString(R.string.error_merchant_id));
      }
   }

   /**
    * Makes only the terms phrase inside the agreement sentence clickable and underlined.
    */
   private void setUIForLink() {
      String fullText = getString(R.string.i_have_viewed_and_agree_to_the_terms_and_conditions);
      SpannableString spannableString = new SpannableString(fullText);
      // The search includes the leading space, so the sentence must contain the phrase preceded by
      // a space. Otherwise indexOf gives -1 and setSpan throws.
      String linkText = " " + getString(R.string.terms_and_conditions);
      // For a sentence ending in " Terms", the span would start at the space and end at the
      // sentence end.
      int startIndex = fullText.indexOf(linkText);
      int endIndex = startIndex + linkText.length();
      // Clicking the span shows the container, retitles the toolbar and opens the terms fragment.
      spannableString.setSpan(new ClickableSpan() {
         @Override
         public void onClick(View widget) {
            flContainerLegal.setVisibility(View.VISIBLE);
            setupToolbar(getResources().getString(R.string.terms_amp_conditions_ezpass));
            openTermsAndConditions();
         }

         @Override
         public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
         }
      }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      termsConditions.setText(spannableString);
      // LinkMovementMethod is what sends taps on the TextView to the ClickableSpan.
      termsConditions.setMovementMethod(LinkMovementMethod.getInstance());
   }

    /**
     * Observer for a successful creation by either path. It stops the session timer and opens the
     * success screen, with a message that depends on whether this is an OTG sign-up.
     */
    void forwardAccountCreated(AccountCreationResponse accountCreationResponse) {
      String description;
      // Stopped before leaving, so the sign-up session cannot expire while the success screen is
      // up.
      stopSessionTimer();
      if (Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP)) {
         description = getString(R.string.otg_success_message);
      } else {
         description = getString(R.string.your_e_zpass_account_has_been_created_your_e_zpass_tag_s_and_supplies_will_arrive_in_7_10_business_days_to_the_mailing_address_provided_thank_you);
      }

      // Kept for onActivityResult, which passes it on once the success screen returns.
      accountNumber = accountCreationResponse.getAccountNumber();

      Intent intent = new Intent(this, SuccessScreenActivity.class);
      intent.putExtra("EXTRA_SUCCESS", getString(R.string.success));
      intent.putExtra("EXTRA_TITLE", getString(R.string.account_number) + ": " + accountCreationResponse.getAccountNumber());
      intent.putExtra("EXTRA_DESCRIPTION", description);
      intent.putExtra("PageName", getResources().getString(R.string.direction_signup_verifyaccount));
      intent.putExtra("PageDirections", getNavigation());

      // Started for a result so this activity can move on to the final screen when the success
      // screen returns OK.
      startActivityForResult(intent,REQUEST_CODE);
   }

   /**
    * Handles both the success screen's return and, through passActivityResultData, the Google Pay
    * result.
    */
   @Override
   public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
         if (data != null && data.hasExtra("PageName")) {
            // Page name and direction from the success screen replace the stored previous values
            // before they are used below.
            previousPage = data.getStringExtra("PageName");
         }
         if (data != null && data.hasExtra("PageDirections")) {
            previousPageDirection = data.getStringExtra("PageDirections");
         }
         // Replacing both shared models with empty ones clears this sign-up, so a later sign-up
         // does not start with its data.
         SignUpBaseRequestModel.getInstance().setAccountHolderSignUpModel(new AccountHolderSignUpModel());
         SignUpBaseRequestModel.getInstance().setPlansDataModel(new PlansDataModel());
         stopSessionTimer();
         Intent intent = new Intent(this, FinalSignupFlowActivity.class);
         intent.putExtra(ACCOUNT_NUMBER, accountNumber);
         // These flags clear the task, so back from the final screen cannot return into the
         // sign-up flow.
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
         intent.putExtra("PageName", getResources().getString(R.string.pagename_signup_verifyaccount));
         // The direction is the previous direction, a colon, then the contact information
         // direction.
         intent.putExtra("PageDirections", previousPageDirection + ":" + getResources().getString(R.string.direction_signup_contactinformation));

         startActivity(intent);
         finish();
      }
      // Every result is forwarded when a Google Pay instance exists, including the success
      // screen's result; PayWithGooglePay is handed the request code with the result.
      if (payWithGooglePay != null) {
         payWithGooglePay.passActivityResultData(requestCode, resultCode, data);
      }
   }

    /**
     * Handles payment view model errors: the message is shown as an alert and reported with this
     * page's name and direction.
     */
    void forwardErrorAlert(ErrorState errorState) {
      showAlert(errorState.getErrorMessage());
      errorAdobe(getResources().getString(R.string.pagename_signup_verifyaccount), getResources().getString(R.string.direction_signup_verifyaccount), "", errorState.getErrorMessage());
   }

    /**
     * Handles account creation errors through the base handleError, then reports them the same way
     * as payment errors.
     */
    void forwardErrorHandling(ErrorState errorState) {
      handleError(errorState);
      errorAdobe(getResources().getString(R.string.pagename_signup_verifyaccount), getResources().getString(R.string.direction_signup_verifyaccount), "", errorState.getErrorMessage());
   }

   /**
    * visibility is a View visibility constant. While the progress bar shows, the action buttons are
    * hidden so the request cannot be sent twice. In a digital wallet sign-up the create button
    * stays hidden regardless.
    */
   private void forwardProgressBarState(Integer visibility) {
      progressBar.setVisibility(visibility);
      boolean isDigitalWallet = Utils.checkSignupBaseRequestModel(SignUpBaseRequestModel.getInstance(), SignupRequest.IS_DIGITAL_WALLET).equalsIgnoreCase("Y");
      if (isDigitalWallet) {
         btnContinue.setVisibility(View.GONE);
         googlePayButton.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
         btnSaveAndContinue.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
         return;
      }
      // Outside wallet mode the Google Pay notice and button stay hidden at every progress state.
      txtGooglePaySupport.setVisibility(View.GONE);
      googlePayButton.setVisibility(View.GONE);
      btnContinue.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
      btnSaveAndContinue.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
   }

   /**
    * Opens the save-and-continue dialog; the view argument is not used.
    */
   private void forwardSaveAndContinueClick(View view) {
      new SaveAndContinueDialog(VerifyCreateAccountActivity.this).show();
   }

   /**
    * This is a reverse lookup that returns the first key whose value equals code. It returns "" for
    * a null code, an empty map, no match, or any exception during the search.
    */
   public String getStatementDelivery(String code) {
      try {
         if (code == null || statementDeliveryList == null || statementDeliveryList.isEmpty()) {
            return "";
         }

         return statementDeliveryList.entrySet().stream().filter(entry -> entry.getValue() != null && code.equals(entry.getValue())).map(entry -> entry.getKey()).findFirst().orElse("");

      } catch (Exception e) {
         return "";
      }
   }

   /**
    * Arrow branches fold or unfold a section, swapping the icon and the accessibility text and
    * then flipping its flag. Edit branches open the matching sign-up screen in edit mode, and the
    * create button submits the shared model.
    */
   @Override
   public void onClick(View v) {
      int id = v.getId();
      // Each arrow branch reads its flag before flipping it: true means the section is open and is
      // about to fold.
      if (id == R.id.imgArrow) {
         if (demoGraphVisible) {
            imgArrowDemographic.setImageResource(R.drawable.baseline_keyboard_arrow_down_24);
            groupDemographic.setVisibility(View.GONE);
            setArrowContentDescription(imgArrowDemographic, getString(R.string.acc_arrowExpand), getString(R.string.demographic_information_label));
         } else {
            imgArrowDemographic.setImageResource(R.drawable.baseline_keyboard_arrow_up_24);
            groupDemographic.setVisibility(View.VISIBLE);
            setArrowContentDescription(imgArrowDemographic, getString(R.string.acc_arrowCollapse), getString(R.string.demographic_information_label));
         }
         demoGraphVisible = !demoGraphVisible;
      } else if (id == R.id.imgArrowContactInfo) {
         if (contactInfoVisible) {
            imgArrowContactInfo.setImageResource(R.drawable.baseline_keyboard_arrow_down_24);
            groupContactInfo.setVisibility(View.GONE);
            setArrowContentDescription(imgArrowContactInfo, getString(R.string.acc_arrowExpand), getString(R.string.contact_information_label));
         } else {
            imgArrowContactInfo.setImageResource(R.drawable.baseline_keyboard_arrow_up_24);
            groupContactInfo.setVisibility(View.VISIBLE);
            setArrowContentDescription(imgArrowContactInfo, getString(R.string.acc_arrowCollapse), getString(R.string.contact_information_label));
         }
         contactInfoVisible = !contactInfoVisible;
      } else if (id == R.id.imgArrowUserName) {
         if (usernameVisible) {
            imgArrowUsername.setImageResource(R.drawable.baseline_keyboard_arrow_down_24);
            groupUsername.setVisibility(View.GONE);
            setArrowContentDescription(imgArrowUsername, getString(R.string.acc_arrowExpand), getString(R.string.username_and_password_label));
         } else {
            imgArrowUsername.setImageResource(R.drawable.baseline_keyboard_arrow_up_24);
            groupUsername.setVisibility(View.VISIBLE);
            setArrowContentDescription(imgArrowUsername, getString(R.string.acc_arrowCollapse), getString(R.string.username_and_password_label));
         }
         usernameVisible = !usernameVisible;
      } else if (id == R.id.imgArrowSecurity) {
         if (securityVisible) {
            imgArrowSecurity.setImageResource(R.drawable.baseline_keyboard_arrow_down_24);
            groupSecurity.setVisibility(View.GONE);
            setArrowContentDescription(imgArrowSecurity, getString(R.string.acc_arrowExpand), getString(R.string.security_label));
         } else {
            imgArrowSecurity.setImageResource(R.drawable.baseline_keyboard_arrow_up_24);
            groupSecurity.setVisibility(View.VISIBLE);
            setArrowContentDescription(imgArrowSecurity, getString(R.string.acc_arrowCollapse), getString(R.string.security_label));
         }
         securityVisible = !securityVisible;
      } else if (id == R.id.imgArrowAddVehicles) {
         if (vehicleVisible) {
            imgArrowVehicle.setImageResource(R.drawable.baseline_keyboard_arrow_down_24);
            groupAddVehicle.setVisibility(View.GONE);
            setArrowContentDescription(imgArrowVehicle, getString(R.string.acc_arrowExpand), getString(R.string.added_vehicles_label));
         } else {
            imgArrowVehicle.setImageResource(R.drawable.baseline_keyboard_arrow_up_24);
            groupAddVehicle.setVisibility(View.VISIBLE);
            setArrowContentDescription(imgArrowVehicle, getString(R.string.acc_arrowCollapse), getString(R.string.added_vehicles_label));
         }
         vehicleVisible = !vehicleVisible;
      } else if (id == R.id.imgArrowPlans) {
         if (plansVisible) {
            imgArrowPlans.setImageResource(R.drawable.baseline_keyboard_arrow_down_24);
            groupPlans.setVisibility(View.GONE);
            setArrowContentDescription(imgArrowPlans, getString(R.string.acc_arrowExpand), getString(R.string.plans_and_tags_label));
            // Folding plans also hides the amount rows one by one, because they are not all inside
            // groupPlans.
            prepayLayout.setVisibility(View.GONE);
            prepaidBalLayout.setVisibility(View.GONE);
            otgLayout.setVisibility(View.GONE);
            commuterLayout.setVisibility(View.GONE);
            discountLayout.setVisibility(View.GONE);
         } else {
            // Unfolding shows each amount row only when it has a value: prepay when additional is
            // above 0, prepaid balance when startup is above 0, and commuter or discount rows when
            // plans are selected.
            prepayLayout.setVisibility(model.getPlansDataModel().getAdditionalAmt() > 0.0 ? View.VISIBLE : View.GONE);
            prepaidBalLayout.setVisibility(model.getPlansDataModel().getStartupAmt() > 0.0 ? View.VISIBLE : View.GONE);
            otgLayout.setVisibility(View.VISIBLE);
            // In an OTG sign-up the credit row shows the shared balance as a negative amount, e.g.
            // balance "5" shows as "-" followed by the formatted 5.
            if(Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP))
               txtOTGAmount.setText("-" + Utils.formatAmount(Utils.checkSignupBaseRequestModel(SignUpBaseRequestModel.getInstance(), SignupRequest.BALANCE), true));
            commuterLayout.setVisibility(model.getPlansDataModel().getSelectedCommuterPlans().isEmpty() ? View.GONE : View.VISIBLE);
            discountLayout.setVisibility(model.getPlansDataModel().getSelectedDiscountPlans().isEmpty() ? View.GONE : View.VISIBLE);
            imgArrowPlans.setImageResource(R.drawable.baseline_keyboard_arrow_up_24);
            groupPlans.setVisibility(View.VISIBLE);
            setArrowContentDescription(imgArrowPlans, getString(R.string.acc_arrowCollapse), getString(R.string.plans_and_tags_label));
         }
         plansVisible = !plansVisible;
      } else if (id == R.id.imgArrowPayment) {
         if (paymentVisible) {
            imgArrowPayment.setImageResource(R.drawable.baseline_keyboard_arrow_down_24);
            // In wallet sign-ups the payment section holds only the digital wallet text, so
            // folding hides that text and leaves the card group as it is.
            if (Utils.checkSignupBaseRequestModel(SignUpBaseRequestModel.getInstance(), SignupRequest.IS_DIGITAL_WALLET).equalsIgnoreCase("Y")) {
               txtDigitalWallet.setVisibility(View.GONE);
            } else {
               groupCardPayment.setVisibility(View.GONE);
            }
            setArrowContentDescription(imgArrowPayment, getString(R.string.acc_arrowExpand), getString(R.string.payment_label));
         } else {
            imgArrowPayment.setImageResource(R.drawable.baseline_keyboard_arrow_up_24);
            if (Utils.checkSignupBaseRequestModel(SignUpBaseRequestModel.getInstance(), SignupRequest.IS_DIGITAL_WALLET).equalsIgnoreCase("Y")) {
               txtDigitalWallet.setVisibility(View.VISIBLE);
               // Unfolding in wallet mode keeps the card group hidden, and unfolding outside
               // wallet mode hides the wallet text, so only one payment view shows.
               groupCardPayment.setVisibility(View.GONE);
            } else {
               groupCardPayment.setVisibility(View.VISIBLE);
               txtDigitalWallet.setVisibility(View.GONE);
            }
            setArrowContentDescription(imgArrowPayment, getString(R.string.acc_arrowCollapse), getString(R.string.payment_label));
         }
         paymentVisible = !paymentVisible;
      } else if (id == R.id.imgEditDemoGraphic) {
         // Each edit screen gets isCameForEdit true plus this page's name and navigation. When it
         // returns, onResume redraws from the updated shared model.
         Intent intent = new Intent(this, DemographicInformationActivity.class);
         intent.putExtra("isCameForEdit", true);
         intent.putExtra("PageName", getResources().getString(R.string.direction_signup_verifyaccount));
         intent.putExtra("PageDirections", getNavigation());
         startActivity(intent);
      } else if (id == R.id.imgEditContactInfo) {
         Intent intent = new Intent(this, ContactInformationActivity.class);
         intent.putExtra("isCameForEdit", true);
         intent.putExtra("PageName", getResources().getString(R.string.direction_signup_verifyaccount));
         intent.putExtra("PageDirections", getNavigation());
         startActivity(intent);
      } else if (id == R.id.imgEditUserName) {
         Intent intent = new Intent(this, UsernamePassActivity.class);
         intent.putExtra("isCameForEdit", true);
         intent.putExtra("PageName", getResources().getString(R.string.direction_signup_verifyaccount));
         intent.putExtra("PageDirections", getNavigation());
         startActivity(intent);
      } else if (id == R.id.imgEditSecurity) {
         Intent intent = new Intent(this, SecurityActivity.class);
         intent.putExtra("isCameForEdit", true);
         intent.putExtra("PageName", getResources().getString(R.string.direction_signup_verifyaccount));
         intent.putExtra("PageDirections", getNavigation());
         startActivity(intent);
      } else if (id == R.id.imgEditAddVehicles) {
         Intent intent = new Intent(this, VehicleListActivity.class);
         intent.putExtra("isCameForEdit", true);
         // Only the vehicle editor also receives HIDE_ICON_KEY.
         intent.putExtra(HIDE_ICON_KEY, true);
         intent.putExtra("PageName", getResources().getString(R.string.direction_signup_verifyaccount));
         intent.putExtra("PageDirections", getNavigation());
         startActivity(intent);
      } else if (id == R.id.imgEditPlans) {
         Intent intent = new Intent(this, ReplenishmentActivity.class);
         intent.putExtra("isCameForEdit", true);
         intent.putExtra("PageName", getResources().getString(R.string.direction_signup_verifyaccount));
         intent.putExtra("PageDirections", getNavigation());
         startActivity(intent);
      } else if (id == R.id.imgEditPayment) {
         Intent intent = new Intent(this, PaymentMethodActivity.class);
         intent.putExtra("isCameForEdit", true);
         intent.putExtra("PageName", getResources().getString(R.string.direction_signup_verifyaccount));
         intent.putExtra("PageDirections", getNavigation());
         startActivity(intent);
      } else if (id == R.id.imgBackupEditPayment) {
         Intent intent = new Intent(this, AddBackupCreditCardActivity.class);
         intent.putExtra("isCameForEdit", true);
         intent.putExtra("PageName", getResources().getString(R.string.direction_signup_verifyaccount));
         intent.putExtra("PageDirections", getNavigation());
         startActivity(intent);
      } else if (id == R.id.btnContinue) {
         // Sends the account holder model built in onCreate. The result comes back to
         // forwardAccountCreated or forwardErrorHandling.
         viewModel.getAccountSignupConfirmation(model.getAccountHolderSignUpModel());
      }
   }

   /**
    * Joins first name, middle initial, last name and suffix with single spaces, skipping null or
    * empty parts, e.g. "A", null, "B", "C" give "A B C".
    */
   public void setFullName() {
      AccountHolderSignUpModel model = this.model.getAccountHolderSignUpModel();
      String firstName = model.getFirstName();
      String mi = model.getMi();
      String lastName = model.getLastName();
      String suffix = model.getSuffix();

      StringBuilder fullNameBuilder = new StringBuilder();

      if (firstName != null && !firstName.isEmpty()) {
         fullNameBuilder.append(firstName).append(" ");
      }

      if (mi != null && !mi.isEmpty()) {
         fullNameBuilder.append(mi).append(" ");
      }

      if (lastName != null && !lastName.isEmpty()) {
         fullNameBuilder.append(lastName).append(" ");
      }

      if (suffix != null && !suffix.isEmpty()) {
         fullNameBuilder.append(suffix);
      }

      // The trim removes the trailing space left when the suffix is missing, e.g. "A B " becomes
      // "A B".
      String fullName = fullNameBuilder.toString().trim();
      editFullName.setText(fullName);

   }

   /**
    * Has no body, so a failed cache fetch changes nothing on screen.
    */
   private static void onStatementDeliveryErrorIgnored(ErrorState errorState) {
   }

   /**
    * Redraws the whole review each time the screen returns, so changes made on the edit screens
    * appear. It also recomputes totalAmount.
    */
   @Override
   public void onResume() {
      super.onResume();
      startAdobe(getResources().getString(R.string.pagename_signup_verifyaccount), getResources().getString(R.string.direction_signup_verifyaccount));
      // Wallet mode hides the card payment views, the backup card and the create button, and shows
      // the wallet text, the notice and the Google Pay button.
      if (Utils.checkSignupBaseRequestModel(SignUpBaseRequestModel.getInstance(), SignupRequest.IS_DIGITAL_WALLET).equalsIgnoreCase("Y")) {
         cardBackCreditCard.setVisibility(View.GONE);
         txtDigitalWallet.setVisibility(View.VISIBLE);
         groupCardPayment.setVisibility(View.GONE);
         googlePayButton.setVisibility(View.VISIBLE);
         txtGooglePaySupport.setVisibility(View.VISIBLE);
         btnContinue.setVisibility(View.GONE);
         // An alpha of 0.5 or less is what enableDisableGooglePayButton leaves after disabling. In
         // that state the terms box is cleared and the button is disabled again, which also
         // removes its click listener.
         if (googlePayButton.getAlpha() <= 0.5f) {
            cbTermsConditions.setChecked(false);
            enableDisableGooglePayButton(cbTermsConditions.isChecked());
         }
      } else {
         txtGooglePaySupport.setVisibility(View.GONE);
         googlePayButton.setVisibility(View.GONE);
         txtDigitalWallet.setVisibility(View.GONE);
         // Outside wallet mode an unticked terms box leaves the create button disabled.
         if (!cbTermsConditions.isChecked()) {
            cbTermsConditions.setChecked(false);
            enableDisableCreateAccountButton(cbTermsConditions.isChecked());
         }
         btnContinue.setVisibility(View.VISIBLE);
      }
      // Makes the create button match the box in both modes; in wallet mode the button is hidden
      // anyway.
      enableDisableCreateAccountButton(cbTermsConditions.isChecked());
      // Set after the setChecked calls, so on the first resume those calls do not reach the
      // handler. Setting it again on each resume replaces the earlier listener.
      cbTermsConditions.setOnCheckedChangeListener(this::forwardTermsCheckedChange);
      String zipCodePlus = "";
      // A ZIP+4 part is appended only when present, e.g. "P" becomes " - P".
      if (model.getAccountHolderSignUpModel().getZipCodePlus() != null && !model.getAccountHolderSignUpModel().getZipCodePlus().isEmpty()) {
         zipCodePlus = " - " + model.getAccountHolderSignUpModel().getZipCodePlus();
      }
      // A second address line adds one line break, e.g. lines "L1" and "L2", city "C", state "S",
      // ZIP "Z" with extension "P", country "K" give "L1\nL2\nC, S Z - P\nK"; with no second line
      // the "L2" line is dropped.
      String address = model.getAccountHolderSignUpModel().getAddressLine2() != null && !model.getAccountHolderSignUpModel().getAddressLine2().isEmpty() ? model.getAccountHolderSignUpModel().getAddressLine1() + "\n" + model.getAccountHolderSignUpModel().getAddressLine2() + "\n" + model.getAccountHolderSignUpModel().getCity() + ", " + model.getAccountHolderSignUpModel().getState() + " " + model.getAccountHolderSignUpModel().getZipCode() + zipCodePlus + "\n" + model.getAccountHolderSignUpModel().getCountry() : model.getAccountHolderSignUpModel().getAddressLine1() + "\n" + model.getAccountHolderSignUpModel().getCity() + ", " + model.getAccountHolderSignUpModel().getState() + " " + model.getAccountHolderSignUpModel().getZipCode() + zipCodePlus + "\n" + model.getAccountHolderSignUpModel().getCountry();
      setFullName();
      editAddress.setText(address);
      editMail.setText((Utils.isNotNullOrEmpty(model.getAccountHolderSignUpModel().getEmail())) ? model.getAccountHolderSignUpModel().getEmail() : getResources().getString(R.string.dash));
      editMobileNumber.setText((Utils.isNotNullOrEmpty(model.getAccountHolderSignUpModel().getCellPhone())) ? Utils.formatPhoneNumber(model.getAccountHolderSignUpModel().getCellPhone()) : getResources().getString(R.string.dash));
      editOtherPhoneNumber.setText((Utils.isNotNullOrEmpty(model.getAccountHolderSignUpModel().getDayTimePhone())) ? Utils.formatPhoneNumber(model.getAccountHolderSignUpModel().getDayTimePhone()) : getResources().getString(R.string.dash));
      // Posted so the badge checks run after the text set above is laid out.
      verifiedLayoutPhone.post(this::checkEmailAndMobileLayouts);
      // Called before the security question is set below, so a cached questions map is ready when
      // getQuestion runs.
      getStatementDeliveryList();
      editUsername.setText((Utils.isNotNullOrEmpty(model.getAccountHolderSignUpModel().getUserName())) ? model.getAccountHolderSignUpModel().getUserName() : getResources().getString(R.string.dash));
      editPassword.setText(model.getAccountHolderSignUpModel().getPassword());
      // If the questions map is not loaded yet, forwardStatementDeliveryUpdate sets this field
      // again once the cache arrives.
      editSecurityQuestion.setText(securityViewModel.getQuestion(model.getAccountHolderSignUpModel().getSecurityQuestion()));
      // A fixed mask string is shown, so the stored answer never appears on screen.
      editSecurityAnswer.setText("\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022");
      editPin.setText(model.getAccountHolderSignUpModel().getPin());
      editPlan.setText(model.getPlansDataModel().getReplenishmentMethodName());
      editNumberOFTags.setText(model.getPlansDataModel().getNumOfTagsSelected() + "");
      // The prepay row shows only while the plans section is open and the additional amount is
      // above 0.
      prepayLayout.setVisibility(plansVisible && model.getPlansDataModel().getAdditionalAmt() > 0.0 ? View.VISIBLE : View.GONE);
      txtAdditionalAmount.setText(Utils.formatAmount((String.valueOf(model.getPlansDataModel().getAdditionalAmt())), true));
      // Card, bank and backup details are drawn only when the model's digital wallet flag is not
      // "Y", ignoring case.
      if (!model.getAccountHolderSignUpModel().getIsDigitalWallet().equalsIgnoreCase("Y")) {
         editCardNumber.setText(model.getAccountHolderSignUpModel().getCardNumber());

         if (model.getAccountHolderSignUpModel().getPrimaryExpiryMonth() != null && !model.getAccountHolderSignUpModel().getPrimaryExpiryMonth().isEmpty()) {
            // The month must be numeric text; parseInt throws NumberFormatException on anything
            // else.
            int primaryExpiryMonthInt = Integer.parseInt(model.getAccountHolderSignUpModel().getPrimaryExpiryMonth());
            // For months up to 9 every "0" is removed, e.g. "07" becomes "7", while "12" is kept
            // as is.
            String primaryExpiryMonth = primaryExpiryMonthInt <= 9 ? model.getAccountHolderSignUpModel().getPrimaryExpiryMonth().replace("0", "") : model.getAccountHolderSignUpModel().getPrimaryExpiryMonth();
            // Only the last two digits of the year are shown, e.g. month "07" and year "2027" give
            // "7/27". Math.max keeps a year shorter than two characters whole.
            editExpiry.setText(primaryExpiryMonth + "/" + model.getAccountHolderSignUpModel().getPrimaryExpiryYear().substring(Math.max(model.getAccountHolderSignUpModel().getPrimaryExpiryYear().length() - 2, 0)));
            editExpiry.setVisibility(View.VISIBLE);
         } else {
            editExpiry.setVisibility(View.GONE);
         }
         AccessibilityUtil.setAccessibilityForEditTextHint(editExpiry, getApplicationContext());
         editBankRoutingNo.setText(model.getAccountHolderSignUpModel().getPrimaryBankRoutingNumber());
         editAccountType.setText(model.getAccountHolderSignUpModel().getPrimaryAccountType());
         editAccountNumber.setText(model.getAccountHolderSignUpModel().getBankAccountNumber());
         // The backup card shows only when a payment request has at least one secondary entry, and
         // only the first entry is drawn.
         if(model.getAccountHolderSignUpModel().getPaymentRequest() != null && model.getAccountHolderSignUpModel().getPaymentRequest().getSecondaryList() != null && !model.getAccountHolderSignUpModel().getPaymentRequest().getSecondaryList().isEmpty()) {
            groupBackupCardPayment.setVisibility(View.VISIBLE);
            cardBackCreditCard.setVisibility(View.VISIBLE);
            editBackupCardNumber.setText(Utils.getMaskedCardNumber(model.getAccountHolderSignUpModel().getPaymentRequest().getSecondaryList().get(0).getSecondaryLastFourDigits(), model.getAccountHolderSignUpModel().getPaymentRequest().getSecondaryList().get(0).getSecondaryAccountType()));
            String secondaryExpiryMonth = model.getAccountHolderSignUpModel().getPaymentRequest().getSecondaryList().get(0).getSecondaryExpiryMonth();
            // Month handling matches the primary card, but there is no empty check, so the first
            // entry's month must be numeric text.
            secondaryExpiryMonth = Integer.parseInt(secondaryExpiryMonth) <= 9 ? secondaryExpiryMonth.replace("0", "") : secondaryExpiryMonth;
            editBackupExpiry.setText( secondaryExpiryMonth + "/" + model.getAccountHolderSignUpModel().getPaymentRequest().getSecondaryList().get(0).getSecondaryExpiryYear().substring(Math.max(model.getAccountHolderSignUpModel().getPaymentRequest().getSecondaryList().get(0).getSecondaryExpiryYear().length() - 2, 0)));
         } else {
            groupBackupCardPayment.setVisibility(View.GONE);
            cardBackCreditCard.setVisibility(View.GONE);
         }
         // A bank payment shows the account type group and hides the card group; otherwise the
         // card group shows.
         if (model.getAccountHolderSignUpModel().getBanking()) {
            groupAccountType.setVisibility(View.VISIBLE);
            groupCardPayment.setVisibility(View.GONE);
         } else {
            groupCardPayment.setVisibility(View.VISIBLE);
            groupAccountType.setVisibility(View.GONE);
         }
      }
      // Each summary row is formatted by Utils.formatAmount with the flag true from the matching
      // PlansDataModel amount.
      txtPlanCostValue.setText(Utils.formatAmount(String.valueOf(model.getPlansDataModel().getDiscountPlansAmt()), true));
      txtOutstandingDuesValue.setText(Utils.formatAmount((String.valueOf(model.getPlansDataModel().getCommuterPlansAmt())), true));
      txtAdditionalPaymentValue.setText(Utils.formatAmount(String.valueOf(model.getPlansDataModel().getAdditionalAmt()), true));
      txtDiscountValue.setText(Utils.formatAmount(String.valueOf(model.getPlansDataModel().getDiscountPlansAmt()), true));
      // With an annual plan, the row shows the plan type followed by its display name.
      if (model.getPlansDataModel().getAnnualPlan() != null) {
         txtAnnualPlanName.setText(model.getPlansDataModel().getAnnualPlan().getTransponderTypes() + " " + UserPlansDataModel.getPlanName(model.getPlansDataModel().getAnnualPlan().getTransponderTypes()));
         // The count comes from the NY12 plan found in onCreate, 1 if none, and "$" is stripped
         // before formatting. For example, a count of 2 and "$24.00" give "2 x " followed by the
         // formatted 24.00.
         txtAnnualPlanAmount.setText(String.valueOf(numberOfTagsForCommuterPlanNY12) + " x " + Utils.formatAmount(model.getPlansDataModel().getAnnualPlan().getTransponderAmount().replace("$", ""), true));
         annualLayout.setVisibility(View.VISIBLE);
      } else {
         // With no annual plan the amount reads $0.00 and the row is hidden.
         txtAnnualPlanAmount.setText("$" + "0.00");
         annualLayout.setVisibility(View.GONE);
      }

      // The base total adds startup, additional, commuter, discount and annual amounts, e.g. 25 +
      // 10 + 0 + 0 + 0 = 35.
      double taa = model.getPlansDataModel().getStartupAmt();
      double paa = model.getPlansDataModel().getAdditionalAmt();
      double cpa = model.getPlansDataModel().getCommuterPlansAmt();
      double dpa = model.getPlansDataModel().getDiscountPlansAmt();
      double apa = model.getPlansDataModel().getAnnualPlansAmt();
      totalAmount = taa + paa + cpa + dpa + apa;

      // An OTG sign-up subtracts the shared balance from the total and shows it as a negative row.
      // The row is visible only while plans are open.
      if (Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP)) {
         otgLayout.setVisibility(plansVisible ? View.VISIBLE : View.GONE);
         // The balance must be numeric text, or parseDouble throws.
         double otgBalance = Double.parseDouble(SignUpBaseRequestModel.getInstance().getBalance());
         // With PPT replenishment (compared ignoring case) nothing is subtracted, though the row
         // still shows the balance, e.g. 35 stays 35 while MANUAL with balance 5 gives 30.
         if (SignUpBaseRequestModel.getInstance().getPlansDataModel().getReplenishmentMethod().equalsIgnoreCase(PayType.PPT.name()))
            otgBalance = 0.0;
         totalAmount = totalAmount - otgBalance;
         txtOTGAmount.setText("-" + Utils.formatAmount(SignUpBaseRequestModel.getInstance().getBalance(), true));
      } else
         otgLayout.setVisibility(View.GONE);

      // The prepaid balance row shows only while plans are open and the startup amount is above 0.
      prepaidBalLayout.setVisibility(plansVisible && model.getPlansDataModel().getStartupAmt() > 0.0 ? View.VISIBLE : View.GONE);
      txtPrepaidBalance.setText(Utils.formatAmount(String.valueOf(model.getPlansDataModel().getStartupAmt()), true));

      // This is the commuterLayout view, so a zero commuter amount hides the commuter row as well.
      if (model.getPlansDataModel().getCommuterPlansAmt() == 0.0) {
         layoutTagSpecificPlans.setVisibility(View.GONE);
      } else {
         layoutTagSpecificPlans.setVisibility(View.VISIBLE);
         // Shows the NYSBA tag count times its amount with "$" stripped, e.g. 1 and "$10.00" give
         // "1 x " followed by the formatted 10.00.
         txtTagSpecificPlanAmount.setText(String.valueOf(numberOfTagsForCommuterPlanNYSBA) + " x " + Utils.formatAmount(commuterPlanNYSBAAmount.replace("$", ""), true));
      }

      // A pay-toll sign-up adds the toll bill and subtracts the sign-up discount, e.g. 30 + 12 - 2
      // = 40.
      if (Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_PAY_TOLL)) {
         cardTollBill.setVisibility(View.VISIBLE);
         txtTollBillAmount.setText(Utils.formatAmount(String.valueOf(SignUpBaseRequestModel.getInstance().getTollBill()), true));
         txtSignUpDiscountAmount.setText("-" + Utils.formatAmount(String.valueOf(SignUpBaseRequestModel.getInstance().getDiscountAmt()), true));
         totalAmount = totalAmount + SignUpBaseRequestModel.getInstance().getTollBill() - SignUpBaseRequestModel.getInstance().getDiscountAmt();
      } else
         cardTollBill.setVisibility(View.GONE);

      // Applies only to OTG sign-ups with MANUAL replenishment; the primary card fields are
      // cleared in the shared model only when the total is exactly zero.
      if (Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP) &&
              model.getPlansDataModel().getReplenishmentMethod().equalsIgnoreCase(PayType.MANUAL.name())) {

         // Nothing is due, so no primary payment method is sent
         if (Utils.isNotNullOrEmpty(String.valueOf(totalAmount)) && Double.parseDouble(String.valueOf(totalAmount).replace("$", "").trim()) == 0.0) {
            AccountHolderSignUpModel accountHolderSignUpModel = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();
            accountHolderSignUpModel.setPrimaryExpiryMonth("");
            accountHolderSignUpModel.setPrimaryExpiryYear("");
            accountHolderSignUpModel.setPrimaryBankAccountNumber("");
            accountHolderSignUpModel.setPrimaryBankRoutingNumber("");
            accountHolderSignUpModel.setPrimaryAccountType("");
            accountHolderSignUpModel.setPrimaryCreditCardNumber("");
            accountHolderSignUpModel.setPrimaryCvv("");
            accountHolderSignUpModel.setPrimaryLastFourDigits("");
            primaryCardPayment.setVisibility(View.GONE);
         }
      }
      // The total is formatted after every adjustment above, so it matches the amount sent to
      // Google Pay.
      txtTotalValue.setText(Utils.formatAmount(String.valueOf(totalAmount), true));
      // With more than one commuter plan the first is skipped, e.g. types A and B give "B"; a
      // single plan keeps its type, and none gives "".
      String commuter_plans = model.getPlansDataModel().getSelectedCommuterPlans().size() > 1 ? getAllPlanNames(model.getPlansDataModel().getSelectedCommuterPlans(), 1) : getAllPlanNames(model.getPlansDataModel().getSelectedCommuterPlans(), 0);
      commuterPlans.setText(UserPlansDataModel.getPlanName(commuter_plans));
      // The rows are cleared first so that repeated resumes do not stack duplicate discount rows.
      linearLayoutDiscountPlans.removeAllViews();
      for (String planInfo : getAllPlanNamesAndAmount(model.getPlansDataModel().getSelectedDiscountPlans())) {
         // Inflated without a parent; addView below attaches it.
         View plansView = LayoutInflater.from(this).inflate(R.layout.plans_row_item, null);
         TextView discountPlans = plansView.findViewById(R.id.discount_plans);
         TextView txtCommuterDiscountPlanAmount = plansView.findViewById(R.id.txtCommuterDiscountPlanAmount);

         String[] parts = planInfo.split("~");
         // Only a two-part string fills the row. A type or amount containing "~" splits into more
         // parts and leaves the row with its layout defaults.
         if (parts.length == 2) {
            discountPlans.setText(UserPlansDataModel.getPlanName(parts[0]));
            txtCommuterDiscountPlanAmount.setText(Utils.formatAmount(String.valueOf(Utils.getAmt(parts[1])), true));
         }
         linearLayoutDiscountPlans.addView(plansView);
      }

      // Hidden only while the section is open, since folding has already hidden these rows.
      if (model.getPlansDataModel().getSelectedCommuterPlans().isEmpty() && plansVisible) {
         commuterLayout.setVisibility(View.GONE);
      }
      if (model.getPlansDataModel().getSelectedDiscountPlans().isEmpty() && plansVisible) {
         discountLayout.setVisibility(View.GONE);
      }

      // A new adapter is built from the current vehicle list on each resume, so vehicle edits
      // appear; a null list leaves the old adapter in place.
      if (model.getAccountHolderSignUpModel().getVehiclesList() != null) {
         adapter = new VehicleAdapter(model.getAccountHolderSignUpModel().getVehiclesList().getVehiclesList(), true);
         recyclerViewVehicle.setAdapter(adapter);
      }
   }

    /**
     * Parses the Google Pay JSON with Gson, sets the wallet flag to "Y", stores the token and
     * submits. The outcome comes back through the same observers as the create button.
     */
    @Override
    public void onGooglePaySuccess(String data) {
       GooglePayResponseModel responseModel = new Gson().fromJson(data, GooglePayResponseModel.class);
       model.getAccountHolderSignUpModel().setIsDigitalWallet("Y");
       // The token sits at paymentMethodData, then tokenizationData, in the parsed response.
       model.getAccountHolderSignUpModel().setToken(responseModel.getPaymentMethodData().getTokenizationData().getToken());
       viewModel.getAccountSignupConfirmationDigitalWallet(responseModel, model.getAccountHolderSignUpModel());
    }

    /**
     * Shows the status message from the failed Google Pay attempt as an alert.
     */
    @Override
    public void onGooglePayFailure(Status status) {
      showAlert(status.getStatusMessage());
    }

    /**
     * When check is false in a wallet sign-up the button is shown and set up; any other case hides
     * it.
     */
    @Override
    public void onGooglePayInitiate(boolean check) {
        try {
            if (!check && Utils.checkSignupBaseRequestModel(SignUpBaseRequestModel.getInstance(), SignupRequest.IS_DIGITAL_WALLET).equalsIgnoreCase("Y")) {
                googlePayButton.setVisibility(View.VISIBLE);
                // Set up with a corner radius of 8 and the allowed payment methods from
                // PaymentsUtil, passed as a string. Any exception here is swallowed, leaving the
                // button's visibility as set.
                googlePayButton.initialize(ButtonOptions.newBuilder().setButtonType(6).setCornerRadius(8).setAllowedPaymentMethods(PaymentsUtil.getAllowedPaymentMethods().toString()).build());
            } else
                googlePayButton.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }

    /**
     * Maps true to ENABLED and false to HIDDEN on the terms container.
     */
    public void updateAccessibilityStatus(boolean accessible) {
       AccessibilityUtil.updateAccessibilityStatus(flContainerLegal, accessible ? AccessibilityUtil.AccessibilityStatus.ENABLED : AccessibilityUtil.AccessibilityStatus.HIDDEN);
   }

    // Static entry points for the merged-lambda classes; each forwards to the handler above.
   public static void forwardGooglePayButtonState(VerifyCreateAccountActivity a, boolean enable) { a.enableDisableGooglePayButton(enable); }
   public static void forwardCreateAccountButtonState(VerifyCreateAccountActivity a, boolean enable) { a.enableDisableCreateAccountButton(enable); }
   public static void forwardProgressState(VerifyCreateAccountActivity a, Integer visibility) { a.forwardProgressBarState(visibility); }
   public static void forwardCreateAccountClick(VerifyCreateAccountActivity a, View v) { a.onClick(v); }
   public static void runDeferredAction(VerifyCreateAccountActivity a) { a.checkEmailAndMobileLayouts(); }
   public static void ignoreStatementDeliveryError(ErrorState errorState) { onStatementDeliveryErrorIgnored(errorState); }
   /**
    * Passes the shared view model along so the handler can reset its update flag.
    */
   public static void onSystemStatusChanged(VerifyCreateAccountActivity a, SystemStatusViewModel vm, Boolean updated) { a.forwardStatementDeliveryUpdate(vm, updated); }
}
