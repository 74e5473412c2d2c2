/*
 * Passes Boolean emissions to ReplenishmentAddSecondaryCreditCardFragment: the
 * same-mailing-address check for mode 0, and the card-form validation result for any other mode.
 */
package com.rentatro.ezpass.pay_types.fragments;

import io.reactivex.functions.Consumer;

public final class ReplenishmentSecondaryCardConsumer implements Consumer {
    public ReplenishmentSecondaryCardConsumer(ReplenishmentAddSecondaryCreditCardFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object value) {
        // Both handlers take the Boolean as emitted; a non-Boolean value fails the cast.
        switch (this.mode) {
            case 0:
                this.fragment.checkSameMailingAddress((Boolean) value);
                return;
            default:
                this.fragment.onCardFormValidated((Boolean) value);
        }
    }

    public final int mode;
    public final ReplenishmentAddSecondaryCreditCardFragment fragment;
}
