/*
 * Shows the phishing policy page from a bundled HTML asset in a WebView and drives the shared
 * action bar state while it is on screen. The language code chooses the asset. newInstance stores
 * a title in the arguments, onCreateView reads it back, and onResume uses it to pick which page
 * name to report to analytics before login. The action bar title and visibility live in an
 * activity-scoped view model. onResume sets them for this page, and onStop hands the title back to
 * the legal label.
 */
package com.rentatro.ezpass.tbm_view_more.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.rentatro.ezpass.view_more_services.listener.ChildFragmentStatusListener;

public class PhishingPolicyFragment extends Fragment {
    private ActionBarStatusesViewModel actionBarStatus;
    /**
     * Argument key under which newInstance stores the title and onCreateView reads it back.
     */
    private static String TITLE = "TITLE";
    private String title;
    private WebView webView;
    ChildFragmentStatusListener childFragmentStatusListener;

    /**
     * Build the fragment with this factory rather than the constructor, because onCreateView reads
     * the title from the arguments Bundle, and getArguments() would be null without it.
     */
    public static PhishingPolicyFragment newInstance(String title) {
        Bundle args = new Bundle();
        PhishingPolicyFragment fragment = new PhishingPolicyFragment();
        args.putString(TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_phishing_policy, container, false);
        // The view model is scoped to the activity, so the host and sibling fragments observe the
        // same title and visibility LiveData.
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        title = getArguments().getString(TITLE);
        AccessibilityUtil.notifyParentActivity(false, getActivity(), childFragmentStatusListener);
        webView = rootView.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Only the exact code "ENU" selects the English asset; every other language code loads the
        // Spanish page.
        if (Utils.getLangCode().equals("ENU")) {
            webView.loadUrl("file:///android_asset/phishing_policy.html");
        } else {
            webView.loadUrl("file:///android_asset/phishing_policy_es.html");
        }

        return rootView;
    }

    @Override
    public void onPause() {
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // postValue delivers on the main thread later, so if several posts arrive before dispatch,
        // only the last title is shown.
        actionBarStatus.title.postValue(getString(R.string.phishing_policies));
        actionBarStatus.visibility.postValue(true);

        // The logged-in flag is a string. Only "true" reports the account-info state with the
        // user's account fields. A null or any other value reports a before-login state, whose
        // page name depends on whether the title equals the tbm_service string.
        if (AdobeCallsUtils.getLoggedInStatus() != null) {
            if (AdobeCallsUtils.getLoggedInStatus().equals("true")) {
                AdobeCalls.trackStateAccountInfo(getString(R.string.more_legal_login_privacy_policy), getString(R.string.privacy_policy), AdobeCalls.getLanguage(),  getString(R.string.privacy_policy), getString(R.string.more_services),
                        AdobeCallsUtils.getUserType(),
                        AdobeCallsUtils.getFinancialStatus(),
                        AdobeCallsUtils.getPaymentType(),
                        AdobeCallsUtils.getAccStatus(),
                        "true", AdobeCallsUtils.getLoginMethodType(), "false", null,null);

            } else {
                if (title.equals(getString(R.string.tbm_service))) {
                    AdobeCalls.trackStateBeforeLogin(getString(R.string.more_legal_privacy_policy), getString(R.string.privacy_policy), AdobeCalls.getLanguage(), getString(R.string.privacy_policy), getString(R.string.more_services),null,null);

                } else {
                    AdobeCalls.trackStateBeforeLogin(getString(R.string.more_legal_ezpass_privacy_policy), getString(R.string.privacy_policy), AdobeCalls.getLanguage(), getString(R.string.privacy_policy), getString(R.string.more_services),null,null);

                }
            }
        } else {
            // Reached when no login status has been stored; the page name is chosen from the
            // title, as in the not-logged-in branch above.
            if (title.equals(getString(R.string.tbm_service))) {
                AdobeCalls.trackStateBeforeLogin(getString(R.string.more_legal_privacy_policy), getString(R.string.privacy_policy), AdobeCalls.getLanguage(), getString(R.string.privacy_policy), getString(R.string.more_services),null,null);

            } else {
                AdobeCalls.trackStateBeforeLogin(getString(R.string.more_legal_ezpass_privacy_policy), getString(R.string.privacy_policy), AdobeCalls.getLanguage(), getString(R.string.privacy_policy), getString(R.string.more_services),null,null);

            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hands the shared title back to the legal label once this page stops being visible.
        actionBarStatus.title.postValue(getString(R.string.legal));
    }
}
