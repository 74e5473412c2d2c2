/*
 * Routes dialog button clicks, activity results and two-value RxJava combinations into one
 * fragment, picking the handler from the integer given at construction, so one class can stand in
 * for several small listeners.
 */
package com.rentatro.ezpass.forgot_password.view;

import android.content.Context;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;

import io.reactivex.functions.BiFunction;

public final class ContactInfoCallback implements CommonSingleButtonDialog.OnButtonClickedWithContext, ActivityResultCallback, BiFunction {
    public final int caseId;
    public final ContactInfoFragmentWithAnswerorPinForNoEmailNoPhoneFragment fragment;

    public ContactInfoCallback(ContactInfoFragmentWithAnswerorPinForNoEmailNoPhoneFragment fragment, int type) {
        this.caseId = type;
        this.fragment = fragment;
    }

    @Override
    public void buttonClicked(Context context) {
        // Every value, 0 and 3 included, ends in openDashboard, so caseId does not change what a
        // button click does.
        switch (this.caseId) {
            case 0:
                this.fragment.openDashboard();
                return;
            case 3:
                this.fragment.openDashboard();
                return;
            default:
                this.fragment.openDashboard();
                return;
        }
    }

    @Override
    public void onActivityResult(Object result) {
        // Only 1 goes to the mobile handler; any other value goes to the email handler.
        switch (this.caseId) {
            case 1:
                this.fragment.onMobileVerificationResult((ActivityResult) result);
                return;
            default:
                this.fragment.onEmailVerificationResult((ActivityResult) result);
                return;
        }
    }

    @Override
    public Object apply(Object confirmEmail, Object confirmPhone) {
        // Both inputs must be Strings or the casts throw ClassCastException.
        return this.fragment.isFormValid((String) confirmEmail, (String) confirmPhone);
    }
}
