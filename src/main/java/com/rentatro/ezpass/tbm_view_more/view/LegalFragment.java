/*
 * Shows a list of legal documents. Each row's click listener builds the matching fragment with the
 * tbm_service title, and openFragment swaps it into R.id.flContainerLegal on the activity's
 * fragment manager, adding the change to the back stack. The parent title passed to newInstance is
 * read from the arguments in onCreateView and posted back to the shared action bar in onStop.
 * onResume shows the legal title and sends an analytics state.
 */
package com.rentatro.ezpass.tbm_view_more.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.fragment.PrivacyPolicyFragment;
import com.rentatro.ezpass.fragment.UserAgreementFragment;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.rentatro.ezpass.view_more_ezpass_info.view.MobileAlertsTermsFragment;

public class LegalFragment extends Fragment {

    /**
     * Bundle keys for the two newInstance arguments.
     */
    private static String FRAGMENT_CONTAINER = "FRAGMENT CONTAINER";
    private static String PARENT_TITLE = "PARENT TITLE";

    private ActionBarStatusesViewModel actionBarStatus;
    private String parentTitle;

    public LegalFragment() {
        // Required empty public constructor
    }

    public static LegalFragment newInstance(int fragmentContainer, String parentTitle) {

        Bundle args = new Bundle();
        LegalFragment fragment = new LegalFragment();
        args.putInt(FRAGMENT_CONTAINER, fragmentContainer);
        args.putString(PARENT_TITLE, parentTitle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the activity's fragment manager, so R.id.flContainerLegal must be found in the
     * activity's view hierarchy when the transaction runs.
     */
    private void openFragment(Fragment fragment) {

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The arguments are the enter, exit, pop-enter and pop-exit animations, so Back plays the
        // right-hand slides.
        fragmentTransaction.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left, R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);

        // The class name serves as both the tag and the back-stack name, so a pushed page can be
        // found or popped by that name.
        fragmentTransaction.replace(R.id.flContainerLegal, fragment, fragment.getClass().getName());

        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        // commit() runs the transaction asynchronously and throws IllegalStateException if the
        // activity has already saved its state.
        fragmentTransaction.commit();
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_legal, container, false);
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        // Arguments are only set by newInstance; creating this fragment any other way leaves
        // getArguments() null, and this line throws.
        parentTitle = getArguments().getString(PARENT_TITLE);

        // Each row opens one page, and every page receives the tbm_service string as its title
        // argument.
        view.findViewById(R.id.privacyPolicy).setOnClickListener(this::showPrivacyPolicy);

        view.findViewById(R.id.thirdPartySoftWare).setOnClickListener(this::showThirdPartySoftware);
        view.findViewById(R.id.userAgreement).setOnClickListener(this::showUserAgreement);
        view.findViewById(R.id.payTollNowLegal).setOnClickListener(this::showPayTollNow);
        view.findViewById(R.id.phishingPolicy).setOnClickListener(this::showPhishingPolicy);
        view.findViewById(R.id.tbm_mobile_alerts_terms_conditions).setOnClickListener(this::showMobileAlerts);
        return view;
    }

    void showPrivacyPolicy(View view) {
        openFragment(PrivacyPolicyFragment.newInstance(getString(R.string.tbm_service)));
    }

    void showThirdPartySoftware(View view) {
        openFragment(ThirdPartySoftwareFragment.newInstance(getString(R.string.tbm_service)));
    }

    void showUserAgreement(View view) {
        openFragment(UserAgreementFragment.newInstance(getString(R.string.tbm_service)));
    }

    void showPayTollNow(View view) {
        openFragment(PayTollNowFragment.newInstance(getString(R.string.tbm_service)));
    }

    void showPhishingPolicy(View view) {
        openFragment(PhishingPolicyFragment.newInstance(getString(R.string.tbm_service)));
    }

    void showMobileAlerts(View view) {
        openFragment(MobileAlertsTermsFragment.newInstance(getString(R.string.tbm_service),true));
    }

    @Override
    public void onPause() {
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        actionBarStatus.title.postValue(getString(R.string.legal));
        actionBarStatus.visibility.postValue(true);
        AdobeCalls.trackStateBeforeLogin(getString(R.string.more_legal), getString(R.string.legal), AdobeCalls.getLanguage(),
                getString(R.string.legal), getString(R.string.landing_page), null, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Posts the parent title given to newInstance, which is null when that argument was null.
        actionBarStatus.title.postValue(parentTitle);
        actionBarStatus.visibility.postValue(false);
    }


}
