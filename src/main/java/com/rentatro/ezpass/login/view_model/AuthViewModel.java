/*
 * Runs the app's login, account recovery, account-detail, profile-edit, OTP, status, logout and
 * push-registration calls from one Android view model. Each request method builds a Retrofit call
 * on the shared API, subscribes on the RxJava io scheduler and observes on the main thread. A
 * successful Response goes to a private ...Response handler and a Throwable goes to the matching
 * ...Error handler. Handlers publish results through LiveData fields and report failures through
 * the inherited errorData, handleError and handleServerError. Most handlers also toggle one of
 * three progress states. Every subscription joins one CompositeDisposable, which onCleared
 * disposes.
 */
package com.rentatro.ezpass.login.view_model;

import android.util.Pair;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.AccountInfo;
import com.rentatro.ezpass.enums.CurrentPayType;
import com.rentatro.ezpass.enums.FinancialInfo;
import com.rentatro.ezpass.enums.PayType;
import com.rentatro.ezpass.enums.ReplenishmentInfo;
import com.rentatro.ezpass.errors.Error;
import com.rentatro.ezpass.firebase_logs.CrashlyticsLogger;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ApiError;
import com.rentatro.ezpass.model.AuthModel;
import com.rentatro.ezpass.model.AuthRequestModel;
import com.rentatro.ezpass.model.AuthRequestModelMFA;
import com.rentatro.ezpass.model.EditMailingAddressModel;
import com.rentatro.ezpass.model.EditNixieAddressModel;
import com.rentatro.ezpass.model.EditProfileModel;
import com.rentatro.ezpass.model.EditProfileResponseModel;
import com.rentatro.ezpass.model.EditSecurityAndEmailModel;
import com.rentatro.ezpass.model.EditSecurityAndEmailModelPin;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.ForgotUserDetailsModel;
import com.rentatro.ezpass.model.ForgotUserNameResponse;
import com.rentatro.ezpass.model.NSFSuccessResponse;
import com.rentatro.ezpass.model.PushServiceRequestModel;
import com.rentatro.ezpass.model.PushServiceResponseModel;
import com.rentatro.ezpass.model.UpdatePushNotificationModel;
import com.rentatro.ezpass.model.appUpgradeModel;
import com.rentatro.ezpass.model.appUpgradeResponse;
import com.rentatro.ezpass.model.forgot_password.RequestFPSuccessResponse;
import com.rentatro.ezpass.model.forgot_password.RequestResetModel;
import com.rentatro.ezpass.model.forgot_password.VerifyRequestSuccess;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.plans.datamodels.FileCacheUtil;
import com.rentatro.ezpass.ptb.model.OtpModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignupOtpRequest;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.SignupOtpResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.SignupOtpValidationResponse;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.utils.ResponseUtils;
import com.rentatro.ezpass.view_model.BaseViewModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Response;

public class AuthViewModel extends BaseViewModel {
    /**
     * Many calls share this state. Each posts GONE when it subscribes and VISIBLE when it settles. With two
     * calls in flight, the first to finish posts VISIBLE while the other is still running.
     */
    public MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
    /**
     * Used only by the profile, security-and-email, pin, mailing-address and Nixie address
     * requests. Each one posts GONE on subscribe and VISIBLE only on a failure path, so a success
     * leaves the value at GONE.
     */
    public MutableLiveData<Integer> accountSettingsProgressBarState = new MutableLiveData<>();
    /**
     * Pairs the server reply with the RequestResetModel that produced it, so the observer has the
     * original request as well as the reply. It is filled by postRequestCode,
     * postRequestCodeForCommercialAccount and deviceVerifyWithNoEmailNoMobile, so the observer
     * cannot tell which of the three ran.
     */
    public MutableLiveData<Pair<RequestFPSuccessResponse, RequestResetModel>> requestResetStatus = new MutableLiveData<>();

    /**
     * Holds the login reply after loginResponse has copied the username and password into it.
     * Observers therefore receive the credentials together with the tokens.
     */
    private MutableLiveData<AuthModel> _result = new MutableLiveData<>();
    public LiveData<AuthModel> result = _result;

    /**
     * On success the same model is also stored in OverviewSingleton before this is posted. Code
     * that reads the singleton and code that observes this LiveData see the same object.
     */
    private MutableLiveData<AccountDetailsModel> _accountDetailsResult = new MutableLiveData<>();
    public LiveData<AccountDetailsModel> accountDetailsResult = _accountDetailsResult;

    /**
     * Shared by four edit calls: profile, security and email, pin, and mailing address. An
     * observer sees the same kind of reply whichever edit produced it.
     */
    private MutableLiveData<EditProfileResponseModel> _editProfileResult = new MutableLiveData<>();
    public LiveData<EditProfileResponseModel> editProfileResult = _editProfileResult;

    /**
     * Carries the Void body of the Nixie update, so observers react to the post itself rather than
     * to any data in it.
     */
    private MutableLiveData<Void> _editNixieResult = new MutableLiveData<>();
    public LiveData<Void> editNixieResult = _editNixieResult;

    /**
     * Posted only when the reply message equals SUCCESS, ignoring case.
     */
    private MutableLiveData<ForgotUserNameResponse> _postUsername = new MutableLiveData<>();
    public LiveData<ForgotUserNameResponse> postUsername = _postUsername;
    private MutableLiveData<UpdatePushNotificationModel> _getNotifStatus = new MutableLiveData<>();
    public LiveData<UpdatePushNotificationModel> getNotifStatus = _getNotifStatus;

    /**
     * Public and mutable, unlike most result fields. Both verifyRequestCode and
     * verifyRequestCodeWithNoEmailNoMobile write to it.
     */
    public MutableLiveData<VerifyRequestSuccess> _VerifyRequest = new MutableLiveData<>();
    public LiveData<VerifyRequestSuccess> VerifyRequest = _VerifyRequest;

    /**
     * Posted only after the app-wide login flags and the account number have been cleared. An
     * observer reacting to it already sees a logged-out state.
     */
    private MutableLiveData<NSFSuccessResponse> _logoutResult = new MutableLiveData<>();
    public LiveData<NSFSuccessResponse> logoutResult = _logoutResult;

