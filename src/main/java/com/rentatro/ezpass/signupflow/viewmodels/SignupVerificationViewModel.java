/*
 * Drives the sign-up verification network calls and hands their outcome to the screen through
 * LiveData. Each request method builds or takes a body and passes it to subscribe with three
 * id-tagged consumers for start, answer and error, and those consumers call back into the static
 * handlers at the end of the class. The handlers funnel into started, answered, failed or
 * answeredAccountSignup, which post progress visibility, a response body or an ErrorState. Several
 * requests read the shared SignUpBaseRequestModel singleton, and the account-holder save writes
 * back into it, so later send-code requests carry the reference number that save returned. The
 * profile request does not use Retrofit here: it runs through a PaymentViewModel and is relayed
 * back by an observer that onCleared detaches.
 */
package com.rentatro.ezpass.signupflow.viewmodels;

import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AddressRequest;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.EmailVerificationSignUpRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.MobileOtpRequest;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.PaymentRequest;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.ProfileRequest;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignupOtpRequest;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignupVerificationRequest;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.AccountHolderSignupResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.AddressResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.PaymentResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.ProfileResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.SignupOtpResponse;
import com.rentatro.ezpass.stva.datamodels.GetAgencyRequestModel;
import com.rentatro.ezpass.stva.datamodels.GetAgencyResponseModel;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Response;

import telbefen.SignupVerificationConsumer;
import telbefen.SignupVerificationResponseConsumer;

/**
 * Runs the sign-up verification calls: sending and checking the email or mobile code, address
 * standardization, the account-holder save, the agency lookup, the payment profile and the payment
 * save. The progress states carry the visibility of the screen's button: GONE while a call runs,
 * VISIBLE when it ends. The callbacks are dispatched by the two telbefen consumers by id.
 */
public class SignupVerificationViewModel extends BaseViewModel {
    /**
     * Handlers named onOtp drive continueBtnProgressBarState, the account-signup handlers drive
     * accountHolderSignupProgressBarState, and every other handler drives progressBarState.
     */
    public final MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
    public final MutableLiveData<Integer> continueBtnProgressBarState = new MutableLiveData<>();
    public final MutableLiveData<Integer> accountHolderSignupProgressBarState = new MutableLiveData<>();
    /**
     * The handlers for sending a code by email, phone or mobile all post here, so an observer
     * cannot tell which request answered; it has to know which one it started.
     */
    public final MutableLiveData<SignupOtpResponse> verificationResult = new MutableLiveData<>();
    /**
     * Shared in the same way by the email and mobile code-check handlers.
     */
    public final MutableLiveData<SignupOtpResponse> otpVerificationResult = new MutableLiveData<>();
    public final MutableLiveData<AddressResponse> addressVerificationResult = new MutableLiveData<>();
    public final MutableLiveData<Boolean> accountHolderSignupResult = new MutableLiveData<>();
    public final MutableLiveData<GetAgencyResponseModel> agencyByGuid = new MutableLiveData<>();
    /**
     * Filled from the payment view model's answer by the forwarder that getProfileRequest
     * installs, not by a Retrofit call made in this class.
     */
    public final MutableLiveData<ProfileResponse> profileVerificationResult = new MutableLiveData<>();
    public final MutableLiveData<PaymentResponse> paymentVerificationResult = new MutableLiveData<>();

    /**
     * Holds every Retrofit subscription so that onCleared can cancel calls still in flight; once
     * it is disposed, anything added to it is disposed at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /** Display text to "mode-frequency" code, in the order of the dynamic cache. */
    private Map<String, String> statementDeliveryList = new LinkedHashMap<>();
    /**
     * Holds the code, not the display text, of the chosen option; it is null until an option is
     * set, or when the last display text matched no option.
     */
    private String selectedStatementDelivery;
    /**
     * Holds the payment view model the forwarder is attached to; it is set and cleared together
     * with profileForwarder so the pair can always be detached.
     */
    private PaymentViewModel profileSource;
    private Observer<ProfileResponse> profileForwarder;

