/*
 * Sends a click to one of the fragment's legal-document methods, picked by the index fixed at
 * construction. One listener class can serve several views, each built with its own index, and the
 * clicked view is passed through.
 */
package com.rentatro.ezpass.view_more_ezpass_info.view;

import android.view.View;

public final class LegalEZPassClickListener implements View.OnClickListener {
    public final int index;
    public final LegalEZPassFragment fragment;

    public LegalEZPassClickListener(LegalEZPassFragment legalEZPassFragment, int index) {
        this.index = index;
        this.fragment = legalEZPassFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LegalEZPassFragment legalEZPassFragment = this.fragment;
        switch (this.index) {
            case 0:
                legalEZPassFragment.showTermsConditions(view);
                return;
            case 1:
                legalEZPassFragment.showBusinessTermsConditions(view);
                return;
            case 2:
                legalEZPassFragment.showMobileAlertsTerms(view);
                return;
            case 3:
                legalEZPassFragment.showThirdPartySoftware(view);
                return;
            case 4:
                legalEZPassFragment.showPrivacyPolicy(view);
                return;
            // Any index outside 0 to 4, negative ones included, falls through to the user
            // agreement rather than failing.
            default:
                legalEZPassFragment.showUserAgreement(view);
                return;
        }
    }
}
