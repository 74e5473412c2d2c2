/*
 * Declares what a host supplies to device verification code: account and auth data, the
 * remember-me choice, and a readable and writable pair of the forgot-password request response
 * with its reset request.
 */
package com.rentatro.ezpass.twofactorauth.listener;

import android.util.Pair;

import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.AuthModel;
import com.rentatro.ezpass.model.forgot_password.RequestFPSuccessResponse;
import com.rentatro.ezpass.model.forgot_password.RequestResetModel;

public interface DeviceVerificationListener {
    AccountDetailsModel getAccountDetails();

    AuthModel getAuthModel();

    Pair<RequestFPSuccessResponse, RequestResetModel> getRequestResetStatus();

    /**
     * Boxed Boolean, so a null return is possible and callers that unbox it must allow for that.
     */
    Boolean isRememberMeChecked();

    void setRequestResetStatus(Pair<RequestFPSuccessResponse, RequestResetModel> pair);
}
