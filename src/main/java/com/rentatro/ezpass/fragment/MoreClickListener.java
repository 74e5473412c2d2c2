package com.rentatro.ezpass.fragment;

import android.view.View;

/**
 * One listener class for the More screen entries, chosen by type.
 */
public final class MoreClickListener implements View.OnClickListener {
    public final int type;

    public final MoreFragment fragment;


    public MoreClickListener(MoreFragment moreFragment, int i) {
        this.type = i;
        this.fragment = moreFragment;
    }



    @Override
    public final void onClick(View view) {
        int i = this.type;
        MoreFragment moreFragment = this.fragment;
        // Codes 0–7 map to the cases below; any other value, for example 9, opens About.
        switch (i) {
            case 0:
                MoreFragment.openVideoFaqs(moreFragment, view);
                return;
            case 1:
                MoreFragment.openAppFeedback(moreFragment, view);
                return;
            case 2:
                MoreFragment.onToolbarNavigationClick(moreFragment, view);
                return;
            case 3:
                MoreFragment.openNetworkLog(moreFragment, view);
                return;
            case 4:
                MoreFragment.openSearchViolations(moreFragment, view);
                return;
            case 5:
                MoreFragment.openFaqs(moreFragment, view);
                return;
            case 6:
                MoreFragment.openContactUs(moreFragment, view);
                return;
            case 7:
                MoreFragment.openLegal(moreFragment, view);
                return;
            default:
                MoreFragment.openAbout(moreFragment, view);
                return;
        }
    }
}
