/*
 * Lets one View.OnClickListener class serve three PayViolationCheckFragment buttons, with the
 * integer given at construction choosing the handler.
 */
package com.rentatro.ezpass.pay_types.view;

import android.view.View;

// Dispatches view clicks to PayViolationCheckFragment by selector
public final class ViolationPayClickListener implements View.OnClickListener {
    public final int selector;
    public final PayViolationCheckFragment fragment;

    public ViolationPayClickListener(PayViolationCheckFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // 0 is front check and 1 is back check; 2 and any other value submit. The clicked view is
        // passed through.
        switch (selector) {
            case 0:
                fragment.onFrontCheckClick(v);
                break;
            case 1:
                fragment.onBackCheckClick(v);
                break;
            case 2:
            default:
                fragment.onSubmitClick(v);
                break;
        }
    }
}
