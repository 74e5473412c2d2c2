package com.rentatro.ezpass.callbacks;

/**
 * Called for the address standardization dialog: the user picks the standardized or the entered address.
 */
public interface AddressStandardCallback {
    void onAddressSelect(boolean standardized, boolean current);
}