    // ---- requests -------------------------------------------------------------------------

    /** Sends the code to an email address (sign-up start and resend). */
    public void getEmailVerificationRequest(String email) {
        // The reference number comes from the singleton, so after doAccountSignup this is the
        // number that the save returned.
        SignupVerificationRequest request = new SignupVerificationRequest();
        request.setEmailAddress(email);
        request.setReferenceNumber(SignUpBaseRequestModel.getInstance().getReferenceNumber());
        // Consumers are passed as start, answer and error to match subscribe's parameters. An id
        // is read by the consumer class it is given to, so the same number in the two classes need
        // not name the same callback.
        subscribe(NJZPASSApp.getsRetrofitApi().getEmailVerificationRequest(request),
                new SignupVerificationResponseConsumer(this, 6),
                new SignupVerificationResponseConsumer(this, 7),
                new SignupVerificationResponseConsumer(this, 8));
    }

    /** Sends the code to a changed email address from the contact screen (v1 call). */
    public void getEmailVerificationRequest(EmailVerificationSignUpRequestModel request) {
        // Takes a ready-built body, so unlike the String overload it sets no reference number.
        subscribe(NJZPASSApp.getsRetrofitApi().getSendOtpEmailRequest(request),
                new SignupVerificationConsumer(this, 0),
                new SignupVerificationConsumer(this, 1),
                new SignupVerificationConsumer(this, 2));
    }

    /** Sends the code to a mobile number entered on the start screen. */
    public void getPhoneVerificationRequest(String phone) {
        SignupVerificationRequest request = new SignupVerificationRequest();
        request.setCellPhone(phone);
        request.setReferenceNumber(SignUpBaseRequestModel.getInstance().getReferenceNumber());
        // Uses the combined email-or-phone endpoint with only the cell phone filled in.
        subscribe(NJZPASSApp.getsRetrofitApi().getEmailOrPhoneVerificationRequest(request),
                new SignupVerificationConsumer(this, 26),
                new SignupVerificationConsumer(this, 27),
                new SignupVerificationConsumer(this, 28));
    }

    /** Sends the code to a mobile number (contact screen and resend). */
    public void getMobileVerificationRequest(MobileOtpRequest request) {
        subscribe(NJZPASSApp.getsRetrofitApi().getSendOtpMobileRequest(request),
                new SignupVerificationConsumer(this, 9),
                new SignupVerificationConsumer(this, 11),
                new SignupVerificationConsumer(this, 12));
    }

    public void getOtpEmailVerificationRequest(SignupOtpRequest request) {
        subscribe(NJZPASSApp.getsRetrofitApi().getOtpEmailVerificationRequest(request),
                new SignupVerificationConsumer(this, 23),
                new SignupVerificationConsumer(this, 24),
                new SignupVerificationConsumer(this, 25));
    }

    public void getOtpMobileVerificationRequest(SignupOtpRequest request) {
        subscribe(NJZPASSApp.getsRetrofitApi().getOtpMobileVerificationRequest(request),
                new SignupVerificationConsumer(this, 6),
                new SignupVerificationConsumer(this, 7),
                new SignupVerificationConsumer(this, 8));
    }

    public void getAddressVerificationRequest(AddressRequest request) {
        subscribe(NJZPASSApp.getsRetrofitApi().getAddressValidationRequest(request),
                new SignupVerificationResponseConsumer(this, 11),
                new SignupVerificationResponseConsumer(this, 12),
                new SignupVerificationResponseConsumer(this, 13));
    }

