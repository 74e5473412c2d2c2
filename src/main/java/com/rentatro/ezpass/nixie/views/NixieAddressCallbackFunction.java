package com.rentatro.ezpass.nixie.views;

import com.rentatro.ezpass.callbacks.AddressUpdateCallback;

import io.reactivex.functions.Function4;

/**
 * Acts both as an RxJava four-argument combiner and as the address-update callback of the same
 * screen.
 */
public final class NixieAddressCallbackFunction implements Function4, AddressUpdateCallback {

    public final NixieUpdateMailingAddress address;

    public NixieAddressCallbackFunction(NixieUpdateMailingAddress address) {
        this.address = address;
    }

    @Override
    public Object apply(Object obj, Object obj2, Object obj3, Object obj4) {
        // All four inputs must be CharSequences. Whatever combineAddressFields returns becomes the
        // combined value.
        return this.address.isFormValid((CharSequence) obj, (CharSequence) obj2, (CharSequence) obj3, (CharSequence) obj4);
    }

    @Override
    public void onUpdateAddress(boolean z) {
        this.address.onUpdateAddress(z);
    }
}
