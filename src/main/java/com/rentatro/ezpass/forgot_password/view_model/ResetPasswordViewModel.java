/*
 * Runs the server steps of a forgotten-password reset and of a first-time-login setup for the
 * screens that observe it. Each public method sends one request through the shared Retrofit API
 * and publishes the outcome through LiveData. Every request runs on the IO scheduler, reports back
 * on the main thread and is added to one CompositeDisposable that onCleared disposes. Each call
 * posts View.VISIBLE to progressBarState when subscribed and View.GONE when it ends. A successful
 * body goes to the LiveData for that step, an error body goes to handleError and a transport
 * failure goes to handleServerError, both inherited from BaseViewModel. The two
 * confirmation-option calls need no token and publish an access token through ptbTokenResult,
 * while every other call needs a token in its argument and sends it as a Bearer value.
 */
package com.rentatro.ezpass.forgot_password.view_model;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.forgot_password.ConfirmationOptionsModel;
import com.rentatro.ezpass.model.forgot_password.ConfirmationResponseModel;
import com.rentatro.ezpass.model.forgot_password.ContactInfoResponse;
import com.rentatro.ezpass.model.forgot_password.ForgotPasswordNewPwdModel;
import com.rentatro.ezpass.model.forgot_password.PasswordContactInfoModel;
import com.rentatro.ezpass.model.forgot_password.RequestFPSuccessResponse;
import com.rentatro.ezpass.model.forgot_password.RequestResetModel;
import com.rentatro.ezpass.model.forgot_password.ResetPasswordSecurityQuesModel;
import com.rentatro.ezpass.model.forgot_password.SecurityAnswerModel;
import com.rentatro.ezpass.model.forgot_password.SecurityAnswers;
import com.rentatro.ezpass.model.forgot_password.SetNewPasswordFirstTimeLoginModel;
import com.rentatro.ezpass.model.forgot_password.UpdateEmailorPhoneModel;
import com.rentatro.ezpass.model.forgot_password.UpdateEmailorPhoneResponse;
import com.rentatro.ezpass.model.forgot_password.UserAccountDetailsModel;
import com.rentatro.ezpass.model.forgot_password.ValidateSecurityResponse;
import com.rentatro.ezpass.model.forgot_password.VerifyOTPRequestModel;
import com.rentatro.ezpass.model.forgot_password.VerifyRequestSuccess;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import retrofit2.Response;

/**
 * Forgot-password methods and their first-time-login twins post into the same LiveData, so a value
 * alone does not show which variant produced it; the screen has to know which one it started.
 */
public class ResetPasswordViewModel extends BaseViewModel {

    // This is the Reactive Disposable from RxJava2 it holds the subscription that we make
    private Disposable disposable = null;
    /**
     * Each public method adds the Disposable it gets here, so onCleared can cancel every request
     * still in flight and not only the latest one kept in disposable.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    // We can actually extend a viewModel to override onCleared method to know the lifecycle of the viewmodel
    // In this method we can dispose the disposable when the viewmodel is finishing its work.

    private final MutableLiveData<ConfirmationResponseModel> confirmationOptions = new MutableLiveData<>();


    /**
     * Shared result of setNewPassword and setNewPasswordFirstTimeLogin; it holds the server's body
     * from a successful reply.
     */
    private final MutableLiveData<RequestFPSuccessResponse> requestFPSuccessStatus = new MutableLiveData<>();

    /**
     * Each value is a fresh one-entry map from the server's reply to the request model that
     * produced it, so an observer gets the result and what was sent, token included, in one
     * emission.
     */
    private final MutableLiveData<HashMap<RequestFPSuccessResponse,RequestResetModel>> requestResetStatus = new MutableLiveData<>();


