/*
 * Relays focus changes from the contact form's fields to ContactInfoFragment's static handlers,
 * passing the fragment explicitly with the view and focus flag.
 */
package com.rentatro.ezpass.forgot_password.view;

import android.view.View;

public final class ContactInfoFocusListener implements View.OnFocusChangeListener {
    public final int caseId;
    public final ContactInfoFragment contactFragment;

    public ContactInfoFocusListener(ContactInfoFragment contactFragment, int type) {
        this.caseId = type;
        this.contactFragment = contactFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // 0 routes to the email handler; any other value routes to the phone handler.
        switch (this.caseId) {
            case 0:
                ContactInfoFragment.onEmailFocusChange(this.contactFragment, view, hasFocus);
                return;
            default:
                ContactInfoFragment.onPhoneFocusChange(this.contactFragment, view, hasFocus);
                return;
        }
    }
}
