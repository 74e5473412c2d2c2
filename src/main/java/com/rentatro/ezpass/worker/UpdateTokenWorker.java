package com.rentatro.ezpass.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.model.RefreshTokenResponseModel;
import com.rentatro.ezpass.security.service.AuthService;
import com.rentatro.ezpass.utils.BiometricDataUtils;
import com.rentatro.ezpass.view_more_services.fragment.ViewActionConsumer;

import callback.dispatch.IndexedFunction;
import retrofit2.Response;

/**
 * The periodic job (tag UPDATE_TOKEN_WORKER_TAG, scheduled by MainActivity) that refreshes the
 * access token before it expires, so a logged-in session stays alive.
 */
public class UpdateTokenWorker extends Worker {

    public UpdateTokenWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Same refresh token choice as NetworkConnectionInterceptor: the biometric one first.
        String refreshToken = BiometricDataUtils.getBIORefreshToken() != null && !BiometricDataUtils.getBIORefreshToken().isEmpty()
                ? BiometricDataUtils.getBIORefreshToken() : AuthService.getTEMPORARY_USER_REFRESH_TOKEN();
        if (refreshToken == null || refreshToken.isEmpty()) {
            return Result.failure();
        }
        return (Result) NJZPASSApp.getsRetrofitApi()._refreshToken("refresh_token", refreshToken, "MOBILE_APP")
                .doOnSuccess(new ViewActionConsumer(this, 5))
                .map(new IndexedFunction(7))
                .onErrorReturn(new IndexedFunction(8))
                .blockingGet();
    }

    /** Stores the new tokens when the response carries all three values. */
    public static void onTokenResponse(UpdateTokenWorker worker, Response<RefreshTokenResponseModel> response) {
        RefreshTokenResponseModel body = response.body();
        if (response.isSuccessful() && body != null && body.getAccessToken() != null && !body.getAccessToken().isEmpty()
                && body.getRefreshToken() != null && !body.getRefreshToken().isEmpty() && body.getExpiresIn() != null) {
            AuthService.addToken(body.getAccessToken(), body.getRefreshToken(), body.getExpiresIn());
            BiometricDataUtils.setBIORefreshToken(body.getRefreshToken());
        }
    }

    public static Result mapTokenResponse(Response<RefreshTokenResponseModel> response) {
        return response.isSuccessful() && response.body() != null ? Result.success() : Result.failure();
    }

    /** A network failure is tried again later. */
    public static Result mapTokenError(Throwable throwable) {
        return Result.retry();
    }
}
