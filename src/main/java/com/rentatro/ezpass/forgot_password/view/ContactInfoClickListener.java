/*
 * Forwards a continue-button click to the fragment's mobile or email handler, passing along the
 * AuthViewModel given at construction so the handler can issue its request.
 */
package com.rentatro.ezpass.forgot_password.view;

import android.view.View;

import com.rentatro.ezpass.login.view_model.AuthViewModel;

public final class ContactInfoClickListener implements View.OnClickListener {
    public final int caseId;
    public final AuthViewModel authViewModel;
    public final ContactInfoFragmentWithAnswerorPinForNoEmailNoPhoneFragment fragment;

    public ContactInfoClickListener(ContactInfoFragmentWithAnswerorPinForNoEmailNoPhoneFragment fragment, AuthViewModel authViewModel, int type) {
        this.caseId = type;
        this.fragment = fragment;
        this.authViewModel = authViewModel;
    }

    @Override
    public final void onClick(View view) {
        // 0 selects the mobile path; every other value, not only 1, selects the email path.
        switch (this.caseId) {
            case 0:
                this.fragment.onMobileContinueClicked(this.authViewModel, view);
                return;
            default:
                this.fragment.onEmailContinueClicked(this.authViewModel, view);
                return;
        }
    }
}
