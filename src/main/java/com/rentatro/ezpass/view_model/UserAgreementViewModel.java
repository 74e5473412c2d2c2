/*
 * Both public calls send their request to registerDeregisterCall and differ only in which LiveData
 * receives a successful body. The target LiveData is passed through call to onResponse, so two
 * calls in flight each deliver to their own result. Errors from either call go to the shared
 * errorData, which getErrorData exposes read-only.
 */
package com.rentatro.ezpass.view_model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.PushServiceRequestModel;
import com.rentatro.ezpass.model.PushServiceResponseModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * Registers or deregisters this device for push notifications (registerDeregisterCall; the
 * request's operationType says which). Results go to _registerResult or the deregister result.
 */
public class UserAgreementViewModel extends BaseViewModel {

    public final MutableLiveData<PushServiceResponseModel> _registerResult = new MutableLiveData<>();
    private final MutableLiveData<PushServiceResponseModel> _deRegisterResult = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Exposes the deregister result read-only; _registerResult, by contrast, is public and
     * mutable.
     */
    public LiveData<PushServiceResponseModel> getDeRegisterResult() {
        return _deRegisterResult;
    }

    public LiveData<ErrorState> getErrorData() {
        return errorData;
    }

    public void makeRegisterCall(PushServiceRequestModel model) {
        call(model, _registerResult);
    }

    public void makeDeRegisterCall(PushServiceRequestModel model) {
        call(model, _deRegisterResult);
    }

    private void call(PushServiceRequestModel model, MutableLiveData<PushServiceResponseModel> result) {
        disposables.add(NJZPASSApp.getsRetrofitApi().registerDeregisterCall(model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onResponse(response, result), this::handleServerError));
    }

    private void onResponse(Response<PushServiceResponseModel> response, MutableLiveData<PushServiceResponseModel> result) {
        // A successful response without a body goes to handleError, just like a failed response.
        if (response.isSuccessful() && response.body() != null) {
            result.postValue(response.body());
        } else {
            handleError(response);
        }
    }

    @Override
    protected void onCleared() {
        // Disposing pending calls keeps their callbacks from posting into a cleared model.
        disposables.clear();
        super.onCleared();
    }
}
