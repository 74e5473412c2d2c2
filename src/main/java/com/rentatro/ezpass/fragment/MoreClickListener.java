/*
 * Routes clicks on the MoreFragment screen to one of nine fragment methods, chosen by the type
 * fixed at construction. Each row or toolbar control gets its own instance of this one class.
 */
package com.rentatro.ezpass.fragment;

import android.view.View;

public final class MoreClickListener implements View.OnClickListener {
    public final int type;

    public final MoreFragment fragment;


    public MoreClickListener(MoreFragment moreFragment, int type) {
        this.type = type;
        this.fragment = moreFragment;
    }



    @Override
    public final void onClick(View view) {
        MoreFragment moreFragment = this.fragment;
        // Cases 0 to 7 are explicit and every other value opens About through the default branch,
        // so a new case must be added above default or its taps will open About.
        switch (this.type) {
            case 0:
                moreFragment.openVideoFaqs(view);
                return;
            case 1:
                moreFragment.openAppFeedback(view);
                return;
            case 2:
                moreFragment.onToolbarNavigationClick(view);
                return;
            case 3:
                moreFragment.openNetworkLog(view);
                return;
            case 4:
                moreFragment.openSearchViolations(view);
                return;
            case 5:
                moreFragment.openFaqs(view);
                return;
            case 6:
                moreFragment.openContactUs(view);
                return;
            case 7:
                moreFragment.openLegal(view);
                return;
            default:
                moreFragment.openAbout(view);
                return;
        }
    }
}
