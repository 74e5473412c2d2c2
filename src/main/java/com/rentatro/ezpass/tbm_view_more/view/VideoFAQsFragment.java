/*
 * Shows a set of video cards and a channel line, each of which opens a YouTube URL through an
 * Android ACTION_VIEW intent. newInstance stores the screen title in the arguments. onCreateView
 * reads the title back, compares it with the tolls_by_mail string to choose which layout blocks
 * are visible, and gives each card a VideoFaqClickListener that carries an index. That listener
 * calls the static on*Click bridges, which reach the private play methods, and all of them end in
 * watchYoutubeVideo. The action bar view model shared with the host activity gets the video title
 * and a visible flag in onResume, and the stored title with a hidden flag in onStop; onResume and
 * onPause also drive the AdobeCalls lifecycle and page tracking.
 */
package com.rentatro.ezpass.tbm_view_more.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.rentatro.ezpass.view_more_services.listener.ChildFragmentStatusListener;

/**
 * Fragment for displaying Video FAQs with YouTube links.
 * Opens the videos and the channel through external VIEW intents.
 */
public class VideoFAQsFragment extends Fragment {
    ChildFragmentStatusListener childFragmentStatusListener;
    /**
     * Obtained in onCreateView through the activity's ViewModelProvider, so it is the same
     * instance the host activity and its other fragments see. onResume and onStop rely on it
     * already being set.
     */
    private ActionBarStatusesViewModel actionBarStatus;
    /**
     * Title read from the arguments. It selects the visible layout block and the tracking page,
     * and it is posted back to the action bar in onStop. It is null when the arguments lack the
     * key, and then every title.equals call throws.
     */
    private String title;
    /**
     * Bundle key shared by newInstance and onCreateView for the title. Both sides must use the
     * same key.
     */
    private static final String TOLLS_BY_MAIL = "TOLLS_BY_MAIL";
    private static final String TITLE_TOOLBAR_VIDEO_FAQS = "TITLE_TOOLBAR_VIDEO_FAQS";
    private TextView manageAccountTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container itself.
        View view = inflater.inflate(R.layout.fragment_video_f_a_qs, container, false);
        // The host must be an AppCompatActivity that has a support action bar. Otherwise the cast
        // or the getSupportActionBar call below fails.
        actionBarStatus =
                new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        ((AppCompatActivity) getActivity()).getSupportActionBar()
                .setHomeActionContentDescription(getResources().getString(R.string.acc_back));

        // getArguments is non-null only when the fragment was built through newInstance or given
        // arguments some other way.
        title = getArguments().getString(TOLLS_BY_MAIL);

        manageAccountTv = view.findViewById(R.id.manageAccountTv);
        manageAccountTv.setText(getResources().getText(R.string.manage_account));
        // If the title equals the localized tolls_by_mail string, only llVideoFAQs is shown. Any
        // other title shows the two other blocks and also records the ezpass videos page with
        // AdobeCalls.
        if (title.equals(getString(R.string.tolls_by_mail))) {
            setVisibility(R.id.llVideoFAQs, view, View.VISIBLE);
            setVisibility(R.id.llVideoFAQsMore, view, View.GONE);
            setVisibility(R.id.appVideoFAQsMore, view, View.GONE);
        } else {
            setVisibility(R.id.llVideoFAQs, view, View.GONE);
            setVisibility(R.id.llVideoFAQsMore, view, View.VISIBLE);
            setVisibility(R.id.appVideoFAQsMore, view, View.VISIBLE);

            AdobeCalls.trackStateBeforeLogin(getString(R.string.home_more_ezpass_videos),
                    getString(R.string.more_services), AdobeCalls.getLanguage(),
                    getString(R.string.more_services), getString(R.string.landing_page), null, null);

        }
        TextView tvChanelVideoFAQs = view.findViewById(R.id.tvChanelVideoFAQs);
        View cvYouTubeLink = view.findViewById(R.id.cvYouTubeLink);
        View cvPlanYourTravelYT = view.findViewById(R.id.cvPlanYourTravelYT);
        View cvSearchTollBillYT = view.findViewById(R.id.cvSearchTollBillYT);
        View cvFeatureAppYT = view.findViewById(R.id.cvFeatureAppYT);
        View cvFeatureOverviewYT = view.findViewById(R.id.cvFeatureOverviewYT);
        View cvManageAccountYT = view.findViewById(R.id.cvManageAccountYT);
        View cvTagsandStrips = view.findViewById(R.id.cvTagsandStrips);
        View cvConvertingPaytype = view.findViewById(R.id.cvConvertingPaytype);
        // Each card gets its own listener with the root view and an index from 0 to 7, and
        // VideoFaqClickListener maps that index to a video. Card and index must stay paired:
        // cvSearchTollBillYT uses 2 because case 2 calls onSearchTollBillVideoClick.
        cvYouTubeLink.setOnClickListener(new VideoFaqClickListener(VideoFAQsFragment.this,view,0));
        cvPlanYourTravelYT.setOnClickListener(new VideoFaqClickListener(VideoFAQsFragment.this,view,1));
        cvSearchTollBillYT.setOnClickListener(new VideoFaqClickListener(VideoFAQsFragment.this,view,2));
        cvFeatureAppYT.setOnClickListener(new VideoFaqClickListener(VideoFAQsFragment.this,view,3));
        cvFeatureOverviewYT.setOnClickListener(new VideoFaqClickListener(VideoFAQsFragment.this,view,4));
        cvManageAccountYT.setOnClickListener(new VideoFaqClickListener(VideoFAQsFragment.this,view,5));
        cvTagsandStrips.setOnClickListener(new VideoFaqClickListener(VideoFAQsFragment.this,view,6));
        cvConvertingPaytype.setOnClickListener(new VideoFaqClickListener(VideoFAQsFragment.this,view,7));

