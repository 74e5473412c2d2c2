/*
 * Turns the outcome of a failed request into the text shown to the user. Callers pass an error
 * object, an HTTP-like status and a fallback Error. getErrorMessage checks the status first, then
 * the error's type, then the fallback, and logs most of the messages it picks to Crashlytics.
 * getErrorStatusCode separately returns the status code held in an ApiError.
 */
package com.rentatro.ezpass.model;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.errors.Error;
import com.rentatro.ezpass.service.NetworkConnectionInterceptor;
import com.rentatro.ezpass.utils.ErrorUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ErrorState {
  private Error defaultError;
  private Object error;
  /**
   * Starts at -1, a value that only the no-argument constructor keeps and that never matches the
   * 502 check.
   */
  private int status = -1;

  public ErrorState(Object error, int status, Error defaultError) {
    this.status = status;
    this.error = error;
    this.defaultError = defaultError;
  }

  private String findError(ApiError apiError) {
    // Uses the API's own text only when the error has a message and a non-empty status code;
    // otherwise it falls back to the default Error. For example, an ApiError whose statusCode is
    // "" yields the default error's text.
    if (apiError.getMessage() != null && apiError.getStatusCode() != null && !apiError.getStatusCode().isEmpty()) {
      return ErrorUtils.apiErrorToString(apiError);
    }
    return ErrorUtils.errorToString(defaultError);
  }


  public Error getDefaultError() {
    return defaultError;
  }

  public Object getError() {
    return error;
  }

  public String getErrorMessage() {
    // A 502 status wins over any error object and returns the system-unavailable text without
    // logging.
    if (status == 502) {
      return ErrorUtils.errorToString(Error.SYSTEM_UNAVAILABLE);
    }
    if (error != null) {
      if (error instanceof ApiError) {
        ApiError apiError = (ApiError) error;
        try {
          String errorMessage = findError(apiError);
          sendLog(errorMessage);

          return errorMessage;
        } catch (Exception e) {
          return NJZPASSApp.getContext().getApplicationContext().getString(R.string.e_7031);
        }
      } else if (error instanceof NetworkConnectionInterceptor.NoConnectivityException) {
        return ((NetworkConnectionInterceptor.NoConnectivityException) error).getMessage();
      } else if (error instanceof String) {
        sendLog((String) error);
        if (((String) error).contains("address associated with hostname")) {
          return ErrorUtils.errorToString(Error.NETWORK_ERROR);
        } else if (((String) error).contains("timeout")) {
          return NJZPASSApp.getContext().getApplicationContext().getString(R.string.timeOutError);
        }
        return (String) error;
      }
    }
    // Reached when error is null or of a type not handled above. With no default error either, the
    // result is an empty string.
    if (defaultError != null) {
      String errorMessage = ErrorUtils.errorToString(defaultError);
      sendLog(errorMessage);
      return errorMessage;
    }
    return "";
  }

  public String getErrorStatusCode() {
    if (error != null && error instanceof ApiError) {
      ApiError apiError = (ApiError) error;
      try {
        return apiError.getStatusCode();
      } catch (Exception e) {
        return "";
      }
    }
    return "";
  }

  public int getStatus() {
    return status;
  }

  public ErrorState() {
  }

  private void sendLog(String errMessage) {
    FirebaseCrashlytics.getInstance().log("E/TAG: "+errMessage);
  }
}
