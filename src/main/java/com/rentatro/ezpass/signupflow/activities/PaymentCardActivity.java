/*
 * Shows the payment step of sign-up: it summarizes the chosen primary payment method, an optional
 * backup credit card and the amount due, then sends the user on to VerifyCreateAccountActivity.
 * onCreate reads the payment type, primary PaymentModel and PaymentRequest from the intent, fills
 * the fee breakdown from the plans data in the shared SignUpBaseRequestModel singleton, and wires
 * the buttons. setData repaints the primary and backup rows from that singleton and runs in
 * onCreate, in onResume and when the backup-card screen returns. On Next, continueToNextStep
 * copies the primary payment and billing fields into the shared account holder model for types 0
 * and 1, then opens a confirmation dialog for those types or navigates at once for type 2.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.SaveAndContinueDialog;
import com.rentatro.ezpass.enums.PayType;
import com.rentatro.ezpass.enums.SignupRequest;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.PlansDataModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AccountHolderSignUpModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.PaymentModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.PaymentRequest;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.PaymentResponse;
import com.rentatro.ezpass.signupflow.viewmodels.SignupVerificationViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PaymentCardActivity extends SignupBaseSessionActivity {

    public static final String IS_FROM_ADD_CARD = "IS_FROM_ADD_CARD";
    /**
     * Request codes checked in onActivityResult: ADD_DATA appends the returned PaymentModel to
     * list, EDIT_DATA replaces its first entry.
     */
    public static final int ADD_DATA = 2;
    public static final int EDIT_DATA = 1;
    private ActivityResultLauncher<Intent> addBackUpCardLauncher;
    /**
     * Read from the PAYMENT_REQUEST extra; continueToNextStep copies its fields out, so for
     * payment types 0 and 1 it must be present or the first getter call throws.
     */
    private PaymentRequest paymentRequest;
    private final List<PaymentModel> list = new ArrayList<>();
    /**
     * The account holder model taken from SignUpBaseRequestModel; setData reads it again on every
     * call, so it follows whatever the singleton holds at that moment.
     */
    AccountHolderSignUpModel requestModel;
    /**
     * The primary payment method, first from the PAYMENT_MODEL extra and later from
     * onActivityResult; setData fills the primary row only when it is non-null and primary.
     */
    private PaymentModel model;
    private ConstraintLayout addCreditLayout;
    private ImageView ivEditCC, ivAddCC, ivPaymentIcon;
    private MaterialCardView backUpCreditCardView;
    private TextView tvAddCC, tvPaymentSecuredNumber, typeAccount, tvNumber, txtPrimary, discountTv;
    private SignupVerificationViewModel signupVerificationViewModel;
    /**
     * Selects the flow in setData and continueToNextStep: 0 shows the credit dialog, 1 the bank
     * dialog, 2 is digital wallet with no dialog; any other value makes Next do nothing.
     */
    private int paymentType = 0;

    /**
     * Method Name: bankAlert
     * This is used to display the alert dialog for bank payment type.
     */
    private void bankAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this)
                .inflate(R.layout.alert_bank, null);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        // create() gives the dialog its window; making that window's background transparent leaves
        // only the inflated layout's own background visible.
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        TextView textview = view.findViewById(R.id.textView14);
        textview.setText(ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.bank_text)));
        View nextBtn = view.findViewById(R.id.btnNext);
        // Only Next moves on; the close icon and the Cancel button both just dismiss, leaving the
        // user on this screen.
        nextBtn.setOnClickListener(v -> proceedFromBankAlert(alertDialog, v));
        View cancelImg = view.findViewById(R.id.imgClose);
        cancelImg.setOnClickListener(v -> dismissBankAlertClose(alertDialog, v));
        View cancelButton = view.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(v -> dismissBankAlertCancel(alertDialog, v));
    }

    /**
     * Method Name: creditAlert
     * This is used to display the alert dialog for credit payment type.
     */
    private void creditAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.alert_credit, null);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        TextView textview = view.findViewById(R.id.textView14);
        textview.setText(ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.authorize_charge_credit_card)));
        View nextBtn = view.findViewById(R.id.btnNext);
        nextBtn.setOnClickListener(v -> proceedFromCreditAlert(alertDialog, v));
        View cancelImg = view.findViewById(R.id.imgClose);
        cancelImg.setOnClickListener(v -> dismissCreditAlertClose(alertDialog, v));
        View cancelButton = view.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(v -> dismissCreditAlertCancel(alertDialog, v));
    }

    /**
     * Method Name: dismissBankAlertClose
     *
     * @param alert the <{@link AlertDialog}>
     * @param view  the <{@link View}>
     */
    private static void dismissBankAlertClose(AlertDialog alert, View view) {
        alert.dismiss();
    }

    /**
     * Method Name: dismissBankAlertCancel
     *
     * @param alert the <{@link AlertDialog}>
     * @param view  the <{@link View}>
     */
    private static void dismissBankAlertCancel(AlertDialog alert, View view) {
        alert.dismiss();
    }

    /**
     * Method Name: proceedFromBankAlert
     *
     * @param alertDialog the <{@link AlertDialog}>
     * @param view        the <{@link View}>
     */
    private void proceedFromBankAlert(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
        // Dismissing first keeps the dialog from outliving this activity's window while the next
        // screen opens; the extras match the ones sent by the type 2 path in continueToNextStep.
        Intent intent = new Intent(PaymentCardActivity.this, VerifyCreateAccountActivity.class);
        intent.putExtra("PageName", getResources().getString(R.string.pagename_signup_backup_creditcard));
        intent.putExtra("PageDirections", getNavigation());
        startActivity(intent);
    }

    /**
     * Method Name: proceedFromCreditAlert
     *
     * @param alertDialog the <{@link AlertDialog}>
     * @param view        the <{@link View}>
     */
    private void proceedFromCreditAlert(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
        // Same navigation as proceedFromBankAlert: both dialogs lead to
        // VerifyCreateAccountActivity with identical PageName and PageDirections extras.
        Intent intent = new Intent(PaymentCardActivity.this, VerifyCreateAccountActivity.class);
        intent.putExtra("PageName", getResources().getString(R.string.pagename_signup_backup_creditcard));
        intent.putExtra("PageDirections", getNavigation());
        startActivity(intent);
    }

    /**
     * Method Name: dismissCreditAlertClose
     *
     * @param alertDialog the <{@link AlertDialog}>
     * @param view        the <{@link View}>
     */
    private static void dismissCreditAlertClose(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
    }

    /**
     * Method Name: dismissCreditAlertCancel
     *
     * @param alertDialog the <{@link AlertDialog}>
     * @param view        the <{@link View}>
     */
    private static void dismissCreditAlertCancel(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
    }

    private void closeActivity(View view) {
        // Bound to the edit icon: finishing returns to whichever activity started this one, so the
        // primary method is changed there rather than on this screen.
        finish();

    }

    private void openAddBackupCard(View v) {
        Intent intent = new Intent(PaymentCardActivity.this, AddBackupCreditCardActivity.class);
        // Goes through the launcher registered in onCreate, whose callback runs setData so the
        // backup row reflects the shared model after the screen closes.
        addBackUpCardLauncher.launch(intent);
    }

    private static void onAddBackupCardResult(ActivityResult result) {
        // The result of adding a backup card is not handled here.
    }

    private void continueToNextStep(View view) {
        // Types 0 and 1 copy the primary payment and billing fields from paymentRequest into
        // requestModel before any dialog opens, so the data is already set whether or not the user
        // confirms. Type 2 skips the copy.
        if (paymentType == 0 || paymentType == 1) {
            requestModel.setPrimaryCvv(paymentRequest.getPrimaryCvv());
            requestModel.setBillingAddressLine1(paymentRequest.getBillingAddressLine1());
            requestModel.setBillingAddressLine2(paymentRequest.getBillingAddressLine2());
            requestModel.setPrimaryExpiryMonth(paymentRequest.getPrimaryExpiryMonth());
            requestModel.setPrimaryExpiryYear(paymentRequest.getPrimaryExpiryYear());
            requestModel.setPrimaryBankAccountNumber(paymentRequest.getPrimaryBankAccountNumber());
            requestModel.setBillingFirstName(paymentRequest.getBillingFirstName());
            requestModel.setBillingCountry(paymentRequest.getBillingCountry());
            requestModel.setBillingRawZipCode(paymentRequest.getBillingRawZipCode());
            requestModel.setBillingRawCity(paymentRequest.getBillingRawCity());
            requestModel.setPrimaryBankRoutingNumber(paymentRequest.getPrimaryBankRoutingNumber());
            requestModel.setPrimaryLastFourDigits(paymentRequest.getPrimaryLastFourDigits());
            requestModel.setBillingZipCode(paymentRequest.getBillingZipCode());
            requestModel.setPrimaryCreditCardNumber(paymentRequest.getPrimaryCreditCardNumber());
            requestModel.setBillingRawCountry(paymentRequest.getBillingRawCountry());
            requestModel.setBillingState(paymentRequest.getBillingState());
            requestModel.setBillingRawState(paymentRequest.getBillingRawState());
            requestModel.setBillingLastName(paymentRequest.getBillingLastName());
            requestModel.setBillingRawAddressLine1(paymentRequest.getBillingRawAddressLine1());
            requestModel.setBillingRawAddressLine2(paymentRequest.getBillingRawAddressLine2());
            requestModel.setBillingMatchIndicator(paymentRequest.getBillingMatchIndicator());
            requestModel.setBillingCity(paymentRequest.getBillingCity());
            // The account type is stored upper-cased; a null type from paymentRequest throws here,
            // after the other fields have already been copied.
            requestModel.setPrimaryAccountType(paymentRequest.getPrimaryAccountType().toUpperCase());
        }

        if (paymentType == 1) {
            bankAlert();
        } else if (paymentType == 0) {
            creditAlert();
        } else if (paymentType == 2) {
            // Digital wallet needs no authorization dialog, so it navigates directly with the same
            // extras the dialog Next buttons send.
            Intent intent = new Intent(PaymentCardActivity.this, VerifyCreateAccountActivity.class);
            intent.putExtra("PageName", getResources().getString(R.string.pagename_signup_backup_creditcard));
            intent.putExtra("PageDirections", getNavigation());
            startActivity(intent);
        }

    }
    private void showSaveAndContinueDialog(View view){
        new SaveAndContinueDialog(PaymentCardActivity.this).show();
    }

    public static void ignorePaymentResponse(PaymentResponse response) {
        // The verification result needs no handling on this screen.
    }

    private void setContentDescription() {
        View includeStepView = findViewById(R.id.includeStepView);
        // Builds the accessibility text for the step indicator as the acc_step4 string, the
        // acc_step_of string and the number 5, so screen readers announce step 4 of 5.
        StringBuilder stringBuilder = new StringBuilder().append(getString(R.string.acc_step4))
                .append(getString(R.string.acc_step_of)).append(5);
        includeStepView.setContentDescription(stringBuilder);
    }

    private void setData() {
        // Read again on each call so changes made by other screens to the singleton since onCreate
        // are picked up.
        requestModel = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();
        if (paymentType == 2) {
            // Digital wallet hides the backup card, the secured number and the primary label, and
            // marks the shared model with IsDigitalWallet "Y".
            backUpCreditCardView.setVisibility(View.GONE);
            typeAccount.setText(getString(R.string.digital_wallet));
            tvPaymentSecuredNumber.setVisibility(View.GONE);
            txtPrimary.setVisibility(View.GONE);
            SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().setIsDigitalWallet("Y");
            ivPaymentIcon.setImageResource(R.drawable.ic_digital_wallet);
        } else {
            // A null or non-primary model leaves the primary row as it is and does not touch
            // IsDigitalWallet or the token.
            if (model != null && model.isPrimary()) {
                SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().setIsDigitalWallet("N");
                // Choosing a card or bank account sets IsDigitalWallet to "N" and clears any token
                // held in the shared model.
                SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().setToken("");
                if (!model.isCC()) {
                    ivPaymentIcon.setImageResource(R.drawable.ic_bank_purple);
                    typeAccount.setText(R.string.bank_account_label);
                    // The number is shown as stored in the shared model, whereas the backup row
                    // below is built with Utils.getMaskedCardNumber.
                    tvPaymentSecuredNumber.setText(SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getBankAccountNumber());
                } else {
                    ivPaymentIcon.setImageResource(R.drawable.ic_card_purple);
                    typeAccount.setText(SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getPrimaryAccountType());
                    tvPaymentSecuredNumber.setText(SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getCardNumber());
                }
            }
        }

        // A null payment request, a null secondary list or an empty one leaves the backup row with
        // its layout defaults; otherwise only the first secondary entry is shown.
        if (requestModel.getPaymentRequest() != null && requestModel.getPaymentRequest().getSecondaryList() != null && !requestModel.getPaymentRequest().getSecondaryList().isEmpty()) {
            tvAddCC.setText(R.string.backup_credit_card);
            tvNumber.setText(Utils.getMaskedCardNumber(SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getPaymentRequest().getSecondaryList().get(0).getSecondaryLastFourDigits(), SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getPaymentRequest().getSecondaryList().get(0).getSecondaryAccountType()));
            // Writes requestModel back to the singleton it came from at the start of this method.
            SignUpBaseRequestModel.getInstance().setAccountHolderSignUpModel(requestModel);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Both branches read the PAYMENT_MODEL extra from data, so a RESULT_OK reply without
            // extras throws. EDIT_DATA uses list.set(0), which needs list to already hold an
            // entry, as onCreate adds one when the intent has extras.
            if (requestCode == EDIT_DATA) {
                model = data.getExtras().getParcelable("PAYMENT_MODEL");
                list.set(0, model);
            } else if (requestCode == ADD_DATA) {
                model = data.getExtras().getParcelable("PAYMENT_MODEL");
                list.add(model);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_card);
        setSupportActionBar(findViewById(R.id.toolbarProfile));
        discountTv=findViewById(R.id.discountTv);
        discountTv.setText(ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.discount)));
        // Gives the first four step markers and the three lines between them the same drawables,
        // matching the step 4 of 5 set in setContentDescription.
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep0).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep0Line).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_line_2));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep1).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep1Line).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_line_2));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep2).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep2Line).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_line_2));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep3).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
        setupToolbar(getResources().getString(R.string.payment_method));
        requestModel = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();

        // A missing extra defaults to 0, so this screen then follows the credit card flow.
        paymentType = getIntent().getIntExtra("selectedPaymentKey", 0);
        signupVerificationViewModel = new ViewModelProvider(this).get(SignupVerificationViewModel.class);
        // Extras that lack PAYMENT_MODEL make getParcelable return null, and that null is still
        // added to list; setData checks model for null before using it.
        if (getIntent().getExtras() != null) {
            model = getIntent().getExtras().getParcelable("PAYMENT_MODEL");
            paymentRequest = getIntent().getExtras().getParcelable("PAYMENT_REQUEST");
            list.add(model);
        }
        ivPaymentIcon = findViewById(R.id.ivPaymentIcon);
        typeAccount = findViewById(R.id.typeAccount);
        txtPrimary = findViewById(R.id.txtPrimary);
        tvPaymentSecuredNumber = findViewById(R.id.tvPaymentSecuredNumber);
        tvNumber = findViewById(R.id.tvNumber);
        tvAddCC = findViewById(R.id.tvAddCC);
        ivEditCC = findViewById(R.id.ivEditCC);
        ivAddCC = findViewById(R.id.ivAddCC);
        addCreditLayout = findViewById(R.id.addCreditLayout);
        backUpCreditCardView = findViewById(R.id.backUpCreditCardView);
        MaterialButton cancelButton=findViewById(R.id.btnCancel);
       TextView otgAmtView = findViewById(R.id.otgAmt);

        ivEditCC.setOnClickListener(view -> closeActivity(view));
        SignUpBaseRequestModel.getInstance().setAfterVehicleScreen(true);
        // A MANUAL replenishment method, compared case-insensitively with the enum name, hides the
        // option to add a backup card. The plans data and its replenishment method must be
        // non-null here.
        if (SignUpBaseRequestModel.getInstance().getPlansDataModel().
                getReplenishmentMethod().equalsIgnoreCase(PayType.MANUAL.name())){
            addCreditLayout.setVisibility(View.GONE);
        }
        addCreditLayout.setOnClickListener(view -> openAddBackupCard(view));

     // AndroidX requires registerForActivityResult before the activity is started, so it must stay
     // in onCreate; registering later throws IllegalStateException.
     addBackUpCardLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> { onAddBackupCardResult(result); setData(); });

        // Runs before the totals below, but onResume calls setData again straight afterwards on
        // first launch.
        setData();
        findViewById(R.id.btnNext).setOnClickListener(view -> {
            continueToNextStep(view);
        });

        cancelButton.setOnClickListener(view -> {
            showSaveAndContinueDialog(view);
        });
        Utils.hideSaveAndContinueLater(cancelButton);
        // Observing with this activity as lifecycle owner delivers results only while it is active
        // and stops on destroy; the handler ignores each one.
        signupVerificationViewModel.paymentVerificationResult.observe(this, response -> ignorePaymentResponse(response));

        // Add Prepaid Budget Data

        PlansDataModel plansDataModel = SignUpBaseRequestModel.getInstance().getPlansDataModel();
        // Running sums of the plan amounts. With startup 20, additional 10, commuter plans 12 and
        // discount plans 5, these give 30, 42 and 47, and 47 is shown as the prepaid toll amount.
        double additionalAmt = plansDataModel.getAdditionalAmt() + plansDataModel.getStartupAmt();
        double commuterPlansAmt = additionalAmt + plansDataModel.getCommuterPlansAmt();
        double discountPlansAmt = commuterPlansAmt + plansDataModel.getDiscountPlansAmt();

        // Each breakdown row is shown only when its amount is above zero, while its text is set
        // either way.
        findViewById(R.id.llstartprepaidbalance).setVisibility((plansDataModel).getStartupAmt() > 0 ? View.VISIBLE : View.GONE);

        TextView startAmt = findViewById(R.id.startAmt);
        startAmt.setText(Utils.formatAmount(String.valueOf(plansDataModel.getStartupAmt()), true));

        TextView additionalFunds = findViewById(R.id.additionalAmt);
        additionalFunds.setText(Utils.formatAmount(String.valueOf(plansDataModel.getAdditionalAmt()), true));

        TextView tagsAmount = findViewById(R.id.tagsAmount);
        tagsAmount.setText(Utils.formatAmount(String.valueOf(plansDataModel.getCommuterPlansAmt()), true));

        TextView discountAmount = findViewById(R.id.discountPlansAmt);
        discountAmount.setText(Utils.formatAmount(String.valueOf(plansDataModel.getDiscountPlansAmt()), true));

        TextView prepaidTollAmt = findViewById(R.id.prepaidTollAmt);
        prepaidTollAmt.setText(Utils.formatAmount(String.valueOf(discountPlansAmt), true));

        TextView annualAmtTv = findViewById(R.id.annualAmt);
        annualAmtTv.setText(Utils.formatAmount(String.valueOf(plansDataModel.getAnnualPlansAmt()), true));

        findViewById(R.id.llAdditionalFunds).setVisibility(plansDataModel.getAdditionalAmt() > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.tagsPlanContainer).setVisibility(plansDataModel.getCommuterPlansAmt() > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.annualAmtContainer).setVisibility(plansDataModel.getAnnualPlansAmt() > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.discountPlansContainer).setVisibility(plansDataModel.getDiscountPlansAmt() > 0 ? View.VISIBLE : View.GONE);

        TextView totalAmountDue = findViewById(R.id.totalAmountDue);
        // Adding the annual plan amount to the prepaid sum gives the base total; with annual 5 the
        // example above comes to 52.
        double totalAmountDueVal = discountPlansAmt + plansDataModel.getAnnualPlansAmt();

        // The pay-toll flag is checked first, so if both it and the OTG flag are set, only the
        // pay-toll branch runs.
        if (Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_PAY_TOLL)) {
            findViewById(R.id.llTollBill).setVisibility(View.VISIBLE);
            findViewById(R.id.llSignUpDiscount).setVisibility(View.VISIBLE);
            TextView tollBillAmt = findViewById(R.id.tollBillAmt);
            String tollBillAmtTxt = Utils.formatAmount(String.valueOf(SignUpBaseRequestModel.getInstance().getTollBill()), true);
            tollBillAmt.setText(tollBillAmtTxt);

            TextView tvSignUpDiscountAmt = findViewById(R.id.tvSignUpDiscountAmt);
            String tvSignUpDiscountAmtTxt = "-" + Utils.formatAmount(String.valueOf(SignUpBaseRequestModel.getInstance().getDiscountAmt()), true);
            tvSignUpDiscountAmt.setText(tvSignUpDiscountAmtTxt);

            // Pay-toll sign-up adds the toll bill and subtracts the sign-up discount. With toll
            // bill 8 and discount 3, a base of 52 becomes 57. The discount is stored positive; the
            // minus sign above is only added for display.
            totalAmountDueVal = SignUpBaseRequestModel.getInstance().getTollBill() + totalAmountDueVal - SignUpBaseRequestModel.getInstance().getDiscountAmt();
        } else if (Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP)) {
            // OTG sign-up also subtracts the stored balance. With base 52, toll bill 8, discount 3
            // and balance "4.00", the total is 52 + 8 - 3 - 4 = 53. The balance is a string, so a
            // null or non-numeric value makes parseDouble throw.
            double balnce = 0;
            findViewById(R.id.llOtgAmountView).setVisibility(View.VISIBLE);
            otgAmtView.setText("-"+Utils.formatAmount(SignUpBaseRequestModel.getInstance().getBalance(), true));
            balnce = Double.parseDouble(SignUpBaseRequestModel.getInstance().getBalance());
            // With PPT replenishment the balance is not deducted, although its row is still shown
            // as a deduction above.
            if (SignUpBaseRequestModel.getInstance().getPlansDataModel().
                    getReplenishmentMethod().equalsIgnoreCase(PayType.PPT.name())) {
                balnce = 0;
            }
            totalAmountDueVal = SignUpBaseRequestModel.getInstance().getTollBill() + totalAmountDueVal - SignUpBaseRequestModel.getInstance().getDiscountAmt() - balnce;
        }else{ findViewById(R.id.llTollBill).setVisibility(View.GONE);
            findViewById(R.id.llSignUpDiscount).setVisibility(View.GONE);}
        // The double is turned into a string before formatting, so the text Utils.formatAmount
        // gets is Java's default rendering, for example "52.0".
        totalAmountDue.setText(Utils.formatAmount(String.valueOf(totalAmountDueVal), true));
        setContentDescription();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAdobe(getResources().getString(R.string.pagename_signup_backup_creditcard), getResources().getString(R.string.direction_signup_paymentcard));
        // Repaints the payment rows each time the screen returns to the foreground, so changes
        // made to the shared model by other screens show up here.
        setData();
    }
    @Override
    public void setupToolbar(String title) {
        MaterialToolbar toolbar = findViewById(R.id.signupToolbar);
        // This replaces the action bar set in onCreate. The title is blanked because the separate
        // toolbarTitle view displays it instead.
        setSupportActionBar(toolbar);
        // The action bar can be null when no toolbar is found, so the setup is guarded; the title
        // text view below is set either way.
        ActionBar actionBar = getSupportActionBar();


        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle("");
        }

        TextView toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(title);


    }

    // Static entry points for the merged-lambda classes; each forwards to the handler above.
    public static void onContinueClick(PaymentCardActivity a, View v) { a.continueToNextStep(v); }
    public static void onBackClick(PaymentCardActivity a, View v) { a.closeActivity(v); }
    /**
     * The view argument is not used; the credit dialog inflates and wires its own views.
     */
    public static void onCreditInfoClick(PaymentCardActivity a, View v) { a.creditAlert(); }
    public static void onBankInfoClick(PaymentCardActivity a, View v) { a.bankAlert(); }
    public static void onBankDialogClick(PaymentCardActivity a, AlertDialog dialog, View v) { a.proceedFromBankAlert(dialog, v); }
    public static void onCreditDialogClick(PaymentCardActivity a, AlertDialog dialog, View v) { a.proceedFromCreditAlert(dialog, v); }
    /**
     * Forwards to onAddBackupCardResult, which does nothing; the backup row is refreshed by the
     * setData call in the launcher callback, not here.
     */
    public static void onActivityResultReceived(ActivityResult result) { onAddBackupCardResult(result); }
}
