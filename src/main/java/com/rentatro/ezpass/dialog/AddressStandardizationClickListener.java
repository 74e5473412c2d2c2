/*
 * Routes a click from one of the address-standardization dialog's views to the matching static
 * handler on AddressStandardizationDialog. The index fixed at construction picks the handler.
 */
package com.rentatro.ezpass.dialog;

public final class AddressStandardizationClickListener implements android.view.View.OnClickListener {
    public final AddressStandardizationDialog dialog;
    /**
     * 0 means suggested address, 1 entered address, 2 edit and 3 confirm. Any other value,
     * negatives included, falls to the close handler.
     */
    public final int switchIndex;
    public AddressStandardizationClickListener(AddressStandardizationDialog dialog, int switchIndex) {
        this.switchIndex = switchIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (switchIndex) {
            case 0:
                // Each case returns right after its handler, so only one handler runs per click.
                AddressStandardizationDialog.onSuggestedAddressClicked(dialog, view);
                return;
            case 1:
                AddressStandardizationDialog.onEnteredAddressClicked(dialog, view);
                return;
            case 2:
                AddressStandardizationDialog.onEditAddressClicked(dialog, view);
                return;
            case 3:
                AddressStandardizationDialog.onConfirmClicked(dialog, view);
                return;
            default:
                AddressStandardizationDialog.onCloseClicked(dialog, view);
                return;
        }
    }
}
