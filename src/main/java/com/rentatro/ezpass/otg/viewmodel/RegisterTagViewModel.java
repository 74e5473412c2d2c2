/*
 * Validates an On-the-Go tag number and then adds it to the signed-in account, each as one
 * Retrofit call run on the io scheduler with the result observed on the main thread. Both calls
 * share progressBarState, so the screen's spinner turns on as either call subscribes and off as it
 * ends. A success goes to validationResult or addTransponderResult, and a refusal or network
 * failure goes to BaseViewModel's handlers.
 */
package com.rentatro.ezpass.otg.viewmodel;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.otg.datamodels.AddExistingTransponderRequest;
import com.rentatro.ezpass.otg.datamodels.RegisterTagValidationRequest;
import com.rentatro.ezpass.otg.datamodels.response.AddExistingTransponderResponse;
import com.rentatro.ezpass.otg.datamodels.response.RegisterTagValidationResponse;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Validates an On-the-Go tag (no login needed) and adds it to the signed-in account. A refused
 * validation arrives on errorData; its status code picks the validation dialog's message.
 */
public class RegisterTagViewModel extends BaseViewModel {

    /**
     * Holds View visibility constants: VISIBLE from subscription until the response or error
     * arrives, then GONE.
     */
    public final MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
    public final MutableLiveData<RegisterTagValidationResponse> validationResult = new MutableLiveData<>();
    public final MutableLiveData<AddExistingTransponderResponse> addTransponderResult = new MutableLiveData<>();
    /**
     * Holds both calls so onCleared can cancel any that are still running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void validateTag(String transponderNumber) {
        // Needs no session token, unlike addExistingTransponder, so it can run before the user has
        // signed in.
        disposables.add(NJZPASSApp.getsRetrofitApi()
                .registerTagValidation(new RegisterTagValidationRequest(transponderNumber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> progressBarState.postValue(View.VISIBLE))
                .subscribe(response -> {
                    progressBarState.postValue(View.GONE);
                    // Only isSuccessful is checked here, so a successful empty body is posted as
                    // null; observers of validationResult must allow for that.
                    if (response.isSuccessful()) validationResult.postValue(response.body());
                    else handleError(response);
                }, throwable -> {
                    progressBarState.postValue(View.GONE);
                    // A throwable (no connection, timeout, unparseable body) goes to
                    // handleServerError, while an HTTP error status goes to handleError above.
                    handleServerError(throwable);
                }));
    }

    public void addExistingTransponder(String transponderNumber) {
        // Sends the session token from GenerateToken, so this call needs a signed-in user.
        disposables.add(NJZPASSApp.getsRetrofitApi()
                .addExistingTransponder(GenerateToken.getS_TOKEN(), new AddExistingTransponderRequest(transponderNumber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> progressBarState.postValue(View.VISIBLE))
                .subscribe(response -> {
                    progressBarState.postValue(View.GONE);
                    // A successful response with no body is treated as a failure here, so
                    // addTransponderResult never receives null from this path.
                    if (response.isSuccessful() && response.body() != null) addTransponderResult.postValue(response.body());
                    else handleError(response);
                }, throwable -> {
                    progressBarState.postValue(View.GONE);
                    handleServerError(throwable);
                }));
    }

    @Override
    protected void onCleared() {
        // Cancels in-flight calls so that none posts results after the ViewModel is gone; clear
        // keeps the container usable.
        disposables.clear();
        super.onCleared();
    }
}
