/*
 * Sends six token-authenticated requests (overview, OTP validation, OTP verification, vehicle add,
 * vehicle delete and profile update) and publishes each result in its own LiveData. Every public
 * request method reads the token from GenerateToken and returns silently when it is null.
 * Otherwise it subscribes on the IO scheduler and delivers results on the main thread. Each
 * request has three handlers: subscribe shows the shared progress indicator, and both the success
 * and error handlers hide it. All subscriptions go into one CompositeDisposable, which onCleared
 * disposes.
 */
package com.rentatro.ezpass.stva;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.common.TTAOverviewSingleton;
import com.rentatro.ezpass.model.vehicle.DeleteVehicleRequestModel;
import com.rentatro.ezpass.stva.datamodels.StvaAddVehicleRequest;
import com.rentatro.ezpass.stva.datamodels.StvaLoginOtpValidationRequest;
import com.rentatro.ezpass.stva.datamodels.StvaOverviewResponse;
import com.rentatro.ezpass.stva.datamodels.StvaSignupOtpValidationResponse;
import com.rentatro.ezpass.stva.datamodels.StvaSignupOtpVerificationRequest;
import com.rentatro.ezpass.stva.datamodels.StvaUpdateProfileRequest;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.utils.GenericResult;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class StvaHomeViewModel extends BaseViewModel {
    /**
     * One visibility value is shared by all six requests, so with two in flight, whichever
     * finishes first posts GONE while the other is still running.
     */
    public MutableLiveData<Integer> progressBarState = new MutableLiveData<Integer>();
    public final MutableLiveData<StvaOverviewResponse> stvaOverview = new MutableLiveData<>();
    /**
     * These three GenericResult fields only ever receive GenericResult.getSuccess(), while
     * failures go to the base class handlers instead.
     */
    public final MutableLiveData<GenericResult> stvaVehicleAdd = new MutableLiveData<>();
    public final MutableLiveData<GenericResult> stvaVehicleDelete = new MutableLiveData<>();
    public final MutableLiveData<GenericResult> stvaProfileUpdate = new MutableLiveData<>();

    /**
     * The validation field receives only non-null bodies, but the verification field can receive
     * null because its handler posts the body unchecked.
     */
    public final MutableLiveData<StvaSignupOtpValidationResponse> stvaOtpValidationResponse = new MutableLiveData<>();
    public final MutableLiveData<StvaSignupOtpValidationResponse> stvaOtpVerificationResponse = new MutableLiveData<>();

    public final MutableLiveData<StvaOverviewResponse> stvaOverviewResponseLivedata = new MutableLiveData<>();

    /**
     * Disposing this in onCleared cancels every request still in flight, so no handler touches
     * LiveData after the ViewModel is cleared.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCleared() {
        disposables.dispose();
        super.onCleared();

    }

    /**
     * With no token there is no request, no progress change and no callback, so observers simply
     * see nothing happen.
     */
    public void overview() {
        String token = GenerateToken.getS_TOKEN();
        if (token == null) {
            return;
        }

        Disposable disposable = NJZPASSApp.getsRetrofitApi().stvaOverview(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onOverviewSubscribe)
                .subscribe(this::onOverviewSuccess, this::onOverviewError);
        disposables.add(disposable);
    }

    public void stvaOtpValidation(StvaLoginOtpValidationRequest validationRequest) {
        String token = GenerateToken.getS_TOKEN();
        if (token == null) {
            return;
        }

        Disposable disposable = NJZPASSApp.getsRetrofitApi().stvaLoginEmailOrPhoneValidation(token, validationRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onStvaOtpValidationSubscribe)
                .subscribe(this::onStvaOtpValidationSuccess, this::onStvaOtpValidationError);
        disposables.add(disposable);
    }

    public void otpVerification(StvaSignupOtpVerificationRequest validationRequest) {
        String token = GenerateToken.getS_TOKEN();
        if (token == null) {
            return;
        }

        Disposable disposable = NJZPASSApp.getsRetrofitApi().stvaLoginEmailOrPhoneVerification(token, validationRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onOtpVerificationSubscribe)
                .subscribe(this::onOtpVerificationSuccess, this::onOtpVerificationError);
        disposables.add(disposable);
    }

    public void vehicleAdd(StvaAddVehicleRequest vehicleRequest) {
        String token = GenerateToken.getS_TOKEN();
        if (token == null) {
            return;
        }

        Disposable disposable = NJZPASSApp.getsRetrofitApi().stvaVehicleAdd(token, vehicleRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onVehicleAddSubscribe)
                .subscribe(this::onVehicleAddSuccess, this::onVehicleAddError);
        disposables.add(disposable);
    }

    public void vehicleDelete(DeleteVehicleRequestModel vehicleRequest) {
        String token = GenerateToken.getS_TOKEN();
        if (token == null) {
            return;
        }

        Disposable disposable = NJZPASSApp.getsRetrofitApi().stvaDeleteVehicle(token, vehicleRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onVehicleDeleteSubscribe)
                .subscribe(this::onVehicleDeleteSuccess, this::onVehicleDeleteError);
        disposables.add(disposable);
    }

    public void profileUpdate(StvaUpdateProfileRequest profileUpdateRequest) {
        String token = GenerateToken.getS_TOKEN();
        if (token == null) {
            return;
        }

        Disposable disposable = NJZPASSApp.getsRetrofitApi().stvaProfileUpdate(token, profileUpdateRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onProfileUpdateSubscribe)
                .subscribe(this::onProfileUpdateSuccess, this::onProfileUpdateError);
        disposables.add(disposable);
    }


    /**
     * This runs on whichever thread calls subscribe, which is why it uses postValue rather than
     * setValue.
     */
    public void onOverviewSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * Retrofit counts only codes 200–299 as successful. A 200 with a body updates stvaOverview and
     * the overview singleton, a 200 with a null body changes neither, and a 500 with an error body
     * goes to handleError.
     */
    public void onOverviewSuccess(Response<StvaOverviewResponse> response) throws Exception {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                // setValue is valid here because observeOn(mainThread) runs this handler on the
                // main thread, so active observers see the overview before the singleton is
                // updated.
                stvaOverview.setValue(response.body());
                TTAOverviewSingleton.getInstance().setTtaOverviewResponse(response.body());

            }
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        // This runs after every branch, including a non-2xx reply without an error body, so the
        // indicator is hidden whatever the status.
        progressBarState.postValue(View.GONE);
    }

    /**
     * This is reached when no HTTP reply arrives at all, such as a network exception, while
     * non-2xx codes arrive in onOverviewSuccess instead.
     */
    public void onOverviewError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    public void onProfileUpdateSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * The body is typed Void, so success is judged only by the status code: a 204 with no content
     * still posts GenericResult.getSuccess().
     */
    public void onProfileUpdateSuccess(Response<Void> response) throws Exception {
        if (response.isSuccessful()) {
            stvaProfileUpdate.postValue(GenericResult.getSuccess());
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        progressBarState.postValue(View.GONE);
    }

    public void onProfileUpdateError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    public void onVehicleAddSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    public void onVehicleAddSuccess(Response<Void> response) throws Exception {
        if (response.isSuccessful()) {
            stvaVehicleAdd.postValue(GenericResult.getSuccess());
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        progressBarState.postValue(View.GONE);
    }

    public void onVehicleAddError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    public void onVehicleDeleteSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * Any 2xx posts success to stvaVehicleDelete, while a non-2xx reply with no error body posts
     * nothing and only hides the indicator.
     */
    public void onVehicleDeleteSuccess(Response<Void> response) throws Exception {
        if (response.isSuccessful()) {
            stvaVehicleDelete.postValue(GenericResult.getSuccess());
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        progressBarState.postValue(View.GONE);
    }

    public void onVehicleDeleteError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    public void onStvaOtpValidationSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * Success needs both a 2xx status and a body. A 2xx with a null body falls to the else-if, but
     * Retrofit gives an error body only on non-2xx replies, so nothing is posted then.
     */
    public void onStvaOtpValidationSuccess(Response<StvaSignupOtpValidationResponse> response) throws Exception {
        if (response.isSuccessful() && response.body() != null) {
            stvaOtpValidationResponse.postValue(response.body());
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        progressBarState.postValue(View.GONE);
    }

    public void onStvaOtpValidationError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    public void onOtpVerificationSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * The body is posted without a null check, so an observer of stvaOtpVerificationResponse may
     * receive null after a 2xx reply.
     */
    public void onOtpVerificationSuccess(Response<StvaSignupOtpValidationResponse> response) throws Exception {
        if (response.isSuccessful()) {
            stvaOtpVerificationResponse.postValue(response.body());
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        progressBarState.postValue(View.GONE);
    }


    /**
     * Hides the indicator after a transport failure, so it is not left showing when no reply came
     * back.
     */
    public void onOtpVerificationError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }
}