    /**
     * Filled by both security-question calls, the forgot-password one and the first-time-login
     * one.
     */
    private final MutableLiveData<ResetPasswordSecurityQuesModel> securityQuestion = new MutableLiveData<>();
    /**
     * Written only by userAccountDetailForLogin.
     */
    private final MutableLiveData<UserAccountDetailsModel> accountDetails = new MutableLiveData<>();
    /**
     * Public and mutable, so outside code can also set it; both security-answer calls post here,
     * and getSecurityAnswer returns this same object typed as LiveData.
     */
    public MutableLiveData<SecurityAnswerModel> securityAnswer = new MutableLiveData();
    /**
     * Public and mutable like securityAnswer; only the validateSecurityDetails request posts into
     * it.
     */
    public MutableLiveData<ValidateSecurityResponse> validateSecurityDetails = new MutableLiveData();

    /**
     * Backing field for ptbTokenResult, written only by the two confirmation-option responses with
     * the access token read from the reply body.
     */
    private final MutableLiveData<String> _ptbTokenResult = new MutableLiveData();

    /**Live data to send access token to other screen**/
    public LiveData<String> ptbTokenResult = _ptbTokenResult;



    /**
     * Shared by saveContactInformation and saveContactInformationFirstTimeLogin.
     */
    private final MutableLiveData<ContactInfoResponse> passwordContactInfo = new MutableLiveData<>();
    /**
     * Written only by updateEmailorPhone.
     */
    private final MutableLiveData<UpdateEmailorPhoneResponse> updateEmailorPhoneResponse = new MutableLiveData<>();

    /**
     * Backing field of VerifyOTP, left public; both OTP verification calls post the server's reply
     * here.
     */
    public MutableLiveData<VerifyRequestSuccess> _VerifyOTP = new MutableLiveData<>();

    /**
     * Assigned when the object is built, so it exposes, read-only, the same object _VerifyOTP held
     * at that moment.
     */
    public LiveData<VerifyRequestSuccess> VerifyOTP = _VerifyOTP;


    public LiveData<UserAccountDetailsModel> getAccountDetails() {
        return accountDetails;
    }


    public LiveData<ConfirmationResponseModel> getConfirmationOptions() {
        return confirmationOptions;
    }

    /**
     * Holds View.VISIBLE while a request is in flight and View.GONE once it answers or fails. It
     * is one shared flag, not a count: with two requests running, the first to finish posts GONE
     * while the other is still pending.
     */
    private final MutableLiveData<Integer> progressBarState = new MutableLiveData<>();

    public LiveData<Integer> getProgressBarState() {
        return progressBarState;
    }

    public LiveData<ContactInfoResponse> getPasswordContactInfo() {
        return passwordContactInfo;
    }

    public LiveData<UpdateEmailorPhoneResponse> getUpdateEmailorPhoneResponse() {
        return updateEmailorPhoneResponse;
    }



    /**
     * errorData is declared in BaseViewModel, not in this class; this only narrows it to LiveData
     * for observers.
     */
    public LiveData<ErrorState> getErrorData() {
        return errorData;
    }

    public LiveData<RequestFPSuccessResponse> getRequestFPSuccessStatus() {
        return requestFPSuccessStatus;
    }

    public LiveData<HashMap<RequestFPSuccessResponse,RequestResetModel>> getRequestResetStatus() {
        return requestResetStatus;
    }

    public LiveData<SecurityAnswerModel> getSecurityAnswer() {
        return securityAnswer;
    }

    public LiveData<ValidateSecurityResponse> getValidateSecurityDetails() {
        return validateSecurityDetails;
    }

    public LiveData<ResetPasswordSecurityQuesModel> getSecurityQuestion() {
        return securityQuestion;
    }

