package com.rentatro.ezpass.callbacks;

/**
 * Called for the end of an address update.
 */
public interface AddressUpdateCallback {
    void onUpdateAddress(boolean updated);
}
