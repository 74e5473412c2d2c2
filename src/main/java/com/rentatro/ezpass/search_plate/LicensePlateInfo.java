/*
 * Help screen that shows the plate-number info layout under a toolbar with the plate help title;
 * the info icon on the plate search screen opens it.
 */
package com.rentatro.ezpass.search_plate;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;

public class LicensePlateInfo extends EZPassActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_license_plate_number_info);
        setupToolbar(getString(R.string.how_plate_no_title));
    }
}
