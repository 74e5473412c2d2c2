/*
 * Combines three String inputs and handles the single-button dialog's click, and both entry points
 * hand off to static methods of the ChangePasswordActivity captured at construction.
 */
package com.rentatro.ezpass.activity;

import android.content.Context;

import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;

import io.reactivex.functions.Function3;

public final class ChangePasswordCallback implements Function3, CommonSingleButtonDialog.OnButtonClickedWithContext {
    public final ChangePasswordActivity activity;

    public ChangePasswordCallback(ChangePasswordActivity changePasswordActivity) {
        this.activity = changePasswordActivity;
    }

    @Override // com.rentatro.ezpass.dialog.CommonSingleButtonDialog.OnButtonClickedWithContext
    public void buttonClicked(Context context) {
        ChangePasswordActivity.onSuccessDialogDismissed(this.activity, context);
    }

    @Override // io.reactivex.functions.Function3
    public Object apply(Object obj, Object obj2, Object obj3) {
        // Each argument is cast to String, so a non-String value throws ClassCastException here.
        // Whatever validateAllInputs returns becomes the combined result.
        return ChangePasswordActivity.validateAllInputs(this.activity, (String) obj, (String) obj2, (String) obj3);
    }
}
