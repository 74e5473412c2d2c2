/*
 * Each instance keeps one activity and a fixed index, so one class serves the search screen's
 * buttons and passes the clicked view straight through.
 */
package com.rentatro.ezpass.view_more_services;

import android.view.View;

// Routes a click to the SearchViolationActivity handler chosen by index.
public final class SearchViolationClickListener implements View.OnClickListener {
	public final int index;
	public final SearchViolationActivity activity;

	public SearchViolationClickListener(SearchViolationActivity activity, int index) {
		this.index = index;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		int index = this.index;
		SearchViolationActivity activity = this.activity;
		switch (index) {
			case 0:
				activity.openSearchNumber(view);
				break;
			case 1:
				activity.openSearchPlate(view);
				break;
			// Every index other than 0 or 1, negatives included, reaches navigateBack.
			default:
				activity.navigateBack(view);
				break;
		}
	}
}
