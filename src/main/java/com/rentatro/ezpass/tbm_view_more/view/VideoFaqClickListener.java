/*
 * Sends taps on the video cards to VideoFAQsFragment. Each instance keeps the fragment, the
 * fragment's root view and a fixed videoIndex. onClick uses the index to pick one static on*Click
 * bridge and passes it the root view and the tapped view.
 */
package com.rentatro.ezpass.tbm_view_more.view;

import android.view.View;

public final class VideoFaqClickListener implements View.OnClickListener {
    public final int videoIndex;
    public final VideoFAQsFragment fragment;
    /**
     * Root view from onCreateView. Its Context, not the tapped view, is the one the play methods
     * use to start the intent.
     */
    public final View rootView;

    public VideoFaqClickListener(VideoFAQsFragment videoFAQsFragment, View view, int videoIndex) {
        this.videoIndex = videoIndex;
        this.fragment = videoFAQsFragment;
        this.rootView = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Indexes 0 to 6 select the YouTube link, plan travel, search toll bill, feature app,
        // feature overview, manage account and tags/strips videos. Index 7, and every other value,
        // reaches the converting paytype video. The numbers must match those assigned in
        // onCreateView.
        switch (this.videoIndex) {
            case 0:
                VideoFAQsFragment.onYouTubeLinkClick(this.fragment, this.rootView, view);
                return;
            case 1:
                VideoFAQsFragment.onPlanTravelVideoClick(this.fragment, this.rootView, view);
                return;
            case 2:
                VideoFAQsFragment.onSearchTollBillVideoClick(this.fragment, this.rootView, view);
                return;
            case 3:
                VideoFAQsFragment.onFeatureAppVideoClick(this.fragment, this.rootView, view);
                return;
            case 4:
                VideoFAQsFragment.onFeatureOverviewVideoClick(this.fragment, this.rootView, view);
                return;
            case 5:
                VideoFAQsFragment.onManageAccountVideoClick(this.fragment, this.rootView, view);
                return;
            case 6:
                VideoFAQsFragment.onTagsStripsVideoClick(this.fragment, this.rootView, view);
                return;
            default:
                VideoFAQsFragment.onConvertingPaytypeVideoClick(this.fragment, this.rootView, view);
                return;
        }
    }
}
