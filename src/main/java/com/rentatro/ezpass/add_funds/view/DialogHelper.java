package com.rentatro.ezpass.add_funds.view;

import android.content.Context;

/**
 * Reports a host that does not implement a fragment's listener: the host class name followed by
 * the message, as the ClassCastException a fragment attach would raise.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    public static void showMessage(Context context, String message) {
        throw new ClassCastException(context + message);
    }

    public static void showError(Context context, String message) {
        showMessage(context, message);
    }

    public static void showErrorMessage(Context context, String message) {
        showMessage(context, message);
    }

    public static void showMessageDialog(Context context, String message) {
        showMessage(context, message);
    }

    public static void handleCastFailure(Context context, String message) {
        showMessage(context, message);
    }
}
