/*
 * Shows the license plate information layout in a dialog themed by LicensePlateDialogTheme; the
 * only work it does is inflating that layout.
 */
package com.rentatro.ezpass.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.rentatro.ezpass.R;

public class LicensePlateNumberInfoDialog extends Dialog {
    public LicensePlateNumberInfoDialog(@NonNull Context context) {
        super(context, R.style.LicensePlateDialogTheme);
        setContentView(R.layout.dialog_license_plate_number_info);
    }
}
