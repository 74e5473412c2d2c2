/*
 * Sends a change-password request through the app's Retrofit API on an IO thread and observes the
 * result on the main thread. Three ChangePasswordCallback instances, built with 0, 1 and 2, are
 * attached to subscription, success and error. The private handlers show the progress bar on
 * subscribe and hide it on completion. They report success through mChangePasswordSucces and
 * failures through BaseViewModel's errorData. onCleared disposes the stored Disposable.
 */
package com.rentatro.ezpass.view_model;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.model.ChangePasswordModel;
import com.rentatro.ezpass.utils.GenerateToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class ChangePasswordViewModel extends BaseViewModel {

    /**
     * Holds only the latest request; a second changePassword call overwrites it, so onCleared
     * disposes only the most recent one.
     */
    private Disposable mDisposable;
    private SingleLiveEvent<Void> mChangePasswordSuccessLD = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> mChangePasswordSucces = new SingleLiveEvent<>();
    public MutableLiveData<Integer> progressBarState = new MutableLiveData<>();

    // Entry points used by ChangePasswordCallback; checked exceptions are rethrown unchecked
    public static void callChangePasswordError(ChangePasswordViewModel model, Throwable throwable) {
        try {
            model.onChangePasswordError(throwable);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void callChangePasswordResponse(ChangePasswordViewModel model, Response response) {
        try {
            model.onChangePasswordResponse(response);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void callChangePasswordSubscribe(ChangePasswordViewModel model, Disposable disposable) {
        try {
            model.onChangePasswordSubscribe(disposable);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Method to call api for Change Password
     */
    public void changePassword(final ChangePasswordModel changePasswordModel, String token) {
        // A null token falls back to the stored token; if that is also null, no request is made
        // and no progress or error is posted.
        if (token==null){
            token = GenerateToken.getS_TOKEN();
        }
        if (token!=null) {
            mDisposable = NJZPASSApp.getsRetrofitApi().changePassword(token,
                            changePasswordModel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new ChangePasswordCallback(this, 0))
                    .subscribe(new ChangePasswordCallback(this, 1),
                            new ChangePasswordCallback(this, 2));
        }
    }

    private void onChangePasswordSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    private void onChangePasswordResponse(Response tokenResponse) throws Exception {
        // A null response changes nothing and leaves the progress bar as it was.
        if (tokenResponse != null){
            if (tokenResponse.isSuccessful()) {
                mChangePasswordSucces.postValue(true);
            } else if (tokenResponse.errorBody() != null) {
                handleError(tokenResponse);
            }
            progressBarState.postValue(View.GONE);
        }
    }

    private void onChangePasswordError(Throwable throwable) throws Exception {
        // The progress bar is hidden before the error is posted; both go through postValue.
        progressBarState.postValue(View.GONE);
        handleServerError(throwable);
    }

    @Override
    public void onCleared() {
        if (mDisposable != null && !mDisposable.isDisposed())
            mDisposable.dispose();
        super.onCleared();
    }

    /**
     * Getter method to get success result of changePassword api call
     */
    public LiveData<Void> changePasswordSuccessLD() {
        return mChangePasswordSuccessLD;
    }

    /**
     * getter method for progress bar visibility
     */
    public LiveData<Integer> progressBarState() {
        return progressBarState;
    }

    /**
     * Getter method to perform further action on change password success call
     */
    public LiveData<Boolean> mChangePasswordSucces(){
        return mChangePasswordSucces;
    }

    /**
     * The cast to T is unchecked and erased at run time, so the original throwable, checked or
     * not, propagates unchanged; the RuntimeException return type lets callers write throw
     * rethrow(thrown) so the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
