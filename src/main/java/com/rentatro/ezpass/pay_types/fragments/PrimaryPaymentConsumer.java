/*
 * Receives Boolean emissions from RxJava streams and routes each one to one of three
 * PrimaryPaymentFragment handlers chosen by mode.
 */
package com.rentatro.ezpass.pay_types.fragments;

import io.reactivex.functions.Consumer;

public final class PrimaryPaymentConsumer implements Consumer {
    public PrimaryPaymentConsumer(PrimaryPaymentFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object value) {
        // Mode 0 handles the same-mailing-address flag, 1 the confirm-account mask, and every
        // other value the account mask. Non-Boolean input fails the cast.
        switch (this.mode) {
            case 0:
                this.fragment.checkSameMailingAddress((Boolean) value);
                return;
            case 1:
                this.fragment.applyConfirmAccountMask((Boolean) value);
                return;
            default:
                this.fragment.applyAccountMask((Boolean) value);
        }
    }

    public final int mode;
    public final PrimaryPaymentFragment fragment;
}
