/*
 * Shows the legal menu: it reads its title and optional origin from arguments, fills two
 * HTML-formatted labels, and wires six rows to terms, business terms, mobile alerts terms,
 * third-party software, privacy policy and user agreement screens. Each row goes through
 * openFragment, which marks this layout hidden for accessibility and then either posts the screen
 * to the shared ActionBarStatusesViewModel or pushes it onto the activity's back stack, depending
 * on the origin. onResume shows the bar with the legal title and sends an analytics state chosen
 * by login status; onStop posts back the argument title and hides the bar.
 */
package com.rentatro.ezpass.view_more_ezpass_info.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.fragment.PrivacyPolicyFragment;
import com.rentatro.ezpass.fragment.UserAgreementFragment;
import com.rentatro.ezpass.tbm_view_more.view.ThirdPartySoftwareFragment;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;

public class LegalEZPassFragment extends Fragment {
    private static final String TITLE="TITLE";
    private static final String FROM="FROM";
    private ActionBarStatusesViewModel actionBarStatus;
    private TextView textView17;
    private TextView textView17a;
    private String title;
    /**
     * Defaults to empty so the equals check in openFragment works when no FROM argument was
     * supplied; the value is also forwarded to MobileAlertsTermsFragment.
     */
    private String from="";
    View mainLayoutLegal;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_legal_e_z_pass, container, false);
        mainLayoutLegal = view.findViewById(R.id.mainLayoutLegal);
        textView17 = view.findViewById(R.id.textView17);
        textView17a = view.findViewById(R.id.textView17a);
       // Scoped to the activity, so the fragments shown here that also look it up through
       // requireActivity share this one instance.
       actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
       // getArguments() must be non-null here, which both newInstance factories ensure by always
       // setting a bundle with TITLE.
       title = getArguments().getString(TITLE);
        if (getArguments().containsKey(FROM)) {
            from=getArguments().getString(FROM);
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeActionContentDescription(getResources().getString(R.string.acc_back));
        textView17.setText(com.rentatro.ezpass.utils.ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.terms_amp_conditions_ezpass)));
        textView17a.setText(com.rentatro.ezpass.utils.ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.business_terms_amp_conditions_ezpass)));
        view.findViewById(R.id.termsConditional).setOnClickListener(v -> showTermsConditions(v));
        view.findViewById(R.id.businessTermsConditional).setOnClickListener(v -> showBusinessTermsConditions(v));
        view.findViewById(R.id.mobile_alerts_terms_conditions).setOnClickListener(v -> showMobileAlertsTerms(v));
        view.findViewById(R.id.thirdPartySoftWare).setOnClickListener(v -> showThirdPartySoftware(v));
        view.findViewById(R.id.privacyPolicyEZPass).setOnClickListener(v -> showPrivacyPolicy(v));
        view.findViewById(R.id.userAgreement).setOnClickListener(v -> showUserAgreement(v));
        return view;

    }

    void showTermsConditions(View v) {
        openFragment(TermsConditionsFragment.newInstance(getString(R.string.ezpass_service),false));
    }

    void showBusinessTermsConditions(View v) {
        // Same terms screen as showTermsConditions, but the true flag makes it load the business
        // assets and title.
        openFragment(TermsConditionsFragment.newInstance(getString(R.string.ezpass_service),true));

    }

    void showMobileAlertsTerms(View v) {
        // Unlike the other entries, this passes the origin on, so the alerts screen picks its own
        // navigation route from the same value.
        openFragment(MobileAlertsTermsFragment.newInstance(getString(R.string.ezpass_service), from));

    }

    void showThirdPartySoftware(View v) {
        openFragment(ThirdPartySoftwareFragment.newInstance(getString(R.string.ezpass_service)));
    }

    void showPrivacyPolicy(View v) {
        openFragment(PrivacyPolicyFragment.newInstance(getString(R.string.ezpass_service)));
    }

    void showUserAgreement(View v) {
        openFragment(UserAgreementFragment.newInstance(getString(R.string.ezpass_service)));
    }







    /**
     * Without FROM, openFragment keeps the empty origin and always uses the local transaction.
     */
    public static LegalEZPassFragment newInstance(String title) {
        Bundle bundle = new Bundle();
        LegalEZPassFragment fragment = new LegalEZPassFragment();
        bundle.putString(TITLE,title);
        fragment.setArguments(bundle);
        return fragment;
    }
    public static LegalEZPassFragment newInstance(String title,String from) {
        Bundle bundle = new Bundle();
        LegalEZPassFragment fragment = new LegalEZPassFragment();
        bundle.putString(TITLE,title);
        bundle.putString(FROM,from);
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
        actionBarStatus.title.postValue(getString(R.string.legal));
        actionBarStatus.visibility.postValue(true);
        AdobeCalls.startAdobeLifeCycle();
        // Login status is a string: only exactly "true" sends the account-info state; null or any
        // other value, e.g. "false", sends the before-login state with the more_legal_ezpass page
        // name.
        if (AdobeCallsUtils.getLoggedInStatus() != null) {
            if (AdobeCallsUtils.getLoggedInStatus().equals("true")) {



                AdobeCalls.trackStateAccountInfo(
                        getString(R.string.more_legal_login),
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
                        getString(R.string.more_legal_ezpass),
                        getString(R.string.more_services),
                        AdobeCalls.getLanguage(),
                        getString(R.string.more_services),
                        getString(R.string.landing_page),
                        null,
                        null);
            }
        } else  {

            AdobeCalls.trackStateBeforeLogin(
                    getString(R.string.more_legal_ezpass),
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
        // Hands the bar back the title this fragment was created with and hides it, undoing the
        // values set in onResume.
        actionBarStatus.title.postValue(title);
        actionBarStatus.visibility.postValue(false);
    }

    private void openFragment(Fragment fragment) {

        // Marks this menu's layout HIDDEN for accessibility before each navigation, whichever
        // route is taken next.
        updateAccessibilityStatus(false);
        // With origin Consts.MORE the new screen is posted to the shared view model's loadFragment
        // for its observer to show; any other origin, including the empty default, uses a local
        // replace transaction.
        if (from.equals(Consts.MORE)) {
            actionBarStatus.loadFragment.setValue(fragment);
        } else {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left, R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            // The class name serves as both the fragment tag and the back-stack entry name, so
            // Back pops to this menu.
            transaction.replace(R.id.flContainerLegal, fragment, fragment.getClass().getName());
            transaction.addToBackStack(fragment.getClass().getName());
            transaction.commit();
        }
    }

    /**
     * true maps to ENABLED and false to HIDDEN; the status is applied to the root legal layout.
     */
    public void updateAccessibilityStatus(boolean flag) {
        AccessibilityUtil.AccessibilityStatus status= flag?AccessibilityUtil.AccessibilityStatus.ENABLED:  AccessibilityUtil.AccessibilityStatus.HIDDEN;
        AccessibilityUtil.updateAccessibilityStatus(mainLayoutLegal, status);
    }
}