    /** Saves the account holder from the shared SignUpBaseRequestModel. */
    public void doAccountSignup() {
        // The account-holder model is read from the singleton when the call is built, so it must
        // be filled and non-null first. The answer writes the new account id and reference number
        // back into that same singleton.
        subscribe(NJZPASSApp.getsRetrofitApi().accountHolderSignup(
                        SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel()),
                new SignupVerificationResponseConsumer(this, 2),
                new SignupVerificationResponseConsumer(this, 9),
                new SignupVerificationResponseConsumer(this, 10));
    }

    public void getAgencyIdByGuid(GetAgencyRequestModel request) {
        subscribe(NJZPASSApp.getsRetrofitApi().getAgencyIdByGuid(request),
                new SignupVerificationResponseConsumer(this, 3),
                new SignupVerificationResponseConsumer(this, 4),
                new SignupVerificationResponseConsumer(this, 5));
    }

    /**
     * Turns a card or bank account into a profile id through the payment view model, which holds
     * the profile service address and key. Its answer is passed on to the given view model's
     * profileVerificationResult.
     */
    public void getProfileRequest(ProfileRequest request, PaymentViewModel paymentViewModel,
                                  SignupVerificationViewModel target) {
        // The forwarder is rebuilt only when a different payment view model is passed. With the
        // same one, the existing observer stays and keeps forwarding to the target captured when
        // it was first registered.
        if (profileSource != paymentViewModel) {
            // Detaches from the previous payment view model first, so at most one forwarder of
            // this view model is attached at a time.
            removeProfileForwarder();
            profileSource = paymentViewModel;
            // The null check skips the reset value set below. Wrapping the body in
            // Response.success makes answered take its success branch, so the body goes to
            // target.profileVerificationResult and VISIBLE goes to target.progressBarState.
            profileForwarder = response -> {
                if (response != null) {
                    onSignupProfileResponse(target, Response.success(response));
                }
            };
            // The same value must not be passed on twice, so only values arriving after this
            // request count.
            paymentViewModel.profileVerificationResult.setValue(null);
            // setValue and observeForever must run on the main thread, so getProfileRequest has to
            // be called there. observeForever delivers the current value at once, which is the
            // null just set. Such an observer has no lifecycle and stays attached until
            // removeProfileForwarder runs.
            paymentViewModel.profileVerificationResult.observeForever(profileForwarder);
        }
        // Issued on every call, whether or not the forwarder was just built.
        paymentViewModel.getProfileRequest(request);
    }

    public void getPaymentVerificationRequest(PaymentRequest request) {
        subscribe(NJZPASSApp.getsRetrofitApi().getPaymentRequest(request),
                new SignupVerificationConsumer(this, 13),
                new SignupVerificationConsumer(this, 14),
                new SignupVerificationConsumer(this, 15));
    }

    // ---- statement delivery ---------------------------------------------------------------

    public void setStatementDeliveryList(Map<String, String> list) {
        // The given map is kept by reference and not copied; null becomes an empty map, so the
        // lookups below never see null.
        statementDeliveryList = list != null ? list : new LinkedHashMap<>();
    }

    /** The display texts of the statement delivery options. */
    public List<String> getStatementDeliveryKey() {
        // Returns a fresh list in the map's insertion order; it is empty when no options are set.
        return new ArrayList<>(statementDeliveryList.keySet());
    }

    /** The display text of a "mode-frequency" code, or "" when no option has it. */
    public String getStatementDelivery(String code) {
        // Reverse lookup by linear scan: if two texts share one code, the first in insertion order
        // wins, and a null code matches an option whose code is null. For example, with {"Mail
        // monthly" -> "M-M"}, "M-M" gives "Mail monthly" and "X-Y" gives "".
        for (Map.Entry<String, String> entry : statementDeliveryList.entrySet()) {
            if (Objects.equals(entry.getValue(), code)) {
                return entry.getKey();
            }
        }
        return "";
    }

    /** Takes the display text and keeps its "mode-frequency" code. */
    public void setSelectedStatementDelivery(String displayText) {
        // A display text that is not in the map stores null, which clears any earlier choice.
        selectedStatementDelivery = statementDeliveryList.get(displayText);
    }

