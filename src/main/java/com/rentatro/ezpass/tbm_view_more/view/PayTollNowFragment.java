/*
 * Shows the temporary travel account terms in a WebView with JavaScript enabled, loading a bundled
 * HTML asset chosen by the language code. The title given to newInstance travels in the arguments
 * and is read in onCreateView, which also calls AccessibilityUtil.notifyParentActivity with false.
 * onResume sets the shared action bar and sends one analytics state: the account-info event when
 * the logged-in status is "true", otherwise a before-login event. onStop only resets the title to
 * the legal string and leaves visibility as it was last posted.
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

public class PayTollNowFragment extends Fragment {

    /**
     * Bundle key for the title argument.
     */
    private static String TITLE = "TITLE";
    ChildFragmentStatusListener childFragmentStatusListener;
    private ActionBarStatusesViewModel actionBarStatus;
    private String title;
    private WebView webView;

    public PayTollNowFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the caller's title; LegalFragment passes the tbm_service string.
     */
    public static PayTollNowFragment newInstance(String title) {

        Bundle args = new Bundle();
        PayTollNowFragment fragment = new PayTollNowFragment();
        args.putString(TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pay_toll_now, container, false);
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        // Requires creation through newInstance; otherwise getArguments() is null and this line
        // throws.
        title = getArguments().getString(TITLE);

        AccessibilityUtil.notifyParentActivity(false, getActivity(), childFragmentStatusListener);


        webView = view.findViewById(R.id.webview);
        // Set before loadUrl, so the setting already applies to the first page loaded.
        webView.getSettings().setJavaScriptEnabled(true);

        // English terms page for "ENU", Spanish one otherwise
        if (Utils.getLangCode().equals("ENU"))
            webView.loadUrl("file:///android_asset/tta_terms_conditions.html");
        else
            webView.loadUrl("file:///android_asset/tta_terms_conditions_es.html");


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
        actionBarStatus.title.postValue(getString(R.string.temporary_travel_account_terms));
        actionBarStatus.visibility.postValue(true);
        // The null check comes first so that equals is never called on null; a null status takes
        // the before-login path below.
        if (AdobeCallsUtils.getLoggedInStatus() != null) {

            if (AdobeCallsUtils.getLoggedInStatus().equals("true")) {

                // The logged-in path builds an account-info state from the cached user type,
                // financial status, payment type, account status and login method.
                AdobeCalls.trackStateAccountInfo(getString(R.string.more_legal_terms), getString(R.string.more_legal_terms), AdobeCalls.getLanguage(),
                        getString(R.string.temporary_travel_account_terms), getString(R.string.more_services), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                        AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
            } else {
                // title must be non-null here, since equals is called on it.
                if (title.equals(getString(R.string.tbm_service))) {
                    AdobeCalls.trackStateBeforeLogin(getString(R.string.more_legal_terms), getString(R.string.temporary_travel_account_terms), AdobeCalls.getLanguage(),
                            getString(R.string.temporary_travel_account_terms), getString(R.string.more_services), null, null);

                } else {
                    AdobeCalls.trackStateBeforeLogin(getString(R.string.more_legal_terms), getString(R.string.temporary_travel_account_terms), AdobeCalls.getLanguage(),
                            getString(R.string.temporary_travel_account_terms), getString(R.string.more_services), null, null);

                }
            }
        } else {

            // Reached when no logged-in status is stored; the same title test applies, so title
            // must again be non-null.
            if (title.equals(getString(R.string.tbm_service))) {
                AdobeCalls.trackStateBeforeLogin(getString(R.string.more_legal_terms), getString(R.string.temporary_travel_account_terms), AdobeCalls.getLanguage(),
                        getString(R.string.temporary_travel_account_terms), getString(R.string.more_services), null, null);

            } else {
                AdobeCalls.trackStateBeforeLogin(getString(R.string.more_legal_terms), getString(R.string.temporary_travel_account_terms), AdobeCalls.getLanguage(),
                        getString(R.string.temporary_travel_account_terms), getString(R.string.more_services), null, null);
            }

        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Puts back the legal title for the LegalFragment page beneath; visibility is not changed
        // here.
        actionBarStatus.title.postValue(getString(R.string.legal));
    }


}
