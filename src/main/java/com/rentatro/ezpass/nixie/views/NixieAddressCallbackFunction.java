/*
 * Adapts the mailing-address screen to two callback shapes: an RxJava four-argument function that
 * validates the address fields, and an address-update callback that forwards its flag.
 */
package com.rentatro.ezpass.nixie.views;

import com.rentatro.ezpass.callbacks.AddressUpdateCallback;

import io.reactivex.functions.Function4;

public final class NixieAddressCallbackFunction implements Function4, AddressUpdateCallback {

    /**
     * Screen that receives every call; set once at construction.
     */
    public final NixieUpdateMailingAddress address;

    public NixieAddressCallbackFunction(NixieUpdateMailingAddress address) {
        this.address = address;
    }

    @Override
    public Object apply(Object addressLine1, Object addressLine2, Object city, Object zipCode) {
        // All four inputs must be CharSequences. Whatever isFormValid returns becomes the
        // combined value.
        return this.address.isFormValid((CharSequence) addressLine1, (CharSequence) addressLine2, (CharSequence) city, (CharSequence) zipCode);
    }

    @Override
    public void onUpdateAddress(boolean updated) {
        this.address.onUpdateAddress(updated);
    }
}
