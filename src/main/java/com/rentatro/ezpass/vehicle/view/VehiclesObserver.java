/*
 * Raw LiveData observer that casts each emitted value by its index and hands it to a
 * VehiclesFragment handler: 0 expects a List, 1 and 3 an ErrorState for two separate handlers, 2 a
 * byte array, any other index an ImageView. A mismatched index fails with ClassCastException.
 */
package com.rentatro.ezpass.vehicle.view;

import android.widget.ImageView;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;

import java.util.List;

public final class VehiclesObserver implements Observer {
    public final int type;
    public final VehiclesFragment fragment;

    public VehiclesObserver(VehiclesFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
		VehiclesFragment f = fragment;
		switch (this.type) {
			case 0:
				VehiclesFragment.onVehiclesLoaded(f, (List) obj);
				break;
			case 1:
				VehiclesFragment.showVehicleError(f, (ErrorState) obj);
				break;
			case 2:
				VehiclesFragment.onPdfBytesReceived(f, (byte[]) obj);
				break;
			case 3:
				VehiclesFragment.showErrorToast(f, (ErrorState) obj);
				break;
			default:
				VehiclesFragment.wireExportClick(f, (ImageView) obj);
				break;
		}
	}
}
