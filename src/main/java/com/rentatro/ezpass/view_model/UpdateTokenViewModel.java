/*
 * updateRefreshToken picks a refresh token and runs _refreshToken silently; _refreshToken can also
 * be called directly with isSilent false. A response is accepted only when it carries non-empty
 * access and refresh tokens and an expiry. Only then are AuthService and the biometric store
 * updated, before tokenRefreshedRes becomes true. A successful but incomplete body sets
 * tokenRefreshedRes to false, while HTTP and network errors go to the base handlers and leave
 * tokenRefreshedRes unchanged.
 */
package com.rentatro.ezpass.view_model;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.model.RefreshTokenResponseModel;
import com.rentatro.ezpass.security.service.AuthService;
import com.rentatro.ezpass.utils.BiometricDataUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * Refreshes the access token with a refresh token (_refreshToken). Used by the biometric login
 * (LoginFragment) and by HomeFragment on every resume. New tokens are stored in AuthService and the
 * biometric store, then tokenRefreshedRes turns true. progressBarState carries the login button's
 * visibility (GONE while the call runs, VISIBLE after), and only for non-silent calls.
 */
public class UpdateTokenViewModel extends BaseViewModel {
    /**
     * The same grant type and source are sent with every silent refresh.
     */
    private static final String GRANT_TYPE_REFRESH_TOKEN = "refresh_token";
    private static final String SOURCE = "MOBILE_APP";

    public final MutableLiveData<Boolean> tokenRefreshedRes = new MutableLiveData<>();
    public final MutableLiveData<Boolean> actionDoBIOLogin = new MutableLiveData<>();
    public final MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** The silent refresh: the biometric refresh token first, else the session's one. */
    public void updateRefreshToken() {
        // An empty biometric token counts as absent, so the session's refresh token is used
        // instead.
        String refreshToken = BiometricDataUtils.getBIORefreshToken() != null && !BiometricDataUtils.getBIORefreshToken().isEmpty()
                ? BiometricDataUtils.getBIORefreshToken() : AuthService.getTEMPORARY_USER_REFRESH_TOKEN();
        // With neither token, nothing is sent and no LiveData changes.
        if (refreshToken == null || refreshToken.isEmpty()) {
            return;
        }
        _refreshToken(GRANT_TYPE_REFRESH_TOKEN, refreshToken, true);
    }

    public void _refreshToken(String grantType, String refreshToken, boolean isSilent) {
        disposables.add(NJZPASSApp.getsRetrofitApi()._refreshToken(grantType, refreshToken, SOURCE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> {
                    // isSilent gates every progress change, so a silent refresh never touches the
                    // button.
                    if (!isSilent) progressBarState.postValue(View.GONE);
                })
                .subscribe(response -> onRefreshResponse(response, isSilent), t -> onRefreshError(t, isSilent)));
    }

    private void onRefreshResponse(Response<RefreshTokenResponseModel> response, boolean isSilent) {
        if (!isSilent) progressBarState.postValue(View.VISIBLE);
        RefreshTokenResponseModel body = response.body();
        if (response.isSuccessful() && body != null) {
            // All three values are required; a missing expiry alone makes the result false.
            if (body.getAccessToken() != null && !body.getAccessToken().isEmpty()
                    && body.getRefreshToken() != null && !body.getRefreshToken().isEmpty() && body.getExpiresIn() != null) {
                AuthService.addToken(body.getAccessToken(), body.getRefreshToken(), body.getExpiresIn());
                // The new refresh token replaces the biometric one, so the next updateRefreshToken
                // sends the latest token.
                BiometricDataUtils.setBIORefreshToken(body.getRefreshToken());
                tokenRefreshedRes.postValue(true);
            } else {
                tokenRefreshedRes.postValue(false);
            }
        } else {
            // An HTTP error reports through the base handler and leaves tokenRefreshedRes as it
            // was.
            handleError(response);
        }
    }

    private void onRefreshError(Throwable throwable, boolean isSilent) {
        // The button is shown again on failure too, so a non-silent call can be retried.
        if (!isSilent) progressBarState.postValue(View.VISIBLE);
        handleServerError(throwable);
    }

    @Override
    protected void onCleared() {
        disposables.clear();
        super.onCleared();
    }
}
