/*
 * Shows a short toast on the given activity, and does nothing when the activity is null or the
 * message is null or empty.
 */
package com.adobe.target.mobile;

import android.app.Activity;
import android.widget.Toast;

class ToastHelper {
    public static void showToast(final Activity activity, final String message) {
        if (activity != null && !TargetUtils.isNullOrEmpty(message)) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
