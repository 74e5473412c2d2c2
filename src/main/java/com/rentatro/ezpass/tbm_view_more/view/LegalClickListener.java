/*
 * Sends taps from the legal screen's rows to LegalFragment. Each instance keeps the fragment and a
 * fixed clickType, set when it is attached to a view, and onClick switches on that number to call
 * the matching show method with the tapped view.
 */
package com.rentatro.ezpass.tbm_view_more.view;

import android.view.View;

public final class LegalClickListener implements View.OnClickListener {
    public final int clickType;
    public final LegalFragment fragment;

    public LegalClickListener(LegalFragment legalFragment, int clickType) {
        this.clickType = clickType;
        this.fragment = legalFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Codes 0 to 4 open privacy policy, third-party software, user agreement, pay toll now and
        // phishing policy. Any other value, negatives included, falls to mobile alerts, so a new
        // code needs its own case above default.
        switch (this.clickType) {
            case 0:
                this.fragment.showPrivacyPolicy(view);
                return;
            case 1:
                this.fragment.showThirdPartySoftware(view);
                return;
            case 2:
                this.fragment.showUserAgreement(view);
                return;
            case 3:
                this.fragment.showPayTollNow(view);
                return;
            case 4:
                this.fragment.showPhishingPolicy(view);
                return;
            default:
                this.fragment.showMobileAlerts(view);
                return;
        }
    }
}