    @Override
    public void onCleared() {
        // Disposing every subscription made here stops its callbacks from posting into this
        // ViewModel after it is cleared. The isDisposed check skips one that has already finished
        // or been disposed.
        if (disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
        // Disposing the composite also cancels any request whose Disposable was replaced in the
        // single field by a later call; per RxJava, anything added to a disposed composite is
        // disposed at once.
        disposables.dispose();
        super.onCleared();
    }

    /**
     * No token guard here, unlike most calls: the model is sent as given, and the reply's access
     * token is published through ptbTokenResult for the screens that make the later calls.
     */
    public void confirmationOptions(ConfirmationOptionsModel confirmationOptionsModel) {

        // Order of the chain: subscribeOn moves the request to the IO pool, observeOn delivers
        // both callbacks on the main thread, and doOnSubscribe shows progress as soon as subscribe
        // is called. The returned Disposable overwrites the field.
        disposable =NJZPASSApp.getsRetrofitApi().confirmationOptions(confirmationOptionsModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onConfirmationOptionsSubscribe)
                .subscribe(this::onConfirmationOptionsResponse, this::onConfirmationOptionsError);
        // Adding to the composite is what lets onCleared cancel this request even after a later
        // call has replaced the field.
        disposables.add(disposable);

    }

    /**
     * The Disposable argument is unused; the signature only matches the Consumer that
     * doOnSubscribe takes.
     */
    private void onConfirmationOptionsSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    private void onConfirmationOptionsResponse(Response<ConfirmationResponseModel> responseModelResponse) throws Exception {
        // Only a 2xx reply publishes anything. A non-2xx reply goes to handleError only when it
        // carries an error body, so a failed reply with an empty body just hides the progress bar.
        if (responseModelResponse.isSuccessful()) {
            if (responseModelResponse.errorBody() == null) {
                // The token is posted before the full model, so its update is queued ahead of the
                // confirmation options.
                _ptbTokenResult.postValue(responseModelResponse.body().getAccessToken());
                confirmationOptions.postValue(responseModelResponse.body());
            }
        } else {
            if (responseModelResponse.errorBody() != null) {
                handleError(responseModelResponse);
            }
        }
        // Reached after both branches, including those that publish nothing, so the spinner is
        // hidden after any reply that gets this far.
        progressBarState.postValue(View.GONE);
    }

    /**
     * Retrofit signals failures with no HTTP reply, such as no connection or an unreadable body,
     * through the stream's error rather than through a Response, so they land here.
     */
    private void onConfirmationOptionsError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    /**
     * With a null token nothing happens, not even the progress bar. Otherwise the first argument
     * is "Bearer " plus the token, e.g. token abc gives "Bearer abc".
     */
    public void requestReset(RequestResetModel requestModel) {
        if (requestModel.getAccessToken()!=null){
            // The lambda's parameter, though named like the model type, is the Retrofit Response;
            // the lambda captures requestModel so the reply can be paired with the request that
            // produced it.
            disposable =NJZPASSApp.getsRetrofitApi().requestReset("Bearer "+requestModel.getAccessToken(),requestModel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::onRequestResetSubscribe)
                    .subscribe(RequestResetModel->onRequestResetResponse(requestModel,RequestResetModel), this::onRequestResetError); disposables.add(disposable); }
    }

    private void onRequestResetSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    private void onRequestResetResponse(RequestResetModel requestModel,Response<RequestFPSuccessResponse> requestResetResponse) throws Exception {
        if (requestResetResponse.isSuccessful()){
            if (requestResetResponse.errorBody()==null){
                // Double-brace initialisation builds an anonymous HashMap subclass holding one
                // entry; a null body would become a null key, which HashMap accepts.
                requestResetStatus.postValue(new HashMap<RequestFPSuccessResponse,RequestResetModel>() {{
                    put(requestResetResponse.body(), requestModel);
                }});
            }
        } else {
            if (requestResetResponse.errorBody()!=null){
                handleError(requestResetResponse);
            }
        }
        progressBarState.postValue(View.GONE);
    }

    private void onRequestResetError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    //---------Same as above ,Only call first time login related api
    public void requestResetFirstTimeLogin(RequestResetModel requestModel) {
        // Posts into the same requestResetStatus as requestReset, so the value itself does not
        // reveal which endpoint answered.
        if (requestModel.getAccessToken()!=null){
            disposable =NJZPASSApp.getsRetrofitApi().requestResetFirstTimeLogin("Bearer "+requestModel.getAccessToken(),requestModel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::onRequestResetFirstTimeLoginSubscribe)
                    .subscribe(RequestResetModel->onRequestResetFirstTimeLoginResponse(requestModel,RequestResetModel), this::onRequestResetFirstTimeLoginError); disposables.add(disposable); }
    }

    private void onRequestResetFirstTimeLoginSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * Identical handling to onRequestResetResponse: success posts a one-entry map, an error body
     * goes to handleError, and the spinner is hidden either way.
     */
    private void onRequestResetFirstTimeLoginResponse(RequestResetModel requestModel,Response<RequestFPSuccessResponse> requestResetFirstResponse) throws Exception {
        if (requestResetFirstResponse.isSuccessful()){
            if (requestResetFirstResponse.errorBody()==null){
                requestResetStatus.postValue(new HashMap<RequestFPSuccessResponse,RequestResetModel>() {{
                    put(requestResetFirstResponse.body(), requestModel);
                }});
            }
        } else {
            if (requestResetFirstResponse.errorBody()!=null){
                handleError(requestResetFirstResponse);
            }
        }
        progressBarState.postValue(View.GONE);
    }

    private void onRequestResetFirstTimeLoginError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }


