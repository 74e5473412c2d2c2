/*
 * Routes a dialog's show event back to VehicleDetailActivity by the index set at construction: 0
 * calls the start-time handler, and every other value calls the end-time handler, with the stored
 * activity and the shown dialog.
 */
package com.rentatro.ezpass.vehicle.view;

import android.content.DialogInterface;

public final class VehicleDetailShowListener implements DialogInterface.OnShowListener {
    public final int type;
    public final VehicleDetailActivity activity;

    public VehicleDetailShowListener(VehicleDetailActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
		VehicleDetailActivity f = activity;
		switch (this.type) {
			case 0:
				VehicleDetailActivity.onStartTimeDialogShown(f, dialogInterface);
				break;
			default:
				VehicleDetailActivity.onEndTimeDialogShown(f, dialogInterface);
				break;
		}
	}
}
