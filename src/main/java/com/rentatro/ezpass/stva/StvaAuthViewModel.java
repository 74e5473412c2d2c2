/*
 * Signs a user in with email and password and exposes the result as LiveData. login subscribes on
 * the IO scheduler and delivers results on the main thread. The subscribe hook shows the progress
 * indicator, and both the success and error handlers hide it again. Every subscription goes into
 * one CompositeDisposable, which onCleared disposes so that a request still running then delivers
 * no callbacks.
 */
package com.rentatro.ezpass.stva;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.model.AuthModel;
import com.rentatro.ezpass.security.service.AuthService;
import com.rentatro.ezpass.stva.datamodels.StvaLoginRequest;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class StvaAuthViewModel extends BaseViewModel {
    /**
     * Holds a View visibility constant: VISIBLE while the login runs, and GONE once it ends with
     * any outcome.
     */
    public MutableLiveData<Integer> progressBarState = new MutableLiveData<Integer>();
    public final MutableLiveData<AuthModel> stvaLogin = new MutableLiveData<>();

    private final CompositeDisposable disposables = new CompositeDisposable();


    @Override
    public void onCleared() {
        disposables.dispose();
        super.onCleared();

    }

    public void login(String email, String password) {
        StvaLoginRequest request = new StvaLoginRequest(email, password);

        Disposable disposable = NJZPASSApp.getsRetrofitApi().stvaLoginRequest(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onLoginSubscribe)
                .subscribe(this::onLoginSuccess, this::onLoginError);
        disposables.add(disposable);
    }

    public void onLoginSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    public void onLoginSuccess(Response<AuthModel> response) throws Exception {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                AuthModel authModel = response.body();
                // Tokens are handed to AuthService before stvaLogin is set, so an observer
                // reacting to the login already finds them stored. A 2xx reply with a null body
                // stores nothing and emits nothing.
                AuthService.addToken(authModel.getAccess_token(), authModel.getRefresh_token(), authModel.getExpires_in());

                stvaLogin.setValue(authModel);
            }
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        progressBarState.postValue(View.GONE);
    }

    public void onLoginError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

}
