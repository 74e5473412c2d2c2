package com.rentatro.ezpass.dialog;

import android.content.Context;

import com.rentatro.ezpass.callbacks.OnSessionContinueButtonClick;
import com.rentatro.ezpass.callbacks.OnSessionRedirection;

/**
 * Keeps the one session time-out dialog of the app: the session timer of the current screen shows
 * it, and continue, logout or the screen's destruction dismiss it.
 */
public class SessionDialogManager {

    private static SessionDialogManager instance;
    private SessionExpireDialog dialog;

    private SessionDialogManager() {
    }

    public static synchronized SessionDialogManager getInstance() {
        if (instance == null) instance = new SessionDialogManager();
        return instance;
    }

    public void showDialog(Context context, OnSessionRedirection onSessionRedirection, OnSessionContinueButtonClick onSessionContinueButtonClick) {
        dialog = SessionExpireDialog.getInstance(context, onSessionRedirection, onSessionContinueButtonClick);
        if (!dialog.isShowing()) dialog.show();
    }

    public void dismissDialog() {
        SessionExpireDialog current = dialog;
        dialog = null;
        if (current != null && current.isShowing()) current.dismiss();
    }
}
