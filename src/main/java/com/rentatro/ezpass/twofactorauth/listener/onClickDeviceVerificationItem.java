/*
 * Callback for a device verification item click, passing its value, guid and selection state.
 */
package com.rentatro.ezpass.twofactorauth.listener;

public interface onClickDeviceVerificationItem {
    void onClickDeviceVerification(String value, String guid, boolean selected);
}
