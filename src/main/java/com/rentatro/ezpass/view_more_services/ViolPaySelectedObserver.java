/*
 * The same observer class is registered on three LiveData streams. The index set at construction
 * tells onChanged which type to cast the raw value to before handing it on.
 */
package com.rentatro.ezpass.view_more_services;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.pay_types.PaymentInformationModel;
import com.rentatro.ezpass.view_more_services.model.ViolationDetails;

// Routes a LiveData update to the ViolPaySelectedActivity handler chosen by index.
public final class ViolPaySelectedObserver implements Observer {
	public final int index;
	public final ViolPaySelectedActivity activity;

	public ViolPaySelectedObserver(ViolPaySelectedActivity activity, int index) {
		this.index = index;
		this.activity = activity;
	}

	@Override
	public final void onChanged(Object obj) {
		int index = this.index;
		ViolPaySelectedActivity activity = this.activity;
		switch (index) {
			// The cast must match the stream this instance observes, or the first update throws
			// ClassCastException.
			case 0:
				activity.applyViolationBillingInfo((ViolationDetails) obj);
				break;
			case 1:
				activity.showPaymentInformation((PaymentInformationModel) obj);
				break;
			// Any index other than 0 or 1 expects an Integer loading state.
			default:
				activity.updateLoadingState((Integer) obj);
				break;
		}
	}
}