    //-------- Reset password first time login related apis---------
    public void setNewPasswordFirstTimeLogin(SetNewPasswordFirstTimeLoginModel setNewPasswordFirstTimeLoginModel) {
        // A null token skips the request silently; on success the server's
        // RequestFPSuccessResponse goes to requestFPSuccessStatus, shared with setNewPassword.
        if (setNewPasswordFirstTimeLoginModel.getAccessToken()!=null){
        disposable =NJZPASSApp.getsRetrofitApi().setNewPasswordFirstTimeLogin("Bearer "+setNewPasswordFirstTimeLoginModel.getAccessToken(),setNewPasswordFirstTimeLoginModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onSetNewPasswordFirstTimeLoginSubscribe)
                .subscribe(this::onSetNewPasswordFirstTimeLoginResponse, this::onSetNewPasswordFirstTimeLoginError); disposables.add(disposable); }
    }

    private void onSetNewPasswordFirstTimeLoginSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    private void onSetNewPasswordFirstTimeLoginResponse(Response<RequestFPSuccessResponse> responseModelResponse) throws Exception {
        if (responseModelResponse.isSuccessful()) {
            // Without braces, this if governs only the postValue below it; the else pairs with the
            // outer isSuccessful check.
            if (responseModelResponse.errorBody() == null)
                requestFPSuccessStatus.postValue(responseModelResponse.body());
        } else {
            if (responseModelResponse.errorBody() != null) {
                handleError(responseModelResponse);
            }
        }
        progressBarState.postValue(View.GONE);
    }

