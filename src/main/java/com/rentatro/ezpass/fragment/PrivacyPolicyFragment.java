/*
 * Shows the privacy policy from a bundled HTML asset, choosing the English or Spanish file by
 * language code. It sets the shared toolbar title through ActionBarStatusesViewModel and shows the
 * up arrow. Each time it resumes, it reports one of three analytics page names, chosen by login
 * status and by the title passed to newInstance.
 */
package com.rentatro.ezpass.fragment;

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

public class PrivacyPolicyFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the caller's title.
     */
    private static String TITLE = "TITLE";
    private String title;
    private ActionBarStatusesViewModel actionBarStatus;
    private WebView webView;

    /**
     * The stored title is only compared in onResume against the tbm_service string to pick the
     * analytics page name.
     */
    public static PrivacyPolicyFragment newInstance(String title) {
        Bundle args = new Bundle();
        PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
        args.putString(TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    ChildFragmentStatusListener childFragmentStatusListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_privacy_policy, container, false);
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);

        // Requires creation through newInstance; getArguments() returns null otherwise, and this
        // call would throw.
        title = getArguments().getString(TITLE);
        AccessibilityUtil.notifyParentActivity(false,getActivity(),childFragmentStatusListener);
        Utils.setTitleTextExceptLegalSection(getActivity(),getString(R.string.privacy_policy));


        webView = view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);

        // Only the code "ENU" loads the English page; any other code loads the Spanish file.
        if (Utils.getLangCode().equals("ENU")) {
            webView.loadUrl("file:///android_asset/privacy_policy.html");
        } else {
            webView.loadUrl("file:///android_asset/privacy_policy_es.html");
        }


        return view;
    }

    @Override
    public void onPause() {
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Posting visibility true makes MoreFragment show the up arrow while this page is open.
        actionBarStatus.title.postValue(getString(R.string.privacy_policy));

        actionBarStatus.visibility.postValue(true);
        // A status of "true" reports the signed-in page. A null or any other status reports a
        // before-login page named by the title argument: more_legal_privacy_policy when the title
        // equals tbm_service, and more_legal_ezpass_privacy_policy otherwise.
        if (AdobeCallsUtils.getLoggedInStatus() != null) {
            if (AdobeCallsUtils.getLoggedInStatus().equals("true")) {
                AdobeCalls.trackStateAccountInfo(getString(R.string.more_legal_login_privacy_policy), getString(R.string.privacy_policy),
                        AdobeCalls.getLanguage(), getString(R.string.privacy_policy), getString(R.string.more_services), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
            } else {
                if (title.equals(getString(R.string.tbm_service))) {
                    AdobeCalls.trackStateBeforeLogin(getString(R.string.more_legal_privacy_policy), getString(R.string.privacy_policy), AdobeCalls.getLanguage(),
                            getString(R.string.privacy_policy), getString(R.string.more_services), null, null);
                } else {
                    AdobeCalls.trackStateBeforeLogin(getString(R.string.more_legal_ezpass_privacy_policy), getString(R.string.privacy_policy), AdobeCalls.getLanguage(),
                            getString(R.string.privacy_policy), getString(R.string.more_services), null, null);
                }
            }
        } else {
            if (title.equals(getString(R.string.tbm_service))) {
                AdobeCalls.trackStateBeforeLogin(getString(R.string.more_legal_privacy_policy), getString(R.string.privacy_policy), AdobeCalls.getLanguage(),
                        getString(R.string.privacy_policy), getString(R.string.more_services), null, null);
            } else {
                AdobeCalls.trackStateBeforeLogin(getString(R.string.more_legal_ezpass_privacy_policy), getString(R.string.privacy_policy), AdobeCalls.getLanguage(),
                        getString(R.string.privacy_policy), getString(R.string.more_services), null, null);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hands the toolbar title back to the Legal screen beneath when this page is no longer
        // visible.
        actionBarStatus.title.postValue(getString(R.string.legal));

    }

}