    public String getSelectedStatementDelivery() {
        return selectedStatementDelivery;
    }

    @Override
    protected void onCleared() {
        // The forwarder must be removed here; otherwise the payment view model keeps calling into
        // this cleared view model.
        removeProfileForwarder();
        disposables.dispose();
        super.onCleared();
    }

    private void removeProfileForwarder() {
        if (profileSource != null && profileForwarder != null) {
            profileSource.profileVerificationResult.removeObserver(profileForwarder);
        }
        profileSource = null;
        profileForwarder = null;
    }

    /**
     * Every Retrofit call goes through here. The call runs on the io scheduler, the answer and
     * error consumers run on the main thread, and start runs when the subscription is made. Adding
     * the Disposable to the composite is what lets onCleared cancel it.
     */
    private <T> void subscribe(Single<Response<T>> call, Consumer<? super Disposable> start,
                               Consumer<? super Response<T>> response, Consumer<? super Throwable> error) {
        disposables.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(start)
                .subscribe(response, error));
    }

    // ---- shared handlers ------------------------------------------------------------------

    private void started(MutableLiveData<Integer> state) {
        // Uses postValue, so this works from any thread; the value reaches observers later, on the
        // main thread.
        state.postValue(View.GONE);
    }

    /**
     * Ends a call: a 2xx body goes to result, a 2xx without a body (such as 204) becomes an
     * INTERNAL_SERVER_ERROR ErrorState carrying the HTTP code, and any other status goes to
     * handleError. VISIBLE is posted last in every branch. The cast is unchecked because of
     * erasure, so each handler must pair a call with the LiveData of its body type; a mismatch
     * fails only inside an observer.
     */
    @SuppressWarnings("unchecked")
    private <T> void answered(MutableLiveData<Integer> state, MutableLiveData<T> result, Response response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                result.postValue((T) response.body());
            } else {
                errorData.postValue(new ErrorState(null, response.code(),
                        com.rentatro.ezpass.errors.Error.INTERNAL_SERVER_ERROR));
            }
        } else {
            handleError(response);
        }
        state.postValue(View.VISIBLE);
    }

    /**
     * Transport failures, such as a timeout or a body that cannot be parsed, arrive here rather
     * than in answered; VISIBLE is still posted afterwards.
     */
    private void failed(MutableLiveData<Integer> state, Throwable throwable) {
        handleServerError(throwable);
        state.postValue(View.VISIBLE);
    }

    /**
     * For any 2xx with a body, this stores the returned account id and reference number in the
     * singleton before checking the outcome, so they are kept even when the save is reported as
     * failed. Only statusCode "0" with message "SUCCESS", matched exactly and case-sensitively,
     * posts true; statusCode "0" with message "Success" posts OVERVIEW_ERROR. A 2xx without a body
     * also posts OVERVIEW_ERROR, and other statuses go to handleError. VISIBLE goes to
     * accountHolderSignupProgressBarState in every branch.
     */
    private void answeredAccountSignup(Response response) {
        if (response.isSuccessful() && response.body() != null) {
            AccountHolderSignupResponse data = (AccountHolderSignupResponse) response.body();
            SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().setAccountId(data.getAccountId());
            SignUpBaseRequestModel.getInstance().setReferenceNumber(data.getReferenceNumber());
            if (Objects.equals(data.getStatusCode(), "0") && Objects.equals(data.getMessage(), "SUCCESS")) {
                accountHolderSignupResult.postValue(true);
            } else {
                errorData.postValue(new ErrorState(null, response.code(),
                        com.rentatro.ezpass.errors.Error.OVERVIEW_ERROR));
            }
        } else if (response.isSuccessful()) {
            errorData.postValue(new ErrorState(null, response.code(),
                    com.rentatro.ezpass.errors.Error.OVERVIEW_ERROR));
        } else {
            handleError(response);
        }
        accountHolderSignupProgressBarState.postValue(View.VISIBLE);
    }

    // ---- callbacks named by the telbefen consumers ----------------------------------------

    public static void onEmailVerificationFailedSubscribe(SignupVerificationViewModel vm, Disposable d) { vm.started(vm.progressBarState); }

    /**
     * The static handlers take the view model explicitly. Subscribe handlers call started,
     * Response handlers call answered and Error handlers call failed, with each group using the
     * same progress state.
     */
    public static void onEmailVerificationFailedResponse(SignupVerificationViewModel vm, Response r) { vm.answered(vm.progressBarState, vm.verificationResult, r); }

    public static void onEmailVerificationFailure(SignupVerificationViewModel vm, Throwable t) { vm.failed(vm.progressBarState, t); }

    public static void onEmailVerificationFromAccountSubscribe(SignupVerificationViewModel vm, Disposable d) { vm.started(vm.progressBarState); }

    public static void onEmailVerificationFromAccountResponse(SignupVerificationViewModel vm, Response r) { vm.answered(vm.progressBarState, vm.verificationResult, r); }

    public static void onEmailVerificationFromAccountError(SignupVerificationViewModel vm, Throwable t) { vm.failed(vm.progressBarState, t); }

    public static void onOtpMobileVerificationSubscribe(SignupVerificationViewModel vm, Disposable d) { vm.started(vm.continueBtnProgressBarState); }

    /**
     * The code-check handlers end on continueBtnProgressBarState, not on progressBarState, and
     * post to otpVerificationResult.
     */
    public static void onOtpMobileVerificationResponse(SignupVerificationViewModel vm, Response r) { vm.answered(vm.continueBtnProgressBarState, vm.otpVerificationResult, r); }

    public static void onOtpMobileVerificationError(SignupVerificationViewModel vm, Throwable t) { vm.failed(vm.continueBtnProgressBarState, t); }

    public static void onMobileVerificationSubscribe(SignupVerificationViewModel vm, Disposable d) { vm.started(vm.progressBarState); }

    public static void onMobileVerificationResponse(SignupVerificationViewModel vm, Response r) { vm.answered(vm.progressBarState, vm.verificationResult, r); }

    public static void onMobileVerificationError(SignupVerificationViewModel vm, Throwable t) { vm.failed(vm.progressBarState, t); }

    public static void onOtpMobileVerificationFromAccountResponse(SignupVerificationViewModel vm, Response r) { vm.answered(vm.continueBtnProgressBarState, vm.otpVerificationResult, r); }

    public static void onOtpMobileVerificationFromAccountError(SignupVerificationViewModel vm, Throwable t) { vm.failed(vm.continueBtnProgressBarState, t); }

    public static void onPaymentVerificationSubscribe(SignupVerificationViewModel vm, Disposable d) { vm.started(vm.progressBarState); }

    public static void onPaymentVerificationResponse(SignupVerificationViewModel vm, Response r) { vm.answered(vm.progressBarState, vm.paymentVerificationResult, r); }

    public static void onPaymentVerificationError(SignupVerificationViewModel vm, Throwable t) { vm.failed(vm.progressBarState, t); }

    public static void onSignupProfileSubscribe(SignupVerificationViewModel vm, Disposable d) { vm.started(vm.progressBarState); }

    /**
     * Besides the consumers, this is also called directly by the forwarder in getProfileRequest,
     * with a Response.success that the forwarder builds.
     */
    public static void onSignupProfileResponse(SignupVerificationViewModel vm, Response r) { vm.answered(vm.progressBarState, vm.profileVerificationResult, r); }

    public static void onSignupProfileError(SignupVerificationViewModel vm, Throwable t) { vm.failed(vm.progressBarState, t); }

    public static void onMobileVerificationFromAccountSubscribe(SignupVerificationViewModel vm, Disposable d) { vm.started(vm.progressBarState); }

    public static void onMobileVerificationFromAccountResponse(SignupVerificationViewModel vm, Response r) { vm.answered(vm.progressBarState, vm.verificationResult, r); }

    public static void onMobileVerificationFromAccountError(SignupVerificationViewModel vm, Throwable t) { vm.failed(vm.progressBarState, t); }

    public static void onOtpEmailVerificationSubscribe(SignupVerificationViewModel vm, Disposable d) { vm.started(vm.continueBtnProgressBarState); }

    public static void onOtpEmailVerificationResponse(SignupVerificationViewModel vm, Response r) { vm.answered(vm.continueBtnProgressBarState, vm.otpVerificationResult, r); }

    public static void onOtpEmailVerificationError(SignupVerificationViewModel vm, Throwable t) { vm.failed(vm.continueBtnProgressBarState, t); }

    public static void onPhoneVerificationSubscribe(SignupVerificationViewModel vm, Disposable d) { vm.started(vm.progressBarState); }

    public static void onPhoneVerificationResponse(SignupVerificationViewModel vm, Response r) { vm.answered(vm.progressBarState, vm.verificationResult, r); }

    public static void onPhoneVerificationError(SignupVerificationViewModel vm, Throwable t) { vm.failed(vm.progressBarState, t); }

    public static void onOtpEmailVerificationFromAccountSubscribe(SignupVerificationViewModel vm, Disposable d) { vm.started(vm.continueBtnProgressBarState); }

    public static void onOtpEmailVerificationFromAccountResponse(SignupVerificationViewModel vm, Response r) { vm.answered(vm.continueBtnProgressBarState, vm.otpVerificationResult, r); }

    public static void onOtpEmailVerificationFromAccountError(SignupVerificationViewModel vm, Throwable t) { vm.failed(vm.continueBtnProgressBarState, t); }

    public static void onAccountSignupSubscribe(SignupVerificationViewModel vm, Disposable d) { vm.started(vm.accountHolderSignupProgressBarState); }

    /**
     * This is the only Response handler that does not go through answered.
     */
    public static void onAccountSignupResponse(SignupVerificationViewModel vm, Response r) { vm.answeredAccountSignup(r); }

    public static void onAccountSignupError(SignupVerificationViewModel vm, Throwable t) { vm.failed(vm.accountHolderSignupProgressBarState, t); }

    public static void onAgencyIdByGuidSubscribe(SignupVerificationViewModel vm, Disposable d) { vm.started(vm.progressBarState); }

    public static void onAgencyIdByGuidResponse(SignupVerificationViewModel vm, Response r) { vm.answered(vm.progressBarState, vm.agencyByGuid, r); }

    public static void onAgencyIdByGuidError(SignupVerificationViewModel vm, Throwable t) { vm.failed(vm.progressBarState, t); }

    public static void onEmailVerificationStart(SignupVerificationViewModel vm, Disposable d) { vm.started(vm.progressBarState); }

    public static void onEmailVerificationSubscribe(SignupVerificationViewModel vm, Disposable d) { vm.started(vm.progressBarState); }

    public static void onEmailVerificationResponse(SignupVerificationViewModel vm, Response r) { vm.answered(vm.progressBarState, vm.verificationResult, r); }

    public static void onEmailVerificationError(SignupVerificationViewModel vm, Throwable t) { vm.failed(vm.progressBarState, t); }

    public static void onAddressVerificationSubscribe(SignupVerificationViewModel vm, Disposable d) { vm.started(vm.progressBarState); }

    public static void onAddressVerificationResponse(SignupVerificationViewModel vm, Response r) { vm.answered(vm.progressBarState, vm.addressVerificationResult, r); }

    public static void onAddressVerificationError(SignupVerificationViewModel vm, Throwable t) { vm.failed(vm.progressBarState, t); }
}
