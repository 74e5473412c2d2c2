/*
 * Shows the user agreement as a bundled HTML asset in a WebView, loading the English file when the
 * language code is ENU and the _es file otherwise. The title given to newInstance is kept in the
 * arguments and read back in onCreateView. onResume sets the shared toolbar title and visibility
 * and uses that title to choose which tracking state to send. onStop switches the toolbar title to
 * the legal label.
 */
package com.rentatro.ezpass.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.WebViewActivity;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.InternalLinkMovementMethod;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.rentatro.ezpass.view_more_services.listener.ChildFragmentStatusListener;

public class UserAgreementFragment extends Fragment {

    /**
     * Bundle key for the title argument.
     */
    private static final String TITLE = "TITLE";
    /**
     * Handed to AccessibilityUtil.notifyParentActivity together with false when the view is
     * created.
     */
    ChildFragmentStatusListener childFragmentStatusListener;
    View mainLayout;
    /*-------------- private -------------*/
    private String title;
    private ActionBarStatusesViewModel actionBarStatus;
    private WebView webView;


    /**
     * Stores the title in the argument Bundle, so it survives fragment re-creation and is read
     * back in onCreateView.
     */
    public static UserAgreementFragment newInstance(String title) {
        Bundle b = new Bundle();
        UserAgreementFragment privacyPolicyFragment = new UserAgreementFragment();
        b.putString(TITLE, title);
        privacyPolicyFragment.setArguments(b);
        return privacyPolicyFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_agreement, container, false);
        AccessibilityUtil.notifyParentActivity(false, getActivity(), childFragmentStatusListener);
        mainLayout = view.findViewById(R.id.rootLayout);
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        // Expects creation through newInstance, since the arguments are read without a null check.
        title = getArguments().getString(TITLE);
        //set the webview content
        webView = view.findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Any language code other than ENU, including an unrecognized one, loads the _es asset.
        if (Utils.getLangCode().equals("ENU")) {
            webView.loadUrl("file:///android_asset/user_agreement.html");
        } else {
            webView.loadUrl("file:///android_asset/user_agreement_es.html");
        }
        return view;
    }

    @Override
    public void onPause() {
        // Pauses the tracking lifecycle before calling through to the superclass.
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
    }

    // Static entry point used by the link click listener.
    public static boolean openLink(UserAgreementFragment fragment, String link) {
        return fragment.openLink(link);
    }

    /**
     * Opens the link URI in WebViewActivity and returns true in every case to mark the click as
     * handled.
     */
    private boolean openLink(String link) {
        startActivity(new Intent(getContext(), WebViewActivity.class).setData(Uri.parse(link)));
        return true;

    }
    /*-------------- Helping functions -------------*/


    private void setMovementMethod(View view, int p) {
        // The callback is a FragmentCallbackDispatcher for this fragment. Its onLinkClicked casts
        // back to UserAgreementFragment and calls openLink whatever the type value, here 5.
        TextView textView = view.findViewById(p);
        textView.setMovementMethod(new InternalLinkMovementMethod(new FragmentCallbackDispatcher(this, 5)));
    }

    @Override
    public void onResume() {
        super.onResume();
        actionBarStatus.title.postValue(getString(R.string.user_agreement));
        actionBarStatus.visibility.postValue(true);
        // There are three tracking paths. A logged-in status of "true" sends the account-info
        // state. Any other status, or none, sends a before-login state whose page name depends on
        // whether the title equals the tbm_service string.
        if (AdobeCallsUtils.getLoggedInStatus() != null) {
            if (AdobeCallsUtils.getLoggedInStatus().equals("true")) {
                AdobeCalls.trackStateAccountInfo(
                        getString(R.string.more_legal_user_login_agreement),
                        getString(R.string.user_agreement),
                        AdobeCalls.getLanguage(),
                        getString(R.string.user_agreement),
                        getString(R.string.more_services),
                        AdobeCallsUtils.getUserType(),
                        AdobeCallsUtils.getFinancialStatus(),
                        AdobeCallsUtils.getPaymentType(),
                        AdobeCallsUtils.getAccStatus(),
                        "true",
                        AdobeCallsUtils.getLoginMethodType(), "false", null, null);
            } else {
                // The title is compared with the localized tbm_service string, so it must have
                // been built from that same resource for the more_legal_tbm_user_agreement name to
                // be chosen.
                if (title.equals(getString(R.string.tbm_service))) {
                    AdobeCalls.trackStateBeforeLogin(getString(R.string.more_legal_tbm_user_agreement),
                            getString(R.string.user_agreement),
                            AdobeCalls.getLanguage(),
                            getString(R.string.user_agreement),
                            getString(R.string.more_services), null, null);
                } else {
                    AdobeCalls.trackStateBeforeLogin(getString(R.string.more_legal_user_agreement),
                            getString(R.string.user_agreement),
                            AdobeCalls.getLanguage(),
                            getString(R.string.user_agreement),
                            getString(R.string.more_services), null, null);
                }
            }
        } else {
            // A null status is handled like a non-true one, with the same title test.
            if (title.equals(getString(R.string.tbm_service))) {

                AdobeCalls.trackStateBeforeLogin(
                        getString(R.string.more_legal_tbm_user_agreement),
                        getString(R.string.user_agreement),
                        AdobeCalls.getLanguage(),
                        getString(R.string.user_agreement),
                        getString(R.string.more_services), null, null);

            } else {
                AdobeCalls.trackStateBeforeLogin(
                        getString(R.string.more_legal_user_agreement), getString(R.string.user_agreement),
                        AdobeCalls.getLanguage(), getString(R.string.user_agreement),
                        getString(R.string.more_services), null, null);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the title is reset, to the legal label; the visibility set in onResume is left as
        // it is.
        actionBarStatus.title.postValue(getString(R.string.legal));
    }
}
