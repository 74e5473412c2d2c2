/*
 * Pays for either a new tag plan purchase or the renewal of an existing plan, with the flow chosen
 * by the RENEW_PAYMENT boolean extra. onCreate requests the saved payment methods, shows the
 * amount due and attaches observers and click listeners to the view models and buttons, each built
 * with an integer code. The public static methods forward to private instance bodies, giving those
 * helper objects a way in. The OnClickPayment callbacks store the chosen saved method in
 * typeModel, which the request builders then read, so a method must be chosen before a request is
 * built. Paying with a new card or bank account starts another screen for result, and a RESULT_OK
 * from it marks success and closes this one.
 */
package com.rentatro.ezpass.plans.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.activity.LiveDataChangeRouter;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.common.ViewClickDispatcher;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.dispute.ProgressBarObserver;
import com.rentatro.ezpass.feature_payment.adapter.PaymentAdapter;
import com.rentatro.ezpass.feature_payment.listener.OnClickPayment;
import com.rentatro.ezpass.googlepay.PaymentsUtil;
import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.model.pay_types.SwitchPayTypeResult;
import com.rentatro.ezpass.paybill.activity.ActivityChangeObserver;
import com.rentatro.ezpass.pay_types.fragments.PredicateRouter;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.payments.activity.AddBankAccountActivity;
import com.rentatro.ezpass.payments.activity.AddCreditCardActivity;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.plans.UserPlansDataModel;
import com.rentatro.ezpass.plans.datamodels.RenewPaymentRequest;
import com.rentatro.ezpass.plans.datamodels.addplanpaymentrequest.AddPlan;
import com.rentatro.ezpass.plans.datamodels.addplanpaymentrequest.AddPlanPaymentRequest;
import com.rentatro.ezpass.plans.datamodels.response.AddPlanPaymentResponse;
import com.rentatro.ezpass.plans.datamodels.response.RenewPlanPaymentResponse;
import com.rentatro.ezpass.plans.datamodels.response.planlist.Plan;
import com.rentatro.ezpass.plans.viewmodels.AddPlanViewModel;
import com.google.android.gms.wallet.button.ButtonOptions;
import com.google.android.gms.wallet.button.PayButton;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class PlanPaymentActivity extends EZPassActivity implements OnClickPayment {

    /**
     * Shared request code for both the add-card and add-bank launches; onActivityResult reacts
     * only to this code.
     */
    public static final int REQUEST_PLAN_PAYMENT = 100;
    /**
     * Extra key set to true on both launched intents, marking them as part of a plan payment.
     */
    public static final String PLAN_PAYMENT = "PLAN_PAYMENT";

    private AddPlanViewModel addPlanViewModel;
    private PaymentViewModel mPaymentViewModel;
    /**
     * Last payment method chosen through the OnClickPayment callbacks; null until one of them
     * fires.
     */
    private PaymentTypeModel typeModel;

    private TextView tvAddVehicle;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, leaves this screen open.
        if (requestCode == REQUEST_PLAN_PAYMENT && resultCode == Activity.RESULT_OK) {
            // The success result is recorded before finish so it is in place when the screen
            // closes.
            addResultSuccess();
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_payment);

        mPaymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        // Errors are routed to the observer with code 0; progress, add-success and renew-success
        // use codes 3, 1 and 2.
        mPaymentViewModel.errorData.observe(this, new PlanPaymentObserver(this, 0));

        addPlanViewModel = new ViewModelProvider(this).get(AddPlanViewModel.class);
        tvAddVehicle = findViewById(R.id.tvAddVehicle);
        tvAddVehicle.setText(getResources().getString(R.string.charge_to_e_zpass_balance));
        addPlanViewModel.progressBarState.observe(this, new PlanPaymentObserver(this, 3));
        RecyclerView rvPayment = findViewById(R.id.rvPayments);
        TextView tvPayment = findViewById(R.id.tvPayementAmount);
        MaterialButton btnPayNow = findViewById(R.id.pay);
        // The fetch starts before the observer is attached; LiveData still hands the latest value
        // to an observer once it becomes active.
        mPaymentViewModel.getPaymentMethod();
        // The list view and Pay Now button are passed to the router so that the fetched methods
        // can be bound to them.
        mPaymentViewModel.paymentsModelResult.observe(this, new LiveDataChangeRouter(this, 20, rvPayment, btnPayNow));

        List<PlansModel> summaryList = UserPlansDataModel.getInstance().getModifiedSummaryList(this);
        // If no summary item matches (a renewal starts with an empty summary), selectedItems stays
        // empty: a null element would make getSelectedAddPlanList throw.
        PlansModel selectedSummaryItem = summaryList.stream().filter(new PredicateRouter(10)).findFirst().orElse(null);
        ArrayList<PlansModel> selectedItems = new ArrayList<>();
        if (selectedSummaryItem != null) {
            selectedItems.add(selectedSummaryItem);
        }

        // At most one summary item goes in, so this list holds the add-plan entries for that
        // single item or is empty; the same list object is shared by both pay listeners and the
        // tag plan response observer.
        ArrayList<AddPlan> selectedPlanListHolder = addPlanViewModel.getSelectedAddPlanList(selectedItems);

        // These extras come from RenewPlanActivity.launchPlanPayment; on the add flow they are
        // absent and renewPayment defaults to false.
        Plan renewPlanObj = getIntent().getParcelableExtra(RenewPlanActivity.RENEW_PLAN);
        String renewPlanAmount = getIntent().getStringExtra(RenewPlanActivity.RENEW_PLAN_AMOUNT);
        boolean renewPayment = getIntent().getBooleanExtra(RenewPlanActivity.RENEW_PAYMENT, false);

        if (renewPayment) {
            // The renewal flow needs RENEW_PLAN_AMOUNT to parse as a double, e.g. "49.5" is shown
            // as "$49.50"; a missing amount makes parseDouble throw.
            tvPayment.setText(formatAmount(Double.parseDouble(renewPlanAmount)));
        } else {
            // The add flow takes its total from the shared plans singleton and formats it with the
            // Utils helpers.
            String totalAmount = UserPlansDataModel.getInstance().getTagPlanAmount();
            String planAmount = Utils.getAmt(totalAmount);
            tvPayment.setText(Utils.formatAmount(planAmount));
        }

        setupToolbar(getString(renewPayment ? R.string.renew_plan_label : R.string.add_ny12_plan));

        ProgressBar progressBar = findViewById(R.id.progressBar);
        mPaymentViewModel.saveProgressBarState.observe(this, new ProgressBarObserver(progressBar, 2));

        // Card and bank listeners differ only by code 0 or 1; both capture the renewal values and
        // the plan list as they stand now.
        findViewById(R.id.payWithCard).setOnClickListener(new PlanPaymentClickListener(
                this, renewPayment, renewPlanAmount, renewPlanObj, selectedPlanListHolder, 0));

        findViewById(R.id.payWithBank).setOnClickListener(new PlanPaymentClickListener(
                this, renewPayment, renewPlanAmount, renewPlanObj, selectedPlanListHolder, 1));

        btnPayNow.setOnClickListener(new ViewClickDispatcher(3));

        mPaymentViewModel.addPlanPaymentSuccess.observe(this, new PlanPaymentObserver(this, 1));
        mPaymentViewModel.renewPlanPaymentSuccess.observe(this, new PlanPaymentObserver(this, 2));
        // The tag plan payment response is routed with the shared plan list so that an add-plan
        // request can be built from it.
        addPlanViewModel.tagPlanPaymentResponse.observe(this, new ActivityChangeObserver(this, selectedPlanListHolder, 4));

        PayButton googlePayButton = findViewById(R.id.googlePayButton);

        try {
            // The allowed payment methods JSON comes from PaymentsUtil and is passed as a string.
            ButtonOptions options = ButtonOptions.newBuilder()
                    .setButtonType(6)
                    .setCornerRadius(8)
                    .setAllowedPaymentMethods(PaymentsUtil.getAllowedPaymentMethods().toString())
                    .build();

            // If building the allowed methods throws JSONException, the Google Pay button stays
            // uninitialized and gets no click listener.
            googlePayButton.initialize(options);
            googlePayButton.setOnClickListener(new ViewClickDispatcher(2));
        } catch (JSONException e) {
            // Ignored
        }
    }

    /**
     * Matches the transponder type against "NY12" ignoring case, so "ny12" also counts; a null
     * transponder type throws.
     */
    public static boolean isNy12Plan(PlansModel plansModel) {
        return checkNy12Plan(plansModel);
    }

    /**
     * Value 0 sets GONE and any other value sets VISIBLE; a null Integer throws when it is
     * unboxed.
     */
    public static void toggleProgressBar(ProgressBar progressBar, Integer visible) {
        toggleProgressBarVisibility(progressBar, visible);
    }

    /**
     * From here down, each public static method takes the activity or view as a parameter and
     * forwards to a private body.
     */
    public static void finishAfterAddPlanSuccess(PlanPaymentActivity activity) {
        activity.completeAddPlanPayment();
    }

    public static void populatePaymentMethods(PlanPaymentActivity activity, RecyclerView rv, MaterialButton btn, PaymentMethodsModel model) {
        activity.bindPaymentMethods(rv, btn, model);
    }

    public static void openAddBankAccount(PlanPaymentActivity activity, boolean renewPayment, String renewPlanAmount,
        Plan renewPlanObject, ArrayList<AddPlan> selectedPlanListHolder, View view) {
        activity.launchBankAccountForPlanPayment(renewPayment, renewPlanAmount, renewPlanObject, selectedPlanListHolder, view);
    }

    /**
     * The Integer goes straight to setVisibility, so 0 means View.VISIBLE here, while the same 0
     * hides the bar in toggleProgressBar.
     */
    public static void setProgressBarVisibility(PlanPaymentActivity activity, Integer visible) {
        activity.applyProgressVisibility(visible);
    }

    /**
     * Both ignore methods forward to empty bodies, so the click does nothing.
     */
    public static void ignoreClick(View view) {
        ignoreClickBody(view);
    }

    public static void showPlansAddedDialog(PlanPaymentActivity activity) {
        activity.showPlansAddedDialogBody();
    }

    public static void ignoreViewClick(View view) {
        ignoreViewClickBody(view);
    }

    public static void finishWithResult(PlanPaymentActivity activity) {
        activity.completeAndFinish();
    }

    public static void openAddCreditCard(PlanPaymentActivity activity, boolean renewPayment, String renewPlanAmount,
        Plan renewPlanObject, ArrayList<AddPlan> selectedPlanListHolder, View view) {
        activity.launchCreditCardForPlanPayment(renewPayment, renewPlanAmount, renewPlanObject, selectedPlanListHolder, view);
    }

    /**
     * The SwitchPayTypeResult is handed on as the securityCode parameter, but that body sends an
     * empty security code.
     */
    public static void onSwitchPayTypeResult(PlanPaymentActivity activity, ArrayList<AddPlan> selectedPlanListHolder, SwitchPayTypeResult result) {
        activity.submitAddPlanPaymentRequest(selectedPlanListHolder, result);
    }

    public static void onRenewPaymentSuccess(PlanPaymentActivity activity, RenewPlanPaymentResponse response) {
        activity.onRenewPaymentSuccessBody(response);
    }

    public static void showPlanRenewedDialog(PlanPaymentActivity activity) {
        activity.showPlanRenewedDialogBody();
    }

    public static void onAddPlanPaymentSuccess(PlanPaymentActivity activity, AddPlanPaymentResponse response) {
        activity.onAddPlanPaymentSuccessBody(response);
    }

    private static boolean checkNy12Plan(PlansModel plansModel) {
        return plansModel.getTransponderTypes().equalsIgnoreCase("NY12");
    }

    private static void toggleProgressBarVisibility(ProgressBar progressBar, Integer visible) {
        progressBar.setVisibility(visible == 0 ? View.GONE : View.VISIBLE);
    }

    private static void ignoreClickBody(View view) {
    }

    /**
     * Same steps as completeAndFinish: record success, then close.
     */
    private void completeAddPlanPayment() {
        addResultSuccess();
        finish();
    }

    /**
     * Single-button dialog with only a message; its button listener uses code 3.
     */
    private void showPlansAddedDialogBody() {
        CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(
                this, getString(R.string.plans_added_successfully), "", "",
                new PlanPaymentButtonListener(this, 3)
        );
        dialog.show();
    }

    private static void ignoreViewClickBody(View view) {
    }

    private void completeAndFinish() {
        addResultSuccess();
        finish();
    }

    /**
     * The remaining OnClickPayment callbacks either do nothing or only store the chosen method in
     * typeModel.
     */
    @Override
    public void addCreditCard(boolean isForPrimary) {
        // Not required
    }

    /**
     * The primary flags are false and PLAN_PAYMENT is true. A renewal forwards the amount, plan
     * and renewal flag; an add forwards the plan list and the tag plan amount. Both let the next
     * screen build the same payment.
     */
    private void launchCreditCardForPlanPayment(boolean renewPayment, String renewPlanAmount,
        Plan renewPlanObject, ArrayList<AddPlan> selectedPlanListHolder, View view) {
        Intent intent = new Intent(this, AddCreditCardActivity.class);
        intent.putExtra("IS_FOR_PRIMARY", false);
        intent.putExtra("IS_PRIMARY_CC", false);
        intent.putExtra(PLAN_PAYMENT, true);
        if (renewPayment) {
            intent.putExtra(RenewPlanActivity.RENEW_PLAN_AMOUNT, renewPlanAmount);
            intent.putExtra(RenewPlanActivity.RENEW_PLAN, renewPlanObject);
            intent.putExtra(RenewPlanActivity.RENEW_PAYMENT, true);
        } else {
            intent.putExtra("SELECTED_ADD_PLANS_LIST", selectedPlanListHolder);
            intent.putExtra("ADD_PLANS_AMOUNT", UserPlansDataModel.getInstance().getTagPlanAmount());
        }
        // Started with REQUEST_PLAN_PAYMENT, so a RESULT_OK from the card screen also closes this
        // screen.
        startActivityForResult(intent, REQUEST_PLAN_PAYMENT);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    /**
     * Same hand-off as the card launch, without the primary flags, aimed at the bank account
     * screen.
     */
    private void launchBankAccountForPlanPayment(boolean renewPayment, String renewPlanAmount,
                                               Plan renewPlanObject, ArrayList<AddPlan> selectedPlanListHolder, View view) {
        Intent intent = new Intent(this, AddBankAccountActivity.class);
        intent.putExtra(PLAN_PAYMENT, true);
        if (renewPayment) {
            intent.putExtra(RenewPlanActivity.RENEW_PLAN_AMOUNT, renewPlanAmount);
            intent.putExtra(RenewPlanActivity.RENEW_PLAN, renewPlanObject);
            intent.putExtra(RenewPlanActivity.RENEW_PAYMENT, true);
        } else {
            intent.putExtra("SELECTED_ADD_PLANS_LIST", selectedPlanListHolder);
            intent.putExtra("ADD_PLANS_AMOUNT", UserPlansDataModel.getInstance().getTagPlanAmount());
        }
        startActivityForResult(intent, REQUEST_PLAN_PAYMENT);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    public void openBankAccount() {
        // Not required
    }

    @Override
    public void openBankAccountSecondary(PaymentTypeModel bankAccount) {
        this.typeModel = bankAccount;
    }

    /**
     * Only paymentModel is kept; the creditCard argument and expired flag are not checked here.
     */
    @Override
    public void openCreditCard(PaymentTypeModel paymentModel, PaymentTypeModel creditCard, boolean expired) {
        this.typeModel = paymentModel;
    }

    @Override
    public void openPrimary(PaymentTypeModel paymentModel, boolean expired) {
        this.typeModel = paymentModel;
    }

    private void bindPaymentMethods(RecyclerView recyclerView, MaterialButton btnPayNow, PaymentMethodsModel paymentMethodsModel) {
        // The adapter gets this activity as its OnClickPayment, which is how a row choice reaches
        // typeModel.
        PaymentAdapter adapter = new PaymentAdapter(this, paymentMethodsModel.getPaymentTypeList(), true);
        recyclerView.setAdapter(adapter);
        // An empty list disables Pay Now; a non-empty list leaves the button's state as it was.
        if (paymentMethodsModel.getPaymentTypeList().isEmpty()) btnPayNow.setEnabled(false);
    }

    /**
     * With no chosen method it returns without sending anything.
     */
    private void planPaymentMethod(String securityCode, Plan renewPlanObj, boolean renewPayment,
        String renewPlanAmount, ArrayList<AddPlan> selectedPlanListHolder) {
        if (typeModel == null) return;

        // The renewal branch needs renewPlanObj to be non-null.
        if (renewPayment) {
            RenewPaymentRequest renewRequest = new RenewPaymentRequest();
            renewRequest.setPlanUniqueId(renewPlanObj.getPlanUniqueId());
            renewRequest.setPlanName(renewPlanObj.getPlanName());
            renewRequest.setPlanRenewalAmount(renewPlanAmount);
            renewRequest.setPaymentRowId(typeModel.getPaymentRowId());
            renewRequest.setSecurityCode(securityCode);
            // The account type value is upper-cased, e.g. "checking" becomes "CHECKING".
            renewRequest.setPayType(typeModel.getAccountType().getValue().toUpperCase());
            mPaymentViewModel.renewPlanPayment(renewRequest);
        } else {
            // Null address and name fields become "", so those fields never carry null. Card and
            // bank fields are blank, the existing-address flag is "N", and the security code
            // passed in is sent.
            AddPlanPaymentRequest addPlanPaymentRequest = new AddPlanPaymentRequest();
            addPlanPaymentRequest.setAddPlanlist(selectedPlanListHolder);
            addPlanPaymentRequest.setTotalamount(UserPlansDataModel.getInstance().getTagPlanAmount());
            addPlanPaymentRequest.setPaymentRowId(typeModel.getPaymentRowId());
            addPlanPaymentRequest.setAddressLine1(typeModel.getAddressLine1());
            addPlanPaymentRequest.setAddressLine2(typeModel.getAddressLine2());
            String cityName = typeModel.getCity();
            addPlanPaymentRequest.setCity(cityName != null ? typeModel.getCity() : "");
            String stateName = typeModel.getState();
            addPlanPaymentRequest.setState(stateName != null ? typeModel.getState() : "");
            String countryName = typeModel.getCountry();
            addPlanPaymentRequest.setCountry(countryName != null ? typeModel.getCountry() : "");
            String firstName = typeModel.getFirstName();
            addPlanPaymentRequest.setFirstName(firstName != null ? typeModel.getFirstName() : "");
            String lastName = typeModel.getLastName();
            addPlanPaymentRequest.setLastName(lastName != null ? typeModel.getLastName() : "");
            String zipCode = typeModel.getZipCode();
            addPlanPaymentRequest.setZipCode(zipCode != null ? typeModel.getZipCode() : "");
            addPlanPaymentRequest.setZipCodePlus("");
            addPlanPaymentRequest.setCardNumber("");
            addPlanPaymentRequest.setExpMonth("");
            addPlanPaymentRequest.setExpYear("");
            addPlanPaymentRequest.setIsExistingAddress("N");
            addPlanPaymentRequest.setMiddleName("");
            addPlanPaymentRequest.setPayType("");
            addPlanPaymentRequest.setSecurityCode(securityCode);
            addPlanPaymentRequest.setLast4digit("");
            addPlanPaymentRequest.setPayType("");
            addPlanPaymentRequest.setBankAccountNumber("");
            addPlanPaymentRequest.setBankRoutingNumber("");
            mPaymentViewModel.addPlanPayment(addPlanPaymentRequest);
        }
    }

    /**
     * Builds the same add-plan request as planPaymentMethod, except that the security code is
     * always "" and the bank account and routing numbers come from typeModel. It reads typeModel
     * without a null check, so a method must be chosen first.
     */
    private void submitAddPlanPaymentRequest(ArrayList<AddPlan> selectedPlanListHolder, SwitchPayTypeResult securityCode) {
        AddPlanPaymentRequest addPlanPaymentRequest = new AddPlanPaymentRequest();
        addPlanPaymentRequest.setAddPlanlist(selectedPlanListHolder);
        addPlanPaymentRequest.setTotalamount(UserPlansDataModel.getInstance().getTagPlanAmount());
        addPlanPaymentRequest.setPaymentRowId(typeModel.getPaymentRowId());
        addPlanPaymentRequest.setAddressLine1(typeModel.getAddressLine1());
        addPlanPaymentRequest.setAddressLine2(typeModel.getAddressLine2());
        String cityName = typeModel.getCity();
        addPlanPaymentRequest.setCity(cityName != null ? typeModel.getCity() : "");
        String stateName = typeModel.getState();
        addPlanPaymentRequest.setState(stateName != null ? typeModel.getState() : "");
        String countryName = typeModel.getCountry();
        addPlanPaymentRequest.setCountry(countryName != null ? typeModel.getCountry() : "");
        String firstName = typeModel.getFirstName();
        addPlanPaymentRequest.setFirstName(firstName != null ? typeModel.getFirstName() : "");
        String lastName = typeModel.getLastName();
        addPlanPaymentRequest.setLastName(lastName != null ? typeModel.getLastName() : "");
        String zipCode = typeModel.getZipCode();
        addPlanPaymentRequest.setZipCode(zipCode != null ? typeModel.getZipCode() : "");
        addPlanPaymentRequest.setZipCodePlus("");
        addPlanPaymentRequest.setCardNumber("");
        addPlanPaymentRequest.setExpMonth("");
        addPlanPaymentRequest.setExpYear("");
        addPlanPaymentRequest.setIsExistingAddress("N");
        addPlanPaymentRequest.setMiddleName("");
        addPlanPaymentRequest.setPayType("");
        addPlanPaymentRequest.setSecurityCode("");
        addPlanPaymentRequest.setLast4digit("");
        // A null bank account or routing number is sent as "".
        String bankAccountNumber = typeModel.getBankAccountNumber();
        addPlanPaymentRequest.setBankAccountNumber(bankAccountNumber != null ? typeModel.getBankAccountNumber() : "");
        String bankRoutingNumber = typeModel.getBankRoutingNumber();
        addPlanPaymentRequest.setBankRoutingNumber(bankRoutingNumber != null ? typeModel.getBankRoutingNumber() : "");
        mPaymentViewModel.addPlanPayment(addPlanPaymentRequest);
    }

    /**
     * Success is recorded before the dialog appears, so the result stands however the dialog is
     * closed.
     */
    private void onAddPlanPaymentSuccessBody(AddPlanPaymentResponse response) {
        addResultSuccess();
        CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(
                this, getString(R.string.payment_successful), "",
                getString(R.string.confirmation_hash).concat(response.getCompositieId()),
                new PlanPaymentButtonListener(this, 2)
        );
        dialog.show();
    }

    /**
     * A renewal success shows no confirmation number, and its button listener uses code 1.
     */
    private void onRenewPaymentSuccessBody(RenewPlanPaymentResponse response) {
        addResultSuccess();
        CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(
                this, getString(R.string.payment_successful), "", "",
                new PlanPaymentButtonListener(this, 1)
        );
        dialog.show();
    }

    /**
     * Its button listener uses code 0.
     */
    private void showPlanRenewedDialogBody() {
        CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(
                this, getString(R.string.plan_renewed_successfully), "", "",
                new PlanPaymentButtonListener(this, 0)
        );
        dialog.show();
    }

    private void applyProgressVisibility(Integer visible) {
        this.findViewById(R.id.progressBar).setVisibility(visible);
    }

    /**
     * The US locale keeps a period as the decimal separator, e.g. 7.5 gives "$7.50" and -3 gives
     * "$-3.00".
     */
    private String formatAmount(double amount) {
        return "$" + String.format(Locale.US, "%.2f", amount);
    }
}
