/*
 * Adapts a reset-request result, arriving as a response plus the request model behind it, to the
 * screen that created this consumer, carrying that screen's error layout and message view so a
 * failure is shown in place.
 */
package com.rentatro.ezpass.forgot_password.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentatro.ezpass.model.forgot_password.RequestFPSuccessResponse;
import com.rentatro.ezpass.model.forgot_password.RequestResetModel;

import java.util.function.BiConsumer;

public final class ResetRequestBiConsumer implements BiConsumer {
    public final int caseId;
    public final LinearLayout layout;
    /**
     * Typed as Object because four screen classes share this consumer; the switch casts it to the
     * class its id implies.
     */
    public final Object owner;
    public final TextView errorView;

    public ResetRequestBiConsumer(Object owner, LinearLayout layout, TextView errorView, int type) {
        this.caseId = type;
        this.owner = owner;
        this.layout = layout;
        this.errorView = errorView;
    }

    @Override
    public final void accept(Object first, Object second) {
        switch (this.caseId) {
            case 0:
                ((ForgotPasswordActivity) this.owner).handleResetResponse(this.layout, this.errorView, (RequestFPSuccessResponse) first, (RequestResetModel) second);
                return;
            case 1:
                PasswordResetFragment.onResetRequestResult((PasswordResetFragment) this.owner, this.layout, this.errorView, (RequestFPSuccessResponse) first, (RequestResetModel) second);
                return;
            case 2:
                ((ResetPasswordFragment) this.owner).handleResetResponse(this.layout, this.errorView, (RequestFPSuccessResponse) first, (RequestResetModel) second);
                return;
            // VerificationCodeFragment passes id 3 to HashMap.forEach, so each entry's key must be
            // a RequestFPSuccessResponse and its value a RequestResetModel; a "SUCCESS" message
            // restarts the code's expiry clock, otherwise an email or SMS error is shown.
            default:
                VerificationCodeFragment.handleResetResponse((VerificationCodeFragment) this.owner, this.layout, this.errorView, (RequestFPSuccessResponse) first, (RequestResetModel) second);
                return;
        }
    }
}
