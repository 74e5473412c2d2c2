/*
 * Runs the signup flow's network calls through the app's RxJava Retrofit API and publishes each
 * result to a LiveData that screens observe. Each request method subscribes on the io scheduler,
 * observes on the main thread, and posts View.VISIBLE to progressBarState on subscribe. It then
 * routes the outcome to a matching Response or Failure handler, and every handler ends by posting
 * View.GONE. Handlers share state through the StvaDataModel held by the SignUpBaseRequestModel
 * singleton. vehicleSignupAdd stores an auth token that signupContact sends, signupContact stores
 * a contact token that replenishment sends, and replenishment stores the token that confirmation
 * sends, so those calls must run in that order. Every subscription goes into one
 * CompositeDisposable, which onCleared disposes.
 */
package com.rentatro.ezpass.stva;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.model.vehicle.DeleteVehicleRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.UsernameAvailableRequest;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.UsernameAvailableResponse;
import com.rentatro.ezpass.stva.datamodels.PaymentInfo;
import com.rentatro.ezpass.stva.datamodels.StvaAccountDetailsSignupRequest;
import com.rentatro.ezpass.stva.datamodels.StvaAddVehicleSignupRequest;
import com.rentatro.ezpass.stva.datamodels.StvaAddVehicleSignupResponse;
import com.rentatro.ezpass.stva.datamodels.StvaConfirmationRequest;
import com.rentatro.ezpass.stva.datamodels.StvaDataModel;
import com.rentatro.ezpass.stva.datamodels.StvaSignupConfirmResponse;
import com.rentatro.ezpass.stva.datamodels.StvaSignupOtpValidationRequest;
import com.rentatro.ezpass.stva.datamodels.StvaSignupOtpValidationResponse;
import com.rentatro.ezpass.stva.datamodels.StvaSignupOtpVerificationRequest;
import com.rentatro.ezpass.stva.datamodels.StvaVehicle;
import com.rentatro.ezpass.utils.GenericResult;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Response;

/**
 * Unsuccessful responses that carry an error body go to the inherited handleError, and thrown
 * failures go to handleServerError.
 */
public class StvaSignupViewModel extends BaseViewModel {
    // Stvasignup related livedata
    public final MutableLiveData<StvaAddVehicleSignupResponse> stvaAddVehicleSignup;
    /**
     * Receives the contact step's body, posted only after its access token has been saved as the
     * contact token.
     */
    public final MutableLiveData<StvaAddVehicleSignupResponse> stvaSignupContact;
    /**
     * Result of stvaOtpValidation, posted only after the returned reference number has been saved
     * to the email or phone slot of the data model.
     */
    public final MutableLiveData<StvaSignupOtpValidationResponse> stvaOtpValidationResponse;
    /**
     * Result of otpVerification; it shares its response type with the LiveData above, but its
     * handler never touches the data model.
     */
    public final MutableLiveData<StvaSignupOtpValidationResponse> stvaOtpVerificationResponse;
    /**
     * Posted by replenishmentResponse after the replenishment token is stored, so an observer that
     * reacts by calling confirmation finds the token already set.
     */
    public final MutableLiveData<StvaAddVehicleSignupResponse> stvaAddCardResponse;
    public final MutableLiveData<StvaSignupConfirmResponse> stvaConfirmationResponse;
    /**
     * Receives GenericResult.getSuccess() only; failed deletions never post here.
     */
    public final MutableLiveData<GenericResult> stvaVehicleDelete;
    /**
     * Holds every subscription made here so onCleared can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    public MutableLiveData<Map<String, String>> makers = new MutableLiveData<>();
    public MutableLiveData<Map<String, String>> vehicleTypes = new MutableLiveData<>();
    /**
     * Username availability result; it stays unchanged when a 2xx response has no body.
     */
    public final MutableLiveData<UsernameAvailableResponse> verificationResult;
    /**
     * Shared by all requests, so when two calls overlap, the first one to finish hides the bar
     * while the other is still running.
     */
    public MutableLiveData<Integer> progressBarState = new MutableLiveData<>();

    /**
     * All LiveData start empty, and observers get nothing until a response arrives.
     */
    public StvaSignupViewModel() {
        stvaAddVehicleSignup = new MutableLiveData<>();
        stvaSignupContact = new MutableLiveData<>();
        stvaOtpValidationResponse = new MutableLiveData<>();
        stvaOtpVerificationResponse = new MutableLiveData<>();
        stvaAddCardResponse = new MutableLiveData<>();
        stvaConfirmationResponse = new MutableLiveData<>();
        stvaVehicleDelete = new MutableLiveData<>();
        verificationResult = new MutableLiveData<>();
    }

