/*
 * Routes clicks on the mailing-address screen to one of five handlers, chosen by the kind fixed at
 * construction.
 */
package com.rentatro.ezpass.nixie.views;

import android.view.View;

public final class NixieAddressClickListener implements View.OnClickListener {
    /**
     * Screen whose handlers receive the clicked view.
     */
    public final NixieUpdateMailingAddress address;
    // Selects which click handler of the screen is invoked.
    public final int kind;

    public NixieAddressClickListener(NixieUpdateMailingAddress address, int kind) {
        this.kind = kind;
        this.address = address;
    }

    @Override
    public final void onClick(View view) {
        NixieUpdateMailingAddress address = this.address;
        // Kinds 0 to 3 go to static helpers that take the screen as a parameter; every other
        // value, not only 4, reaches the instance save handler.
        switch (this.kind) {
            case 0:
                NixieUpdateMailingAddress.onButtonClick(
                        address, view);
                return;
            case 1:
                NixieUpdateMailingAddress.onOptionClick(
                        address, view);
                return;
            case 2:


                NixieUpdateMailingAddress.onLinkClick(address, view);
                return;
            case 3:
                NixieUpdateMailingAddress.onIconClick(address, view);
                return;
            default:
                address.onSaveClick(view);
                return;
        }
    }
}
