/*
 * Passes link clicks from InternalLinkMovementMethod to FAQsTBMFragment. The linkType fixed at
 * construction picks one of three static fragment helpers, which gets the fragment and the clicked
 * link string, and its boolean result is returned unchanged.
 */
package com.rentatro.ezpass.tbm_view_more.view;

import com.rentatro.ezpass.utils.InternalLinkMovementMethod;

public final class TbmFaqLinkListener implements InternalLinkMovementMethod.OnLinkClickedListener {
    public final int linkType;
    public final FAQsTBMFragment fragment;

    public TbmFaqLinkListener(FAQsTBMFragment fAQsTBMFragment, int linkType) {
        this.linkType = linkType;
        this.fragment = fAQsTBMFragment;
    }

    @Override // com.rentatro.ezpass.utils.InternalLinkMovementMethod.OnLinkClickedListener
    public final boolean onLinkClicked(String link) {
        // 0 calls openWebView and 1 calls openPayTollBill; every other value calls
        // openSearchByPlate.
        switch (this.linkType) {
            case 0:
                return FAQsTBMFragment.openWebView(this.fragment, link);
            case 1:
                return FAQsTBMFragment.openPayTollBill(this.fragment, link);
            default:
                return FAQsTBMFragment.openSearchByPlate(this.fragment, link);
        }
    }
}
