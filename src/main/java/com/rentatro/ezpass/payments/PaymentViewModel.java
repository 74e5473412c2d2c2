/*
 * Runs every payment call of a signed-in account: payment methods (list, add, edit, delete, swap),
 * plan purchase and renewal, replenishments and Google Pay, merchant id, address and residency
 * checks, check image upload and deposit, and card or bank tokenising through the profile service.
 * Most calls go through run, which runs them on io, reports through one of four progress LiveData
 * via loading, and hands a successful body to the given consumer. Edit and delete return no body
 * and go through onVoidResult and onVoidError instead. The profile call chains a token request and
 * a profile request in getProfileRequest.
 */
package com.rentatro.ezpass.payments;

import android.util.Pair;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.model.MerchantIdRequestModel;
import com.rentatro.ezpass.model.ResidencyEligibilityModel;
import com.rentatro.ezpass.model.ResidencyEligiblityResponse;
import com.rentatro.ezpass.model.add_funds.AddFundsBodyRequest;
import com.rentatro.ezpass.model.add_funds.GooglePayRequestModel;
import com.rentatro.ezpass.model.add_funds.PaymentExistingRequestModel;
import com.rentatro.ezpass.model.add_funds.PaymentValidationRequest;
import com.rentatro.ezpass.model.add_funds.PaymentValidationResponse;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.payments.model.CheckScanFinalModel;
import com.rentatro.ezpass.payments.model.CheckScanPayModel;
import com.rentatro.ezpass.payments.model.EditPaymentRequestModel;
import com.rentatro.ezpass.payments.model.InsertImageResult;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.payments.model.ReplenishmentResult;
import com.rentatro.ezpass.payments.model.SwapMethodRequest;
import com.rentatro.ezpass.plans.datamodels.RenewPaymentRequest;
import com.rentatro.ezpass.plans.datamodels.addplanpaymentrequest.AddPlanPaymentRequest;
import com.rentatro.ezpass.plans.datamodels.response.AddPlanPaymentResponse;
import com.rentatro.ezpass.plans.datamodels.response.RenewPlanPaymentResponse;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AddressRequest;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.Profile;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.ProfileRequest;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.AddressResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.ProfileResponse;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.view_model.BaseViewModel;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

/**
 * Payment methods, replenishments, plan payments, the profile (tokenising) service and check
 * capture for a logged-in account. Every result is posted on its own LiveData; failures go to
 * errorData through BaseViewModel.
 */
public class PaymentViewModel extends BaseViewModel {

    /** Profile service host (the card/bank tokenising service) and its paths; the host is overridable like the other hosts. */
    public static final String PROFILE_HOST = "https://profile.tollservice.example/";
    /**
     * Relative to the host; it is appended to the host to give the token endpoint.
     */
    public static final String PROFILE_TOKEN_PATH = "profileapi/token";
    public static final String PROFILE_DETAILS_PATH = "profileapi/profile";
    public static final String PROFILE_FUNCTIONS_KEY = "mobile-app";

    /**
     * Holds every call made here; cleared in onCleared.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MutableLiveData<PaymentMethodsModel> paymentsModelResult = new MutableLiveData<>();
    public MutableLiveData<Boolean> addPrimaryResult = new MutableLiveData<>();
    public MutableLiveData<Boolean> addSecondaryResult = new MutableLiveData<>();
    public MutableLiveData<Boolean> editPrimaryResult = new MutableLiveData<>();
    public MutableLiveData<Boolean> editSecondaryResult = new MutableLiveData<>();
    public MutableLiveData<Boolean> deletePrimaryResult = new MutableLiveData<>();
    public MutableLiveData<Boolean> deleteSecondaryResult = new MutableLiveData<>();
    public MutableLiveData<Boolean> secondaryAsPrimaryResult = new MutableLiveData<>();
    public MutableLiveData<ProfileResponse> profileVerificationResult = new MutableLiveData<>();
    public MutableLiveData<AddPlanPaymentResponse> addPlanPaymentSuccess = new MutableLiveData<>();
    public MutableLiveData<RenewPlanPaymentResponse> renewPlanPaymentSuccess = new MutableLiveData<>();
    public MutableLiveData<String> sendPaymentSuccess = new MutableLiveData<>();
    public MutableLiveData<ReplenishmentResult> sendCollectionPaymentSuccess = new MutableLiveData<>();
    public MutableLiveData<ReplenishmentResult> googlePaySuccessComplete = new MutableLiveData<>();
    public MutableLiveData<String> sendCheckPaymentSuccess = new MutableLiveData<>();
    public MutableLiveData<PaymentValidationResponse> paymentValidationResponse = new MutableLiveData<>();
    public MutableLiveData<String> merchantIdResult = new MutableLiveData<>();
    public MutableLiveData<AddressResponse> addressVerificationResult = new MutableLiveData<>();
    public MutableLiveData<ResidencyEligiblityResponse> residencyEligibilityResponse = new MutableLiveData<>();
    /**
     * Button state, unlike progressBarState: GONE while a call runs and VISIBLE after it ends (see
     * loading).
     */
    public MutableLiveData<Integer> saveProgressBarState = new MutableLiveData<>();
    public MutableLiveData<Integer> deleteProgressBarState = new MutableLiveData<>();
    public MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
    public MutableLiveData<Integer> popUpProgressBar = new MutableLiveData<>();
    public MutableLiveData<Boolean> dialogVisible = new MutableLiveData<>();
    public MutableLiveData<Pair<PaymentType, String>> paymentTypeCardNumberLiveData = new MutableLiveData<>();
    /**
     * Kept private and exposed as read-only LiveData, so only the check upload methods post to it.
     */
    private final MutableLiveData<InsertImageResult> checkImageResult = new MutableLiveData<>();

