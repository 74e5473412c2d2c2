package com.rentatro.ezpass.view_more_services;

import android.view.View;

// Routes a click to the ViewMoreServicesActivity handler chosen by index.
public final class ViewMoreServicesClickListener implements View.OnClickListener {
	public final int index;
	public final ViewMoreServicesActivity activity;

	/**
	 * Keeps a strong reference to the activity for as long as a view holds this listener.
	 */
	public ViewMoreServicesClickListener(ViewMoreServicesActivity activity, int index) {
		this.index = index;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		int index = this.index;
		ViewMoreServicesActivity activity = this.activity;
		// Indexes 0 to 9 each open one screen. Anything else, negative or 10 and up, opens the
		// E-ZPass video FAQs, so a new target needs its own case before the default.
		switch (index) {
			case 0:
				ViewMoreServicesActivity.openEZPassContactUsFragment(activity, view);
				break;
			case 1:
				ViewMoreServicesActivity.handleToolbarBack(activity, view);
				break;
			case 2:
				ViewMoreServicesActivity.handleVersionTap(activity, view);
				break;
			case 3:
				ViewMoreServicesActivity.openAppFeedbackFragment(activity, view);
				break;
			case 4:
				ViewMoreServicesActivity.openTollInfoLegalFragment(activity, view);
				break;
			case 5:
				ViewMoreServicesActivity.openTollInfoContactUsFragment(activity, view);
				break;
			case 6:
				ViewMoreServicesActivity.openTbmFaqFragment(activity, view);
				break;
			case 7:
				ViewMoreServicesActivity.openTollsByMailVideoFaqsFragment(activity, view);
				break;
			case 8:
				ViewMoreServicesActivity.openEZPassFaqFragment(activity, view);
				break;
			case 9:
				ViewMoreServicesActivity.openLegalEZPassFragment(activity, view);
				break;
			default:
				ViewMoreServicesActivity.openEZPassVideoFaqsFragment(activity, view);
				break;
		}
	}
}
