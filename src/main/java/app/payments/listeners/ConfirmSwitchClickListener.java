/*
 * Routes a click to one of two static ConfirmSwitchDialogFragment handlers, passing the fragment
 * stored at construction and the clicked View. Type 0 selects the cancel handler; every other
 * value, not just 1, selects onSkipSecurityCode.
 */
package app.payments.listeners;

import android.view.View;

import com.rentatro.ezpass.pay_types.dialog_fragment.ConfirmSwitchDialogFragment;

public final class ConfirmSwitchClickListener implements View.OnClickListener {
    // Selects which of the bundled click handlers this instance forwards to.
    public final int type;
    /**
     * Both branches use this same fragment reference, and it is not checked for null here.
     */
    public final ConfirmSwitchDialogFragment fragment;

    public ConfirmSwitchClickListener(ConfirmSwitchDialogFragment confirmSwitchDialogFragment, int type) {
        this.type = type;
        this.fragment = confirmSwitchDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ConfirmSwitchDialogFragment.onCancelClicked(this.fragment, view);
                return;
            default:
                ConfirmSwitchDialogFragment.onSkipSecurityCode(this.fragment, view);
                return;
        }
    }
}
