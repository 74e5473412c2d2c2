/*
 * Guards every HTTP call made through the Retrofit client. With no context or no active connection
 * it throws NoConnectivityException before any network work; otherwise it stamps a User-Agent
 * header, forwards the request and logs outcomes and failures to Crashlytics. A 401 while the user
 * is logged in triggers a token refresh through a separate OkHttpClient, serialized by a static
 * lock so one thread refreshes while the others wait. The request is then retried once with a
 * Bearer header from the shared authToken. In QA builds, each response is copied into the log
 * store together with its request payload.
 */
package com.rentatro.ezpass.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rentatro.ezpass.BuildConfig;
import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.firebase_logs.CrashlyticsLogger;
import com.rentatro.ezpass.firebase_logs.ScreenTracker;
import com.rentatro.ezpass.logDB.model.LogSingleton;
import com.rentatro.ezpass.logDB.model.NetworkLogModel;
import com.rentatro.ezpass.model.ApiError;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.RefreshTokenResponseModel;
import com.rentatro.ezpass.security.service.AuthService;
import com.rentatro.ezpass.utils.BiometricDataUtils;
import com.rentatro.ezpass.utils.ErrorUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

import org.jetbrains.annotations.NotNull;

public class NetworkConnectionInterceptor implements Interceptor {

    /**
     * Extends IOException so it can leave intercept, which declares only IOException, and reach
     * the caller as a failed call; the message is kept in its own field because none is passed to
     * the superclass.
     */
    public static class NoConnectivityException extends IOException {
        private final String errorMessage;

        public NoConnectivityException(String message) {
            errorMessage = message;
        }

        @Override
        public String getMessage() {
            return errorMessage;
        }
    }
    /**
     * Holds only the application context, so no activity is retained; it is null when constructed
     * with null, and then every intercept fails as offline.
     */
    private final Context mContext;

    /**
     * Shared by all instances and volatile, so threads that waited on the lock read the value
     * written by the refreshing thread; it changes only when refreshToken returns a non-empty
     * token.
     */
    private static volatile String authToken = "your_initial_token"; // Initial token
    /**
     * Static, so refreshes are serialized across every interceptor instance.
     */
    private static final ReentrantLock lock = new ReentrantLock();

    public NetworkConnectionInterceptor(Context context) {
        mContext = (context!=null?context.getApplicationContext():null);
    }

    private static String bodyToString(final RequestBody request) throws IOException {
        final Buffer buffer = new Buffer();
        request.writeTo(buffer);
        return buffer.readUtf8();
    }

