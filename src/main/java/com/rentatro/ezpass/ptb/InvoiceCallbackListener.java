/*
 * Forwards two unrelated callbacks to one InvoiceActivity. A payment-method choice flag goes to
 * the check that enables paying selected items, and nested scroll position changes pass unchanged
 * to the activity's load-more handler. No selector is stored, so every instance behaves the same.
 */
package com.rentatro.ezpass.ptb;

import androidx.core.widget.NestedScrollView;

import com.rentatro.ezpass.callbacks.OnAtLeastOnePaymentMethodChoosen;

/** Routes payment-method and scroll callbacks to InvoiceActivity. */
public final class InvoiceCallbackListener
    implements OnAtLeastOnePaymentMethodChoosen, NestedScrollView.OnScrollChangeListener
{

    public final InvoiceActivity activity;

    public InvoiceCallbackListener(InvoiceActivity activity)
    {
        this.activity = activity;
    }

    public final void isChoosen(boolean flag)
    {
        activity.evaluatePaySelectedEnabled(flag);
    }

    public final void onScrollChange( NestedScrollView nestedscrollview,  int scrollX,  int scrollY,  int oldScrollX,  int oldScrollY) {
        activity.onScrollLoadMore(nestedscrollview, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
