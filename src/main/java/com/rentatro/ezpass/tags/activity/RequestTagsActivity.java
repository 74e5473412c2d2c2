/*
 * Lets a signed-in user order more tags and, for business accounts, shows the price before
 * ordering. onCreate loads account details and payment methods through AuthViewModel. It fills the
 * vehicle-type and mount-type maps on TransponderViewModel from the dynamic cache, or fetches that
 * cache first, and offers quantities up to the allowed maximum minus the tags already held. An
 * RxJava combineLatest over the three dropdowns enables the submit button only when all three hold
 * text. Submitting may first run a residency eligibility check. sendRequestTag then either asks
 * for a registration upload, places the order through TransponderViewModel, or hands off to
 * EditPaymentMethodActivity, and a successful order opens the success screen.
 */
package com.rentatro.ezpass.tags.activity;

import com.rentatro.ezpass.stva.fragments.LiveDataDispatcher;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.ItemFilterPredicate;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.add_funds.AddFundsActivity;
import com.rentatro.ezpass.add_funds.view.EditPaymentMethodActivity;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.enums.AccountInfo;
import com.rentatro.ezpass.enums.CurrentPayType;
import com.rentatro.ezpass.enums.StatusCall;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.model.info.PersonalInfoModel;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.plans.activities.ResidentUploadPlanActivity;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.tags.model.CalculatedRequestTagAmountRequest;
import com.rentatro.ezpass.tags.model.CalculatedRequestTagAmountResponse;
import com.rentatro.ezpass.tags.model.QuantityToOrderModel;
import com.rentatro.ezpass.tags.model.ResidencyAccountEligibilityModel;
import com.rentatro.ezpass.tags.model.ResidencyAccountEligibilityResponseModel;
import com.rentatro.ezpass.tags.view_model.TransponderViewModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.InputFilterMinMax;
import com.rentatro.ezpass.utils.ResponseUtils;
import com.rentatro.ezpass.vehicle.view.AddVehicleActivity;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The screen's state lives in fields that LiveData observers, dropdown listeners and dialog
 * callbacks all write, so the same submit path can be reached from several places with whatever
 * values those fields hold at that moment.
 */
public class RequestTagsActivity extends SignupBaseSessionActivity {
    /**
     * Intent extra key under which the current PersonalInfoModel is passed to
     * UpdateMailingAddressActivity.
     */
    public static final String PERSONAL_INFO = "personalInfo";
    /**
     * Request code for the success screen; a RESULT_OK coming back under it makes onActivityResult
     * pop this screen too.
     */
    private static final int REQUEST_TAGS = 9253;
    /**
     * Request code for the mailing-address editor; a RESULT_OK result carries the new address
     * under "updatedAddress".
     */
    private static final int EDIT_ADDRESS = 1011;
    /**
     * Static flag set to true in onRequestTagSucceeded; nothing in this class sets it back to
     * false.
     */
    public static boolean requestTag = false;
    /**
     * Fixed mount type for every non-business account, written into tvTagMount as both its text
     * and its tag.
     */
    private static final String INTERIOR = "INTERIOR";
    /**
     * Holds the combineLatest subscription that enables the submit button, so onDestroy can
     * dispose of it.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();
    private MaterialAutoCompleteTextView tvVehicleCode, tvQuantity, tvTagMount;
    private TextView copy_mailing_address;
    /**
     * One request object, reused for every price calculation and later handed to
     * EditPaymentMethodActivity as "QUANTITY_TO_ORDER", so it carries the last values sent to the
     * price call.
     */
    private CalculatedRequestTagAmountRequest calculatedRequestTagAmountRequest;
    private TransponderViewModel viewModel;
    private LinearLayout requestTagAmountll;
    private TextView totalRequestTagAmount, perRequestTagAmount;
    private TextInputLayout textInputLayoutQuantity, tilTagMount, tilQuantityRequestTags;
    private AppCompatEditText editTextQuantity;
    private TextView textMinMaxQuantity;
    private StatusCallResponse statusCallResponse;
    /**
     * totalAmountDue is filled by onCalculatedAmountResponse and stays null until then;
     * accountType is compared case-insensitively with "BUSINESS" and "PRIVATE" to choose every
     * branch on this screen.
     */
    private String totalAmountDue, accountType = "";
    /**
     * Balance at or below which showDialog offers adding funds instead of OK, when a secondary
     * card is present.
     */
    private static final double MIN_BALANCE = 10.0;
    private Dialog dialog;
    private AuthViewModel authViewModel;
    private AccountDetailsModel overviewAccountDetailsModel;
    /**
     * Filled in onAccountDetailsLoaded, and only when CurrentPayType.fromString recognises the
     * replenishment type; otherwise it keeps its previous value.
     */
    private String currentPayType = "";
    /**
     * True once a payments result arrives that matches ItemFilterPredicate(4) and lists more than
     * one payment type.
     */
    private boolean isSecondaryCC = false;
    private double accountBalance = 0;
    private AccountDetailsModel accountDetailsModel;
    /**
     * Index 0 records the last progress value from authViewModel; index 1 stays 0 (View.VISIBLE),
     * the only value for which onPbStateChanged changes the button. The 8 in index 0 is View.GONE.
     */
    private final int[] pbState = {8, 0};

    /**
     * Replaced in onCreate from the overview data and again whenever the address editor returns a
     * new address; it is always what the address label shows.
     */
    private PersonalInfoModel personalInfo = new PersonalInfoModel();
    /**
     * Set by onPaymentTypesLoaded one second after a payments result, and passed to
     * EditPaymentMethodActivity as "EXTRA_LIST_PAYMENT_TYPE".
     */
    private List<PaymentTypeModel> paymentMethodList = new ArrayList<>();