    private void onSetNewPasswordFirstTimeLoginError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }


    //-------- Reset password--------
    public void setNewPassword(ForgotPasswordNewPwdModel forgotPasswordNewPwdModel) {
        // Forgot-password twin of setNewPasswordFirstTimeLogin: the new-password model goes as the
        // body and its token as the Bearer value.
        if (forgotPasswordNewPwdModel.getAccessToken()!=null){
        disposable =NJZPASSApp.getsRetrofitApi().setNewPassword("Bearer "+forgotPasswordNewPwdModel.getAccessToken(),forgotPasswordNewPwdModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onSetNewPasswordSubscribe)
                .subscribe(this::onSetNewPasswordResponse, this::onSetNewPasswordError); disposables.add(disposable); }
    }

    private void onSetNewPasswordSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    private void onSetNewPasswordResponse(Response<RequestFPSuccessResponse> setNewPasswordResponse) throws Exception {
        if (setNewPasswordResponse.isSuccessful()) {
            if (setNewPasswordResponse.errorBody() == null)
                requestFPSuccessStatus.postValue(setNewPasswordResponse.body());
        } else {
            if (setNewPasswordResponse.errorBody() != null) {
                handleError(setNewPasswordResponse);
            }
        }
        progressBarState.postValue(View.GONE);
    }

    private void onSetNewPasswordError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    /**
     * The guard matters here: "Bearer ".concat(null) would throw, so a null token must be stopped
     * before the request is built. The reply fills accountDetails.
     */
    public void userAccountDetailForLogin(String accessToken){
        if (accessToken!=null){
        disposable =NJZPASSApp.getsRetrofitApi().userAccountDetailForLogin("Bearer ".concat(accessToken))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
             .doOnSubscribe(this::onUserAccountDetailForLoginSubscribe)
             .subscribe(this::onUserAccountDetailForLoginResponse,this::onUserAccountDetailForLoginError); disposables.add(disposable); }
    }

    private void onUserAccountDetailForLoginSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    private void onUserAccountDetailForLoginResponse(Response<UserAccountDetailsModel> accountDetailsModelResponse) throws Exception {
        if (accountDetailsModelResponse.isSuccessful()) {
            if (accountDetailsModelResponse.errorBody() == null)
                accountDetails.postValue(accountDetailsModelResponse.body());
        } else {
            if (accountDetailsModelResponse.errorBody() != null) {
                handleError(accountDetailsModelResponse);
            }
        }
        progressBarState.postValue(View.GONE);
    }

    private void onUserAccountDetailForLoginError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }


    /**
     * lang is read before the token check, so it is fetched even when no request goes out.
     */
    public void userSecurityQuestionFirstTimeLogin(String accessToken) {

        //It will add language code so it will give first second language security question
        String lang = Utils.getLanguageCode();
        if (accessToken!=null){
        // The language code travels with the Bearer value, so the question text comes back in the
        // app's current language.
        disposable = NJZPASSApp.getsRetrofitApi().userSecurityQuestionFirstTimeLogin("Bearer ".concat(accessToken),lang)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::onUserSecurityQuestionFirstTimeLoginSubscribe)
                    .subscribe(this::onUserSecurityQuestionFirstTimeLoginResponse, this::onUserSecurityQuestionFirstTimeLoginError); disposables.add(disposable); }
    }

    private void onUserSecurityQuestionFirstTimeLoginSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * Posts to securityQuestion, the same LiveData the forgot-password variant fills.
     */
    private void onUserSecurityQuestionFirstTimeLoginResponse(Response<ResetPasswordSecurityQuesModel> securityQuesModelResponse) throws Exception {
        if (securityQuesModelResponse.isSuccessful()) {
            if (securityQuesModelResponse.errorBody() == null)
                securityQuestion.postValue(securityQuesModelResponse.body());
        } else {
            if (securityQuesModelResponse.errorBody() != null) {
                handleError(securityQuesModelResponse);
            }
        }
        progressBarState.postValue(View.GONE);
    }

    private void onUserSecurityQuestionFirstTimeLoginError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    /**
     * Same arguments and output as userSecurityQuestionFirstTimeLogin but a different endpoint; a
     * null token again means no request and no progress change.
     */
    public void userSecurityQuestion(String accessToken) {

        //It will add language code so it will give first second language security question
        String lang = Utils.getLanguageCode();
        if (accessToken!=null){
        disposable = NJZPASSApp.getsRetrofitApi().userSecurityQuestion("Bearer ".concat(accessToken),lang)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::onUserSecurityQuestionSubscribe)
                    .subscribe(this::onUserSecurityQuestionResponse, this::onUserSecurityQuestionError); disposables.add(disposable); }
    }

    private void onUserSecurityQuestionSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    private void onUserSecurityQuestionResponse(Response<ResetPasswordSecurityQuesModel> securityQuesModelResponse) throws Exception {
        if (securityQuesModelResponse.isSuccessful()) {
            if (securityQuesModelResponse.errorBody() == null)
                securityQuestion.postValue(securityQuesModelResponse.body());
        } else {
            if (securityQuesModelResponse.errorBody() != null) {
                handleError(securityQuesModelResponse);
            }
        }
        progressBarState.postValue(View.GONE);
    }

    private void onUserSecurityQuestionError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    /**
     * Sends the whole SecurityAnswers object as the body and its own token as the Bearer value;
     * the reply goes to securityAnswer.
     */
    public void SecurityAnswerFirstTimeLogin(SecurityAnswers securityAnswers){

        if (securityAnswers.getAccessToken()!=null){
                disposable = NJZPASSApp.getsRetrofitApi().SecurityAnswerFirstTimeLogin(
                        "Bearer "+securityAnswers.getAccessToken(),securityAnswers)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::onSecurityAnswerFirstTimeLoginSubscribe)
                    .subscribe(this::onSecurityAnswerFirstTimeLoginResponse,this::onSecurityAnswerFirstTimeLoginError); disposables.add(disposable); }
    }

    private void onSecurityAnswerFirstTimeLoginSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    private void onSecurityAnswerFirstTimeLoginResponse(Response<SecurityAnswerModel> securityAnswerModelResponse) throws Exception {
        if (securityAnswerModelResponse.isSuccessful()) {
            // The blank line does not end the if: the postValue below is still its only statement.
            if (securityAnswerModelResponse.errorBody() == null)

                securityAnswer.postValue(securityAnswerModelResponse.body());
        } else {
            if (securityAnswerModelResponse.errorBody() != null) {
                handleError(securityAnswerModelResponse);
            }
        }
        progressBarState.postValue(View.GONE);
    }

    private void onSecurityAnswerFirstTimeLoginError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    /**
     * First-time-login save of contact details; the model carries both the token and the data
     * sent, and the reply goes to passwordContactInfo.
     */
    public void saveContactInformationFirstTimeLogin(PasswordContactInfoModel passwordContactInfoModel) {

        if (passwordContactInfoModel.getAccessToken()!=null){
             disposable = NJZPASSApp.getsRetrofitApi().saveContactInformationFirstTimeLogin("Bearer "+passwordContactInfoModel.getAccessToken(),passwordContactInfoModel)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                     .doOnSubscribe(this::onSaveContactInformationFirstTimeLoginSubscribe)
                        .subscribe(this::onSaveContactInformationFirstTimeLoginResponse, this::onSaveContactInformationFirstTimeLoginError); disposables.add(disposable); }
    }

    private void onSaveContactInformationFirstTimeLoginSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    private void onSaveContactInformationFirstTimeLoginResponse(Response<ContactInfoResponse> contactInfoResponseResponse) throws Exception {
        if (contactInfoResponseResponse.isSuccessful()) {
            if (contactInfoResponseResponse.errorBody() == null)
                passwordContactInfo.postValue(contactInfoResponseResponse.body());
        } else {
            if (contactInfoResponseResponse.errorBody() != null) {
                handleError(contactInfoResponseResponse);
            }
        }
        progressBarState.postValue(View.GONE);
    }

    private void onSaveContactInformationFirstTimeLoginError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    /**
     * Forgot-password counterpart of saveContactInformationFirstTimeLogin, publishing into the
     * same passwordContactInfo.
     */
    public void saveContactInformation(PasswordContactInfoModel passwordContactInfoModel) {

        if (passwordContactInfoModel.getAccessToken()!=null){
        disposable =NJZPASSApp.getsRetrofitApi().saveContactInformation("Bearer "+passwordContactInfoModel.getAccessToken(),passwordContactInfoModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onSaveContactInformationSubscribe)
                .subscribe(this::onSaveContactInformationResponse, this::onSaveContactInformationError); disposables.add(disposable); }
    }

    private void onSaveContactInformationSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    private void onSaveContactInformationResponse(Response<ContactInfoResponse> contactInfoResponseResponse) throws Exception {
        if (contactInfoResponseResponse.isSuccessful()) {
            if (contactInfoResponseResponse.errorBody() == null)
                passwordContactInfo.postValue(contactInfoResponseResponse.body());
        } else {
            if (contactInfoResponseResponse.errorBody() != null) {
                handleError(contactInfoResponseResponse);
            }
        }
        progressBarState.postValue(View.GONE);
    }

    private void onSaveContactInformationError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    /**
     * Takes the same SecurityAnswers model as validateSecurityDetails but calls a different
     * endpoint and fills securityAnswer rather than validateSecurityDetails.
     */
    public void SecurityAnswer(SecurityAnswers securityAnswers){

        if (securityAnswers.getAccessToken()!=null){
        disposable = NJZPASSApp.getsRetrofitApi().SecurityAnswer(
                "Bearer "+securityAnswers.getAccessToken(),securityAnswers)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onSecurityAnswerSubscribe)
                    .subscribe(this::onSecurityAnswerResponse,this::onSecurityAnswerError); disposables.add(disposable); }
    }

    private void onSecurityAnswerSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    private void onSecurityAnswerResponse(Response<SecurityAnswerModel> securityAnswerModelResponse) throws Exception {
        if (securityAnswerModelResponse.isSuccessful()) {
            if (securityAnswerModelResponse.errorBody() == null)

                securityAnswer.postValue(securityAnswerModelResponse.body());
        } else {
            if (securityAnswerModelResponse.errorBody() != null) {
                handleError(securityAnswerModelResponse);
            }
        }
        progressBarState.postValue(View.GONE);
    }

    private void onSecurityAnswerError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    /**
     * No token guard, like confirmationOptions; its reply feeds the same confirmationOptions and
     * ptbTokenResult LiveData.
     */
    public void confirmOptionFirstTimeLogin(ConfirmationOptionsModel confirmationOptionsModel) {

        disposable = NJZPASSApp.getsRetrofitApi().confirmOptionFirstTimeLogin(confirmationOptionsModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onConfirmOptionFirstTimeLoginSubscribe)
                .subscribe(this::onConfirmOptionFirstTimeLoginResponse, this::onConfirmOptionFirstTimeLoginError);
        disposables.add(disposable);

    }

    private void onConfirmOptionFirstTimeLoginSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    private void onConfirmOptionFirstTimeLoginResponse(Response<ConfirmationResponseModel> responseModelResponse) throws Exception {
        if (responseModelResponse.isSuccessful()) {
            if (responseModelResponse.errorBody() == null) {
                // As in the forgot-password flow, the access token is published before the model,
                // so token observers update first.
                _ptbTokenResult.postValue(responseModelResponse.body().getAccessToken());
                confirmationOptions.postValue(responseModelResponse.body());
            }
        } else {
            if (responseModelResponse.errorBody() != null) {
                handleError(responseModelResponse);
            }
        }
        progressBarState.postValue(View.GONE);
    }

    private void onConfirmOptionFirstTimeLoginError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    /**
     * Sends the answers model for checking; only a successful reply reaches
     * validateSecurityDetails, the public LiveData also returned by getValidateSecurityDetails.
     */
    public void validateSecurityDetails(SecurityAnswers securityAnswers){

        if (securityAnswers.getAccessToken()!=null){
        disposable = NJZPASSApp.getsRetrofitApi().validateSecurityDetails(
                "Bearer "+securityAnswers.getAccessToken(),securityAnswers)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::onValidateSecurityDetailsSubscribe)
                    .subscribe(this::onValidateSecurityDetailsResponse,this::onValidateSecurityDetailsError);
            disposables.add(disposable);
        }
    }

    private void onValidateSecurityDetailsSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    private void onValidateSecurityDetailsResponse(Response<ValidateSecurityResponse> validateSecurityResponseResponse) throws Exception {
        if (validateSecurityResponseResponse.isSuccessful()) {
            if (validateSecurityResponseResponse.errorBody() == null)

                validateSecurityDetails.postValue(validateSecurityResponseResponse.body());
        } else {
            if (validateSecurityResponseResponse.errorBody() != null) {
                handleError(validateSecurityResponseResponse);
            }
        }
        progressBarState.postValue(View.GONE);
    }

    private void onValidateSecurityDetailsError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    /**
     * Unlike the model-based calls, the token comes as a separate argument; only it is checked,
     * and the model is passed on without a check.
     */
    public void updateEmailorPhone(String accessToken, UpdateEmailorPhoneModel updateEmailorPhoneModel) {

        if (accessToken!=null){
                // concat needs a non-null token, which the guard above ensures.
                disposable = NJZPASSApp.getsRetrofitApi().updateEmailorPhone("Bearer ".concat(accessToken),updateEmailorPhoneModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onUpdateEmailorPhoneSubscribe)
                .subscribe(this::onUpdateEmailorPhoneResponse, this::onUpdateEmailorPhoneError);
                disposables.add(disposable);
        }
    }

    private void onUpdateEmailorPhoneSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    private void onUpdateEmailorPhoneResponse(Response<UpdateEmailorPhoneResponse> updateEmailorPhoneModelResponse) throws Exception {
        if (updateEmailorPhoneModelResponse.isSuccessful()) {
            if (updateEmailorPhoneModelResponse.errorBody() == null)

                updateEmailorPhoneResponse.postValue(updateEmailorPhoneModelResponse.body());
        } else {
            if (updateEmailorPhoneModelResponse.errorBody() != null) {
                handleError(updateEmailorPhoneModelResponse);
            }
        }
        progressBarState.postValue(View.GONE);
    }

    private void onUpdateEmailorPhoneError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }



    /**
     * Posts into _VerifyOTP, which observers read through VerifyOTP; the first-time-login variant
     * below writes the same field.
     */
    public void verifyOTP(VerifyOTPRequestModel verifyOTPRequestModel) {

        if (verifyOTPRequestModel.getAccessToken()!=null){
        disposable =NJZPASSApp.getsRetrofitApi().verifyOTP("Bearer "+verifyOTPRequestModel.getAccessToken(),verifyOTPRequestModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onVerifyOTPSubscribe)
                .subscribe(this::onVerifyOTPResponse, this::onVerifyOTPError); disposables.add(disposable); }

    }

    private void onVerifyOTPSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    private void onVerifyOTPResponse(Response<VerifyRequestSuccess> verifyRequestSuccessResponse) throws Exception {
        // A rejected code with an error body goes to handleError, so observers of VerifyOTP see
        // only accepted replies.
        if (verifyRequestSuccessResponse.isSuccessful()) {
            if (verifyRequestSuccessResponse.errorBody() == null)

                _VerifyOTP.postValue(verifyRequestSuccessResponse.body());
        } else {
            if (verifyRequestSuccessResponse.errorBody() != null) {
                handleError(verifyRequestSuccessResponse);
            }
        }
        progressBarState.postValue(View.GONE);
    }

    private void onVerifyOTPError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    /**
     * Same request model and output as verifyOTP, against the first-time-login endpoint.
     */
    public void verifyOTPFirstTimeLogin(VerifyOTPRequestModel verifyOTPRequestModel) {

        if (verifyOTPRequestModel.getAccessToken()!=null){
        disposable =NJZPASSApp.getsRetrofitApi().verifyOTPFirstTimeLogin("Bearer "+verifyOTPRequestModel.getAccessToken(),verifyOTPRequestModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onVerifyOTPFirstTimeLoginSubscribe)
                .subscribe(this::onVerifyOTPFirstTimeLoginResponse, this::onVerifyOTPFirstTimeLoginError); disposables.add(disposable); }
    }

    private void onVerifyOTPFirstTimeLoginSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    private void onVerifyOTPFirstTimeLoginResponse(Response<VerifyRequestSuccess> verifyRequestSuccessResponse) throws Exception {
        if (verifyRequestSuccessResponse.isSuccessful()) {
            if (verifyRequestSuccessResponse.errorBody() == null)

                _VerifyOTP.postValue(verifyRequestSuccessResponse.body());
        } else {
            if (verifyRequestSuccessResponse.errorBody() != null) {
                handleError(verifyRequestSuccessResponse);
            }
        }
        progressBarState.postValue(View.GONE);
    }

    /**
     * Hides the progress bar after handleServerError has run, in the same order as every other
     * error handler here.
     */
    private void onVerifyOTPFirstTimeLoginError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

}
