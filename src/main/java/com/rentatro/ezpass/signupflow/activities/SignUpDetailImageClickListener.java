/*
 * Routes clicks to four toggle handlers on SignUpDetailActivity, passing both an ImageView fixed
 * at construction and the clicked view.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.view.View;
import android.widget.ImageView;

// Forwards clicks to the SignUpDetailActivity toggle handler selected by the case index.
public final class SignUpDetailImageClickListener implements View.OnClickListener {

    public final int which;
    /**
     * Captured once and passed on every call, so the handler gets this image whichever view was
     * clicked.
     */
    public final ImageView imageView;
    public final SignUpDetailActivity activity;

    public SignUpDetailImageClickListener(SignUpDetailActivity signUpDetailActivity, ImageView imageView,
                                          int which) {
        this.which = which;
        this.activity = signUpDetailActivity;
        this.imageView = imageView;
    }


    @Override
    public final void onClick(View view) {
        // The index is fixed per instance, so each listener always runs the same toggle.
        switch (this.which) {
            case 0 :
                this.activity.onReferenceToggle(this.imageView, view);
                return;
            case 1 :
                this.activity.onSignUpInvoiceToggle(this.imageView, view);
                return;
            case 2 :
                this.activity.onPayInvoiceToggle(this.imageView, view);
                return;
            // Indexes 0 to 2 pick a named toggle, and any other value calls the sign-up-online
            // toggle.
            default :
                this.activity.onSignUpOnlineToggle(this.imageView, view);
                return;
        }
    }
}
