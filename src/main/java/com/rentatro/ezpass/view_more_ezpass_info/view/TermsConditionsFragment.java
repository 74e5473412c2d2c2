/*
 * Shows either the consumer or the business terms as a bundled HTML page in the layout's WebView,
 * chosen by a boolean argument together with the current language code. The same flag picks the
 * action-bar title in onResume, which also enables accessibility on the layout and sends an
 * analytics state by login status; onStop resets the title to the legal one.
 */
package com.rentatro.ezpass.view_more_ezpass_info.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;

public class TermsConditionsFragment extends Fragment {
    private static final String TITLE="TITLE";
    /**
     * Key for the flag that switches both the loaded asset and the bar title to the business
     * variant.
     */
    private static final String BusinessTermsCondition="BusinessTermsCondition";
    private ActionBarStatusesViewModel actionBarStatus;
    private String title;
    private boolean isBusinessTermsCondition = false;
   View mainLayout;
   WebView webView;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms_conditions, container, false);
        mainLayout = view.findViewById(R.id.mainLayout);
        webView = view.findViewById(R.id.webview);
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        // The title is used only for the analytics check in onResume; the displayed bar title
        // comes from the business flag instead.
        title = getArguments().getString(TITLE);
        // A missing key yields false, giving the consumer terms.
        isBusinessTermsCondition = getArguments().getBoolean(BusinessTermsCondition);
        webView.getSettings().setJavaScriptEnabled(true);
        if (isBusinessTermsCondition) {
            // Four assets in all: business or plain terms, each in English when the code is
            // exactly "ENU" and as the _es file otherwise.
            boolean langCode = Utils.getLangCode().equals("ENU");
            if (langCode) {
                webView.loadUrl("file:///android_asset/terms_conditions_business.html");
            } else {
                webView.loadUrl("file:///android_asset/terms_conditions_business_es.html");
            }
        } else {
            boolean langCode = Utils.getLangCode().equals("ENU");
            if (langCode) {
                webView.loadUrl("file:///android_asset/terms_conditions.html");
            } else {
                webView.loadUrl("file:///android_asset/terms_conditions_es.html");
            }
        }
        return view;
    }

    /**
     * Both arguments are required; LegalEZPassFragment passes false for consumer and true for
     * business terms.
     */
    public static TermsConditionsFragment newInstance(String title,boolean isBusinessTermsCondition) {
        Bundle bundle = new Bundle();
        TermsConditionsFragment fragment = new TermsConditionsFragment();
        bundle.putString(TITLE,title);
        bundle.putBoolean(BusinessTermsCondition,isBusinessTermsCondition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();

        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets this screen's layout to ENABLED for accessibility on every resume.
        AccessibilityUtil.updateAccessibilityStatus(mainLayout, AccessibilityUtil.AccessibilityStatus.ENABLED);
        if (isBusinessTermsCondition) {
            actionBarStatus.title.postValue(getString(R.string.business_terms_amp_conditions_ezpass_title));
        } else {
            actionBarStatus.title.postValue(getString(R.string.terms_amp_conditions_ezpass));
        }
        actionBarStatus.visibility.postValue(true);
        AdobeCalls.startAdobeLifeCycle();

        // Exact "true" sends the account-info state; a null status sends the before-login state
        // unconditionally.
        if (AdobeCallsUtils.getLoggedInStatus() != null) {
            if (AdobeCallsUtils.getLoggedInStatus().equals("true")) {

                AdobeCalls.trackStateAccountInfo(
                        getString(R.string.more_legal_terms),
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

                // For a non-"true" status the before-login state is sent only when the title
                // argument equals the ezpass_service string, as LegalEZPassFragment passes; any
                // other title sends nothing.
                if (title.equals(getString(R.string.ezpass_service))) {
                    AdobeCalls.trackStateBeforeLogin(
                            getString(R.string.more_legal_ezpass_terms),
                            getString(R.string.more_services),
                            AdobeCalls.getLanguage(),
                            getString(R.string.more_services),
                            getString(R.string.landing_page),
                            null,
                            null);
                }
            }
        } else  {

            AdobeCalls.trackStateBeforeLogin(
                    getString(R.string.more_legal_ezpass_terms),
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
        // Restores the legal menu title without touching visibility.
        actionBarStatus.title.postValue(getString(R.string.legal));
    }
}