    /**
     * Not posted when the status reply is treated as the default response. In that case the
     * handler starts a logout instead.
     */
    private MutableLiveData<StatusCallResponse> _statusCallResult = new MutableLiveData<>();
    public LiveData<StatusCallResponse> statusCallResult = _statusCallResult;

    /**
     * Posted for any 2xx reply, including one whose body is null.
     */
    private MutableLiveData<PaymentMethodsModel> _paymentsModelResult = new MutableLiveData<>();
    public LiveData<PaymentMethodsModel> paymentsModelResult = _paymentsModelResult;

    /**
     * Posted only when the 2xx reply has a non-null body.
     */
    private MutableLiveData<PushServiceResponseModel> _updatePushServiceResult = new MutableLiveData<>();
    public LiveData<PushServiceResponseModel> updatePushServiceResult = _updatePushServiceResult;

    /**
     * Every request method adds its subscription here. RxJava disposes any Disposable added to an
     * already disposed CompositeDisposable at once, so a request started after onCleared is
     * cancelled immediately.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Live Data with the result of the email or phone validation
     */
    public final MutableLiveData<SignupOtpValidationResponse> otpValidationResponse = new MutableLiveData<>();

    /**
     * Live Data to notify if OTP is verified or not
     */
    public final MutableLiveData<SignupOtpResponse> otpVerificationResponse = new MutableLiveData<>();

    /**
     * Used only by forceLogout, so logout progress never changes the shared progressBarState.
     */
    public MutableLiveData<Integer> logoutProgressBarState = new MutableLiveData<>();


    /**
     * Filled by appUpgradeResponse, which also saves the returned cm version to FileCacheUtil.
     */
    private MutableLiveData<appUpgradeResponse> _appUpgrade = new MutableLiveData<>();
    public LiveData<appUpgradeResponse> upgradeResult = _appUpgrade;
    /**
     * Logout failures are posted here instead of errorData. A logout error therefore never reaches
     * observers of the general error state.
     */
    public MutableLiveData<ErrorState> logouterrorData = new MutableLiveData<>();


    /**
     * The plain AuthRequestModel is replaced by the MFA subclass only when mfaKey is non-null.
     * mfaValue is passed through unchecked. The variable keeps the base type, so loginRequest
     * accepts either model.
     */
    public void login(String username, String password, String mfaKey, String mfaValue) {
        // Both constructors receive the same username, password, "MOBILE_APP" and empty-string
        // arguments in the same positions. Only the trailing MFA pair differs.
        AuthRequestModel model = new AuthRequestModel("", username, password, "MOBILE_APP", "", "");
        if (mfaKey != null) {
            model = new AuthRequestModelMFA("", username, password, "MOBILE_APP", "", "", mfaKey, mfaValue);
        }

        // The lambda captures username and password so that loginResponse can attach them to the
        // reply. RxJava's lambda observer routes any exception thrown inside a ...Response handler
        // to the paired ...Error handler. The same pattern holds for every request below.
        Disposable disposable = NJZPASSApp.getsRetrofitApi().loginRequest(model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> loginStart(d))
                .subscribe(response -> loginResponse(username, password, response),
                        t -> loginError(t));
        // Registering the subscription lets onCleared cancel the login if the view model goes away
        // mid-request.
        disposables.add(disposable);
    }

    private void loginStart(Disposable t) throws Exception {
        // postValue queues the change to the main thread, so it works whichever thread subscribes.
        // Two posts made before the main thread runs collapse into the later value, so a GONE
        // followed quickly by VISIBLE may reach observers only as VISIBLE.
        progressBarState.postValue(View.GONE);
    }

    /**
     * On success the progress state is left at GONE. Only the error branches here, and loginError,
     * post VISIBLE.
     */
    private void loginResponse(String username, String password, Response<AuthModel> response) throws Exception {
        if (response.isSuccessful()) {
            // A 2xx reply can still carry an error field in its body. This check separates a real
            // token reply from a server-reported failure.
            if (response.body().getError() == null) {
                response.body().setValue(username);
                response.body().setPassword(password);
                _result.postValue(response.body());
                // Only record whether a token was issued, never the token itself
                String accessToken = response.body().getAccess_token();
                CrashlyticsLogger.setKey("Token", accessToken == null || accessToken.isEmpty() ? "absent" : "present");
            } else {
                // The message joins the body's error and error_description with " \n ". For
                // example, error "invalid_grant" and description "Bad credentials" give
                // "invalid_grant \n Bad credentials". The Error kind is null.
                errorData.postValue(new ErrorState(response.body().getError() + " \n " + response.body().getError_description(), response.code(), null));
                progressBarState.postValue(View.VISIBLE);
            }

            // Runs after either branch above, so a missing refresh token is reported to the crash
            // logger even when the body carried an error. The device state is appended to the
            // message.
            if (response.body() != null && response.body().getRefresh_token() == null || response.body().getRefresh_token().isEmpty()) {
                CrashlyticsLogger.recordException(new Exception("Refresh token not found. | DeviceState: " + Utils.getDeviceState()));
            }
        } else {
            if (response.errorBody() != null) {
                // For 401, 403 and 502 the body is not parsed. The message is only the status code
                // as text, e.g. 403 gives "403", so the observer can branch on the code. Any other
                // failing code goes through handleError.
                if (response.code() != 401 && response.code() != 403 && response.code() != 502) {
                    handleError(response);
                    progressBarState.postValue(View.VISIBLE);
                } else {
                    errorData.postValue(new ErrorState(String.valueOf(response.code()), response.code(), null));
                    progressBarState.postValue(View.VISIBLE);
                }
            }
        }
    }

    private void loginError(Throwable t) throws Exception {
        // Reached for transport failures, and for any exception thrown while loginResponse ran.
        handleServerError(t);
        progressBarState.postValue(View.VISIBLE);
    }


