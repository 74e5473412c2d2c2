/*
 * Bundles four listener interfaces in one object that forwards each callback to a static
 * DetailPayTollBillActivity helper, passing the stored activity first. Only the single-button
 * dialog callback depends on the selector. The payment-method, amount and scroll callbacks forward
 * the same way for every instance, so one instance can serve several of these roles at once.
 */
package com.rentatro.ezpass.ptb;

import androidx.core.widget.NestedScrollView;

import com.rentatro.ezpass.callbacks.OnAtLeastOnePaymentMethodChoosen;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.ptb.listener.OnAmountChangedListener;

/** Routes dialog, scroll, amount and payment-method callbacks to DetailPayTollBillActivity. */
public final class DetailPayTollBillCallbacks
    implements CommonSingleButtonDialog.OnButtonClicked, NestedScrollView.OnScrollChangeListener, OnAmountChangedListener, OnAtLeastOnePaymentMethodChoosen
{

    public final DetailPayTollBillActivity activity;
    /**
     * Read only by buttonClicked: 0 navigates after a logged-out dialog, and any other value
     * confirms a logout started from the drawer.
     */
    public final int selector;

    public DetailPayTollBillCallbacks(DetailPayTollBillActivity activity, int selector)
    {
        this.selector = selector;
        this.activity = activity;
    }

    public final void isChoosen(boolean flag)
    {
        DetailPayTollBillActivity.onPaymentMethodChosen(activity, flag);
    }

    public final void onAmountChanged(double amount)
    {
        DetailPayTollBillActivity.updatePaySelectedAmount(activity, amount);
    }

    public final void buttonClicked() {
        switch(selector) {
            case 0:
                DetailPayTollBillActivity.onLoggedOutNavigate(activity);
                break;
            default:
                DetailPayTollBillActivity.onLogoutConfirmedFromDrawer(activity);
                break;
        }
    }

    public final void onScrollChange( NestedScrollView nestedscrollview,  int scrollX,  int scrollY,  int oldScrollX,  int oldScrollY) {
        DetailPayTollBillActivity.onNestedScrollChanged(activity, nestedscrollview, scrollX, scrollY, oldScrollX, oldScrollY);
    }

}
