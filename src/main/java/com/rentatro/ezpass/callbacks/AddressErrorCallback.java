package com.rentatro.ezpass.callbacks;

/**
 * Called for the address dialog shown when the address could not be verified.
 */
public interface AddressErrorCallback {
    void onAddressSelect(boolean useEnteredAddress);
    void onSameClick();
}
