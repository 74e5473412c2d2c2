/*
 * Runs the reference lookup on an IO thread and publishes the outcome on the main thread through
 * progressBarState, referenceResult and the inherited errorData. Every subscription goes into one
 * CompositeDisposable that onCleared disposes, so a request still running when the screen goes
 * away delivers nothing. onReferenceResponse and onReferenceError both end by setting the bar to
 * GONE.
 */
package com.rentatro.ezpass.signupflow.viewmodels;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.reference.SignupReferenceResponse;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import telbefen.ReferenceConsumer;

/**
 * Looks up a saved sign-up by last name, reference number and zip code (refrenceNumberSignup).
 * progressBarState is the progress bar visibility.
 */
public class ReferenceViewModel extends BaseViewModel {
    public final MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
    public final MutableLiveData<SignupReferenceResponse> referenceResult = new MutableLiveData<>();

    private final CompositeDisposable disposables = new CompositeDisposable();

    public void getReferenceSignup(String lastName, String referenceNumber, String zipCode) {
        Disposable disposable = NJZPASSApp.getsRetrofitApi().referenceSignup(lastName, referenceNumber, zipCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new ReferenceConsumer(this, 0))
                .subscribe(new ReferenceConsumer(this, 1), new ReferenceConsumer(this, 2));
        disposables.add(disposable);
    }

    @Override
    protected void onCleared() {
        disposables.dispose();
        super.onCleared();
    }

    public static void onReferenceSubscribe(ReferenceViewModel vm, Disposable disposable) {
        vm.progressBarState.postValue(View.VISIBLE);
    }

    public static void onReferenceResponse(ReferenceViewModel vm, Response response) {
        // There are three outcomes. A 2xx answer with a body goes to referenceResult. A 2xx answer
        // with no body, for example 204, is reported as INTERNAL_SERVER_ERROR carrying the actual
        // code. Any non-2xx answer is left to handleError.
        if (response.isSuccessful() && response.body() != null) {
            vm.referenceResult.postValue((SignupReferenceResponse) response.body());
        } else if (response.isSuccessful()) {
            vm.errorData.postValue(new ErrorState(null, response.code(),
                    com.rentatro.ezpass.errors.Error.INTERNAL_SERVER_ERROR));
        } else {
            vm.handleError(response);
        }
        vm.progressBarState.postValue(View.GONE);
    }

    public static void onReferenceError(ReferenceViewModel vm, Throwable throwable) {
        // Handles a thrown failure rather than an HTTP answer, and still resets the bar to GONE,
        // just as onReferenceResponse does.
        vm.handleServerError(throwable);
        vm.progressBarState.postValue(View.GONE);
    }
}
