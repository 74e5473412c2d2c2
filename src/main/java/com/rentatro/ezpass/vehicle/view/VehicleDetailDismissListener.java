package com.rentatro.ezpass.vehicle.view;

import android.content.DialogInterface;

/**
 * One listener class serves two dismiss handlers. Only index 0 reaches the start dialog's locale
 * handler; every other value, not just 1, reaches the end dialog's.
 */
public final class VehicleDetailDismissListener implements DialogInterface.OnDismissListener {
    public final int type;
    public final VehicleDetailActivity activity;

    public VehicleDetailDismissListener(VehicleDetailActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
		VehicleDetailActivity f = activity;
		switch (this.type) {
			case 0:
				VehicleDetailActivity.convertStartDialogLocale(f, dialogInterface);
				break;
			default:
				VehicleDetailActivity.convertEndDialogLocale(f, dialogInterface);
				break;
		}
	}
}