    /**
     * Any exception while querying connectivity is recorded and treated as offline.
     */
    private boolean isOnline() {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm != null ? cm.getActiveNetworkInfo() : null;
            //should check null because in airplane mode it will be null
            return (networkInfo != null && networkInfo.isConnected());
        }catch (Exception e){
            CrashlyticsLogger.recordException(e);
            return false;
        }
    }

    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        if (mContext == null || !(isOnline())) {
            String errorMessage;
            com.rentatro.ezpass.errors.Error error= com.rentatro.ezpass.errors.Error.NETWORK_ERROR;
            errorMessage= ErrorUtils.errorToString(error);
            CrashlyticsLogger.recordException(new NoConnectivityException(errorMessage));
            throw new NoConnectivityException(errorMessage);
        } else {
            Request originalRequest = chain.request();
            Request.Builder builder = originalRequest.newBuilder().header("User-Agent", "Android App Version:3.13.2");
            Request authorised = builder.build();
            String log;
            // Short label made of the method's first letter and the path, e.g. a GET to /api/x
            // gives "G /api/x".
            log = authorised.method().charAt(0) + " " + authorised.url().encodedPath();
            String eventTag = ScreenTracker.getCurrentScreen();

            // Calls to /api/SystemStatus, matched case-insensitively, log only a short message on
            // failure and record no exception.
            boolean isApiCall = originalRequest.url().encodedPath() != null && (!originalRequest.url().encodedPath().equalsIgnoreCase("/api/SystemStatus"));
            Response response = null;
            try {
                response = chain.proceed(authorised);
                // Any 4xx or 5xx response sets Crashlytics keys naming the call and its code.
                if (response != null && response.code() > 399){
                    CrashlyticsLogger.setKey("API_NAME",log);
                    CrashlyticsLogger.setKey("API_HTTP_CODE",""+response.code());
                }
                if (isApiCall){
                    String responseStr = eventTag + " | " + log + " | " + response.code();
                    CrashlyticsLogger.log(responseStr);
                }
            } catch (UnknownHostException e){
                // UnknownHostException and SocketException are subclasses of IOException, so they
                // are caught before it; each branch logs and rethrows the same exception.
                if (isApiCall){
                    CrashlyticsLogger.log(eventTag + " | API Failure: " + log + " | Error: "+e.getMessage());
                    CrashlyticsLogger.recordException(e);
                }else{
                    CrashlyticsLogger.log("No internet connection");
                }
                throw e;
            } catch (SocketException e){
                if (isApiCall){
                    CrashlyticsLogger.log(eventTag + " | API Failure: " + log + " | Error: "+e.getMessage());
                    CrashlyticsLogger.recordException(e);
                }else{
                    CrashlyticsLogger.log("Socket exception");
                }
                throw e;
            } catch (IOException e){
                if (isApiCall){
                    CrashlyticsLogger.log(eventTag + " | API Failure: " + log + " | Error: "+e.getMessage());
                    CrashlyticsLogger.recordException(e);
                }else{
                    CrashlyticsLogger.log("IO exception");
                }
                throw e;
            } catch (Exception e){
                if (isApiCall){
                    CrashlyticsLogger.log(eventTag + " | API Failure: " + log + " | Error: "+e.getMessage());
                    CrashlyticsLogger.recordException(e);
                }else{
                    CrashlyticsLogger.log(""+e);
                }
                throw e;
            }

            // Applies only to a logged-in user; the 401 response is closed because it is discarded
            // and a second call goes through the chain.
            if (NJZPASSApp.isIsEzpassLoggedIn() && response != null && response.code() == 401) {
                response.close();
                // A thread that finds a refresh already running waits for it to finish, then
                // retries with the current authToken.
                if (lock.tryLock()) {
                    try {
                        // Only one thread enters this block at a time
                        String newToken = refreshToken();
                        // An empty result means the refresh failed; authToken keeps its old value
                        // and the retry below still uses it.
                        if (!newToken.isEmpty()) {
                            // Update the global authToken with the new token
                            authToken = newToken;
                        }
                    } catch (Exception ex){
                        // A failure during refresh is recorded and the retry still runs; finally
                        // releases the lock on every path.
                        CrashlyticsLogger.recordException(ex);
                    }finally {
                        // Unlock the lock after updating the token
                        lock.unlock();
                    }
                } else {
                    // Wait for the running refresh to finish before retrying
                    lock.lock();
                    // The lock is taken only to wait for the running refresh and is released at
                    // once, since the new token is already in authToken.
                    lock.unlock();
                }

                // Always use the updated authToken for the request
                Request newRequest = authorised.newBuilder()
                        .removeHeader("Authorization")
                        .addHeader("Authorization", "Bearer " + authToken)
                        .build();

                // Single retry whose response is returned directly, even if it is another 401; it
                // skips the error keys and the QA logging below.
                return chain.proceed(newRequest);
            }

            if (BuildConfig.QA_BUILD) {
                final okhttp3.ResponseBody responseBody = response.body();
                final BufferedSource source = responseBody.source();
                // Buffers the whole body, and reading from a clone leaves the original buffer
                // intact so the caller can still consume the returned response.
                source.request(Long.MAX_VALUE);

                final Buffer responseCopy = source.buffer().clone();
                final String responseString = responseCopy.readUtf8();
                NetworkLogModel model = new NetworkLogModel();

                String postPayload = "";
                RequestBody requestBody = response.request().body();

                // The request body is written into its own buffer; an IOException leaves the
                // payload empty.
                if (requestBody != null) {
                    try {
                        Buffer requestBuffer = new Buffer();
                        requestBody.writeTo(requestBuffer);
                        postPayload = requestBuffer.readUtf8();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                model.setResponse("Method Type: " + response.request().method() + " \n\n URL: " + response.request().url() + " \n\n Request PayLoad:" + postPayload + " \n\n Response " + responseString);
                model.setStatusCode(response.code());
                model.setUrl("" + response.request().url());

                LogSingleton.getInstance().addLog(model);
            }
            return response;

        }
    }

    // Calls the refresh token API and stores the new tokens.

    private String refreshToken() throws IOException {
        // The biometric refresh token is used when it is present and non-empty; otherwise the
        // decrypted temporary one, which is empty if none is stored.
        String refreshToken = BiometricDataUtils.getBIORefreshToken() != null && !BiometricDataUtils.getBIORefreshToken().isEmpty()
                ? BiometricDataUtils.getBIORefreshToken() : AuthService.getTEMPORARY_USER_REFRESH_TOKEN();


        // The refresh token travels in the query string with an empty JSON body; the base URL
        // comes from the ezpass.backend system property or a built-in default.
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(System.getProperty("ezpass.backend", "https://api.tollaccount.example") + "/mobileapp/api/V1/account/refreshToken?grant_type=refresh_token&refresh_token=" + refreshToken + "&source=MOBILE_APP")
                .post(RequestBody.create(
                        MediaType.parse("application/json"), "{}"))
                .build();

        // A new client without this interceptor, so the refresh call skips the offline check and
        // cannot trigger another refresh.
        OkHttpClient client = new OkHttpClient();
        Response response = null;
        try {
            response = client.newCall(request).execute();
            if (response != null && response.isSuccessful() && response.body() != null) {
                final String responseString = response.body().string();
                RefreshTokenResponseModel refreshTokenResponseModel = new Gson().fromJson(responseString, RefreshTokenResponseModel.class);
                // Access token, refresh token and expiry must all be present; otherwise the method
                // returns empty and authToken stays unchanged.
                if (refreshTokenResponseModel != null && refreshTokenResponseModel.getAccessToken() != null && !refreshTokenResponseModel.getAccessToken().isEmpty() && refreshTokenResponseModel.getRefreshToken() != null && !refreshTokenResponseModel.getRefreshToken().isEmpty() && refreshTokenResponseModel.getExpiresIn() != null) {
                    // Puts the new access token in memory and the new refresh token in both
                    // AuthService and biometric storage, so the next refresh picks up the new one.
                    AuthService.addToken(refreshTokenResponseModel.getAccessToken(), refreshTokenResponseModel.getRefreshToken(), refreshTokenResponseModel.getExpiresIn());
                    BiometricDataUtils.setBIORefreshToken(refreshTokenResponseModel.getRefreshToken());

                    if (refreshTokenResponseModel.getRefreshToken() == null || refreshTokenResponseModel.getRefreshToken().isEmpty()) {
                        CrashlyticsLogger.recordException(new Exception("Refresh token not found. | DeviceState: "+Utils.getDeviceState()));
                    }
                    return refreshTokenResponseModel.getAccessToken();

                } else {
                    return "";
                }
            } else {
                 // For a 500 or 401, the error body is parsed to choose the logout path; any other
                 // failure code goes straight to the device-count logout screen.
                 if ((response != null && response.code() == 500) ||
                        (response.code() == 401)
                ) {
                    // Write detailed message from your response body to report in crashlytics
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ApiError>() {
                        }.getType();
                        ApiError errorResponse = null;
                        if (response.body() != null) {
                            errorResponse = gson.fromJson(response.body().charStream(), type);
                        }
                        ErrorState errorState = null;
                        errorState = new ErrorState(errorResponse, response.code(), com.rentatro.ezpass.errors.Error.INTERNAL_SERVER_ERROR);
                        CrashlyticsLogger.recordException(new Exception(new Gson().toJson(errorState.getError()) + " | DeviceState: "+ Utils.getDeviceState()));

                        final String errorStatusCode = errorState.getErrorStatusCode();

                        // Status "8398" opens auto-logout, "7031" or "8374" shows the
                        // session-expired popup, and any other status opens the device-count
                        // logout screen.
                        if ("8398".equalsIgnoreCase(errorStatusCode)) {
                            Utils.openAutoLogOutActivity();
                        } else if ("7031".equalsIgnoreCase(errorStatusCode) || "8374".equalsIgnoreCase(errorStatusCode)) {
                            Utils.popupForSessionExpired();
                        } else {
                            Utils.openAutoLogOutWithDeviceCountMoreActivity();
                        }
                    } catch (Exception e) {
                        // A parsing or navigation failure is recorded, and the method still
                        // returns empty.
                        CrashlyticsLogger.recordException(e);
                    }

                } else {
                    Utils.openAutoLogOutWithDeviceCountMoreActivity();
                }
                return "";
            }
        } catch (Exception e) {
            // Network and parsing errors also end here: they are recorded and the result is empty.
            CrashlyticsLogger.recordException(e);
            return "";
        } finally {
            // Closes the refresh response on every path; on success the body string has already
            // been read.
            if (response != null) {
                response.close();
            }
        }
    }
}
