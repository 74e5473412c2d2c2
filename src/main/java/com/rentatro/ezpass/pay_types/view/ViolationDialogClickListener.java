/*
 * Adapts PayViolationCheckFragment's front- and back-check confirmation handlers to a single
 * DialogInterface.OnClickListener type, with the handler fixed at construction.
 */
package com.rentatro.ezpass.pay_types.view;

import android.content.DialogInterface;

// Dispatches dialog button clicks to PayViolationCheckFragment by selector
public final class ViolationDialogClickListener implements DialogInterface.OnClickListener {
    public final int selector;
    public final PayViolationCheckFragment fragment;

    public ViolationDialogClickListener(PayViolationCheckFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Selector 0 goes to the front-check handler; 1 and any other value go to the back-check
        // handler, and dialog and which are passed on unchanged.
        switch (selector) {
            case 0:
                fragment.onFrontCheckConfirmed(dialog, which);
                break;
            case 1:
            default:
                fragment.onBackCheckConfirmed(dialog, which);
                break;
        }
    }
}
