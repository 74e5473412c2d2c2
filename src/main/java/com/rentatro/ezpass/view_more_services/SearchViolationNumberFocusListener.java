/*
 * One class serves three input fields: the type set at construction picks the activity handler,
 * which gets the view and its new focus state both when focus is gained and when it is lost.
 */
package com.rentatro.ezpass.view_more_services;

import android.view.View;

// Routes a focus change to the SearchViolationNumberActivity handler chosen by type.
public final class SearchViolationNumberFocusListener implements View.OnFocusChangeListener {
	public final int focusType;
	public final SearchViolationNumberActivity activity;

	public SearchViolationNumberFocusListener(SearchViolationNumberActivity activity, int focusType) {
		this.focusType = focusType;
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		int type = this.focusType;
		SearchViolationNumberActivity activity = this.activity;
		switch (type) {
			case 0:
				activity.handleViolationNumberFocus(v, hasFocus);
				break;
			case 1:
				activity.handleTagNumberFocus(v, hasFocus);
				break;
			// Every type other than 0 or 1 is handled as the license plate field.
			default:
				activity.handleLicensePlateFocus(v, hasFocus);
				break;
		}
	}
}
