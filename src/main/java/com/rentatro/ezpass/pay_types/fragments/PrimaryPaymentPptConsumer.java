/*
 * Passes Boolean emissions to PrimaryPaymentPptFragment: either the same-mailing-address check, or
 * toggling the mask on the account number or on its confirmation field.
 */
package com.rentatro.ezpass.pay_types.fragments;

import io.reactivex.functions.Consumer;

public final class PrimaryPaymentPptConsumer implements Consumer {
    public PrimaryPaymentPptConsumer(PrimaryPaymentPptFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object value) throws Exception {
        // Mode 1 toggles the account-number mask, and any mode other than 0 or 1 toggles the
        // confirmation mask. Non-Boolean values fail the cast.
        switch (this.mode) {
            case 0:
                this.fragment.checkSameMailingAddress((Boolean) value);
                return;
            case 1:
                this.fragment.toggleAccountNumberMask((Boolean) value);
                return;
            default:
                this.fragment.toggleConfirmAccountNumberMask((Boolean) value);
        }
    }

    public final int mode;
    public final PrimaryPaymentPptFragment fragment;
}
