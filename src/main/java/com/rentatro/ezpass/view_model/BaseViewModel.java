/*
 * Turns failed Retrofit responses and request throwables into ErrorState values on the shared
 * errorData live data, which subclasses call from their request handlers. The response handlers
 * parse the error body as JSON into ApiError and record it to Crashlytics when parsing gives a
 * value. When parsing fails they post a null ApiError instead. Because postValue is used, these
 * handlers can be called from any thread, and observers receive the value on the main thread.
 */
package com.rentatro.ezpass.view_model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.rentatro.ezpass.errors.Error;
import com.rentatro.ezpass.firebase_logs.CrashlyticsLogger;
import com.rentatro.ezpass.model.ApiError;
import com.rentatro.ezpass.model.ErrorState;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Response;

public class BaseViewModel extends ViewModel {

    /**
     * This is the single error channel for every handler; postValue keeps only the latest pending
     * value, so two errors posted before the main thread runs deliver only the second.
     */
    public MutableLiveData<ErrorState> errorData=new MutableLiveData<>();

    /**
     * Always posts INTERNAL_SERVER_ERROR; a malformed body still keeps response.code(), while any
     * other exception, such as a failure reading the body, replaces the code with 500.
     */
    public void handleError(Response<?> response) {
        Gson gsonA = new Gson();
        Type typeA = new TypeToken<ApiError>(){}.getType();
        try {
            ApiError errorB = null;
            // A null error body leaves errorB null, so nothing is logged and the ErrorState
            // carries no ApiError.
            if(response.errorBody() != null) errorB = gsonA.fromJson(response.errorBody().charStream(), typeA);
            if(errorB != null) CrashlyticsLogger.recordException(new Exception(errorB.getMessage()+" | "+errorB.getStatusCode()));
            errorData.postValue(new ErrorState(errorB, response.code(), Error.INTERNAL_SERVER_ERROR));
        } catch (JsonSyntaxException e) {
            errorData.postValue(new ErrorState(null, response.code(), Error.INTERNAL_SERVER_ERROR));
        } catch (Exception e) {
            errorData.postValue(new ErrorState(null, 500, Error.INTERNAL_SERVER_ERROR));
        }
    }


    /**
     * Posts the throwable's message with -1 in place of an HTTP code and no Error kind; the catch
     * posts an empty message if building the state throws.
     */
    public void handleServerError(Throwable throwable){
        try {
            errorData.postValue(new ErrorState(throwable.getMessage(), -1, null));
        } catch (Exception e) {
            errorData.postValue(new ErrorState("", -1, null));
        }
    }

    /**
     * Maps chosen backend status codes to the caller's Error; e.g. with code ["E1"] and a body
     * whose statusCode is "E1", it posts a null ApiError with error, while any other or missing
     * statusCode posts the parsed ApiError with INTERNAL_SERVER_ERROR.
     */
    public void handleSomeCommonErrors(Response<?> response,List<String> code, Error error) {
        Gson gsonA = new Gson();
        Type typeA = new TypeToken<ApiError>(){}.getType();
        try {
            ApiError errorB = null;
            if(response.errorBody() != null) errorB = gsonA.fromJson(response.errorBody().charStream(), typeA);
            if(errorB != null) CrashlyticsLogger.recordException(new Exception(errorB.getMessage()+" | "+errorB.getStatusCode()));

            if(errorB != null && errorB.getStatusCode() != null && code.contains(errorB.getStatusCode())) {
                errorData.postValue(new ErrorState(null, response.code(), error));
            } else {
                errorData.postValue(new ErrorState(errorB, response.code(), Error.INTERNAL_SERVER_ERROR));
            }
        } catch (JsonSyntaxException e) {
            errorData.postValue(new ErrorState(null, response.code(), Error.INTERNAL_SERVER_ERROR));
        } catch (Exception e) {
            errorData.postValue(new ErrorState(null, 500, Error.INTERNAL_SERVER_ERROR));
        }
    }

    /**
     * Same as the one-argument form, but tags the state with the caller's Error.
     */
    public void handleServerError(Throwable throwable, Error error){
        try {
            errorData.postValue(new ErrorState(throwable.getMessage(), -1, error));
        } catch (Exception e) {
            errorData.postValue(new ErrorState("",-1, error));
        }
    }

    /**
     * Like handleError(response), but every path, including the 500 fallback, carries the caller's
     * Error instead of INTERNAL_SERVER_ERROR.
     */
    public void handleError(Response<?> response, Error error) {
        Gson gsonA = new Gson();
        Type typeA = new TypeToken<ApiError>(){}.getType();
        try {
            ApiError errorB = null;
            if(response.errorBody() != null) errorB = gsonA.fromJson(response.errorBody().charStream(), typeA);
            if(errorB != null) CrashlyticsLogger.recordException(new Exception(errorB.getMessage()+" | "+errorB.getStatusCode()));
            errorData.postValue(new ErrorState(errorB, response.code(), error));
        } catch (JsonSyntaxException e) {
            errorData.postValue(new ErrorState(null, response.code(), error));
        } catch (Exception e) {
            errorData.postValue(new ErrorState(null, 500, error));
        }
    }
}
