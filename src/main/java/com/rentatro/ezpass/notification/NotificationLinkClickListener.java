/*
 * A click listener for the three notification tabs of NotificationFragment. The index chosen at
 * construction decides which tab handler runs. The same three TextViews are handed to every
 * handler, so each one can restyle all the tab labels.
 */
package com.rentatro.ezpass.notification;

import android.view.View;
import android.widget.TextView;

public final class NotificationLinkClickListener implements View.OnClickListener {
    public final int index;
    public final NotificationFragment fragment;
    /**
     * The three labels are stored once and passed to the handler unchanged on every click, in the
     * order given to the constructor.
     */
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;

    public NotificationLinkClickListener(NotificationFragment fragment, TextView firstText, TextView secondText, TextView thirdText, int index) {
        this.index = index;
        this.fragment = fragment;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 selects the All tab and 1 selects Priority. Any other value, 2 or negative,
        // selects Standard.
        switch (this.index) {
            case 0:
                this.fragment.onAllTabClicked(this.firstText, this.secondText,
                        this.thirdText, view);
                break;
            case 1:
                this.fragment.onPriorityTabClicked(this.firstText, this.secondText,
                        this.thirdText, view);
                break;
            default:
                this.fragment.onStandardTabClicked(this.firstText, this.secondText,
                        this.thirdText, view);
                break;
        }
    }
}
