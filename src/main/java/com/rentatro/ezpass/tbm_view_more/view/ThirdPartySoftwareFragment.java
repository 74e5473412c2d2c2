/*
 * Shows the third-party software notices from a bundled HTML asset in a WebView, in English or
 * Spanish by language code, and keeps the shared action bar and accessibility state in step with
 * its lifecycle. newInstance stores a title, which onResume later compares with the tbm_service
 * string to choose the before-login analytics page name. While the view exists, each value the
 * shared visibility LiveData delivers resets the action bar home button's description to the back
 * label. On pause and on stop, the fragment's view is marked not important for accessibility, so
 * screen readers skip it.
 */
package com.rentatro.ezpass.tbm_view_more.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.rentatro.ezpass.view_more_services.listener.ChildFragmentStatusListener;

public class ThirdPartySoftwareFragment extends Fragment {

    private ActionBarStatusesViewModel actionBarStatus;
    /**
     * Argument key shared by newInstance and onCreateView.
     */
    private static String TITLE = "TITLE";
    private String title;
    private WebView webView;
    private View rootLayout;
    ChildFragmentStatusListener childFragmentStatusListener;


    /**
     * Ignores the value it receives and always applies the back label. It casts the host to
     * AppCompatActivity, so the host must be one with a support action bar.
     */
    private void setHomeBackDescription(Boolean aBoolean) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeActionContentDescription(getResources().getString(R.string.acc_back));
    }

    public static ThirdPartySoftwareFragment newInstance(String title) {
        Bundle args = new Bundle();
        ThirdPartySoftwareFragment fragment = new ThirdPartySoftwareFragment();
        args.putString(TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_third_party_software, container, false);
        AccessibilityUtil.notifyParentActivity(false, getActivity(), childFragmentStatusListener);
        rootLayout = rootView.findViewById(R.id.rootLayout);
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        // Stored for onResume, which compares it with the tbm_service string to choose the
        // analytics page name.
        title = getArguments().getString(TITLE);
        webView = rootView.findViewById(R.id.webView);
        // JavaScript is enabled before loadUrl so that scripts in the loaded page can run.
        webView.getSettings().setJavaScriptEnabled(true);

        // Any code other than exactly "ENU" loads the Spanish notices page.
        if (Utils.getLangCode().equals("ENU")) {
            webView.loadUrl("file:///android_asset/third_party_software.html");
        } else {
            webView.loadUrl("file:///android_asset/third_party_software_es.html");
        }

        // The observer uses the view lifecycle owner, so it is removed when the view is destroyed
        // and added again on each onCreateView. The visibility post in onResume delivers a value
        // to it, even when that value is unchanged.
        actionBarStatus.visibility.observe(getViewLifecycleOwner(), aBoolean -> setHomeBackDescription(aBoolean));
        return rootView;
    }

    @Override
    public void onPause() {
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
        // The view still exists during onPause, so getView() is non-null here.
        getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public void onResume() {
        super.onResume();
        actionBarStatus.title.postValue(getString(R.string.third_party_title));
        actionBarStatus.visibility.postValue(true);

        // Only the string "true" sends the account-info state with the user's account fields. A
        // null or any other value falls through to the title-based before-login choice.
        if (AdobeCallsUtils.getLoggedInStatus()!=null){
            if (AdobeCallsUtils.getLoggedInStatus().equals("true")) {
                AdobeCalls.trackStateAccountInfo(getString(R.string.more_legal_third_party_login_software), getString(R.string.third_party_software), AdobeCalls.getLanguage(),  getString(R.string.third_party_software), getString(R.string.more_services),
                        AdobeCallsUtils.getUserType(),
                        AdobeCallsUtils.getFinancialStatus(),
                        AdobeCallsUtils.getPaymentType(),
                        AdobeCallsUtils.getAccStatus(),
                        "true", AdobeCallsUtils.getLoginMethodType(), "false", null,null);

            } else {
                if (title.equals(getString(R.string.tbm_service))) {
                    AdobeCalls.trackStateBeforeLogin(getString(R.string.more_legal_third_party_software), getString(R.string.third_party_software), AdobeCalls.getLanguage(), getString(R.string.third_party_software), getString(R.string.more_services),null,null);

                } else {
                    AdobeCalls.trackStateBeforeLogin(getString(R.string.more_legal_ezpass_third_party_software), getString(R.string.third_party_software), AdobeCalls.getLanguage(), getString(R.string.third_party_software), getString(R.string.more_services),null,null);

                }
            }
        } else {
            // Reached when no login status has been stored; the page name is chosen from the
            // title, as in the not-logged-in branch above.
            if (title.equals(getString(R.string.tbm_service))) {
                AdobeCalls.trackStateBeforeLogin(getString(R.string.more_legal_third_party_software), getString(R.string.third_party_software), AdobeCalls.getLanguage(), getString(R.string.third_party_software), getString(R.string.more_services),null,null);

            } else {
                AdobeCalls.trackStateBeforeLogin(getString(R.string.more_legal_ezpass_third_party_software), getString(R.string.third_party_software), AdobeCalls.getLanguage(), getString(R.string.third_party_software), getString(R.string.more_services),null,null);

            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Returns the shared action bar title to the legal label; visibility is not reset here.
        actionBarStatus.title.postValue(getString(R.string.legal));
        getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    // ---- static entry points for the merged-lambda dispatchers
    public static void onFlagChanged(ThirdPartySoftwareFragment fragment, Boolean aBoolean) {
        // Forwards to the private setHomeBackDescription, so code outside the class can apply the
        // back label for a given fragment.
        fragment.setHomeBackDescription(aBoolean);
    }
}
