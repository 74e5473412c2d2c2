/*
 * Routes a single tap to one of two dialing methods on the owning contact fragment, so one
 * listener class serves both phone entries.
 */
package com.rentatro.ezpass.view_more_ezpass_info.view;

import android.view.View;

// Dispatches clicks to one of two ContactUsEZPAssFragment handlers by index.
public final class ContactUsClickListener implements View.OnClickListener {
    public final int index;
    public final ContactUsEZPAssFragment fragment;

    public ContactUsClickListener(ContactUsEZPAssFragment contactUsEZPAssFragment, int index) {
        this.index = index;
        this.fragment = contactUsEZPAssFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ContactUsEZPAssFragment contactUsEZPAssFragment = this.fragment;
        // Only index 0 calls the toll number; every other value, such as 1 or -3, falls through to
        // the TTD call.
        switch (this.index) {
            case 0:
                contactUsEZPAssFragment.callTollNumber(view);
                return;
            default:
                contactUsEZPAssFragment.callTtdNumber(view);
                return;
        }
    }
}