    /**
     * A null token returns at once. No request is made, no progress state changes and no error is
     * posted.
     */
    public void getAccountDetailsRequest(String token) {
        if (token != null) {
            Disposable disposable = NJZPASSApp.getsRetrofitApi().getAccountDetailsRequest(token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(d -> getAccountDetailsRequestStart(d))
                    .subscribe(response -> getAccountDetailsRequestResponse(response),
                            t -> getAccountDetailsRequestError(t));
            disposables.add(disposable);
        }
    }

    /**
     * Convenience overload that uses the stored S token, with the same null-token behaviour as the
     * overload it calls.
     */
    public void getAccountDetailsRequest() {
        getAccountDetailsRequest(GenerateToken.getS_TOKEN());
    }

    private void getAccountDetailsRequestStart(Disposable t) throws Exception {
        progressBarState.postValue(View.GONE);
    }

    private void getAccountDetailsRequestResponse(Response<AccountDetailsModel> response) throws Exception {
        if (response.isSuccessful()) {
            if (response.body().getError() == null) {
                // The singleton is updated before the LiveData post, so code reading
                // OverviewSingleton from an observer of accountDetailsResult finds the new model.
                OverviewSingleton.getInstance().setOverviewResponse(response.body());
                // Writes a static field on MainActivity. Every screen reading
                // SUGGESTED_REPLANISHMENT_AMOUNT sees the amount from the most recent successful
                // account fetch.
                MainActivity.SUGGESTED_REPLANISHMENT_AMOUNT = response.body().getReplenishmentInformation().getSuggestedReplenishmentAmount();
                _accountDetailsResult.postValue(response.body());
                // Records the account number app-wide, as extracted by Utils.checkAccountInfo.
                // forceLogout resets it to an empty string.
                NJZPASSApp.setCurrentUserAccountNumber(Utils.checkAccountInfo(response.body(), AccountInfo.ACCOUNT_NUMBER));
            } else {
                // A body-level error carries no message, only the status code and OVERVIEW_ERROR,
                // so the observer must derive its text from the Error kind.
                errorData.postValue(new ErrorState(null, response.code(), Error.OVERVIEW_ERROR));
            }
        } else {
            if (response.errorBody() != null) {
                // Passing OVERVIEW_ERROR tags the parsed failure so observers can tell an overview
                // failure from other calls sharing errorData.
                handleError(response, Error.OVERVIEW_ERROR);
            }
        }
        // Unlike login, this handler posts VISIBLE on every outcome, including success.
        progressBarState.postValue(View.VISIBLE);
    }

    private void getAccountDetailsRequestError(Throwable t) throws Exception {
        handleServerError(t, Error.OVERVIEW_ERROR);
        progressBarState.postValue(View.VISIBLE);
    }


    /**
     * Sent without any token, unlike most requests in this class.
     */
    public void postForgotUserName(ForgotUserDetailsModel model) {
        Disposable disposable = NJZPASSApp.getsRetrofitApi().forgotUsername(model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> postForgotUserNameStart(d))
                .subscribe(response -> postForgotUserNameResponse(response),
                        t -> postForgotUserNameError(t));
        disposables.add(disposable);
    }

    private void postForgotUserNameStart(Disposable t) throws Exception {
        progressBarState.postValue(View.GONE);
    }

    /**
     * The success branch leaves progressBarState at GONE. Only the failure branches post VISIBLE.
     */
    private void postForgotUserNameResponse(Response<ForgotUserNameResponse> response) throws Exception {
        if (response.isSuccessful()) {
            if (response.errorBody() == null) {
                // The comparison ignores case, so "SUCCESS", "Success" and "success" all count as
                // success. Any other message posts FORGOT_USERNAME_ERROR.
                if (response.body().getMessage().equalsIgnoreCase("SUCCESS")) {
                    _postUsername.postValue(response.body());
                } else {
                    errorData.postValue(new ErrorState(null, response.code(), Error.FORGOT_USERNAME_ERROR));
                    progressBarState.postValue(View.VISIBLE);
                }
            } else {
                errorData.postValue(new ErrorState(null, response.code(), Error.FORGOT_USERNAME_ERROR));
                progressBarState.postValue(View.VISIBLE);
            }

        } else {
            if (response.errorBody() != null) {
                // handleError receives no Error kind here, unlike the body-level failure above,
                // which is tagged FORGOT_USERNAME_ERROR.
                handleError(response);
                progressBarState.postValue(View.VISIBLE);
            }
        }
    }

    private void postForgotUserNameError(Throwable t) throws Exception {
        handleServerError(t);
        progressBarState.postValue(View.VISIBLE);
    }


    public void postRequestCode(RequestResetModel model) {
        // Reads the S token at call time. A null token returns silently, with no progress change
        // or error post.
        String token = GenerateToken.getS_TOKEN();
        if (token == null) {
            return;
        }
        Disposable disposable = NJZPASSApp.getsRetrofitApi().requestCode(token, model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> postRequestCodeStart(d))
                .subscribe(response -> postRequestCodeResponse(model, response),
                        t -> postRequestCodeError(t));
        disposables.add(disposable);
    }

    private void postRequestCodeStart(Disposable t) throws Exception {
        progressBarState.postValue(View.GONE);
    }

    private void postRequestCodeResponse(RequestResetModel model, Response<RequestFPSuccessResponse> response) throws Exception {
        if (response.isSuccessful()) {
            if (response.errorBody() == null) {
                // The model sent is paired with the reply, so the observer knows which contact
                // method the code was requested for.
                requestResetStatus.postValue(new Pair<>(response.body(), model));
            }
        } else {
            if (response.errorBody() != null) {
                handleError(response);
            }
        }
        // Posted after every outcome, so the progress state is restored whether the request
        // succeeded or failed.
        progressBarState.postValue(View.VISIBLE);
    }

    private void postRequestCodeError(Throwable t) throws Exception {
        handleServerError(t);
        progressBarState.postValue(View.VISIBLE);
    }


    /**
     * Same flow and result LiveData as postRequestCode, but on the commercial-account endpoint.
     */
    public void postRequestCodeForCommercialAccount(RequestResetModel model) {
        String token = GenerateToken.getS_TOKEN();
        if (token == null) {
            return;
        }
        Disposable disposable = NJZPASSApp.getsRetrofitApi().requestCodeForCommercialAccount(token, model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> postRequestCodeForCommercialAccountStart(d))
                .subscribe(response -> postRequestCodeForCommercialAccountResponse(model, response),
                        t -> postRequestCodeForCommercialAccountError(t));
        disposables.add(disposable);
    }

    private void postRequestCodeForCommercialAccountStart(Disposable t) throws Exception {
        progressBarState.postValue(View.GONE);
    }

    private void postRequestCodeForCommercialAccountResponse(RequestResetModel model, Response<RequestFPSuccessResponse> response) throws Exception {
        if (response.isSuccessful()) {
            if (response.errorBody() == null) {
                requestResetStatus.postValue(new Pair<>(response.body(), model));
            }
        } else {
            if (response.errorBody() != null) {
                handleError(response);
            }
        }
        progressBarState.postValue(View.VISIBLE);
    }

    private void postRequestCodeForCommercialAccountError(Throwable t) throws Exception {
        handleServerError(t);
        progressBarState.postValue(View.VISIBLE);
    }


    /**
     * Calls the same requestCode endpoint as postRequestCode but with a token supplied by the
     * caller rather than the stored S token. A null token still returns without a request.
     */
    public void deviceVerifyWithNoEmailNoMobile(RequestResetModel model, String token) {
        if (token == null) {
            return;
        }
        Disposable disposable = NJZPASSApp.getsRetrofitApi().requestCode(token, model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> deviceVerifyWithNoEmailNoMobileStart(d))
                .subscribe(response -> deviceVerifyWithNoEmailNoMobileResponse(model, response),
                        t -> deviceVerifyWithNoEmailNoMobileError(t));
        disposables.add(disposable);
    }

    private void deviceVerifyWithNoEmailNoMobileStart(Disposable t) throws Exception {
        progressBarState.postValue(View.GONE);
    }

    private void deviceVerifyWithNoEmailNoMobileResponse(RequestResetModel model, Response<RequestFPSuccessResponse> response) throws Exception {
        if (response.isSuccessful()) {
            if (response.errorBody() == null) {
                requestResetStatus.postValue(new Pair<>(response.body(), model));
            }
        } else {
            if (response.errorBody() != null) {
                handleError(response);
            }
        }
        progressBarState.postValue(View.VISIBLE);
    }

    private void deviceVerifyWithNoEmailNoMobileError(Throwable t) throws Exception {
        handleServerError(t);
        progressBarState.postValue(View.VISIBLE);
    }


    /**
     * The body is typed as Object, so any serialisable request model can be sent. Retrofit's
     * converter decides the wire form.
     */
    public void verifyRequestCode(Object request) {
        String token = GenerateToken.getS_TOKEN();
        if (token == null) {
            return;
        }
        Disposable disposable = NJZPASSApp.getsRetrofitApi().verifyRequestCode(token, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> verifyRequestCodeStart(d))
                .subscribe(response -> verifyRequestCodeResponse(response),
                        t -> verifyRequestCodeError(t));
        disposables.add(disposable);
    }

    private void verifyRequestCodeStart(Disposable t) throws Exception {
        progressBarState.postValue(View.GONE);
    }

    private void verifyRequestCodeResponse(Response<VerifyRequestSuccess> response) throws Exception {
        if (response.isSuccessful()) {
            if (response.errorBody() == null) {
                _VerifyRequest.postValue(response.body());
            }
        } else {
            if (response.errorBody() != null) {
                handleError(response);
            }
        }
        progressBarState.postValue(View.VISIBLE);
    }

    private void verifyRequestCodeError(Throwable t) throws Exception {
        // Unlike most error handlers here, this bypasses handleServerError. It always posts
        // SYSTEM_UNAVAILABLE with code -1 and the throwable itself.
        errorData.postValue(new ErrorState(t, -1, Error.SYSTEM_UNAVAILABLE));
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * Same endpoint and result LiveData as verifyRequestCode, with the token supplied by the
     * caller.
     */
    public void verifyRequestCodeWithNoEmailNoMobile(Object request, String token) {
        if (token == null) {
            return;
        }
        Disposable disposable = NJZPASSApp.getsRetrofitApi().verifyRequestCode(token, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> verifyRequestCodeWithNoEmailNoMobileStart(d))
                .subscribe(response -> verifyRequestCodeWithNoEmailNoMobileResponse(response),
                        t -> verifyRequestCodeWithNoEmailNoMobileError(t));
        disposables.add(disposable);
    }

    private void verifyRequestCodeWithNoEmailNoMobileStart(Disposable t) throws Exception {
        progressBarState.postValue(View.GONE);
    }

    private void verifyRequestCodeWithNoEmailNoMobileResponse(Response<VerifyRequestSuccess> response) throws Exception {
        if (response.isSuccessful()) {
            if (response.errorBody() == null) {
                _VerifyRequest.postValue(response.body());
            }
        } else {
            if (response.errorBody() != null) {
                handleError(response);
            }
        }
        progressBarState.postValue(View.VISIBLE);
    }

    private void verifyRequestCodeWithNoEmailNoMobileError(Throwable t) throws Exception {
        // Mirrors verifyRequestCodeError: any failure becomes SYSTEM_UNAVAILABLE with code -1.
        errorData.postValue(new ErrorState(t, -1, Error.SYSTEM_UNAVAILABLE));
        progressBarState.postValue(View.VISIBLE);
    }


    public void forceLogout() {
        // Passes the stored S token straight to the request without the null check the other
        // token-based calls perform.
        String token = GenerateToken.getS_TOKEN();
        Disposable disposable = NJZPASSApp.getsRetrofitApi().forceLogout(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> forceLogoutStart(d))
                .subscribe(response -> forceLogoutResponse(response),
                        t -> forceLogoutError(t));
        disposables.add(disposable);
    }

    private void forceLogoutStart(Disposable t) throws Exception {
        logoutProgressBarState.postValue(View.GONE);
    }

    private void forceLogoutResponse(Response<NSFSuccessResponse> response) throws Exception {
        if (response.isSuccessful()) {
            if (response.errorBody() == null) {
                // The login flags and account number are cleared before logoutResult is posted.
                // Observers navigating away already see the cleared state.
                NJZPASSApp.setIsLoggedIn(false);
                NJZPASSApp.setIsEzpassLoggedIn(false);
                NJZPASSApp.setCurrentUserAccountNumber("");
                _logoutResult.postValue(response.body());
                // Runs after the post is queued. The observer may be notified before or after the
                // Nixie popup data is cleared, since postValue dispatches later on the main
                // thread.
                Utils.clearNixiePopupData();
            } else {
                // The message is the literal "Error". Observers learn the reason only from the
                // code and UNKNOWN_SERVER_ERROR.
                logouterrorData.postValue(new ErrorState("Error", response.code(), Error.UNKNOWN_SERVER_ERROR));
            }
        } else {
            if (response.errorBody() != null) {
                // The raw errorBody object is stored unparsed, unlike handleError, which the other
                // calls use.
                logouterrorData.postValue(new ErrorState(response.errorBody(), response.code(), Error.UNKNOWN_SERVER_ERROR));
            }
        }
        logoutProgressBarState.postValue(View.VISIBLE);
    }

    private void forceLogoutError(Throwable t) throws Exception {
        // The message is the throwable's message, with code -1 and no Error kind.
        logouterrorData.postValue(new ErrorState(t.getMessage(), -1, null));
        logoutProgressBarState.postValue(View.VISIBLE);
    }


    public void executeStatusCall() {
        String token = GenerateToken.getS_TOKEN();
        if (token == null) {
            return;
        }
        // Skipped entirely when the S token is null.
        Disposable disposable = NJZPASSApp.getsRetrofitApi().statusCall(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> executeStatusCallStart(d))
                .subscribe(response -> executeStatusCallResponse(response),
                        t -> executeStatusCallError(t));
        disposables.add(disposable);
    }

    private void executeStatusCallStart(Disposable t) throws Exception {
        progressBarState.postValue(View.GONE);
    }

    private void executeStatusCallResponse(Response<StatusCallResponse> response) throws Exception {
        if (response.isSuccessful() && response.body() != null) {
            StatusCallResponse resBody = response.body();
            // When Utils.getDefaultResponse accepts the account type, the app logs out using the
            // application context. The reply is then neither cached in StatusCallSingleton nor
            // posted.
            if (resBody != null && Utils.getDefaultResponse(resBody.getAccountType())) {
                Utils.logoutWithStatusCallDefaultResponse(NJZPASSApp.getContext());
            } else {
                // Caches the reply in StatusCallSingleton before posting, so observers and
                // singleton readers agree on the latest status.
                StatusCallSingleton.getInstance().setStatusCallResponse(resBody);
                _statusCallResult.postValue(resBody);
            }
        } else {
            if (response.errorBody() != null) {
                handleError(response);
            }
        }
        progressBarState.postValue(View.VISIBLE);
    }

    private void executeStatusCallError(Throwable t) throws Exception {
        handleServerError(t);
        progressBarState.postValue(View.VISIBLE);
    }


    public void putEditProfileRequest(EditProfileModel model) {
        // Sent with the stored S token as is. The four edit calls below follow the same pattern
        // and share the same result and progress fields.
        String token = GenerateToken.getS_TOKEN();
        Disposable disposable = NJZPASSApp.getsRetrofitApi().editProfileAccount(token, model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> putEditProfileRequestStart(d))
                .subscribe(response -> putEditProfileRequestResponse(response),
                        t -> putEditProfileRequestError(t));
        disposables.add(disposable);
    }

    private void putEditProfileRequestStart(Disposable t) throws Exception {
        accountSettingsProgressBarState.postValue(View.GONE);
    }

    /**
     * On success accountSettingsProgressBarState stays at GONE. The observer of editProfileResult is
     * left to reset it.
     */
    private void putEditProfileRequestResponse(Response<EditProfileResponseModel> response) throws Exception {
        if (response.isSuccessful()) {
            if (response.errorBody() == null) {
                _editProfileResult.postValue(response.body());
            } else {
                // A body-level failure is tagged HOLDER_INFO_ERROR, the same kind used by every
                // edit and Nixie handler in this class.
                errorData.postValue(new ErrorState(null, response.code(), Error.HOLDER_INFO_ERROR));
                accountSettingsProgressBarState.postValue(View.VISIBLE);
            }
        } else {
            if (response.errorBody() != null) {
                // handleError receives no Error kind here, while the body-level branch above uses
                // HOLDER_INFO_ERROR.
                handleError(response);
                accountSettingsProgressBarState.postValue(View.VISIBLE);
            }
        }
    }

    private void putEditProfileRequestError(Throwable t) throws Exception {
        handleServerError(t);
        accountSettingsProgressBarState.postValue(View.VISIBLE);
    }

    public void putEditSecurityAndEmailRequest(EditSecurityAndEmailModel model) {
        String token = GenerateToken.getS_TOKEN();
        Disposable disposable = NJZPASSApp.getsRetrofitApi().editSecurityAndEmail(token, model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> putEditSecurityAndEmailRequestStart(d))
                .subscribe(response -> putEditSecurityAndEmailRequestResponse(response),
                        t -> putEditSecurityAndEmailRequestError(t));
        disposables.add(disposable);
    }

    private void putEditSecurityAndEmailRequestStart(Disposable t) throws Exception {
        accountSettingsProgressBarState.postValue(View.GONE);
    }

    private void putEditSecurityAndEmailRequestResponse(Response<EditProfileResponseModel> response) throws Exception {
        if (response.isSuccessful()) {
            if (response.errorBody() == null) {
                // Posts into the same _editProfileResult as putEditProfileRequest, so one observer
                // serves both screens.
                _editProfileResult.postValue(response.body());
            } else {
                errorData.postValue(new ErrorState(null, response.code(), Error.HOLDER_INFO_ERROR));
                accountSettingsProgressBarState.postValue(View.VISIBLE);
            }
        } else {
            if (response.errorBody() != null) {
                handleError(response);
                accountSettingsProgressBarState.postValue(View.VISIBLE);
            }
        }
    }

    private void putEditSecurityAndEmailRequestError(Throwable t) throws Exception {
        handleServerError(t);
        accountSettingsProgressBarState.postValue(View.VISIBLE);
    }

    public void putEditSecurityAndEmailRequestPin(EditSecurityAndEmailModelPin pin) {
        String token = GenerateToken.getS_TOKEN();
        Disposable disposable = NJZPASSApp.getsRetrofitApi().editSecurityAndEmailPin(token, pin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> putEditSecurityAndEmailRequestPinStart(d))
                .subscribe(response -> putEditSecurityAndEmailRequestPinResponse(response),
                        t -> putEditSecurityAndEmailRequestPinError(t));
        disposables.add(disposable);
    }

    private void putEditSecurityAndEmailRequestPinStart(Disposable t) throws Exception {
        accountSettingsProgressBarState.postValue(View.GONE);
    }

    private void putEditSecurityAndEmailRequestPinResponse(Response<EditProfileResponseModel> response) throws Exception {
        if (response.isSuccessful()) {
            if (response.errorBody() == null) {
                // The pin update also reports through _editProfileResult, with the same
                // EditProfileResponseModel type.
                _editProfileResult.postValue(response.body());
            } else {
                errorData.postValue(new ErrorState(null, response.code(), Error.HOLDER_INFO_ERROR));
                accountSettingsProgressBarState.postValue(View.VISIBLE);
            }
        } else {
            if (response.errorBody() != null) {
                handleError(response);
                accountSettingsProgressBarState.postValue(View.VISIBLE);
            }
        }
    }

    private void putEditSecurityAndEmailRequestPinError(Throwable t) throws Exception {
        handleServerError(t);
        accountSettingsProgressBarState.postValue(View.VISIBLE);
    }

    public void putEditMailingAddressRequest(EditMailingAddressModel model) {
        String token = GenerateToken.getS_TOKEN();
        Disposable disposable = NJZPASSApp.getsRetrofitApi().editMailingAddress(token, model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> putEditMailingAddressRequestStart(d))
                .subscribe(response -> putEditMailingAddressRequestResponse(response),
                        t -> putEditMailingAddressRequestError(t));
        disposables.add(disposable);
    }

    private void putEditMailingAddressRequestStart(Disposable t) throws Exception {
        accountSettingsProgressBarState.postValue(View.GONE);
    }

    private void putEditMailingAddressRequestResponse(Response<EditProfileResponseModel> response) throws Exception {
        if (response.isSuccessful()) {
            if (response.errorBody() == null) {
                // The mailing-address update shares _editProfileResult and
                // accountSettingsProgressBarState with the other edits.
                _editProfileResult.postValue(response.body());
            } else {
                errorData.postValue(new ErrorState(null, response.code(), Error.HOLDER_INFO_ERROR));
                accountSettingsProgressBarState.postValue(View.VISIBLE);
            }
        } else {
            if (response.errorBody() != null) {
                handleError(response);
                accountSettingsProgressBarState.postValue(View.VISIBLE);
            }
        }
    }

    private void putEditMailingAddressRequestError(Throwable t) throws Exception {
        handleServerError(t);
        accountSettingsProgressBarState.postValue(View.VISIBLE);
    }

    public void UpdateNixieAdddress(EditNixieAddressModel model) {
        String token = GenerateToken.getS_TOKEN();
        Disposable disposable = NJZPASSApp.getsRetrofitApi().UpdateNixieAdddress(token, model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> UpdateNixieAdddressStart(d))
                .subscribe(response -> UpdateNixieAdddressResponse(response),
                        t -> UpdateNixieAdddressError(t));
        disposables.add(disposable);
    }

    private void UpdateNixieAdddressStart(Disposable t) throws Exception {
        accountSettingsProgressBarState.postValue(View.GONE);
    }

    private void UpdateNixieAdddressResponse(Response<Void> response) throws Exception {
        if (response.isSuccessful()) {
            if (response.errorBody() == null) {
                // The posted value is the Void body, so observers of editNixieResult receive a
                // signal rather than data.
                _editNixieResult.postValue(response.body());
            } else {
                errorData.postValue(new ErrorState(null, response.code(), Error.HOLDER_INFO_ERROR));
                accountSettingsProgressBarState.postValue(View.VISIBLE);
            }
        } else {
            if (response.errorBody() != null) {
                handleError(response);
                accountSettingsProgressBarState.postValue(View.VISIBLE);
            }
        }
    }

    private void UpdateNixieAdddressError(Throwable t) throws Exception {
        handleServerError(t);
        accountSettingsProgressBarState.postValue(View.VISIBLE);
    }


    public void getPaymentMethod() {
        String token = GenerateToken.getS_TOKEN();
        if (token == null) {
            return;
        }

        Disposable disposable = NJZPASSApp.getsRetrofitApi().getPaymentMethods(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> getPaymentMethodStart(d))
                .subscribe(response -> getPaymentMethodResponse(response),
                        t -> getPaymentMethodError(t));
        disposables.add(disposable);
    }

    private void getPaymentMethodStart(Disposable t) throws Exception {
        progressBarState.postValue(View.GONE);
    }

    private void getPaymentMethodResponse(Response<PaymentMethodsModel> response) throws Exception {
        if (response.isSuccessful()) {
            // Posted without checking the body, so an observer may receive null on a 2xx reply.
            _paymentsModelResult.postValue(response.body());
        } else {
            if (response.errorBody() != null) {
                // Both failure paths are tagged GET_PAYMENT_METHODS_ERROR, so observers can single
                // out payment-method failures.
                handleError(response, Error.GET_PAYMENT_METHODS_ERROR);
            }
        }

        progressBarState.postValue(View.VISIBLE);
    }

    private void getPaymentMethodError(Throwable t) throws Exception {
        handleServerError(t, Error.GET_PAYMENT_METHODS_ERROR);
        progressBarState.postValue(View.VISIBLE);
    }


    /**
     * Returns the current pay type value for the given account.
     */
    public String getCurrentPayType(AccountDetailsModel accountDetailsFromArguments) {
        // The PPT flag is checked first and wins over the replenishment type. Otherwise a type of
        // CASH or CHECK, ignoring case, gives MANUAL, and anything else, including a null or empty
        // type, gives AUTOPAY. For example, a set flag with type "CASH" returns PAYPERTRIP, and an
        // unset flag with type "Check" returns MANUAL.
        String type = Utils.checkReplenishmentInfo(accountDetailsFromArguments, ReplenishmentInfo.TYPE);
        String replenishStatus = Utils.checkFinancialInfo(accountDetailsFromArguments, FinancialInfo.PPT_FLAG);
        boolean isPPTEnrolled = ResponseUtils.getFlagStatus(replenishStatus);
        if (isPPTEnrolled) {
            return CurrentPayType.PAYPERTRIP.getCorrectValue();
        } else if (!StringUtils.isEmpty(type) && (type.equalsIgnoreCase(PaymentType.CASH.getValue()) || type.equalsIgnoreCase(PaymentType.CHECK.getValue())))
            return CurrentPayType.MANUAL.getCorrectValue();
        else
            return CurrentPayType.AUTOPAY.getCorrectValue();

    }

    /**
     * Uses the same decision as getCurrentPayType but returns PayType display names. Both methods
     * must change together, or a label and its value could disagree.
     */
    public String getCurrentPayTypeName(AccountDetailsModel accountDetailsModel) {
        String type = Utils.checkReplenishmentInfo(accountDetailsModel, ReplenishmentInfo.TYPE);
        String replenishStatus = Utils.checkFinancialInfo(accountDetailsModel, FinancialInfo.PPT_FLAG);
        boolean isPPTEnrolled = ResponseUtils.getFlagStatus(replenishStatus);
        if (isPPTEnrolled) {
            return PayType.PAYPERTRIP.getNiceName();
        } else if (!StringUtils.isEmpty(type) && (type.equalsIgnoreCase(PaymentType.CASH.getValue()) || type.equalsIgnoreCase(PaymentType.CHECK.getValue())))
            return PayType.MANUAL.getNiceName();
        else
            return PayType.AUTOPAY.getNiceName();
    }

    public void OtpValidationAfterLogin(OtpModel model) {
        String token = GenerateToken.getS_TOKEN();
        // Uses the stored S token and the after-login validation endpoint. The result lands in
        // otpValidationResponse, shared with the tbm and no-email-no-mobile variants.
        Disposable disposable = NJZPASSApp.getsRetrofitApi().emailOrPhoneValidationAfterLogin(token, model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> OtpValidationAfterLoginStart(d))
                .subscribe(response -> OtpValidationAfterLoginResponse(response),
                        t -> OtpValidationAfterLoginError(t));
        disposables.add(disposable);
    }

    private void OtpValidationAfterLoginStart(Disposable t) throws Exception {
        progressBarState.postValue(View.GONE);
    }

    private void OtpValidationAfterLoginResponse(Response<SignupOtpValidationResponse> response) throws Exception {
        // A 2xx reply with a null body posts neither a result nor an error. Only the progress
        // state is restored.
        if (response.isSuccessful() && response.body() != null) {
            otpValidationResponse.postValue(response.body());
        } else {
            if (response.errorBody() != null) {
                handleError(response);
            }
        }
        progressBarState.postValue(View.VISIBLE);
    }

    private void OtpValidationAfterLoginError(Throwable t) throws Exception {
        handleServerError(t);
        progressBarState.postValue(View.VISIBLE);
    }


    public void otpVerificationAfterLogin(SignupOtpRequest request) {
        String token = GenerateToken.getS_TOKEN();
        Disposable disposable = NJZPASSApp.getsRetrofitApi().emailOrPhoneVerificationAfterLogin(token, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> otpVerificationAfterLoginStart(d))
                .subscribe(response -> otpVerificationAfterLoginResponse(response),
                        t -> otpVerificationAfterLoginError(t));
        disposables.add(disposable);
    }

    private void otpVerificationAfterLoginStart(Disposable t) throws Exception {
        progressBarState.postValue(View.GONE);
    }

    private void otpVerificationAfterLoginResponse(Response<SignupOtpResponse> response) throws Exception {
        if (response.isSuccessful()) {
            // Posted without a body check, unlike the validation handlers, so a null body reaches
            // observers.
            otpVerificationResponse.postValue(response.body());
        } else {
            if (response.errorBody() != null) {
                handleError(response);
            }
        }
        progressBarState.postValue(View.VISIBLE);
    }

    private void otpVerificationAfterLoginError(Throwable t) throws Exception {
        handleServerError(t);
        progressBarState.postValue(View.VISIBLE);
    }

    public void tbmOtpValidationAfterLogin(OtpModel model) {
        // Uses the T token and the endpoints without the AfterLogin suffix. Results still go to
        // the same otpValidationResponse and otpVerificationResponse as the S token variants.
        String token = GenerateToken.getT_TOKEN();
        Disposable disposable = NJZPASSApp.getsRetrofitApi().emailOrPhoneValidation(token, model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> tbmOtpValidationAfterLoginStart(d))
                .subscribe(response -> tbmOtpValidationAfterLoginResponse(response),
                        t -> tbmOtpValidationAfterLoginError(t));
        disposables.add(disposable);
    }

    private void tbmOtpValidationAfterLoginStart(Disposable t) throws Exception {
        progressBarState.postValue(View.GONE);
    }

    private void tbmOtpValidationAfterLoginResponse(Response<SignupOtpValidationResponse> response) throws Exception {
        if (response.isSuccessful() && response.body() != null) {
            otpValidationResponse.postValue(response.body());
        } else {
            if (response.errorBody() != null) {
                handleError(response);
            }
        }
        progressBarState.postValue(View.VISIBLE);
    }

    private void tbmOtpValidationAfterLoginError(Throwable t) throws Exception {
        handleServerError(t);
        progressBarState.postValue(View.VISIBLE);
    }


    public void tbmOtpVerificationAfterLogin(SignupOtpRequest request) {
        String token = GenerateToken.getT_TOKEN();
        Disposable disposable = NJZPASSApp.getsRetrofitApi().emailOrPhoneVerification(token, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> tbmOtpVerificationAfterLoginStart(d))
                .subscribe(response -> tbmOtpVerificationAfterLoginResponse(response),
                        t -> tbmOtpVerificationAfterLoginError(t));
        disposables.add(disposable);
    }

    private void tbmOtpVerificationAfterLoginStart(Disposable t) throws Exception {
        progressBarState.postValue(View.GONE);
    }

    private void tbmOtpVerificationAfterLoginResponse(Response<SignupOtpResponse> response) throws Exception {
        if (response.isSuccessful()) {
            otpVerificationResponse.postValue(response.body());
        } else {
            if (response.errorBody() != null) {
                handleError(response);
            }
        }
        progressBarState.postValue(View.VISIBLE);
    }

    private void tbmOtpVerificationAfterLoginError(Throwable t) throws Exception {
        handleServerError(t);
        progressBarState.postValue(View.VISIBLE);
    }

    public void noEmailNoMobileOtpValidationAfterLogin(OtpModel model, String token) {
        // Takes the token from the caller and calls the same after-login endpoint as
        // OtpValidationAfterLogin. A null token is not checked.
        Disposable disposable = NJZPASSApp.getsRetrofitApi().emailOrPhoneValidationAfterLogin(token, model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> noEmailNoMobileOtpValidationAfterLoginStart(d))
                .subscribe(response -> noEmailNoMobileOtpValidationAfterLoginResponse(response),
                        t -> noEmailNoMobileOtpValidationAfterLoginError(t));
        disposables.add(disposable);
    }

    private void noEmailNoMobileOtpValidationAfterLoginStart(Disposable t) throws Exception {
        progressBarState.postValue(View.GONE);
    }

    private void noEmailNoMobileOtpValidationAfterLoginResponse(Response<SignupOtpValidationResponse> response) throws Exception {
        if (response.isSuccessful() && response.body() != null) {
            otpValidationResponse.postValue(response.body());
        } else {
            if (response.errorBody() != null) {
                handleError(response);
            }
        }
        progressBarState.postValue(View.VISIBLE);
    }

    private void noEmailNoMobileOtpValidationAfterLoginError(Throwable t) throws Exception {
        handleServerError(t);
        progressBarState.postValue(View.VISIBLE);
    }

    public void noEmailNoMobileOtpVerificationAfterLogin(SignupOtpRequest request, String token) {
        // The caller-supplied token counterpart of otpVerificationAfterLogin. It uses the same
        // endpoint and the same otpVerificationResponse.
        Disposable disposable = NJZPASSApp.getsRetrofitApi().emailOrPhoneVerificationAfterLogin(token, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> noEmailNoMobileOtpVerificationAfterLoginStart(d))
                .subscribe(response -> noEmailNoMobileOtpVerificationAfterLoginResponse(response),
                        t -> noEmailNoMobileOtpVerificationAfterLoginError(t));
        disposables.add(disposable);
    }

    private void noEmailNoMobileOtpVerificationAfterLoginStart(Disposable t) throws Exception {
        progressBarState.postValue(View.GONE);
    }

    private void noEmailNoMobileOtpVerificationAfterLoginResponse(Response<SignupOtpResponse> response) throws Exception {
        if (response.isSuccessful()) {
            otpVerificationResponse.postValue(response.body());
        } else {
            if (response.errorBody() != null) {
                handleError(response);
            }
        }
        progressBarState.postValue(View.VISIBLE);
    }

    private void noEmailNoMobileOtpVerificationAfterLoginError(Throwable t) throws Exception {
        handleServerError(t);
        progressBarState.postValue(View.VISIBLE);
    }


    /**
     * This method calls API to check update flag of app & fetch cms update notice version number
     */
    public void appUpgrade(appUpgradeModel model) {
        // No doOnSubscribe step is attached, so this call never touches any progress state.
        Disposable disposable = NJZPASSApp.getsRetrofitApi().appUpgrade(model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> appUpgradeResponse(response),
                        t -> appUpgradeError(t));
        disposables.add(disposable);
    }

    private void appUpgradeResponse(Response<appUpgradeResponse> response) throws Exception {
        if (response.isSuccessful()) {
            if (response.errorBody() == null) {
                _appUpgrade.postValue(response.body());
                // The cm version is saved only on a 2xx reply without an error body. A failed call
                // leaves the previously cached version in place.
                FileCacheUtil.saveCurrentCmsVersion(response.body().getCmVersion());
            } else {
                errorData.postValue(new ErrorState(null, response.code(), Error.HOLDER_INFO_ERROR));
            }
        } else {
            if (response.errorBody() != null) {
                // Parses the error body directly instead of using handleError, so every failure
                // here is tagged HOLDER_INFO_ERROR.
                Gson gson = new Gson();
                // For a non-generic class such as ApiError, the TypeToken yields the same Type as
                // ApiError.class.
                Type type = new TypeToken<ApiError>() {
                }.getType();
                ApiError errorResponse = null;
                try {
                    // Only JsonSyntaxException is caught here. Any other exception from reading
                    // the stream leaves this handler and is routed by RxJava to appUpgradeError.
                    errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                    errorData.postValue(new ErrorState(errorResponse, response.code(), Error.HOLDER_INFO_ERROR));
                } catch (JsonSyntaxException e) {
                    // Malformed JSON still produces an error post, with a null payload instead of
                    // the parsed ApiError.
                    errorData.postValue(new ErrorState(null, response.code(), Error.HOLDER_INFO_ERROR));
                }
            }
        }
    }

    private void appUpgradeError(Throwable t) throws Exception {
        // The throwable itself is the payload, with code -1, and no progress state is reset.
        errorData.postValue(new ErrorState(t, -1, Error.HOLDER_INFO_ERROR));

    }


    public void makeUpdatePushServiceCall(PushServiceRequestModel requestModel) {
        // Sent with the stored S token without a null check. The reply goes to
        // updatePushServiceResult.
        String token = GenerateToken.getS_TOKEN();
        Disposable disposable = NJZPASSApp.getsRetrofitApi().updatePushServiceCall(token, requestModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> makeUpdatePushServiceCallStart(d))
                .subscribe(response -> makeUpdatePushServiceCallResponse(response),
                        t -> makeUpdatePushServiceCallError(t));
        disposables.add(disposable);
    }

    private void makeUpdatePushServiceCallStart(Disposable t) throws Exception {
        progressBarState.postValue(View.GONE);
    }

    private void makeUpdatePushServiceCallResponse(Response<PushServiceResponseModel> response) throws Exception {
        // The null check also covers the success branch. A 2xx reply with an empty body posts
        // nothing, but progress is still restored below.
        if (response != null) {
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    _updatePushServiceResult.postValue(response.body());
                }
            } else {
                if (response.errorBody() != null) {
                    handleError(response);
                }
            }
        }
        progressBarState.postValue(View.VISIBLE);
    }

    private void makeUpdatePushServiceCallError(Throwable t) throws Exception {
        handleServerError(t);
        progressBarState.postValue(View.VISIBLE);
    }

    @Override
    public void onCleared() {
        // Disposing first cancels every pending request, so no handler posts to LiveData after the
        // view model is cleared. Later adds are disposed immediately.
        disposables.dispose();
        super.onCleared();
    }


}
