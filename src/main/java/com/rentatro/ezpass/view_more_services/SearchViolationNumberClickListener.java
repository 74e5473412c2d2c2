/*
 * Each listener keeps its activity and an index set at construction, so one class can serve
 * several views, and only that index decides which activity method gets the clicked view.
 */
package com.rentatro.ezpass.view_more_services;

import android.view.View;

// Routes a click to the SearchViolationNumberActivity handler chosen by index.
public final class SearchViolationNumberClickListener implements View.OnClickListener {
	public final int index;
	public final SearchViolationNumberActivity activity;

	public SearchViolationNumberClickListener(SearchViolationNumberActivity activity, int index) {
		this.index = index;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		int index = this.index;
		SearchViolationNumberActivity activity = this.activity;
		switch (index) {
			case 0:
				activity.postViolationSearch(view);
				break;
			case 1:
				activity.navigateBack(view);
				break;
			case 2:
				activity.goBack(view);
				break;
			// Indexes outside 0 to 2 all reach popBackStack rather than failing.
			default:
				activity.popBackStack(view);
				break;
		}
	}
}
