/*
 * Runs two network calls, a supplies order and a transponder supplies validation, and exposes
 * their outcomes through LiveData. Each call reads the access token, shows the progress indicator,
 * runs the request on the io scheduler and hands the Response or Throwable to a handler on the
 * main thread. Successful responses post the HTTP code or the body. Failures go to the base
 * class's handleError or handleServerError, and progress is set back to GONE.
 */
package com.rentatro.ezpass.tags.view_model;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.tags.model.SuppliesModel;
import com.rentatro.ezpass.tags.model.ValidateTransponderSuppliesResponse;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class SuppliesViewModel extends BaseViewModel {

    /**
     * Collects both calls' subscriptions so that onCleared can stop any still in flight and keep
     * their handlers from posting afterwards.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Receives the HTTP status code of a successful order, for example 200.
     */
    public MutableLiveData<Integer> orderResult = new MutableLiveData<>();
    public MutableLiveData<Integer> progressBar = new MutableLiveData<>();

    /**
     * Writable only inside this class; observers read it through the LiveData-typed field below.
     */
    private MutableLiveData<ValidateTransponderSuppliesResponse> _validateTransponderSuppliesResponseMutableLiveData = new MutableLiveData<>();
    public LiveData<ValidateTransponderSuppliesResponse> validateTransponderSuppliesResponseMutableLiveData = _validateTransponderSuppliesResponseMutableLiveData;


    public void sendSupplies(SuppliesModel suppliesModel) {
        String accessToken = GenerateToken.getS_TOKEN();
        // postValue works from any thread; if several posts happen before the main thread runs,
        // only the last value is delivered.
        progressBar.postValue(View.VISIBLE);
        Disposable disposable = NJZPASSApp.getsRetrofitApi()
                .sendSupplies(accessToken, suppliesModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onSendSuppliesResponse,
                        this::onSendSuppliesError
                );
        disposables.add(disposable);
    }

    public void validateTransponderSupplies() {
        String accessToken = GenerateToken.getS_TOKEN();
        progressBar.postValue(View.VISIBLE);
        Disposable disposable = NJZPASSApp.getsRetrofitApi()
                .validateTransponderSupplies(accessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::onValidateSuppliesFinally)
                .subscribe(this::onValidateSuppliesResponse, this::onValidateSuppliesError);
        disposables.add(disposable);
    }

    private void onSendSuppliesResponse(Response<?> response) {

        if (response.isSuccessful()) {
            // The code is posted only when a successful response carries no error body. A failed
            // response without an error body is ignored apart from hiding progress.
            if (response.errorBody() == null) {
                orderResult.postValue(response.code());
            }
        } else {
            if (response.errorBody() != null) {
                handleError(response);
            }
        }
        progressBar.postValue(View.GONE);
    }

    private void onSendSuppliesError(Throwable throwable) {
        handleServerError(throwable);
        progressBar.postValue(View.GONE);
    }

    /*
     * This is called after validateTransponderSupplies() once response is received.
     * */
    private void onValidateSuppliesFinally() {
        progressBar.postValue(View.GONE);
    }

    private void onValidateSuppliesResponse(Response<ValidateTransponderSuppliesResponse> response) {
        if (response.isSuccessful()) {
            // The posted body may be null, so observers must handle a null value.
            if (response.errorBody() == null)
                _validateTransponderSuppliesResponseMutableLiveData.postValue(response.body());
        } else {
            if (response.errorBody() != null) {
                handleError(response);
            }
        }
    }

    private void onValidateSuppliesError(Throwable throwable) {
        handleServerError(throwable);
        progressBar.postValue(View.GONE);
    }

    @Override
    public void onCleared() {
        // Disposing stops pending requests; a pending validation call still runs its doFinally on
        // disposal.
        disposables.dispose();
        super.onCleared();
    }

    // Static entry points named as the merged-lambda dispatcher classes call them.
    public static void onSuppliesResponse(SuppliesViewModel a0, Response a1) {
        // Forwards to the validation handler. The raw Response is passed on unchecked, so its body
        // must be a ValidateTransponderSuppliesResponse.
        a0.onValidateSuppliesResponse(a1);
    }

    public static void onSuppliesError(SuppliesViewModel a0, Throwable a1) {
        a0.onValidateSuppliesError(a1);
    }

    public static void onSuppliesOrderResponse(SuppliesViewModel a0, Response a1) {
        // Forwards to the order handler, which accepts a Response of any body type.
        a0.onSendSuppliesResponse(a1);
    }

    public static void onSuppliesOrderError(SuppliesViewModel a0, Throwable a1) {
        a0.onSendSuppliesError(a1);
    }
}
