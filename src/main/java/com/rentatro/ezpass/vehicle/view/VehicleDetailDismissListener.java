package com.rentatro.ezpass.vehicle.view;

import android.content.DialogInterface;

/**
 * One listener class serves two dismiss handlers. Only index 0 reaches onDialogDismissed; every
 * other value, not just 1, reaches the locale handler.
 */
public final class VehicleDetailDismissListener implements DialogInterface.OnDismissListener {
    public final int type;
    public final VehicleDetailActivity activity;

    public VehicleDetailDismissListener(VehicleDetailActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
		VehicleDetailActivity f = activity;
		switch (this.type) {
			case 0:
				VehicleDetailActivity.onDialogDismissed(f, dialogInterface);
				break;
			default:
				VehicleDetailActivity.applyLocaleOnEndDialogShow(f, dialogInterface);
				break;
		}
	}
}
