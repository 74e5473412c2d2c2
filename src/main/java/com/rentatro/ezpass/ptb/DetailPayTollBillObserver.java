/*
 * Routes values from three LiveData streams of the toll bill detail screen to static
 * DetailPayTollBillActivity helpers. The helper is chosen by the selector fixed at construction,
 * and the value is cast to that helper's type.
 */
package com.rentatro.ezpass.ptb;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.status_call.StatusCallTBMResponse;
import com.rentatro.ezpass.ptb.model.Suspension;

/** Forwards LiveData updates to the DetailPayTollBillActivity handler chosen by the selector. */
public final class DetailPayTollBillObserver
    implements Observer
{

    public final DetailPayTollBillActivity activity;
    public final int selector;

    public DetailPayTollBillObserver(DetailPayTollBillActivity activity, int selector)
    {
        this.selector = selector;
        this.activity = activity;
    }

    public final void onChanged( Object obj)
    {
        switch(selector) {
            // Every selector other than 0 and 1 treats the value as the Integer page load state; a
            // value of another type fails the cast.
            default:
                DetailPayTollBillActivity.onPageLoadStateChanged(activity, (Integer)obj);
                break;

            case 0:
                DetailPayTollBillActivity.onStatusCallResponse(activity, (StatusCallTBMResponse)obj);
                break;

            case 1:
                DetailPayTollBillActivity.onSuspensionLoaded(activity, (Suspension)obj);
                break;
        }
    }

}
