/*
 * A LiveData observer that passes an Integer to one of four static progress-bar helpers. Together
 * with the stored view, the index chosen at construction picks the screen whose helper runs.
 */
package com.rentatro.ezpass.notification;

import android.view.View;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.plans.PlansFragment;
import com.rentatro.ezpass.stva.fragments.StvaAccountDetailsFragment;
import com.rentatro.ezpass.stva.fragments.StvaPaymentFragment;

public final class ViewIntegerObserver implements Observer {
    public final int index;
    public final View view;

    public ViewIntegerObserver(View view, int index) {
        this.index = index;
        this.view = view;
    }

    @Override
    public final void onChanged(Object obj) {
        View view = this.view;
        // The cast happens before the switch, so a value that is not an Integer throws before any
        // helper runs, whatever the index.
        Integer num = (Integer) obj;
        switch (this.index) {

            case 0:
                NotificationFragment.showProgressBar(view, num);
                return;
            case 1:
                PlansFragment.setProgressBarVisibility(view, num);
                return;
            case 2:
                StvaAccountDetailsFragment.setProgressBarVisibility(view, num);
                return;
            // Index 3 lands here, and so does any value outside 0 to 2.
            default:
                StvaPaymentFragment.setProgressBarVisibility(view, num);
                return;
        }
    }
}
