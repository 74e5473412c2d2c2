/*
 * Shows the account summary step of the account-closure flow: tag count, balance and the payment
 * method on file. It then stores payment and billing data in the shared ClosureAccountRequest and
 * moves on. onCreate binds views, fires the transponder and payment-method requests and observes
 * their LiveData results. showTags and showPaymentMethod fill the fields transponderList and
 * model. continueToNextScreen later reads those fields to choose the next screen and build its
 * extras, so it relies on both responses having arrived.
 */
package com.rentatro.ezpass.closure.activites;

import com.rentatro.ezpass.view_more_services.fragment.ViewClickDispatcher;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.ItemFilterPredicate;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.closure.model.closeAccount.CloseAccountPaymentInfo;
import com.rentatro.ezpass.closure.model.closeAccount.ClosureAccountRequest;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.PersonalInfo;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.add_funds.BillingInfo;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.tags.model.TransponderList;
import com.rentatro.ezpass.tags.model.TransponderTags;
import com.rentatro.ezpass.tags.view_model.TransponderViewModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetTextI18n")
@SuppressWarnings("unchecked")
public class AccountSummaryActivity extends SignupBaseSessionActivity {

    private LinearLayout llError, accountSummaryll;
    private TextView tvTags, tvError, tvMaskCreditCard;
    private MaterialButton btnNext;
    private AccountDetailsModel accountDetailsModel;
    private PaymentTypeModel model;
    /**
     * Intent extra key for the selected PaymentTypeModel, which is null when no method matched and
     * the user pays by cash or check.
     */
    public static final String PAYMENT_METHOD = "PAYMENT_METHOD";
    /**
     * Replaced by the server list in showPaymentMethod; it starts as an empty ArrayList so
     * continueToNextScreen can still cast and send it if that response never arrived.
     */
    private List<PaymentTypeModel> paymentMethodList = new ArrayList<>();;
    private ProgressBar progressBar;
    /**
     * Stays null until showTags runs; null or empty sends the user to ReviewActivity instead of
     * TagActivity.
     */
    private List<TransponderList> transponderList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_summary);
        // The cached overview feeds both the balance below and generateBI, so it must be loaded
        // before this screen opens.
        accountDetailsModel = OverviewSingleton.getInstance().getOverviewModel();

        setupToolbar(getString(R.string.account_summary));
        tvTags = findViewById(R.id.tvTags);
        TextView closeAccountTv = findViewById(R.id.closeAccountTv);
        TextView balanceTv = findViewById(R.id.tvAccountBalance);
        tvMaskCreditCard = findViewById(R.id.tvMaskCreditCard);
        btnNext = findViewById(R.id.btnNext);
        MaterialButton btnCancel = findViewById(R.id.btnCancel);
        progressBar = findViewById(R.id.progressBar);

        View errorInclude = findViewById(R.id.includeErrorEditProfile);

        tvError = errorInclude.findViewById(R.id.tvErrorMessage);
        llError = errorInclude.findViewById(R.id.llErrorMessage);
        accountSummaryll = findViewById(R.id.accountSummaryll);
        closeAccountTv.setText(ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.to_close_your_e_zpass_account_your_account_balance_must_be_in_good_standing_to_avoid_tag_fees_all_hard_case_tags_must_be_returned_to_the_customer_service_center)));

        String reason = getIntent().getStringExtra("REASON");
        TransponderViewModel tagsViewModel = new ViewModelProvider(this).get(TransponderViewModel.class);
        AuthViewModel authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);

        // Called with four empty strings; the result comes back through
        // tagsViewModel.transponderList, observed below, not as a return value.
        tagsViewModel.transponder("", "", "", "");
        authViewModel.getPaymentMethod();

        // The balance is derived from the cached overview, not from any request started here.
        double accountBalance = Utils.getOverViewFinancialBalance(accountDetailsModel);



        if (accountBalance > 0) {
            balanceTv.setText(Utils.formatAmount(String.valueOf(accountBalance), true));
        } else {
            balanceTv.setText(Utils.formatAmount(String.valueOf(accountBalance), true));
        }
        //If tags are empty append 0
        // If tags are not empty append tags.size()
        tagsViewModel.transponderList.observe(this, this::showTags);
        // progressBarState carries a View visibility constant that updateLoadingState applies to
        // the content and inverts for the spinner.
        authViewModel.progressBarState.observe(this, this::updateLoadingState);
        authViewModel.errorData.observe(this, this::showErrorState);
        authViewModel.paymentsModelResult.observe(this, this::showPaymentMethod);

        // The click handler gets this activity, the closure reason and the number 7; the public
        // static onItemClicked below is the route into continueToNextScreen from outside this
        // class.
        btnNext.setOnClickListener(new ViewClickDispatcher(this, reason, 7));
        btnCancel.setOnClickListener(this::navigateHome);
        initStepView();
    }

    /**
     * Copies the overview's name and address fields, in the order BillingInfo's constructor takes
     * them, when Next is handled, so it reflects the overview at that time.
     */
    private BillingInfo generateBI() {
        return new BillingInfo(Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.FIRST_NAME),
                Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.MIDDLE_INITIAL),
                Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.LAST_NAME),
                Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ADDRESSLINE1),
                Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ADDRESSLINE2),
                Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.CITY),
                Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.STATE),
                Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ZIPCODE),
                Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ZIPCODEPLUS),
                Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.COUNTRY));
    }

    /**
     * init the step view
     */
    private void initStepView() {
        // Step 0 gets the purple ellipse and step 1 a different drawable; both connector lines are
        // tinted with the accent color.
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep0).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipse_purple));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep0Line).setBackgroundColor(getColor(R.color.colorAccent));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep1).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep1Line).setBackgroundColor(getColor(R.color.colorAccent));
    }

    /**
     * Sends the analytics state first, then keeps the list so continueToNextScreen can route on
     * it.
     */
    private void showTags(TransponderTags transponderTags) {
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_tags)+getString(R.string.success_screen), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false",null, null);
        transponderList = transponderTags.getTransponderList();
        if (transponderList == null || transponderList.isEmpty()) {
            tvTags.setText("0");
        } else {
            tvTags.setText(String.valueOf(transponderList.size()));
        }
        // Next is enabled here, once the tag response exists, so routing never runs on a tag list
        // that has not loaded.
        btnNext.setEnabled(true);
    }

    /**
     * For example, VISIBLE shows the summary and hides the spinner, while GONE or INVISIBLE hides
     * the summary and shows the spinner.
     */
    private void updateLoadingState(Integer state) {
        accountSummaryll.setVisibility(state);
        // set ProgressBar visibility, opposite to the accountSummaryll visibility
        int isVisible = ((state == View.VISIBLE) ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(isVisible);
    }

    /**
     * Shows the error banner, rendering the message as HTML only when it contains markup, and
     * passes the same message as the last analytics argument.
     */
    private void showErrorState(ErrorState errorState) {
        llError.setVisibility(View.VISIBLE);
        if(Utils.containsHtml(errorState.getErrorMessage())){
            tvError.setText(ParceHTMLCode.parseHTMLCode(errorState.getErrorMessage()));
        } else {
            tvError.setText(errorState.getErrorMessage());
        }
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_tags), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false",null, errorState.getErrorMessage());
    }

    private void showPaymentMethod(PaymentMethodsModel paymentMethodsModel) {
        paymentMethodList = paymentMethodsModel.getPaymentTypeList();
        // Takes the first item the predicate accepts; with no match, model becomes null and later
        // drives the cash-or-check path.
        model = (PaymentTypeModel) paymentMethodsModel.getPaymentTypeList().stream().filter(new ItemFilterPredicate(4)).findFirst().orElse(null);
        if (model == null) {
            setUpValue(tvMaskCreditCard, getString(R.string.cash_check));
            return;
        }
        // An empty masked card number means a bank account, e.g. a masked bank number plus the
        // checking label; otherwise the masked card number, formatted with the account type value,
        // gets the credit card label.
        setUpValue(tvMaskCreditCard, model.getMaskedCardNumber().equalsIgnoreCase("") ? Utils.getMaskedBankNumber(model.getMaskedBankAccountNumber())+" ("+getString(R.string.checking_account_label)+")" : Utils.getMaskedCardNumber(model.getMaskedCardNumber(),model.getAccountType().getValue())+" ("+getString(R.string.credit_card)+")");
    }

    public static void onItemClicked(AccountSummaryActivity activity, String reason, View view) {
        activity.continueToNextScreen(reason, view);
    }

    /**
     * The payment info is written to the singleton before navigation, and the payment row id is
     * set only when a method was found, so cash or check sends it without a row id.
     */
    private void continueToNextScreen(String reason, View view) {

        CloseAccountPaymentInfo account = new CloseAccountPaymentInfo();
        if (model != null) {
            account.setPaymentRowId(model.getPaymentRowId());
        }
        // Set PaymentId
        ClosureAccountRequest.getInstance().setPaymentInfo(account);
        BillingInfo biObj = generateBI();
        ClosureAccountRequest.getInstance().setBillingInfo(biObj);
        Intent intent;

        // With no tags there is nothing to return, so the flow skips to ReviewActivity; otherwise
        // TagActivity receives the list.
        if (transponderList == null || transponderList.isEmpty()) {
            intent = new Intent(this, ReviewActivity.class);
        } else {
            intent = new Intent(this, TagActivity.class);
            // The cast assumes the list from the tag response is an ArrayList, which
            // putParcelableArrayListExtra requires.
            intent.putParcelableArrayListExtra("TAGS_LIST", (ArrayList<TransponderList>) transponderList);
        }
        intent.putExtra("REASON", reason);
        //if model is null means user is paying by cash or check.
        intent.putExtra(PAYMENT_METHOD, model);
        // The full payment list travels with the intent so the next screens can work with every
        // method, not only the selected one.
        intent.putParcelableArrayListExtra("EXTRA_LIST_PAYMENT_TYPE", (ArrayList<? extends Parcelable>) paymentMethodList);
        startActivity(intent);
    }

    private void navigateHome(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, any activities above an existing MainActivity in the task are removed,
        // and finish() also drops this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Null or empty values are shown as "-" so the field is never left blank.
     */
    private void setUpValue(TextView view, String value) {
        if (value == null || value.isEmpty()) {
            view.setText("-");
        } else {
            view.setText(value);
        }
    }



}
