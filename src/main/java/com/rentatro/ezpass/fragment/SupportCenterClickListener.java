package com.rentatro.ezpass.fragment;

import android.view.View;

/**
 * Click listener for the SupportCenterFragment rows; type picks the row: 0 my cases, 1 toll-free
 * number, 2 TDD/TTY number, 3 fax number, any other value the "chat now" link.
 */
public final class SupportCenterClickListener implements View.OnClickListener {
    public final int type;

    public final SupportCenterFragment fragment;

    public SupportCenterClickListener(SupportCenterFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                SupportCenterFragment.onMyCaseClick(this.fragment, view);
                return;
            case 1:
                SupportCenterFragment.onTollFreeNumberClick(this.fragment, view);
                return;
            case 2:
                SupportCenterFragment.onTddNumberClick(this.fragment, view);
                return;
            case 3:
                SupportCenterFragment.onFaxNumberClick(this.fragment, view);
                return;
            default:
                SupportCenterFragment.onChatNowClick(this.fragment, view);
                return;
        }
    }
}
