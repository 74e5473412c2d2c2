/*
 * Sends a click to the fragment's front-check or back-check handler depending on mode, so one
 * class serves both sides of the check.
 */
package com.rentatro.ezpass.paybill.fragment;

import android.view.View;

public final class CheckPaymentClickListener implements View.OnClickListener {
    public final CheckPaymentAddFragment fragment;
    public final int mode;

    public CheckPaymentClickListener(CheckPaymentAddFragment fragment, int mode) {
        this.mode=mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode){
            case 0: this.fragment.onFrontCheckClick(view);break;
            // Any mode other than 0 means the back of the check.
            default : this.fragment.onBackCheckClick(view);
        }

    }

}
