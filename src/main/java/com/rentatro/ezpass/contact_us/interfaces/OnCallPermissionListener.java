/*
 * Callback that asks for phone-call permission for a number string.
 */
package com.rentatro.ezpass.contact_us.interfaces;

public interface OnCallPermissionListener {

    void requestCallPermission(String number);
}
