/*
 * Shows the mobile-alerts terms as a bundled HTML page in a WebView that is created in code and
 * added to a container, so it can be destroyed in onDestroyView. Links from the page are routed:
 * the privacy-policy path opens an in-app screen via openFragment, web links go to the external
 * browser, and the rest load in place. TBM_FLAG picks the tbm_ asset pair and the language code
 * picks English or the _es file, while FROM decides how openFragment shows new screens. onResume
 * re-enables accessibility, sets the bar title and sends analytics by login status; onStop posts
 * the legal title back.
 */
package com.rentatro.ezpass.view_more_ezpass_info.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.fragment.PrivacyPolicyFragment;
import com.rentatro.ezpass.text_me.TextActivity;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.rentatro.ezpass.view_more_services.listener.ChildFragmentStatusListener;

public class MobileAlertsTermsFragment extends Fragment {

    private static String TITLE = "TITLE";
    private static String FROM = "FROM";
    private ActionBarStatusesViewModel actionBarStatus;
    private String title = "";
    private String from = "";
    private WebView webView;
    private FrameLayout webViewContainer;
    TextView textMobileAlerts;

    ChildFragmentStatusListener childFragmentStatusListener;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mobile_alerts_terms, container, false);
       actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        AccessibilityUtil.notifyParentActivity(false, getActivity(),childFragmentStatusListener);
        webViewContainer = view.findViewById(R.id.flContainerLegal);

        title = getArguments().getString(TITLE);
        if (getArguments().containsKey(FROM)) {
            from = getArguments().getString(FROM);
        }
        // Bundle.getBoolean returns false when the key is absent, so the title-only and
        // title-with-origin factories both get the non-TBM assets.
        boolean isTbmFlag = getArguments().getBoolean("TBM_FLAG");
        Utils.setTitleTextExceptLegalSection(getActivity(),getString(R.string.legal_mobile_alerts_conditions));
        try {

            // Built with the application context rather than the activity; creating a WebView can
            // throw when no WebView provider is installed, which the catch below handles.
            webView = new WebView(requireContext().getApplicationContext());
            webView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            ));
            // Enable JavaScript
            webView.getSettings().setJavaScriptEnabled(true);


            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Checked first, so an https URL containing the privacy-policy path stays in
                    // the app instead of reaching the browser; returning true stops the WebView
                    // from loading it.
                    if (url.contains("resources/privacy-policy")) {
                        openFragment(PrivacyPolicyFragment.newInstance(getString(R.string.privacy_policy)));
                        return true;
                    } else if (isExternalLink(url)) {
                        Utils.openLinkInBrowser(requireActivity(),url);
                        return true;
                    }

                    return false;

                }
            });
            webViewContainer.addView(webView);

            // Load the HTML file from assets
            boolean langCode = isTbmFlag ? Utils.getLangCode().equals("ENU") : Utils.getLangCode().equals("ENU");
            // A language code of "ENU" selects the English file and any other code the _es file,
            // within the tbm_ or plain pair chosen by the flag.
            if (isTbmFlag)
                webView.loadUrl(langCode ? "file:///android_asset/tbm_mobile_alerts_terms_conditions.html"
                        : "file:///android_asset/tbm_mobile_alerts_terms_conditions_es.html");
            else {
                webView.loadUrl(langCode ? "file:///android_asset/mobile_alerts_terms_conditions.html"
                        : "file:///android_asset/mobile_alerts_terms_conditions_es.html");
            }
        }catch (Throwable t) {

            // Any Throwable while building or loading the WebView puts a centered message in the
            // same container instead, so the screen still renders.
            TextView errorText = new TextView(requireContext());
            errorText.setText("WebView is not available on this device.\nPlease enable Android System WebView or Chrome.");
            errorText.setGravity(Gravity.CENTER);
            errorText.setPadding(32, 32, 32, 32);

            webViewContainer.addView(errorText);
        }






        return view;
    }

    @Override
    public void onDestroyView() {
        // Destroys the WebView before the view hierarchy goes away and clears the field, so a
        // later call finds null and skips this.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    private boolean isExternalLink(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }



    /**
     * Leaves FROM unset, so openFragment takes the local transaction path.
     */
    public static MobileAlertsTermsFragment newInstance(String title) {
        Bundle bundle = new Bundle();
        MobileAlertsTermsFragment fragment = new MobileAlertsTermsFragment();
        bundle.putString(TITLE,title);
        fragment.setArguments(bundle);
        return fragment;
    }
    public static MobileAlertsTermsFragment newInstance(String title, boolean tbmFlag) {
        Bundle bundle = new Bundle();
        MobileAlertsTermsFragment fragment = new MobileAlertsTermsFragment();
        bundle.putString(TITLE,title);
        bundle.putBoolean("TBM_FLAG",tbmFlag);
        fragment.setArguments(bundle);
        return fragment;
    }
    public static MobileAlertsTermsFragment newInstance(String title, String from) {
        Bundle bundle = new Bundle();
        MobileAlertsTermsFragment fragment = new MobileAlertsTermsFragment();
        bundle.putString(TITLE,title);
        bundle.putString(FROM,from);
        fragment.setArguments(bundle);
        return fragment;
    }
    private void openFragment(Fragment fragment) {
        // Origins Consts.EDIT_PROFILE and Consts.MORE post the screen to the shared view model;
        // any other origin, including the empty default, replaces the flContainerLegal container
        // and adds an unnamed back-stack entry.
        if (from.equals(Consts.EDIT_PROFILE) || from.equals(Consts.MORE)) {
          actionBarStatus.loadFragment.setValue(fragment);
        } else {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left, R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            transaction.replace(R.id.flContainerLegal, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
        if (fragment instanceof PrivacyPolicyFragment && requireActivity() instanceof TextActivity) {
            ((EZPassActivity)requireActivity()).setupToolbar(getString(R.string.privacy_policy));
        }
    }
    @Override
    public void onPause() {
        super.onPause();

        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the WebView container back to ENABLED for accessibility every time the screen
        // resumes.
        AccessibilityUtil.updateAccessibilityStatus(webViewContainer, AccessibilityUtil.AccessibilityStatus.ENABLED);
        actionBarStatus.title.postValue(getString(R.string.legal_mobile_alerts_conditions));
        actionBarStatus.visibility.postValue(true);
        AdobeCalls.startAdobeLifeCycle();
        // Same branching as in the legal menu: exact "true" sends the account-info state, while
        // null or any other string sends the before-login state named more_legal_mobile_alerts.
        if (AdobeCallsUtils.getLoggedInStatus() != null) {
            if (AdobeCallsUtils.getLoggedInStatus().equals("true")) {

                AdobeCalls.trackStateAccountInfo(
                        getString(R.string.more_legal_mobile_login_alerts),
                        getString(R.string.more_services),
                        AdobeCalls.getLanguage(),
                        getString(R.string.more_services),
                        getString(R.string.landing_page),
                        AdobeCallsUtils.getUserType(),
                        AdobeCallsUtils.getFinancialStatus(),
                        AdobeCallsUtils.getPaymentType(),
                        AdobeCallsUtils.getAccStatus(),
                        "true",
                        AdobeCallsUtils.getLoginMethodType(),
                        "false",
                        null,
                        null);
            } else {

                AdobeCalls.trackStateBeforeLogin(
                        getString(R.string.more_legal_mobile_alerts),
                        getString(R.string.more_services),
                        AdobeCalls.getLanguage(),
                        getString(R.string.more_services),
                        getString(R.string.landing_page),
                        null,
                        null);
            }
        } else  {

            AdobeCalls.trackStateBeforeLogin(
                    getString(R.string.more_legal_mobile_alerts),
                    getString(R.string.more_services),
                    AdobeCalls.getLanguage(),
                    getString(R.string.more_services),
                    getString(R.string.landing_page),
                    null,
                    null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Puts back the generic legal title; the bar's visibility is left as onResume set it.
        actionBarStatus.title.postValue(getString(R.string.legal));
    }

}
