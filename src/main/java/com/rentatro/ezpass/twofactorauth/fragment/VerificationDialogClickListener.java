/*
 * Adapts dialog button clicks to one of two static handlers on VerificationCodeFragment, picked by
 * the id given at construction, passing the stored fragment, the dialog and the clicked button
 * index through unchanged.
 */
package com.rentatro.ezpass.twofactorauth.fragment;

import android.content.DialogInterface;

public final class VerificationDialogClickListener implements DialogInterface.OnClickListener {
    public final int id;
    public final VerificationCodeFragment fragment;

    public VerificationDialogClickListener(VerificationCodeFragment verificationCodeFragment, int id) {
        this.id = id;
        this.fragment = verificationCodeFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int listenerId = this.id;
        VerificationCodeFragment verificationCodeFragment = this.fragment;
        // Only id 0 reaches the positive trust handler; every other id, including negatives, goes
        // to the negative one.
        switch (listenerId) {
            case 0:
                VerificationCodeFragment.onTrustDialogPositive(verificationCodeFragment, dialogInterface, i);
                return;
            default:
                VerificationCodeFragment.onTrustDialogNegative(verificationCodeFragment, dialogInterface, i);
                return;
        }
    }
}
