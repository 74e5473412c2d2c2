/*
 * One listener class covers the more-services screen. Each instance stores its activity and a
 * fixed index, and onClick maps that index through a switch to one of eleven activity methods. The
 * clicked view is passed on unchanged.
 */
package com.rentatro.ezpass.view_more_services;

import android.view.View;

// Routes a click to the ViewMoreServicesActivity handler chosen by index.
public final class ViewMoreServicesClickListener implements View.OnClickListener {
	public final int index;
	public final ViewMoreServicesActivity activity;

	public ViewMoreServicesClickListener(ViewMoreServicesActivity activity, int index) {
		this.index = index;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		int index = this.index;
		ViewMoreServicesActivity activity = this.activity;
		switch (index) {
			case 0:
				activity.openEZPassContactUsFragment(view);
				break;
			case 1:
				activity.handleToolbarBack(view);
				break;
			case 2:
				activity.handleVersionTap(view);
				break;
			case 3:
				activity.openAppFeedbackFragment(view);
				break;
			case 4:
				activity.openTollInfoLegalFragment(view);
				break;
			case 5:
				activity.openTollInfoContactUsFragment(view);
				break;
			case 6:
				activity.openTbmFaqFragment(view);
				break;
			case 7:
				activity.openTollsByMailVideoFaqsFragment(view);
				break;
			case 8:
				activity.openEZPassFaqFragment(view);
				break;
			case 9:
				activity.openLegalEZPassFragment(view);
				break;
			// Every index other than 0 to 9, negatives included, opens the EZ Pass video FAQs, so
			// a new button needs its own case.
			default:
				activity.openEZPassVideoFaqsFragment(view);
				break;
		}
	}
}