    public LiveData<InsertImageResult> checkImageResult() {
        return checkImageResult;
    }

    /**
     * postValue lets this be called from any thread; the value reaches observers on the main
     * thread.
     */
    public void setDialogVisible(boolean visible) {
        dialogVisible.postValue(visible);
    }

    /**
     * Every call that uses token() sends the session token; the check-insert and merchant calls
     * choose their own.
     */
    private static String token() {
        return GenerateToken.getS_TOKEN();
    }

    /**
     * saveProgressBarState and deleteProgressBarState carry the action button's visibility (GONE
     * while a call runs, VISIBLE once it ends; the screens show their spinner for the opposite);
     * popUpProgressBar and progressBarState carry the spinner's own visibility.
     */
    private void loading(MutableLiveData<Integer> progress, boolean running) {
        // A null progress LiveData posts nothing, and the call still runs.
        if (progress == null) return;
        boolean buttonState = progress == saveProgressBarState || progress == deleteProgressBarState;
        // For a button state, running true gives GONE and false gives VISIBLE; for a spinner
        // state, running true gives VISIBLE and false gives GONE.
        progress.postValue(running == buttonState ? View.GONE : View.VISIBLE);
    }

    /** Runs a call on io, reports progress on the given state, and hands a successful body on. */
    private <T> void run(Single<Response<T>> call, MutableLiveData<Integer> progress, Consumer<T> onBody) {
        // Progress is posted on subscribe and again on the success or error path, so each call
        // posts it exactly twice.
        disposables.add(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> loading(progress, true))
                .subscribe(response -> {
                    loading(progress, false);
                    // Unlike PayBillViewModel's run, a successful empty body is passed on as null,
                    // so the consumers below check body before reading from it.
                    if (response.isSuccessful()) onBody.accept(response.body());
                    else handleError(response);
                }, throwable -> {
                    loading(progress, false);
                    handleServerError(throwable);
                }));
    }

    // ---- payment methods
    public void getPaymentMethod() {
        run(NJZPASSApp.getsRetrofitApi().getPaymentMethods(token()), saveProgressBarState, paymentsModelResult::postValue);
    }

    /**
     * Same call as getPaymentMethod under the other name.
     */
    public void getPaymentMethods() {
        getPaymentMethod();
    }

    public void addPrimaryPaymentMethods(EditPaymentRequestModel model) {
        // The body is ignored; observers only learn that the add succeeded.
        run(NJZPASSApp.getsRetrofitApi().addPrimaryPayment(token(), model), saveProgressBarState, body -> addPrimaryResult.postValue(true));
    }

    public void addSecondaryPaymentMethods(EditPaymentRequestModel model) {
        run(NJZPASSApp.getsRetrofitApi().addSecondaryPayment(token(), model), saveProgressBarState, body -> addSecondaryResult.postValue(true));
    }

    public void editPrimaryPaymentMethods(EditPaymentRequestModel model) {
        // Edit and delete return Response<Void>, so they skip run and report through onVoidResult,
        // which needs no body.
        disposables.add(NJZPASSApp.getsRetrofitApi().editPrimaryPayment(token(), model).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> loading(saveProgressBarState, true))
                .subscribe(response -> onVoidResult(response, editPrimaryResult, saveProgressBarState), this::onVoidError));
    }

    public void editSecondaryPaymentMethods(EditPaymentRequestModel model) {
        disposables.add(NJZPASSApp.getsRetrofitApi().editSecondaryPayment(token(), model).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> loading(saveProgressBarState, true))
                .subscribe(response -> onVoidResult(response, editSecondaryResult, saveProgressBarState), this::onVoidError));
    }

    public void deletePrimaryPaymentMethods(String paymentRowId) {
        SwapMethodRequest request = new SwapMethodRequest();
        // The same row id goes into both paymentRowid and rowId.
        request.setPaymentRowid(paymentRowId);
        request.setRowId(paymentRowId);
        disposables.add(NJZPASSApp.getsRetrofitApi().deletePrimaryPayment(token(), request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> loading(deleteProgressBarState, true))
                .subscribe(response -> onVoidResult(response, deletePrimaryResult, deleteProgressBarState), this::onVoidError));
    }

    public void deleteSecondaryPaymentMethods(String paymentRowId) {
        SwapMethodRequest request = new SwapMethodRequest();
        request.setPaymentRowid(paymentRowId);
        request.setRowId(paymentRowId);
        disposables.add(NJZPASSApp.getsRetrofitApi().deleteSecondaryPayment(token(), request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> loading(deleteProgressBarState, true))
                .subscribe(response -> onVoidResult(response, deleteSecondaryResult, deleteProgressBarState), this::onVoidError));
    }

    public void secondaryAsPrimary(SwapMethodRequest request) {
        // Swapping the secondary method into primary reports only success as true; the body is
        // ignored.
        run(NJZPASSApp.getsRetrofitApi().getPaymentMethodSwap(token(), request), saveProgressBarState, body -> secondaryAsPrimaryResult.postValue(true));
    }

    /**
     * Turns off the progress state passed in, then posts true on any successful status.
     */
    private void onVoidResult(Response<Void> response, MutableLiveData<Boolean> result, MutableLiveData<Integer> progress) {
        loading(progress, false);
        if (response.isSuccessful()) result.postValue(true);
        else handleError(response);
    }

    private void onVoidError(Throwable throwable) {
        // The error handler does not know whether an edit or a delete failed, so it resets both
        // button states; both end up VISIBLE.
        loading(saveProgressBarState, false);
        loading(deleteProgressBarState, false);
        handleServerError(throwable);
    }

    // ---- profile (tokenising) service
    public void getProfileRequest(ProfileRequest profileRequest) {
        // Progress is posted here, not in doOnSubscribe, because the token call and the profile
        // call form one chain.
        loading(saveProgressBarState, true);
        // The ezpass.backend system property, when set, replaces the profile host for both steps.
        disposables.add(NJZPASSApp.getsRetrofitApi().getProfileApiToken(System.getProperty("ezpass.backend", PROFILE_HOST) + PROFILE_TOKEN_PATH, PROFILE_FUNCTIONS_KEY)
                .<Response<?>>flatMap(tokenResponse -> {
                    Map<String, String> headers = new HashMap<>();
                    // A failed or empty token response is passed on as the result without calling
                    // the profile service, so the subscriber's handleError receives it.
                    if (!tokenResponse.isSuccessful() || tokenResponse.body() == null) {
                        return Single.just((Response<?>) tokenResponse);
                    }
                    // A valid token is sent as a bearer header on the profile request.
                    headers.put("Authorization", "Bearer " + tokenResponse.body().getToken());
                    return NJZPASSApp.getsRetrofitApi().getProfileDetails(headers, System.getProperty("ezpass.backend", PROFILE_HOST) + PROFILE_DETAILS_PATH, PROFILE_FUNCTIONS_KEY, profileRequest)
                            .map(r -> (Response<?>) r);
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    loading(saveProgressBarState, false);
                    // The instanceof test accepts only a profile body, so a token response passed
                    // through above, or a null body, goes to handleError.
                    if (response.isSuccessful() && response.body() instanceof ProfileResponse) profileVerificationResult.postValue((ProfileResponse) response.body());
                    else handleError(response);
                }, throwable -> {
                    loading(saveProgressBarState, false);
                    handleServerError(throwable);
                }));
    }

    public void callProfileApiForBank(boolean sameAddress, String routingNumber, String accountNumber, String address1, String address2,
                                      String city, String country, String state, String zipCode, String firstName, String lastName,
                                      StatusCallResponse statusCallResponse, AccountDetailsModel accountDetailsModel) {
        // A bank account has no expiry, so the expiry fields are sent empty and the account type
        // is CHECKING.
        ProfileRequest request = baseProfileRequest(statusCallResponse, accountDetailsModel);
        request.setAccountNum(accountNumber);
        request.setBankRoutingNumber(routingNumber);
        request.setCcExpMonth("");
        request.setCcExpYear("");
        request.setCustomerAccountType(PaymentType.CHECKING.getValue());
        request.setProfile(profile(sameAddress, address1, address2, city, country, state, zipCode, firstName, lastName, accountDetailsModel));
        getProfileRequest(request);
    }

    public void callProfileApiForCard(boolean sameAddress, String cardNumber, String cardType, String month, String year, String address1,
                                      String address2, String city, String country, String state, String zipCode, String firstName,
                                      String lastName, StatusCallResponse statusCallResponse, AccountDetailsModel accountDetailsModel) {
        // A card has no routing number, so it is sent empty; the expiry and card type come from
        // the form.
        ProfileRequest request = baseProfileRequest(statusCallResponse, accountDetailsModel);
        request.setAccountNum(cardNumber);
        request.setBankRoutingNumber("");
        request.setCcExpMonth(month);
        request.setCcExpYear(year);
        request.setCustomerAccountType(cardType);
        request.setProfile(profile(sameAddress, address1, address2, city, country, state, zipCode, firstName, lastName, accountDetailsModel));
        getProfileRequest(request);
    }

    /**
     * Fields shared by card and bank requests: fixed source, process and category values, plus the
     * agency id, account number and session id read through Utils.
     */
    private static ProfileRequest baseProfileRequest(StatusCallResponse statusCallResponse, AccountDetailsModel accountDetailsModel) {
        ProfileRequest request = new ProfileRequest();
        request.setSourceSystem("MOBILE_APP");
        request.setProcessIdentifier("ONLINE");
        request.setProcessCategory("PREPAID");
        request.setAgencyId(com.rentatro.ezpass.common.Utils.checkStatusCallInfo(statusCallResponse, com.rentatro.ezpass.enums.StatusCall.AGENCYID));
        request.setAccountNumber(com.rentatro.ezpass.common.Utils.checkAccountInfo(accountDetailsModel, com.rentatro.ezpass.enums.AccountInfo.ACCOUNT_NUMBER));
        request.setJalvafenSessionId(com.rentatro.ezpass.common.Utils.fetchJalvafenSessionId(NJZPASSApp.getContext()));
        return request;
    }

    /** With the same-address box ticked, the address comes from the account details. */
    private static Profile profile(boolean sameAddress, String address1, String address2, String city, String country, String state,
                                   String zipCode, String firstName, String lastName, AccountDetailsModel details) {
        // Each address field comes from the account details when sameAddress is true; otherwise
        // the value typed on the form is used.
        Profile profile = new Profile();
        profile.setCustomerAddress1(sameAddress ? com.rentatro.ezpass.common.Utils.checkPersonalInfo(details, com.rentatro.ezpass.enums.PersonalInfo.ADDRESSLINE1) : address1);
        profile.setCustomerAddress2(sameAddress ? com.rentatro.ezpass.common.Utils.checkPersonalInfo(details, com.rentatro.ezpass.enums.PersonalInfo.ADDRESSLINE2) : address2);
        profile.setCustomerCity(sameAddress ? com.rentatro.ezpass.common.Utils.checkPersonalInfo(details, com.rentatro.ezpass.enums.PersonalInfo.CITY) : city);
        profile.setCustomerCountryCode(sameAddress ? com.rentatro.ezpass.common.Utils.checkPersonalInfo(details, com.rentatro.ezpass.enums.PersonalInfo.COUNTRY) : country);
        profile.setCustomerState(sameAddress ? com.rentatro.ezpass.common.Utils.checkPersonalInfo(details, com.rentatro.ezpass.enums.PersonalInfo.STATE) : state);
        profile.setCustomerZIP(sameAddress ? com.rentatro.ezpass.common.Utils.checkPersonalInfo(details, com.rentatro.ezpass.enums.PersonalInfo.ZIPCODE) : zipCode);
        // Email and phone come from the account details in both cases.
        profile.setCustomerEmail(com.rentatro.ezpass.common.Utils.checkPersonalInfo(details, com.rentatro.ezpass.enums.PersonalInfo.EMAIL_ADDRESS));
        profile.setCustomerPhone(com.rentatro.ezpass.common.Utils.checkPersonalInfo(details, com.rentatro.ezpass.enums.PersonalInfo.CELL_PHONE));
        profile.setFirstName(firstName);
        profile.setLastName(lastName);
        // The middle initial is always sent empty.
        profile.setMiddleInitial("");
        return profile;
    }

    // ---- plans
    public void addPlanPayment(AddPlanPaymentRequest request) {
        run(NJZPASSApp.getsRetrofitApi().addPlanPayment(token(), request), saveProgressBarState, addPlanPaymentSuccess::postValue);
    }

    public void renewPlanPayment(RenewPaymentRequest request) {
        run(NJZPASSApp.getsRetrofitApi().renewPlanPayment(token(), request), saveProgressBarState, renewPlanPaymentSuccess::postValue);
    }

    // ---- replenishment
    /** A collection payment posts the whole result; an account replenishment posts its composite id. */
    public void sendPayments(AddFundsBodyRequest request, boolean isCollection) {
        // A collection payment reports on progressBarState and posts the whole result; an account
        // replenishment reports on the save button state and posts only the composite id, or null
        // for an empty body.
        run(NJZPASSApp.getsRetrofitApi().sendPayments(token(), request), isCollection ? progressBarState : saveProgressBarState, body -> {
            if (isCollection) sendCollectionPaymentSuccess.postValue(body);
            else sendPaymentSuccess.postValue(body != null ? body.getCompositeId() : null);
        });
    }

    public void sendPaymentsExisting(PaymentExistingRequestModel request) {
        // Payment with an existing method; only its composite id is posted, or null when the body
        // is empty.
        run(NJZPASSApp.getsRetrofitApi().sendPaymentsExisting(token(), request), saveProgressBarState,
                body -> sendPaymentSuccess.postValue(body != null ? body.getCompositeId() : null));
    }

    public void sendGooglePayPayments(GooglePayRequestModel request) {
        // Reports on the spinner state and posts the whole result to googlePaySuccessComplete.
        run(NJZPASSApp.getsRetrofitApi().sendGooglePayPayments(token(), request), progressBarState, googlePaySuccessComplete::postValue);
    }

    public void paymentValidation(PaymentValidationRequest request) {
        run(NJZPASSApp.getsRetrofitApi().paymentValidation(token(), request), saveProgressBarState, paymentValidationResponse::postValue);
    }

    public void getMerchantId(MerchantIdRequestModel request) {
        // Sends no session token; an empty successful body posts an empty string rather than null.
        run(NJZPASSApp.getsRetrofitApi().getMerchantId(request), progressBarState,
                body -> merchantIdResult.postValue(body != null ? body.getMerchantId() : ""));
    }

    // ---- address and residency
    public void getAddressVerificationRequest(AddressRequest request) {
        // A null request returns before any call or progress update, so observers see nothing.
        if (request == null) return;
        run(NJZPASSApp.getsRetrofitApi().getAddressValidationRequest(request), popUpProgressBar, addressVerificationResult::postValue);
    }

    public void getResidencyEligibility(ResidencyEligibilityModel model) {
        // Residency shares popUpProgressBar with the address check, so both drive the same pop-up
        // spinner.
        run(NJZPASSApp.getsRetrofitApi().getZipCodeResidencyEligibility(token(), model), popUpProgressBar, residencyEligibilityResponse::postValue);
    }

    // ---- check capture
    public void CheckScanImage(CheckScanFinalModel model) {
        // Upload for a signed-in account, sent with the session token; the result goes to
        // checkImageResult, which all three upload methods share.
        run(NJZPASSApp.getsRetrofitApi().CheckScanImage(token(), model), saveProgressBarState, checkImageResult::postValue);
    }

    /** A violation payer has no session: the TBM token is sent. */
    public void CheckScanImageViolationFlow(CheckScanFinalModel model) {
        // Uses the check-insert endpoint with the T token instead of CheckScanImage with the
        // session token.
        run(NJZPASSApp.getsRetrofitApi().InvoceCheckInsert(GenerateToken.getT_TOKEN(), model), saveProgressBarState, checkImageResult::postValue);
    }

    public void CheckScanImageInvoiceFlow(CheckScanFinalModel model) {
        // Same endpoint and token as the violation flow; the name only tells the two callers
        // apart.
        run(NJZPASSApp.getsRetrofitApi().InvoceCheckInsert(GenerateToken.getT_TOKEN(), model), saveProgressBarState, checkImageResult::postValue);
    }

    /** Deposits the captured check; the confirmation (transaction id) is posted. */
    public void CheckScanResultImage(CheckScanPayModel model, boolean isCollection) {
        // Posts the compTxnId from the body, or null when the body is empty; a collection payment
        // reports on progressBarState, any other on the save button state.
        run(NJZPASSApp.getsRetrofitApi().CheckScanResultImage(token(), model), isCollection ? progressBarState : saveProgressBarState,
                body -> sendCheckPaymentSuccess.postValue(body != null ? body.getCompTxnId() : null));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancels outstanding calls so that none posts after the ViewModel is gone.
        disposables.clear();
    }
}
