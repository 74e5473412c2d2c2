package com.rentatro.ezpass.login.view;

import android.content.Context;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.rentatro.ezpass.R;

/**
 * The login screen's info dialog: what to enter as username and where to find help.
 */
public class LoginInfoDialog extends MaterialAlertDialogBuilder {

    public LoginInfoDialog(Context context) {
        super(context);
        setTitle(R.string.login_info_title);
        setMessage(R.string.login_info_message);
        setPositiveButton(R.string.login_info_ok, (dialog, which) -> dialog.dismiss());
    }
}
