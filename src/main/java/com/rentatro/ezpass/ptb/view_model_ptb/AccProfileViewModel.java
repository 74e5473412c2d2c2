/*
 * Sends two server requests, an address validation and a profile update, and hands their outcomes
 * to the screen through LiveData. Each request runs through RxJava on the IO scheduler and is
 * observed on the Android main thread. Its subscribe hook posts View.VISIBLE to the shared
 * progress state, and its response and error handlers post View.GONE. Failures go to the inherited
 * handleError or handleServerError. Both requests store their subscription in the one disposable
 * field, so onCleared disposes whichever subscription was stored last.
 */
package com.rentatro.ezpass.ptb.view_model_ptb;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.ptb.model.AccountProfileModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AddressRequest;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.AddressResponse;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class AccProfileViewModel extends BaseViewModel {

    /**
     * Posted true only when the profile update succeeds with a non-null body; this class never
     * posts false.
     */
    public MutableLiveData<Boolean> _ptbInvoiceResult = new MutableLiveData<>();
    /**
     * Shared by both requests and holds View.VISIBLE or View.GONE, so a view can pass it straight
     * to setVisibility.
     */
    public MutableLiveData<Integer> ptbInvoiceProgressBarState = new MutableLiveData<>();
    private final MutableLiveData<AddressResponse> _addressVerificationResult = new MutableLiveData<>();
    /**
     * Read-only view of the private field, so only this class can publish a verification result.
     */
    public LiveData<AddressResponse> addressVerificationResult = _addressVerificationResult;

    private Disposable disposable = null;

    private void onAddressVerificationSubscribe(Disposable disposable) {
        ptbInvoiceProgressBarState.postValue(View.VISIBLE);
    }

    /**
     * GONE is posted on every path, even when a failed reply has no error body and nothing else is
     * reported. A successful reply with a null body publishes no result.
     */
    private void onAddressVerificationResponse(Response<AddressResponse> response) {
        if (response.isSuccessful()) {
            ptbInvoiceProgressBarState.postValue(View.GONE);
            if (response.body() != null) {
                _addressVerificationResult.postValue(response.body());
            }
        } else if (response.errorBody() != null) {
            ptbInvoiceProgressBarState.postValue(View.GONE);
            handleError(response);
        }
        ptbInvoiceProgressBarState.postValue(View.GONE);
    }

    private void onAddressVerificationError(Throwable throwable) {
        handleServerError(throwable);
        ptbInvoiceProgressBarState.postValue(View.GONE);
    }

    private void onSetProfileSubscribe(Disposable disposable) {
        ptbInvoiceProgressBarState.postValue(View.VISIBLE);
    }

    /**
     * On success, a non-null body only sets the flag to true and carries no data. A null body is
     * sent to handleError only when an error body exists.
     */
    private void onSetProfileResponse(Response<?> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                _ptbInvoiceResult.postValue(true);
            } else if (response.errorBody() != null) {
                handleError(response);
            }
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        ptbInvoiceProgressBarState.postValue(View.GONE);
    }

    private void onSetProfileError(Throwable throwable) {
        handleServerError(throwable);
        ptbInvoiceProgressBarState.postValue(View.GONE);
    }

    /**
     * A null request is ignored, so no progress is shown and no callback runs.
     */
    public void getAddressVerificationRequest(AddressRequest addressModel) {
        if (addressModel != null) {
            disposable = NJZPASSApp.getsRetrofitApi().getAddressValidationRequest(addressModel).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(this::onAddressVerificationSubscribe).subscribe(this::onAddressVerificationResponse, this::onAddressVerificationError);
        }
    }

    /**
     * Disposing stops the callbacks from posting to LiveData after the ViewModel is cleared.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        if (disposable != null)
            disposable.dispose();
    }

    public void setProfile(AccountProfileModel accountProfileModel) {
        // The token is read at call time, so each update uses the current value.
        String t_TOKEN = GenerateToken.getT_TOKEN();
        disposable = NJZPASSApp.getsRetrofitApi().setProfile(t_TOKEN, accountProfileModel).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(this::onSetProfileSubscribe).subscribe(this::onSetProfileResponse, this::onSetProfileError);
    }
}