        String fullText = getString(R.string.how_to_pay_your_toll_bill);
        String clickText = getString(R.string.channel);

        SpannableStringBuilder spannableString = new SpannableStringBuilder(fullText);

        // Make the channel text clickable
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                VideoFAQsFragment.openYoutubeChannel(VideoFAQsFragment.this,view.getContext());
            }
        };
        // clickText must appear inside fullText; if it does not, indexOf gives -1 and setSpan
        // throws. For example, clickText starting at 10 with 7 characters gives end 17, so the
        // exclusive span covers characters 10 to 16. Only the first occurrence becomes clickable.
        int start = fullText.indexOf(clickText);
        int end = fullText.indexOf(clickText) + clickText.length();
        spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvChanelVideoFAQs.setText(spannableString);
        // Without a LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so
        // the channel text would not respond.
        tvChanelVideoFAQs.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    /**
     * These static bridges let VideoFaqClickListener, a separate class, reach the private play
     * methods. Each one passes the root view and the clicked view v through unchanged.
     */
    public static void onYouTubeLinkClick(VideoFAQsFragment fragment, View view, View v) {
        fragment.playYouTubeLinkVideo(view, v);
    }

    public static void onPlanTravelVideoClick(VideoFAQsFragment fragment, View view, View v) {
        fragment.playPlanTravelVideo(view, v);
    }

    public static void onFeatureOverviewVideoClick(VideoFAQsFragment fragment, View view, View v) {
        fragment.playFeatureOverviewVideo(view, v);
    }

    public static void onFeatureAppVideoClick(VideoFAQsFragment fragment, View view, View v) {
        fragment.playFeatureAppVideo(view, v);
    }

    public static void onManageAccountVideoClick(VideoFAQsFragment fragment, View view, View v) {
        fragment.playManageAccountVideo(view, v);
    }

    public static void onTagsStripsVideoClick(VideoFAQsFragment fragment, View view, View v) {
        fragment.playTagsStripsVideo(view, v);
    }

    public static void onConvertingPaytypeVideoClick(VideoFAQsFragment fragment, View view, View v) {
        fragment.playConvertingPaytypeVideo(view, v);
    }

    public static void onSearchTollBillVideoClick(VideoFAQsFragment fragment, View view, View v) {
        fragment.playSearchTollBillVideo(view, v);
    }

    /**
     * Each play method opens one fixed video URL using the Context of the root view. The clicked
     * view v has no effect on which video opens.
     */
    private void playYouTubeLinkVideo(View view,View v) {
        watchYoutubeVideo(view.getContext(), "https://youtu.be/y6Rhx4LmJbk");
    }

    private void playPlanTravelVideo(View view,View v) {
        watchYoutubeVideo(view.getContext(), "https://youtu.be/0nEzk8eDKJE");
    }

    private void playSearchTollBillVideo(View view,View v) {
        watchYoutubeVideo(view.getContext(), "https://youtu.be/IcrP3pFP7mc");
    }

    private void playFeatureAppVideo(View view,View v) {
        watchYoutubeVideo(view.getContext(), "https://youtu.be/NH_2kF0FJQU");
    }

    private void playFeatureOverviewVideo(View view,View v) {
        watchYoutubeVideo(view.getContext(), "https://youtu.be/TVZk_ElzSo8");
    }

    private void playManageAccountVideo(View view,View v) {
        watchYoutubeVideo(view.getContext(), "https://youtu.be/DiFrrVIJ2_I");
    }

    private void playTagsStripsVideo(View view,View v) {
        watchYoutubeVideo(view.getContext(), "https://youtu.be/pYQ12wIbTyI");
    }

    private void playConvertingPaytypeVideo(View view,View v) {
        watchYoutubeVideo(view.getContext(), "https://youtu.be/rz_OjNnmisM");
    }
    /**
     * This is the only shown place that fills the arguments. titleScreen must not be null, because
     * onCreateView, onResume and onStop all use the stored title.
     */
    public static VideoFAQsFragment newInstance(String titleScreen) {

        Bundle args = new Bundle();
        VideoFAQsFragment fragment = new VideoFAQsFragment();
        args.putString(TOLLS_BY_MAIL, titleScreen);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looks up id inside the given root view and casts it to LinearLayout. The id must exist in
     * fragment_video_f_a_qs and be a LinearLayout, or this throws.
     */
    private void setVisibility(int id, View view, int visibility) {
        LinearLayout ll = view.findViewById(id);
        ll.setVisibility(visibility);
    }

    /**
     * Starts an ACTION_VIEW intent for the URL, and Android picks whichever installed app handles
     * it. If no activity matches, the ActivityNotFoundException is caught and an identical intent
     * is tried once. A second failure is swallowed, so the tap does nothing rather than crashing.
     */
    private void watchYoutubeVideo(Context context, String url) {
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            try {
                context.startActivity(webIntent);
            } catch (ActivityNotFoundException ignored) {
                // No installed app can open the link.
            }
        }
    }

    /**
     * Called from the channel span's onClick. It opens the channel URL through the same intent
     * fallback used for the videos.
     */
    public static void openYoutubeChannel(VideoFAQsFragment fragment, Context context) {
        fragment.watchYoutubeVideo(context, "https://youtube.com/channel/UCVAd--UZER4QTpYiW7DTDQw");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with startAdobeLifeCycle in onResume, so the AdobeCalls lifecycle pauses whenever
        // the fragment leaves the foreground.
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While this screen is in front, the shared action bar shows the video FAQs title and is
        // made visible. onStop reverses both.
        actionBarStatus.title.postValue(getString(R.string.video_faqs));
        actionBarStatus.visibility.postValue(true);
        AdobeCalls.startAdobeLifeCycle();
        // There are three outcomes. A status of exactly "true" sends account-info tracking with
        // the user's type, financial status, payment type, account status and login method. Any
        // other status, or null, sends before-login tracking, and its page name depends on the
        // title. For example, a null status with the tolls_by_mail title records
        // home_more_tbm_videos, and any other title records home_more_ezpass_videos.
        if (AdobeCallsUtils.getLoggedInStatus() != null) {
            if (AdobeCallsUtils.getLoggedInStatus().equals("true")) {
                AdobeCalls.trackStateAccountInfo(getString(R.string.home_more_login_videos),
                        getString(R.string.more_services),
                        AdobeCalls.getLanguage(), getString(R.string.more_services),
                        getString(R.string.more),
                        AdobeCallsUtils.getUserType(),
                        AdobeCallsUtils.getFinancialStatus(),
                        AdobeCallsUtils.getPaymentType(),
                        AdobeCallsUtils.getAccStatus(), "true",
                        AdobeCallsUtils.getLoginMethodType(), "false", null, null);

            } else {
                if (title.equals(getString(R.string.tolls_by_mail))) {
                    AdobeCalls.trackStateBeforeLogin(
                            getString(R.string.home_more_tbm_videos),
                            getString(R.string.more_services), AdobeCalls.getLanguage(),
                            getString(R.string.more_services), getString(R.string.landing_page),
                            null, null);
                } else {
                    AdobeCalls.trackStateBeforeLogin(
                            getString(R.string.home_more_ezpass_videos),
                            getString(R.string.more_services), AdobeCalls.getLanguage(),
                            getString(R.string.more_services), getString(R.string.landing_page),
                            null, null);
                }
            }

        } else {
            if (title.equals(getString(R.string.tolls_by_mail))) {
                AdobeCalls.trackStateBeforeLogin(getString(R.string.home_more_tbm_videos),
                        getString(R.string.more_services), AdobeCalls.getLanguage(),
                        getString(R.string.more_services), getString(R.string.landing_page),
                        null, null);
            } else {
                AdobeCalls.trackStateBeforeLogin(
                        getString(R.string.home_more_ezpass_videos),
                        getString(R.string.more_services), AdobeCalls.getLanguage(),
                        getString(R.string.more_services),
                        getString(R.string.landing_page), null, null);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Puts back the title passed to newInstance and posts false for visibility, undoing what
        // onResume set.
        actionBarStatus.title.postValue(title);
        actionBarStatus.visibility.postValue(false);
    }
}
