/*
 * Fetches correspondence through the app's Retrofit API on an IO thread and observes the result on
 * the main thread. CorrespondenceCallback instances built with 0, 1 and 2 are attached to
 * subscription, success and error. The handlers show the progress bar on subscribe and post the
 * response body to correspodenceResult on success. Failures go through BaseViewModel's errorData
 * before the bar is hidden. Each request joins a CompositeDisposable that onCleared disposes.
 */
package com.rentatro.ezpass.view_model;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.model.correspondence.CorrespondenceRequest;
import com.rentatro.ezpass.model.correspondence.CorrespondenceResponse;
import com.rentatro.ezpass.utils.GenerateToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class CorrespondenceViewModel extends BaseViewModel {

    private final CompositeDisposable disposables = new CompositeDisposable();
    public MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
    private MutableLiveData<CorrespondenceResponse> _correspodenceResult=new MutableLiveData<>();
    /**
     * Exposes the same object as _correspodenceResult through the read-only LiveData type, so
     * observers see every posted result while only this class can post.
     */
    public LiveData<CorrespondenceResponse> correspodenceResult=_correspodenceResult;

    // Entry points used by CorrespondenceCallback; checked exceptions are rethrown unchecked
    public static void callCorrespondenceResponse(CorrespondenceViewModel model, Response response) {
        try {
            model.onCorrespondenceResponse(response);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void callCorrespondenceSubscribe(CorrespondenceViewModel model, Disposable disposable) {
        try {
            model.onCorrespondenceSubscribe(disposable);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void callCorrespondenceError(CorrespondenceViewModel model, Throwable throwable) {
        try {
            model.onCorrespondenceError(throwable);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void getCorrespondence(CorrespondenceRequest correspondenceRequest){
        // Unlike changePassword, the token is not checked for null here, so the request is sent
        // with whatever getS_TOKEN returns.
        String token = GenerateToken.getS_TOKEN();
        // Every request is kept, so onCleared disposes all of them.
        disposables.add(NJZPASSApp.getsRetrofitApi().getCorrespondence(token,correspondenceRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new CorrespondenceCallback(this, 0))
                .subscribe(new CorrespondenceCallback(this, 1),
                        new CorrespondenceCallback(this, 2)));
    }

    private void onCorrespondenceSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    private void onCorrespondenceResponse(Response tokenResponse) throws Exception {
       if (tokenResponse.isSuccessful()) {
           // The body is cast without a type check, so it must be a CorrespondenceResponse; a null
           // body posts null to observers.
           _correspodenceResult.postValue((CorrespondenceResponse) tokenResponse.body());
           progressBarState.postValue(View.GONE);
        } else if (tokenResponse.errorBody() != null) {
            handleError(tokenResponse);
            progressBarState.postValue(View.GONE);
        }
    }

    private void onCorrespondenceError(Throwable throwable) throws Exception {
        // The error is posted before the progress bar is hidden.
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    @Override
    public void onCleared() {
        // Disposing the composite cancels every request added by getCorrespondence, and anything
        // added to it afterwards is disposed at once.
        disposables.dispose();
        super.onCleared();
    }

    /**
     * This is the same unchecked rethrow used in ChangePasswordViewModel; it lets the static call
     * entry points pass on checked exceptions from the private handlers without declaring them.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