    /**
     * Result of ResidentUploadPlanActivity; any result, whatever its code, restarts MainActivity
     * on the plans section.
     */
    private final ActivityResultLauncher<Intent> uploadRegistrationActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), RequestTagsActivity.this::openMainWithPlans);

    /**
     * Result of TagVehicleUploadRegistrationActivity, launched when the chosen vehicle type needs
     * a registration upload.
     */
    private final ActivityResultLauncher<Intent> tagVehicleUploadRegistrationActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), RequestTagsActivity.this::onUploadRegistrationResult);

    /**
     * Leaves this screen only when the upload screen returned a data Intent; a result without data
     * keeps the user here to retry.
     */
    private void onUploadRegistrationResult(ActivityResult activityResult) {
        if (activityResult != null && activityResult.getData() != null) getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the screen; the order of setup matters because the adapters read maps filled
        // earlier and the Rx subscription needs every dropdown bound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_tags);
        connectToolbar(findViewById(R.id.toolbarRequestTags));
        // One progress dialog shared by all the progress observers below, each of which turns it
        // on or off through Utils.handleProgressBar.
        dialog = Utils.createProgressBarDialog(this);
        overviewAccountDetailsModel = OverviewSingleton.getInstance().getOverviewModel();
        personalInfo = Utils.getOverViewPersonalInformation(this);
        // Number of tags the account already has, read as an int extra (0 when absent) and widened
        // to long for the subtraction below.
        long tagSize = getIntent().getIntExtra("TAGS_SIZE", 0);
        statusCallResponse = StatusCallSingleton.getInstance().getStatusCallResponse();
        accountType = Utils.checkAccountInfo(overviewAccountDetailsModel, AccountInfo.ACCOUNT_TYPE);
        requestTagAmountll = findViewById(R.id.requestTagAmountll);
        totalRequestTagAmount = findViewById(R.id.totalRequestTagAmount);
        perRequestTagAmount = findViewById(R.id.perRequestTagAmount);
        View layout = findViewById(R.id.includeTagsRequest);
        TextView tvErrorMessage = layout.findViewById(R.id.tvErrorMessage);
        LinearLayout llErrorMessage = layout.findViewById(R.id.llErrorMessage);
        MaterialButton btnSubmitRequestTags = findViewById(R.id.btnSubmitRequestTags);
        ProgressBar pbRequestTags = findViewById(R.id.pbRequestTags);
        tvQuantity = findViewById(R.id.tvQuantityRequestTags);
        tvVehicleCode = findViewById(R.id.tvVehicleTypeCode);
        copy_mailing_address = findViewById(R.id.copy_mailing_address);
        TextView editAddress = findViewById(R.id.editAddress);
        tvTagMount = findViewById(R.id.tvTagMount);
        tilTagMount = findViewById(R.id.tilTagMount);
        tilQuantityRequestTags = findViewById(R.id.tilQuantityRequestTags);
        textInputLayoutQuantity = findViewById(R.id.textInputQuantityRequestTags);
        editTextQuantity = findViewById(R.id.editQuantityRequestTags);
        textMinMaxQuantity = findViewById(R.id.textMinMaxQuantity);
        // The dialog is shown right away, and later progress updates from the view models turn it
        // off.
        Utils.handleProgressBar(View.VISIBLE, dialog);
        // The quantity field only accepts input within the bounds 1 and 100.
        editTextQuantity.setFilters(new InputFilter[]{new InputFilterMinMax(1, 100)});
        calculatedRequestTagAmountRequest = new CalculatedRequestTagAmountRequest();
        authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        // Starts the account-details request; its result reaches onAccountDetailsLoaded, which
        // then asks for payment methods, whose result reaches onPaymentMethodsUpdated.
        authViewModel.getAccountDetailsRequest();
        authViewModel.accountDetailsResult.observe(this, this::onAccountDetailsLoaded);
        authViewModel.paymentsModelResult.observe(this, this::onPaymentMethodsUpdated);

        // Auth progress both drives the shared dialog and, through pbState, may show the submit
        // button.
        authViewModel.progressBarState.observe(this, integer -> onPbStateChanged(btnSubmitRequestTags, integer));
        viewModel = new ViewModelProvider(this).get(TransponderViewModel.class);

        // This has to run before setVehicleCodeAdapter and setMountTypeAdapter, because those read
        // the maps it fills. The adapters are built from whatever the maps hold at that point,
        // and built again when a later cache load fills the maps.
        checkVehicleTypeList();
        // Residency progress hides the submit button while a check runs, so the user cannot submit
        // twice.
        viewModel.residencyProgressBarState.observe(this, integer -> updateResidencyButton(btnSubmitRequestTags, integer));
        Utils.setMailingAddress(copy_mailing_address, personalInfo);
        editAddress.setOnClickListener(RequestTagsActivity.this::onEditAddressClicked);
        List<String> tagsSize = new ArrayList<>();
        // Business accounts choose a mount type, so its field is shown; other accounts get the
        // fixed INTERIOR mount, so that field is hidden.
        if (accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("BUSINESS")) {
            //for business
            tilTagMount.setVisibility(View.VISIBLE);
            textInputLayoutQuantity.setVisibility(View.GONE);
            tilQuantityRequestTags.setVisibility(View.VISIBLE);
            textMinMaxQuantity.setVisibility(View.GONE);
        } else {
            textInputLayoutQuantity.setVisibility(View.GONE);
            editTextQuantity.setVisibility(View.GONE);
            tilTagMount.setVisibility(View.GONE);
            textMinMaxQuantity.setVisibility(View.GONE);
        }
        long totalTags = 0;
        // The maximum comes from the status-call data and is parsed only when Utils.isInteger
        // accepts it; otherwise it is 0.
        long maxTransponder = (Utils.isInteger(Utils.checkStatusCallInfo(statusCallResponse, StatusCall.TRANSPONDER_MAX_ALLOWED))) ? Integer.parseInt(Utils.checkStatusCallInfo(statusCallResponse, StatusCall.TRANSPONDER_MAX_ALLOWED)) : 0L;
        // Example: maximum 5 and tagSize 2 give totalTags 3; when tagSize reaches or exceeds the
        // maximum, totalTags is zero or negative.
        totalTags = maxTransponder - tagSize;
        // The pre-increment inside add fills the list with "1" up to totalTags, so totalTags 3
        // gives "1", "2", "3", and a zero or negative count leaves it empty.
        for (long i = 0; i < totalTags; ) tagsSize.add(String.valueOf(++i));

        ArrayAdapter tvQuantityAdapter = new ArrayAdapter(tvQuantity.getContext(), R.layout.item_default_spinner, tagsSize);
        tvQuantity.setAdapter(tvQuantityAdapter);
        // A quantity pick triggers a price request only for business accounts, where the price is
        // shown.
        tvQuantity.setOnItemClickListener(RequestTagsActivity.this::onQuantitySelected);

        // Price responses fill the amount row that the quantity, vehicle and mount listeners ask
        // for.
        viewModel.calculateRequestTagsAmount.observe(this, this::onCalculatedAmountResponse);

        // Built after checkVehicleTypeList so the maps are already set when the cache was present;
        // if not, updateVehicleTypesFromCache builds both again.
        setVehicleCodeAdapter();
        setMountTypeAdapter();
        // The error views are captured here so the residency result can show a message inline when
        // no zone comes back.
        viewModel.residencyAccountResponse.observe(this, residencyAccountEligibilityResponseModel -> onResidencyEligibilityResult(tvErrorMessage, llErrorMessage, residencyAccountEligibilityResponseModel));
        // A successful order emits on resultQuantityOrder, and its value is not used.
        viewModel.resultQuantityOrder.observe(this, unused -> onRequestTagSucceeded(unused));
        viewModel.errorData.observe(this, errorState -> showErrorState(tvErrorMessage, llErrorMessage, errorState));
        // combineLatest emits only after all three fields have produced text, and
        // RxTextView.textChanges emits the current text on subscribe, so the button state is set
        // at once and then on every edit; for non-business accounts the mount field already holds
        // INTERIOR.
        Disposable finalResult = Observable.combineLatest(RxTextView.textChanges(tvVehicleCode), RxTextView.textChanges(tvTagMount), accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("BUSINESS") ? RxTextView.textChanges(tvQuantity) : RxTextView.textChanges(tvQuantity), (CharSequence sequenceVC, CharSequence sequenceTM, CharSequence sequenceQ) -> areAllNotEmpty(sequenceVC, sequenceTM, sequenceQ)).subscribe(btnSubmitRequestTags::setEnabled);
        disposable.add(finalResult);

        authViewModel.errorData.observe(this, errorState -> showAuthErrorState(tvErrorMessage, llErrorMessage, errorState));
        viewModel.progressBarQuantity.observe(this, integer -> updateSubmitButtonVisibility(btnSubmitRequestTags, integer));
        // Same view as btnSubmitRequestTags, looked up again by id for the click listener.
        View btnSubmitRequestTags1 = findViewById(R.id.btnSubmitRequestTags);

        // The error views are passed along so submitting can clear the previous message first.
        btnSubmitRequestTags1.setOnClickListener(v -> onSubmitClicked(tvErrorMessage, llErrorMessage, v));
    }

    /**
     * TextUtils.isEmpty counts both null and "" as empty, so the result is true only when each of
     * the three has at least one character.
     */
    public static Boolean areAllNotEmpty(CharSequence sequenceVC, CharSequence sequenceTM, CharSequence sequenceQ) {
        return !TextUtils.isEmpty(sequenceVC) && !TextUtils.isEmpty(sequenceTM) && !TextUtils.isEmpty(sequenceQ);
    }

    /**
     * The shared dialog gets the opposite of pr: View.GONE shows it, anything else hides it.
     * Example: pr 8 shows the dialog and leaves the button alone; pr 0 hides the dialog and makes
     * the button visible, because only 0 matches pbState[1].
     */
    private void onPbStateChanged(MaterialButton btnSubmitRequestTags, Integer pr) {
        Utils.handleProgressBar(pr == View.GONE ? View.VISIBLE : View.GONE, dialog);
        pbState[0] = pr;
        if (pbState[1] == pr) {
            btnSubmitRequestTags.setVisibility(pr);
        }
    }

    /**
     * While a residency check is in progress (View.VISIBLE) the button is hidden; the dialog gets
     * the same value as the progress.
     */
    private void updateResidencyButton(MaterialButton btnSubmitRequestTags, Integer integer) {
        btnSubmitRequestTags.setVisibility((integer == View.VISIBLE) ? View.GONE : View.VISIBLE);
        Utils.handleProgressBar(integer, dialog);
    }

    /**
     * When the dynamic cache is already loaded, the three maps are filled from it straight away.
     * Otherwise the cache is requested and a LiveDataDispatcher built with this activity, the
     * model and 9 observes the result, so the maps are filled later.
     */
    private void checkVehicleTypeList() {
        DynamicCacheResponse dynamicCacheResponse = CacheSingleton.getInstance().getDynamicCacheResponse();
        if (dynamicCacheResponse != null) {
            viewModel.vehicleTypes.setValue(ResponseUtils.getKeyValue(dynamicCacheResponse.getDynamicRes().getTagsVehicleExternalClassList()));

            //for business user update tag mount & vehicle code value
            viewModel.businessVehicleTypes.setValue(ResponseUtils.getKeyValue(dynamicCacheResponse.getDynamicRes().getTagsVehicleBusinessClassList()));
            viewModel.businessMountTypes.setValue(ResponseUtils.getKeyValue(dynamicCacheResponse.getDynamicRes().getMountTypeBusinessList()));
        } else {
            SystemStatusViewModel sstvModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);
            sstvModel.onUpdateDynamicCache.observe(this, new LiveDataDispatcher(this, sstvModel, 9));
            sstvModel.getDynamicCache();
        }
    }

    /**
     * Static entry that takes the activity and the SystemStatusViewModel that the dispatcher in
     * checkVehicleTypeList was given, and forwards the load result.
     */
    public static void onSystemStatusChanged(RequestTagsActivity activity, SystemStatusViewModel sstvModel, Boolean isSuccess) {
        activity.updateVehicleTypesFromCache(sstvModel, isSuccess);
    }

    /**
     * Does nothing on a failed load. On success it reads the now-filled cache, rebuilds both
     * adapters from the new maps, and posts false so a later delivery of the same LiveData skips
     * this block.
     */
    private void updateVehicleTypesFromCache(SystemStatusViewModel sstvModel, Boolean isSuccess) {
        if (isSuccess) {
            DynamicCacheResponse dynamicCacheResponse = CacheSingleton.getInstance().getDynamicCacheResponse();
            viewModel.vehicleTypes.setValue(ResponseUtils.getKeyValue(dynamicCacheResponse.getDynamicRes().getTagsVehicleExternalClassList()));

            //for business user update tag mount & vehicle code value
            viewModel.businessVehicleTypes.setValue(ResponseUtils.getKeyValue(dynamicCacheResponse.getDynamicRes().getTagsVehicleBusinessClassList()));
            viewModel.businessMountTypes.setValue(ResponseUtils.getKeyValue(dynamicCacheResponse.getDynamicRes().getMountTypeBusinessList()));
            setVehicleCodeAdapter();
            setMountTypeAdapter();
            sstvModel.onUpdateDynamicCache.postValue(false);
        }
    }

    /**
     * Shows the toolbar's up arrow without a title; tapping it calls onNavigationClicked, which
     * closes the screen without setting a result.
     */
    private void connectToolbar(MaterialToolbar toolbarRequestTags) {
        setSupportActionBar(toolbarRequestTags);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbarRequestTags.setNavigationOnClickListener(this::onNavigationClicked);
    }

    private void onNavigationClicked(View view) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAGS && resultCode == Activity.RESULT_OK) {
            onBackPressed();
        } else if (requestCode == EDIT_ADDRESS && resultCode == Activity.RESULT_OK) {
            personalInfo = data.getParcelableExtra("updatedAddress");
            Utils.setMailingAddress(copy_mailing_address, personalInfo);
        }
    }

    /**
     * The overview model is read again from OverviewSingleton, in case it changed since onCreate.
     * The payment-method request is chained from here, so payments are only fetched after account
     * details arrive. The balance is copied as a double.
     */
    private void onAccountDetailsLoaded(AccountDetailsModel accountDetailsModel1) {
        overviewAccountDetailsModel = OverviewSingleton.getInstance().getOverviewModel();
        accountDetailsModel = accountDetailsModel1;
        authViewModel.getPaymentMethod();
        CurrentPayType ct = CurrentPayType.fromString(accountDetailsModel.getReplenishmentInformation().getType());
        if (ct != null) {
            currentPayType = ct.getCorrectValue();
        }

        accountBalance = accountDetailsModel.getFinancialInformation().getCurrentBalance().doubleValue();
    }

    /**
     * Returns early, leaving isSecondaryCC unchanged, when no payment type matches
     * ItemFilterPredicate(4). Example: a match among two entries sets it to true; a match among
     * one entry sets it to false.
     */
    private void onPaymentMethodsUpdated(PaymentMethodsModel model) {
        PaymentTypeModel ptm = (PaymentTypeModel) model.getPaymentTypeList().stream().filter(new ItemFilterPredicate(4)).findFirst().orElse(null);
        if ((ptm == null)) return;

        isSecondaryCC = model.getPaymentTypeList() != null ? model.getPaymentTypeList().size() > 1 : false;
    }

    /**
     * Shows the message under the form and reports the same message to analytics through
     * AdobeCalls.trackStateAccountInfo.
     */
    private void showErrorState(TextView tvErrorMessage, LinearLayout llErrorMessage, ErrorState errorState) {
        showError(tvErrorMessage, llErrorMessage, errorState.getErrorMessage(), View.VISIBLE);
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_return_tags), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.return_tags), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), String.valueOf(true), AdobeCallsUtils.getLoginMethodType(), String.valueOf(false), null, errorState.getErrorMessage());
    }

    /**
     * Same display and tracking as showErrorState, fed by authViewModel errors instead of
     * TransponderViewModel errors.
     */
    private void showAuthErrorState(TextView tvErrorMessage, LinearLayout llErrorMessage, ErrorState errorState) {
        showError(tvErrorMessage, llErrorMessage, errorState.getErrorMessage(), View.VISIBLE);
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_return_tags), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.return_tags), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), String.valueOf(true), AdobeCallsUtils.getLoginMethodType(), String.valueOf(false), null, errorState.getErrorMessage());
    }

    /**
     * The button takes pr directly, and the shared dialog gets the opposite, so the dialog shows
     * while the order's button is hidden.
     */
    private void updateSubmitButtonVisibility(MaterialButton btnSubmitRequestTags1, Integer pr) {
        btnSubmitRequestTags1.setVisibility(pr);
        Utils.handleProgressBar((pr == View.VISIBLE) ? View.GONE : View.VISIBLE, dialog);
    }

    private void onPaymentTypesLoaded(PaymentMethodsModel model) {
        paymentMethodList = model.getPaymentTypeList();
    }

    /**
     * Handler() binds to the calling thread's looper, here the main thread, so the list is stored
     * one second later on the main thread.
     */
    private void onPaymentMethodsReady(PaymentMethodsModel model) {
        new Handler().postDelayed(() -> onPaymentTypesLoaded(model), 1000);
    }

    /**
     * Clears any earlier error first. Business accounts fetch payment methods again so
     * paymentMethodList is current before the delayed hand-off in sendRequestTag.
     */
    public void onSubmitClicked(TextView tvErrorMessage, LinearLayout llErrorMessage, View btnSubmitRequestTags1) {
        showError(tvErrorMessage, llErrorMessage, "", View.GONE);
        if (accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("BUSINESS")) {
            authViewModel.getPaymentMethod();
            authViewModel.paymentsModelResult.observe(this, this::onPaymentMethodsReady);
        }

        // A residency check runs only when the status flag is "Y" (any case) and the account is
        // PRIVATE; its result decides in onResidencyEligibilityResult whether the order goes
        // ahead.
        String residencyCheck = Utils.checkStatusCallInfo(statusCallResponse, StatusCall.RESIDENT_DISCOUNTED);
        if (residencyCheck.equalsIgnoreCase("Y") && accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("PRIVATE")) {
            getResidencyAccountEligibility();
        } else {
            sendRequestTag();
        }

    }

    /**
     * Opened for a result so onActivityResult can pick up the edited address under EDIT_ADDRESS.
     */
    private void onEditAddressClicked(View view) {
        Intent intent = new Intent(RequestTagsActivity.this, UpdateMailingAddressActivity.class);
        intent.putExtra(PERSONAL_INFO, personalInfo);
        startActivityForResult(intent, EDIT_ADDRESS);
    }

    /**
     * Only business accounts are priced, so other accounts just keep the selection.
     */
    private void onQuantitySelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("BUSINESS")) {
            getCalculatedAmount();
        }
    }

    /**
     * Shows the amount row and stores the total for openEditPaymentMethod; both amounts go through
     * Utils.formatAmount with a leading space.
     */
    private void onCalculatedAmountResponse(CalculatedRequestTagAmountResponse calculatedRequestTagAmountResponse) {
        requestTagAmountll.setVisibility(View.VISIBLE);
        String preTagAmount = calculatedRequestTagAmountResponse.getPrepaidAmountPerTag();
        totalAmountDue = calculatedRequestTagAmountResponse.getTotalPrepaidAmount();
        perRequestTagAmount.setText(" " + Utils.formatAmount(preTagAmount, true));
        totalRequestTagAmount.setText(" " + Utils.formatAmount(totalAmountDue, true));
    }

    /**
     * Callback for the single-button zone dialog; OK continues with the order.
     */
    private void onContextSendRequested(Context contex) {
        sendRequestTag();
    }

    /**
     * A status other than WARNING (compared in upper case) places the order at once. For WARNING,
     * GIR gets a dialog with a link and the add-vehicle and upload-registration choices, MCR gets
     * one without them, and SIR, RR, BR or QR get an OK dialog that still sends the order. Any
     * other zone shows nothing, and an empty zone shows the server message inline.
     */
    private void onResidencyEligibilityResult(TextView tvErrorMessage, LinearLayout llErrorMessage, ResidencyAccountEligibilityResponseModel residencyAccountEligibilityResponseModel) {
        if (residencyAccountEligibilityResponseModel.getStatus().toUpperCase(Locale.US).equals("WARNING")) {
            if (!residencyAccountEligibilityResponseModel.getResidencyZone().isEmpty()) {
                if (residencyAccountEligibilityResponseModel.getResidencyZone().equals("GIR")) {
                    showDialogForMcrGirPlan(true, Utils.returnGirMessage(accountType, editTextQuantity, tvQuantity, this), getResources().getString(R.string.add_a_vehicle_optional), getResources().getString(R.string.str_upload_registration), residencyAccountEligibilityResponseModel.getResidencyZone());
                } else if (residencyAccountEligibilityResponseModel.getResidencyZone().equals("MCR")) {
                    showDialogForMcrGirPlan(false, getResources().getString(R.string.mcr_popup_heading), "", "", residencyAccountEligibilityResponseModel.getResidencyZone());
                } else if (Arrays.asList("SIR", "RR", "BR", "QR").contains(residencyAccountEligibilityResponseModel.getResidencyZone())) {
                    new CommonSingleButtonDialog(RequestTagsActivity.this, "", "", getResources().getString(R.string.sir_br_rr_qr_tag_message, residencyAccountEligibilityResponseModel.getResidencyZone()), 0, getResources().getString(R.string.ok), "", this::onContextSendRequested).show();
                }
            } else {
                showError(tvErrorMessage, llErrorMessage, residencyAccountEligibilityResponseModel.getMessage(), View.VISIBLE);
            }
        } else {
            sendRequestTag();
        }
    }

    /**
     * Opens the success screen first, then raises the static flags for other screens to read.
     */
    private void onRequestTagSucceeded(Void unused) {
        startSuccessScreen();
        requestTag = true;
        MainActivity.isTagAdded = true;
    }

    /**
     * Hands the priced request, the total and the payment list to the payment editor. A total that
     * Utils.classifyNumber rejects, including the null it has before any price came back, is sent
     * as 0.0.
     */
    private void openEditPaymentMethod() {
        Intent intent = new Intent(this, EditPaymentMethodActivity.class);

        intent.putExtra("TAGS", true);
        intent.putExtra("QUANTITY_TO_ORDER", calculatedRequestTagAmountRequest);
        intent.putExtra("TOTAL_AMOUNT", Utils.classifyNumber(totalAmountDue) ? Double.parseDouble(totalAmountDue) : 0.0);
        intent.putParcelableArrayListExtra("EXTRA_LIST_PAYMENT_TYPE", (ArrayList) paymentMethodList);
        startActivity(intent);
    }

    /**
     * The three flags start MainActivity in a fresh task with the plans section requested, and
     * finish removes this screen.
     */
    private void openMainWithPlans(ActivityResult result) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("OPEN_PLANS", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Maps the shown mount name back to its code through businessMountTypes, using "" when the
     * name is missing, then reprices.
     */
    private void onMountTypeSelected(AdapterView<?> parent, View view, int position, long id) {
        String code = viewModel.businessMountTypes.getValue().getOrDefault(tvTagMount.getText().toString(), "");
        tvTagMount.setTag(code);
        getCalculatedAmount();
    }

    /**
     * The map is the one captured when the adapter was built, so a later cache reload passes its
     * new map through a new listener. The code, or null when the text is not a key, becomes the
     * field's tag.
     */
    public void onVehicleCodeSelected(Map<String, String> map, AdapterView<?> parent, View view, int position, long id) {
        String code = map.get(tvVehicleCode.getText().toString());
        tvVehicleCode.setTag(code);
        if (accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("BUSINESS")) {
            getCalculatedAmount();
        }
    }

    @Override
    public void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_request_tags), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.return_tags), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), String.valueOf(true), AdobeCallsUtils.getLoginMethodType(), String.valueOf(false), null, null);
    }

    /**
     * Runs only when all three fields have text. The vehicle tag is either a plain number or a
     * number followed by "_verify". Example: tag "12_verify" sends vehicle type 12, tag "7" sends
     * 7. The axle count is the leading integer of the shown text before its first space: "3 ..."
     * gives 3, and text without a leading number gives 0.
     */
    private void getCalculatedAmount() {
        if (!TextUtils.isEmpty(tvVehicleCode.getText().toString()) && !TextUtils.isEmpty(tvTagMount.getText().toString()) && !TextUtils.isEmpty(tvQuantity.getText().toString())) {
            // returnCount is the dropdown text, which comes from the numeric list built in
            // onCreate.
            calculatedRequestTagAmountRequest.setTagQuantity(Integer.parseInt(returnCount()));
            // The mount tag holds the code set by setMountTypeAdapter or onMountTypeSelected.
            calculatedRequestTagAmountRequest.setTagMount(tvTagMount.getTag().toString());

            if (tvVehicleCode.getTag() != null && tvVehicleCode.getTag().toString().contains("_verify")) {
                // Only the part before the first underscore is parsed; a part that is not an
                // integer falls back to 0.
                calculatedRequestTagAmountRequest.setVehicleType(Utils.isInteger(tvVehicleCode.getTag().toString().split("_")[0]) ? Integer.parseInt(tvVehicleCode.getTag().toString().split("_")[0]) : 0);
            } else {
                calculatedRequestTagAmountRequest.setVehicleType(Integer.parseInt(tvVehicleCode.getTag().toString()));
            }

            String temp = tvVehicleCode.getText().toString();
            int no_of_axles = 0;
            if (temp != null && !temp.isEmpty()) {
                String[] arr = temp.split(" ");
                if (arr.length > 0 && Utils.isInteger(String.valueOf(arr[0]))) {
                    no_of_axles = Integer.parseInt(String.valueOf(arr[0]));
                }
            }

            calculatedRequestTagAmountRequest.setNoOfAxles(no_of_axles);
            viewModel.calculateRequestTagAmount(calculatedRequestTagAmountRequest);
        }
    }

    /**
     * Both branches read tvQuantity, so the result is its current text whatever the account type.
     */
    private String returnCount(){
        String count = "0";
        if (accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("BUSINESS")) {
            count = tvQuantity.getText().toString();
        } else {
            count = tvQuantity.getText().toString();
        }
        return count;
    }

    /**
     * Private accounts build the order from the quantity, mount tag and vehicle-type id. A vehicle
     * tag containing "_verify" first asks for a registration upload. Otherwise private accounts
     * order at once, and other accounts go on to the payment editor.
     */
    private void sendRequestTag() {
        if ((Utils.isNotNullOrEmpty(accountType)) && (accountType.equalsIgnoreCase("PRIVATE"))) {
            QuantityToOrderModel quantityToOrderModel = new QuantityToOrderModel();
            quantityToOrderModel.setTransponderQuantityToOrder(Integer.parseInt(returnCount()));

            quantityToOrderModel.setTransponderType(tvTagMount.getTag().toString());
            if (tvVehicleCode != null && tvVehicleCode.getTag() != null) {
                if (tvVehicleCode.getTag().toString().contains("_verify")) {
                    // Same id parsing as getCalculatedAmount, except a non-numeric plain tag also
                    // becomes 0 instead of being parsed directly.
                    quantityToOrderModel.setVehicleTypeId(Utils.isInteger(tvVehicleCode.getTag().toString().split("_")[0]) ? Integer.parseInt(tvVehicleCode.getTag().toString().split("_")[0]) : 0);
                } else {
                    quantityToOrderModel.setVehicleTypeId(Utils.isInteger(tvVehicleCode.getTag().toString()) ? Integer.parseInt(tvVehicleCode.getTag().toString()) : 0);
                }
            }

            // With a "_verify" tag the order is not sent here; it is left to the upload screen,
            // which gets the details as text.
            if (tvVehicleCode != null && tvVehicleCode.getTag() != null && tvVehicleCode.getTag().toString().contains("_verify")) {

                new CommonSingleButtonDialog(this, false, false, getResources().getString(R.string.upload_registration_text), "", getResources().getString(R.string.vehicle_registration_is_required_for_this_request_do_you_want_to_proceed), 0, null, null, getResources().getString(R.string.yes), getResources().getString(R.string.cancel_label), new CommonSingleButtonDialog.OnTwoButtonClickedWithContext() {
                    @Override
                    public void continueButtonClicked(Context contex, String plan) {
                        // Example: quantity "2", mount "INTERIOR" and vehicle tag "12_verify" give
                        // "quantity:2,transponderType:INTERIOR,vehicleType:12_verify".
                        String desc = "quantity:" + returnCount() + ",transponderType:" + tvTagMount.getTag().toString() + ",vehicleType:" + tvVehicleCode.getTag().toString();
                        Intent intent = new Intent(RequestTagsActivity.this, TagVehicleUploadRegistrationActivity.class);
                        intent.putExtra("TAG_DESCRIPTION", desc);
                        tagVehicleUploadRegistrationActivityResultLauncher.launch(intent);
                    }

                    @Override
                    public void yesButtonClicked(Context contex) {

                    }
                }).show();

            } else {
                // The server answer comes back through resultQuantityOrder or errorData, both
                // observed in onCreate.
                viewModel.sendQuantityToOrder(quantityToOrderModel);
            }

        } else {

            // Non-private accounts take the same upload detour for "_verify" vehicle types, but
            // without building a QuantityToOrderModel.
            if (tvVehicleCode.getTag() != null && tvVehicleCode.getTag().toString().contains("_verify")) {
                new CommonSingleButtonDialog(this, false, false, getResources().getString(R.string.upload_registration_text), "", getResources().getString(R.string.vehicle_registration_is_required_for_this_request_do_you_want_to_proceed), 0, null, null, getResources().getString(R.string.yes), getResources().getString(R.string.cancel_label), new CommonSingleButtonDialog.OnTwoButtonClickedWithContext() {
                    @Override
                    public void continueButtonClicked(Context contex, String plan) {
                        String desc = "quantity:" + returnCount() + ",transponderType:" + tvTagMount.getTag().toString() + ",vehicleType:" + tvVehicleCode.getTag().toString();
                        Intent intent = new Intent(RequestTagsActivity.this, TagVehicleUploadRegistrationActivity.class);
                        intent.putExtra("TAG_DESCRIPTION", desc);
                        tagVehicleUploadRegistrationActivityResultLauncher.launch(intent);
                    }

                    @Override
                    public void yesButtonClicked(Context contex) {

                    }
                }).show();

            } else {
                // The list handed over is whatever onPaymentTypesLoaded has stored after this 1500
                // ms delay; that store itself runs 1000 ms after a payments result.
                new Handler().postDelayed(RequestTagsActivity.this::openEditPaymentMethod, 1500);
            }

        }
    }


    /**
     * For business accounts the dropdown lists the names in businessMountTypes, or nothing while
     * that map is null, and the tag is set to the code for the current text, or "" when it does
     * not match. Other accounts get INTERIOR as both text and tag, which fills the third input
     * that the submit button waits for.
     */
    private void setMountTypeAdapter() {
        Set<String> strings = new HashSet<>();
        if (accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("BUSINESS")) {
            Set<String> names = viewModel.businessMountTypes.getValue() != null ? viewModel.businessMountTypes.getValue().keySet() : strings;
            ArrayAdapter<String> vehicleCodeAdapter = new ArrayAdapter<String>(tvTagMount.getContext(), R.layout.common_spinner_row_item, android.R.id.text1, new ArrayList<>(names));
            tvTagMount.setAdapter(vehicleCodeAdapter);
            tvTagMount.setOnItemClickListener(RequestTagsActivity.this::onMountTypeSelected);
            String code = viewModel.businessMountTypes.getValue() != null ? viewModel.businessMountTypes.getValue().getOrDefault(tvTagMount.getText().toString(), "") : "";
            tvTagMount.setTag(code);
        } else {
            tvTagMount.setText(INTERIOR);
            tvTagMount.setTag(INTERIOR);
        }
    }

    /**
     * Picks the business or the standard vehicle map by account type. A null map leaves the field
     * without an adapter until updateVehicleTypesFromCache calls this again. The tag is re-derived
     * from the current text, so it becomes null when that text is not a key.
     */
    private void setVehicleCodeAdapter() {
        Map<String, String> map = ((accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("BUSINESS")) ? viewModel.businessVehicleTypes : viewModel.vehicleTypes).getValue();
        if (map != null) {
            ArrayAdapter<String> vehicleCodeAdapter = new ArrayAdapter<String>(tvVehicleCode.getContext(), R.layout.common_spinner_row_item, android.R.id.text1, new ArrayList<>(map.keySet()));
            tvVehicleCode.setAdapter(vehicleCodeAdapter);
            tvVehicleCode.setOnItemClickListener((parent, view, position, id) -> onVehicleCodeSelected(map, parent, view, position, id));
            String code = map.get(tvVehicleCode.getText().toString());
            tvVehicleCode.setTag(code);
        }
    }

    /**
     * The add-funds button appears only when a secondary card exists and the balance is at most
     * MIN_BALANCE. Example: 10.0 gives add funds, and 10.01 gives OK. Button colours are set after
     * show() because getButton returns the buttons only once the dialog is shown.
     */
    private void showDialog(String msg, double bal, boolean secondaryCCVisibility) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setCancelable(true);
        if (secondaryCCVisibility && bal <= MIN_BALANCE) {
            builder.setPositiveButton(getString(R.string.add_funds_balance), RequestTagsActivity.this::onAddFundsClicked);
        } else {
            builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> onDialogProceedClicked(dialog, which));
        }
        builder.setNegativeButton(getString(R.string.cancel), RequestTagsActivity::onDialogDismissClicked);

        AlertDialog dialog1 = builder.create();
        dialog1.show();
        Button nbutton = dialog1.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button pbutton = dialog1.getButton(AlertDialog.BUTTON_POSITIVE);
        nbutton.setTextColor(getColor(R.color.black));
        pbutton.setTextColor(getColor(R.color.black));
    }

    /**
     * Passes the personal information only when account details have loaded, and finishes this
     * screen so the flow does not return here.
     */
    private void onAddFundsClicked(DialogInterface dialog, int which) {
        Intent intent = new Intent(RequestTagsActivity.this, AddFundsActivity.class);
        if (accountDetailsModel != null && accountDetailsModel.getPersonalInformation() != null) {
            intent.putExtra("EXTRA_USER_PERSON_INFO", accountDetailsModel.getPersonalInformation());
        }
        startActivity(intent);
        finish();
    }

    /**
     * Routes exactly as onSubmitClicked does: a residency check for private accounts when the flag
     * is "Y", otherwise the order.
     */
    private void onDialogProceedClicked(DialogInterface dialog, int which) {
        String residencyCheck = Utils.checkStatusCallInfo(statusCallResponse, StatusCall.RESIDENT_DISCOUNTED);
        if (residencyCheck.equalsIgnoreCase("Y") && accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("PRIVATE")) {
            getResidencyAccountEligibility();
        } else {
            sendRequestTag();
        }
    }

    private static void onDialogDismissClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The dialog returns the chosen option's label in plan. An empty plan means plain continue and
     * places the order, the add-vehicle label opens AddVehicleActivity, and the upload label opens
     * ResidentUploadPlanActivity with the zone and quantity. Comparing plan with the resource
     * strings means the labels passed in must match them exactly.
     */
    private void showDialogForMcrGirPlan(final boolean showlink, String message, String resourcename1, String resourcename2, String zone) {
        new CommonSingleButtonDialog(this, false, showlink, getResources().getString(R.string.request_tags), "", message, R.drawable.ic_warning_yellow, resourcename1, resourcename2, getResources().getString(R.string.continue_btn), getResources().getString(R.string.cancel_label), new CommonSingleButtonDialog.OnTwoButtonClickedWithContext() {
            @Override
            public void continueButtonClicked(Context contex, String plan) {
                if (plan.isEmpty()) {
                    sendRequestTag();
                } else if (plan.equals(getResources().getString(R.string.add_a_vehicle_optional))) {
                    Intent intent = new Intent(RequestTagsActivity.this, AddVehicleActivity.class);
                    intent.putExtra("NAV_FROM", Consts.REQUEST_TAG);
                    RequestTagsActivity.this.startActivity(intent);
                } else if (plan.equals(getResources().getString(R.string.str_upload_registration))) {
                    Intent intent = new Intent(RequestTagsActivity.this, ResidentUploadPlanActivity.class);
                    PlansModel plansModel = new PlansModel();
                    // The zone is sent as the plan's transponder types so the upload screen knows
                    // which residency plan applies.
                    plansModel.setTransponderTypes(zone);
                    intent.putExtra("NAV_FROM", Consts.REQUEST_TAG);
                    intent.putExtra("TAG_COUNT", returnCount());
                    intent.putExtra("PLAN_MODEL", plansModel);
                    uploadRegistrationActivityResultLauncher.launch(intent);
                }
            }

            @Override
            public void yesButtonClicked(Context contex) {

            }
        }).show();
    }

    /**
     * Only the action "TAGADD" and the quantity carry information; the plate and transponder
     * fields are sent as empty strings.
     */
    private void getResidencyAccountEligibility() {
        ResidencyAccountEligibilityModel residencyAccountEligibilityModel = new ResidencyAccountEligibilityModel();
        residencyAccountEligibilityModel.setTransponderNumber("");
        residencyAccountEligibilityModel.setIsTagReplacement("");
        residencyAccountEligibilityModel.setPlateNumber("");
        residencyAccountEligibilityModel.setPlateCountry("");
        residencyAccountEligibilityModel.setPlateState("");
        residencyAccountEligibilityModel.setAction("TAGADD");
        residencyAccountEligibilityModel.setTagCount(returnCount());
        viewModel.getResidencyAccountEligibility(residencyAccountEligibilityModel);
    }

    /**
     * Used with "" and View.GONE to clear the message, and with text and View.VISIBLE to show it.
     */
    private void showError(TextView tvErrorMessage, LinearLayout llErrorMessage, String msg, int visibilityError) {
        tvErrorMessage.setText(msg);
        llErrorMessage.setVisibility(visibilityError);
    }

    /**
     * Removes entries from index 3 downward so earlier removals do not shift the later indices.
     * Example: tagSize 2 removes indices 3 and 2, leaving the first two entries. The list needs at
     * least four entries, and other sizes change nothing.
     */
    private void showQuantityTags(long tagSize, List<String> tagsSize) {
        switch ((int) tagSize) {
            case 3:
                tagsSize.remove(3);
                tagsSize.remove(2);
                tagsSize.remove(1);
                break;
            case 2:
                tagsSize.remove(3);
                tagsSize.remove(2);
                break;
            case 1:
                tagsSize.remove(3);
                break;
        }
    }

    /**
     * Started for a result under REQUEST_TAGS, so a RESULT_OK return closes this screen too; the
     * analytics page name is the request-tags name plus the success suffix.
     */
    private void startSuccessScreen() {
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_request_tags) + getString(R.string.success_screen), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.return_tags), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), String.valueOf(true), AdobeCallsUtils.getLoginMethodType(), String.valueOf(false), null, null);
        Intent intent = new Intent(RequestTagsActivity.this, SuccessScreenActivity.class);
        intent.putExtra("EXTRA_TITLE", getString(R.string.request_submitted));
        intent.putExtra("EXTRA_DESCRIPTION", "");
        intent.putExtra("ADOBE_PAGENAME", getString(R.string.myaccount_request_tags));
        startActivityForResult(intent, REQUEST_TAGS);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    // Static bridges for the merged-lambda dispatcher classes, which pass the host first.
    public static void updateSubmitButtonVisibility(RequestTagsActivity requestTagsActivity, MaterialButton a0, Integer a1) {
        // Each bridge forwards its arguments unchanged to the private instance method of the same
        // name.
        requestTagsActivity.updateSubmitButtonVisibility(a0, a1);
    }

    public static void onPbStateChanged(RequestTagsActivity requestTagsActivity, MaterialButton a0, Integer a1) {
        requestTagsActivity.onPbStateChanged(a0, a1);
    }

    public static void updateResidencyButton(RequestTagsActivity requestTagsActivity, MaterialButton a0, Integer a1) {
        requestTagsActivity.updateResidencyButton(a0, a1);
    }

    public static void onResidencyEligibilityResult(RequestTagsActivity requestTagsActivity, TextView a0, LinearLayout a1, ResidencyAccountEligibilityResponseModel a2) {
        requestTagsActivity.onResidencyEligibilityResult(a0, a1, a2);
    }

    public static void showErrorState(RequestTagsActivity requestTagsActivity, TextView a0, LinearLayout a1, ErrorState a2) {
        requestTagsActivity.showErrorState(a0, a1, a2);
    }

    public static void showAuthErrorState(RequestTagsActivity requestTagsActivity, TextView a0, LinearLayout a1, ErrorState a2) {
        requestTagsActivity.showAuthErrorState(a0, a1, a2);
    }

    /**
     * Success path, and the only place that starts the success screen and raises the static flags.
     */
    public static void onRequestTagSucceeded(RequestTagsActivity requestTagsActivity, Void a0) {
        requestTagsActivity.onRequestTagSucceeded(a0);
    }

    public static void onAccountDetailsLoaded(RequestTagsActivity requestTagsActivity, AccountDetailsModel a0) {
        requestTagsActivity.onAccountDetailsLoaded(a0);
    }

    public static void onPaymentMethodsReady(RequestTagsActivity requestTagsActivity, PaymentMethodsModel a0) {
        requestTagsActivity.onPaymentMethodsReady(a0);
    }

    public static void onPaymentMethodsUpdated(RequestTagsActivity requestTagsActivity, PaymentMethodsModel a0) {
        requestTagsActivity.onPaymentMethodsUpdated(a0);
    }

    /**
     * Mount selection path; it reprices whenever it is called, without checking the account type.
     */
    public static void onMountTypeSelected(RequestTagsActivity requestTagsActivity, AdapterView<?> a0, View a1, int a2, long a3) {
        requestTagsActivity.onMountTypeSelected(a0, a1, a2, a3);
    }

    public static void onQuantitySelected(RequestTagsActivity requestTagsActivity, AdapterView<?> a0, View a1, int a2, long a3) {
        requestTagsActivity.onQuantitySelected(a0, a1, a2, a3);
    }

    public static void onContextSendRequested(RequestTagsActivity requestTagsActivity, Context a0) {
        requestTagsActivity.onContextSendRequested(a0);
    }

    /**
     * Any result from ResidentUploadPlanActivity takes this path and leaves for MainActivity.
     */
    public static void openMainWithPlans(RequestTagsActivity requestTagsActivity, ActivityResult a0) {
        requestTagsActivity.openMainWithPlans(a0);
    }

    public static void onUploadRegistrationResult(RequestTagsActivity requestTagsActivity, ActivityResult a0) {
        requestTagsActivity.onUploadRegistrationResult(a0);
    }

    public static void onAddFundsClicked(RequestTagsActivity requestTagsActivity, DialogInterface a0, int a1) {
        requestTagsActivity.onAddFundsClicked(a0, a1);
    }

    public static void onDialogProceedClicked(RequestTagsActivity requestTagsActivity, DialogInterface a0, int a1) {
        requestTagsActivity.onDialogProceedClicked(a0, a1);
    }

    public static void onNavigationClicked(RequestTagsActivity requestTagsActivity, View a0) {
        requestTagsActivity.onNavigationClicked(a0);
    }

    public static void onEditAddressClicked(RequestTagsActivity requestTagsActivity, View a0) {
        requestTagsActivity.onEditAddressClicked(a0);
    }

    // Static entry points named as the merged-lambda dispatcher classes call them.
    public static void onCalculatedAmountLoaded(RequestTagsActivity a0, CalculatedRequestTagAmountResponse a1) {
        // Same as the other bridges, but forwards under a different name,
        // onCalculatedAmountResponse.
        a0.onCalculatedAmountResponse(a1);
    }
}