    /**
     * Start callbacks take the Disposable only to fit doOnSubscribe's Consumer and ignore it. They
     * use postValue because doOnSubscribe runs on whichever thread calls subscribe.
     */
    public void confirmationStart(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * Only a 2xx with a body reaches stvaConfirmationResponse. A 2xx without a body, or an error
     * without an error body, posts nothing, but the bar is still hidden.
     */
    public void confirmationResponse(Response<StvaSignupConfirmResponse> response) throws Exception {
        if (response.isSuccessful() && response.body() != null) {
            stvaConfirmationResponse.postValue(response.body());
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        progressBarState.postValue(View.GONE);
    }

    /**
     * The throws clause matches RxJava's Consumer signature so the method reference compiles; the
     * same holds for every handler here.
     */
    public void confirmationFailure(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);

    }

    public void usernameCheckStart(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * Success and body are checked in nested ifs, so a 2xx with no body skips handleError as well
     * as the LiveData.
     */
    public void usernameCheckResponse(Response<UsernameAvailableResponse> response) throws Exception {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                verificationResult.postValue(response.body());
            }
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        progressBarState.postValue(View.GONE);
    }

    public void usernameCheckFailure(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    public void otpVerificationStart(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * The body is posted for any 2xx without a null check, so observers may receive null when the
     * server sends no body.
     */
    public void otpVerificationResponse(Response<StvaSignupOtpValidationResponse> response) throws Exception {
        if (response.isSuccessful())
            stvaOtpVerificationResponse.postValue(response.body());
        else if (response.errorBody() != null) {
            handleError(response);
        }
        progressBarState.postValue(View.GONE);
    }

    public void otpVerificationFailure(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    public void replenishmentStart(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);

    }

    /**
     * Stores the returned access token as the replenishment token before posting. Because
     * postValue delivers later on the main thread, observers that call confirmation already find
     * the token set.
     */
    public void replenishmentResponse(Response<StvaAddVehicleSignupResponse> response) throws Exception {
        if (response.isSuccessful() && response.body() != null) {
            StvaDataModel dataModel = SignUpBaseRequestModel.getInstance().getStvaDataModel();
            dataModel.setReplenishmentToken(response.body().getResult().getAccessToken());
            SignUpBaseRequestModel.getInstance().setStvaDataModel(dataModel);
            stvaAddCardResponse.postValue(response.body());
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        progressBarState.postValue(View.GONE);
    }

    public void replenishmentFailure(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    /**
     * Stores the returned access token in the contact slot, which replenishment reads next, and
     * then notifies observers.
     */
    public void signupContactResponse(Response<StvaAddVehicleSignupResponse> response) throws Exception {
        if (response.isSuccessful() && response.body() != null) {
            StvaDataModel dataModel = SignUpBaseRequestModel.getInstance().getStvaDataModel();
            dataModel.setContactToken(response.body().getResult().getAccessToken());
            SignUpBaseRequestModel.getInstance().setStvaDataModel(dataModel);
            stvaSignupContact.postValue(response.body());
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        progressBarState.postValue(View.GONE);
    }

    public void signupContactFailure(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    /**
     * Unlike the other pairs, this start callback is declared after its response and failure
     * handlers; the order has no effect.
     */
    public void signupContactStart(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    public void otpValidationStart(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * The original request comes from the lambda in stvaOtpValidation, because the response alone
     * does not say which channel was checked. For example, a request whose cell phone is null or
     * empty stores the reference number as the email one; any non-empty phone stores it as the
     * phone one.
     */
    public void otpValidationResponse(StvaSignupOtpValidationRequest stvaSignupOtpValidationRequest, Response<StvaSignupOtpValidationResponse> response) throws Exception {
        if (response.isSuccessful() && response.body() != null) {
            StvaDataModel dataModel = SignUpBaseRequestModel.getInstance().getStvaDataModel();
            // No cell phone in the request means the email was validated
            if (StringUtils.isEmpty(stvaSignupOtpValidationRequest.getCellPhone())) {
                dataModel.setEmailReferenceNumber(response.body().getReferenceNumber());
            } else {
                dataModel.setPhoneReferenceNumber(response.body().getReferenceNumber());
            }
            SignUpBaseRequestModel.getInstance().setStvaDataModel(dataModel);
            stvaOtpValidationResponse.postValue(response.body());
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        progressBarState.postValue(View.GONE);
    }

    public void otpValidationFailure(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    public void vehicleDeleteStart(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * Success means any 2xx status, and the body is ignored, hence Response<?>. The vehicle is
     * removed after postValue, but delivery is queued to the main thread, so observers already see
     * the shortened list.
     */
    public void vehicleDeleteResponse(StvaVehicle vehicleMapObject, Response<?> response) throws Exception {
        if (response.isSuccessful()) {
            stvaVehicleDelete.postValue(GenericResult.getSuccess());
            // Removal relies on StvaVehicle's equals, so it only works when the passed object
            // matches an entry in the confirmation request's vehicle list.
            SignUpBaseRequestModel.getInstance().getStvaDataModel().getSignupConfirmationRequest()
                    .getStvaVehicles().remove(vehicleMapObject);
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        progressBarState.postValue(View.GONE);
    }

    public void vehicleDeleteFailure(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    public void vehicleSignupAddStart(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);

    }

    /**
     * Stores the returned access token as the auth token, which signupContact and
     * vehicleSignupEdit send later.
     */
    public void vehicleSignupAddResponse(Response<StvaAddVehicleSignupResponse> response) throws Exception {
        if (response.isSuccessful()) {
            StvaAddVehicleSignupResponse responseBody = response.body();
            if (responseBody != null) {
                StvaDataModel dataModel = SignUpBaseRequestModel.getInstance().getStvaDataModel();
                dataModel.setAuthToken(responseBody.getResult().getAccessToken());
                SignUpBaseRequestModel.getInstance().setStvaDataModel(dataModel);
                stvaAddVehicleSignup.postValue(responseBody);
            }
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        progressBarState.postValue(View.GONE);
    }

    public void vehicleSignupAddFailure(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    public void vehicleSignupEditStart(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);

    }

    /**
     * Handled the same way as an add and posted to the same LiveData, so observers cannot tell an
     * edit from an add; the newer token replaces the stored auth token.
     */
    public void vehicleSignupEditResponse(Response<StvaAddVehicleSignupResponse> response) throws Exception {
        if (response.isSuccessful()) {
            StvaAddVehicleSignupResponse responseBody = response.body();
            if (responseBody != null) {
                StvaDataModel dataModel = SignUpBaseRequestModel.getInstance().getStvaDataModel();
                dataModel.setAuthToken(responseBody.getResult().getAccessToken());
                SignUpBaseRequestModel.getInstance().setStvaDataModel(dataModel);
                stvaAddVehicleSignup.postValue(responseBody);
            }
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        progressBarState.postValue(View.GONE);
    }

    public void vehicleSignupEditFailure(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    /**
     * Sends the token saved by replenishmentResponse; if replenishment has not succeeded yet,
     * whatever value the data model holds in that slot is sent.
     */
    public void confirmation(StvaConfirmationRequest stvaSignupConfirmation) {
        String token = SignUpBaseRequestModel.getInstance().getStvaDataModel().getReplenishmentToken();
        Disposable disposable =
                NJZPASSApp.getsRetrofitApi().stvaSignupConfirmation(token, stvaSignupConfirmation)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::confirmationStart)
                        .subscribe(this::confirmationResponse,
                                this::confirmationFailure);
        disposables.add(disposable);
    }

    /**
     * A null request is ignored: no call is made and the progress bar does not change.
     */
    public void getUsernameAvailableRequest(UsernameAvailableRequest usernameAvailableRequest) {
        if (usernameAvailableRequest != null) {
            Disposable disposable = NJZPASSApp.getsRetrofitApi().getUsernameAvailableRequest(usernameAvailableRequest)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::usernameCheckStart).subscribe(this::usernameCheckResponse, this::usernameCheckFailure);
            disposables.add(disposable);
        }
    }

    @Override
    public void onCleared() {
        // Disposing stops pending calls so no handler posts after the ViewModel is gone; any
        // disposable added afterwards is disposed immediately by CompositeDisposable.
        disposables.dispose();
        super.onCleared();
    }

    /**
     * Needs no token, and its result goes to stvaOtpVerificationResponse only.
     */
    public void otpVerification(StvaSignupOtpVerificationRequest stvaSignupOtpVerificationRequest) {

        Disposable disposable =
                NJZPASSApp.getsRetrofitApi().stvaSignupEmailOrPhoneVerification(stvaSignupOtpVerificationRequest)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::otpVerificationStart)
                        .subscribe(this::otpVerificationResponse,
                                this::otpVerificationFailure);
        disposables.add(disposable);
    }


    /**
     * Must follow a successful signupContact, whose handler stores the contact token read here.
     */
    public void replenishment(PaymentInfo paymentInfo) {
        String token = SignUpBaseRequestModel.getInstance().getStvaDataModel().getContactToken();
        Disposable disposable =
                NJZPASSApp.getsRetrofitApi().stvaSignupReplenishment(token, paymentInfo)

                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::replenishmentStart)
                        .subscribe(this::replenishmentResponse,
                                this::replenishmentFailure);

        disposables.add(disposable);
    }

    /**
     * Sends the auth token stored by vehicleSignupAdd or vehicleSignupEdit; the response then
     * fills the contact token slot.
     */
    public void signupContact(StvaAccountDetailsSignupRequest accountSignupRequest) {
        String token = SignUpBaseRequestModel.getInstance().getStvaDataModel().getAuthToken();
        Disposable disposable =
                NJZPASSApp.getsRetrofitApi().stvaSignupContact(token, accountSignupRequest)

                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::signupContactStart)
                        .subscribe(this::signupContactResponse,
                                this::signupContactFailure);
        disposables.add(disposable);
    }

    /**
     * The lambda captures the request so the response handler can tell whether the email or the
     * phone was validated.
     */
    public void stvaOtpValidation(StvaSignupOtpValidationRequest otpValidationRequest) {
        Disposable disposable =
                NJZPASSApp.getsRetrofitApi().stvaSignupEmailOrPhoneValidation(otpValidationRequest)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::otpValidationStart)
                        .subscribe(response -> otpValidationResponse(otpValidationRequest, response),
                                this::otpValidationFailure);
        disposables.add(disposable);
    }

    public void vehicleDelete(DeleteVehicleRequestModel vehicleRequest, String authToken,
                              final StvaVehicle vehicleMapObject) {
        // A null token returns before subscribing, so no progress, LiveData or error callback
        // fires and the vehicle stays in the list.
        if (authToken == null)
            return;
        Disposable disposable =
                NJZPASSApp.getsRetrofitApi().stvaDeleteVehicle(authToken, vehicleRequest)

                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::vehicleDeleteStart)
                        .subscribe(response -> vehicleDeleteResponse(vehicleMapObject, response), this::vehicleDeleteFailure);
        disposables.add(disposable);
    }

    /**
     * First step of the token chain; this overload sends no token, while vehicleSignupEdit calls
     * the overload that takes the auth token.
     */
    public void vehicleSignupAdd(StvaAddVehicleSignupRequest vehicleSignupRequest) {
        Disposable disposable =
                NJZPASSApp.getsRetrofitApi().stvaSignupVehicleAdd(vehicleSignupRequest)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::vehicleSignupAddStart)
                        .subscribe(this::vehicleSignupAddResponse,
                                this::vehicleSignupAddFailure);
        disposables.add(disposable);
    }

    public void vehicleSignupEdit(StvaAddVehicleSignupRequest vehicleSignupRequest) {
        String token = SignUpBaseRequestModel.getInstance().getStvaDataModel().getAuthToken();
        Disposable disposable =
                NJZPASSApp.getsRetrofitApi().stvaSignupVehicleAdd(token, vehicleSignupRequest)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::vehicleSignupEditStart)
                        .subscribe(this::vehicleSignupEditResponse,
                                this::vehicleSignupEditFailure);
        disposables.add(disposable);
    }

    /**
     * Lets code outside an Rx Consumer call the delete handler directly, rethrowing any checked
     * Exception wrapped in a RuntimeException.
     */
    public static void onVehicleResponse(StvaSignupViewModel viewModel, StvaVehicle vehicle, Response<?> response) {
        try {
            viewModel.vehicleDeleteResponse(vehicle, response);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same wrapping for the OTP validation handler; the request must be the one that produced the
     * response so the reference number lands in the right slot.
     */
    public static void onOtpValidationResponse(StvaSignupViewModel viewModel, StvaSignupOtpValidationRequest request, Response<StvaSignupOtpValidationResponse> response) {
        try {
            viewModel.otpValidationResponse(request, response);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
