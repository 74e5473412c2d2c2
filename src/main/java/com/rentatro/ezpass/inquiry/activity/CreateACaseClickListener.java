/*
 * Sends a click to a static handler on CreateACaseActivity chosen by the type code given at
 * construction: 0 calls onAlertOkClicked, and every other code calls onCancelClicked with the
 * clicked view.
 */
package com.rentatro.ezpass.inquiry.activity;

import android.view.View;

public final class CreateACaseClickListener implements View.OnClickListener {
    public final CreateACaseActivity activity;
    public final int type;

    public CreateACaseClickListener(CreateACaseActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                CreateACaseActivity.onAlertOkClicked(activity, v);
                break;
            // Any value other than 0 lands here, including negative codes.
            default:
                CreateACaseActivity.onCancelClicked(activity, v);
                break;
        }
    }
}
