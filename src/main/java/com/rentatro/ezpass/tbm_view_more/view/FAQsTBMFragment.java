/*
 * Shows three questions, each a MaterialCheckBox that shows its answer TextView when checked and
 * removes it from layout when unchecked. Each change sends an analytics action and an
 * accessibility announcement. Each answer is HTML parsed from a string resource, and its links go
 * through an InternalLinkMovementMethod wrapping a TbmFaqLinkListener that holds this fragment and
 * a code of 0, 1 or 2. The static open methods forward to private launchers: one starts
 * WebViewActivity with the URL, and the others start PayTollBillActivity or SearchByPlateActivity
 * and ignore it. onResume sets the activity-scoped action bar state and onStop restores it.
 */
package com.rentatro.ezpass.tbm_view_more.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.WebViewActivity;
import com.rentatro.ezpass.ptb.PayTollBillActivity;
import com.rentatro.ezpass.search_plate.SearchByPlateActivity;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.InternalLinkMovementMethod;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.rentatro.ezpass.view_more_services.listener.ChildFragmentStatusListener;
import com.google.android.material.checkbox.MaterialCheckBox;

public class FAQsTBMFragment extends Fragment {

    ChildFragmentStatusListener childFragmentStatusListener;
    private ActionBarStatusesViewModel actionBarStatus;

    /**
     * Static entry points take the fragment explicitly, forward to its private launcher and return
     * the launcher's result.
     */
    public static boolean openSearchByPlate(FAQsTBMFragment faQsTBMFragment, String url) {
        return faQsTBMFragment.launchSearchByPlate(url);
    }

    public static boolean openPayTollBill(FAQsTBMFragment faQsTBMFragment, String url) {
        return faQsTBMFragment.launchPayTollBill(url);
    }

    /**
     * Only delegates; wiring the same checkbox twice replaces the earlier listener, since a
     * CompoundButton keeps a single change listener.
     */
    private void clickCheckBox(final View view, final int checkBoxId, int textViewId) {
        initMovementMethodForAccessibility(view, checkBoxId, textViewId);
    }

    public static boolean openWebView(FAQsTBMFragment faQsTBMFragment, String url) {
        return faQsTBMFragment.launchWebView(url);
    }

    /**
     * The check box with id checkBoxId shows the view with id textViewId when checked and removes
     * it from layout (GONE) when unchecked. The view with id textViewId must be a TextView, because
     * setViewVisibility casts it.
     */
    private void initMovementMethodForAccessibility(View view, int checkBoxId, int textViewId) {
        final MaterialCheckBox materialCheckBox = (MaterialCheckBox) view.findViewById(checkBoxId);
        // The answer view is looked up again on every change from the captured root view, so no
        // reference to it is held between toggles.
        materialCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                setViewVisibility(view.findViewById(textViewId), View.VISIBLE);
            } else
                setViewVisibility(view.findViewById(textViewId), View.GONE);

            // Announced after the visibility change, both when checking and when unchecking.
            AccessibilityUtil.announceStateChange(materialCheckBox, isChecked, getActivity());

        });
    }

    private boolean launchWebView(String url) {
        startActivity(new Intent(getContext(), WebViewActivity.class).setData(Uri.parse(url)));
        return true;
    }

    /**
     * The URL is ignored; the activity starts with no data or extras.
     */
    private boolean launchPayTollBill(@SuppressWarnings("unused") String url) {
        startActivity(new Intent(getActivity(), PayTollBillActivity.class));
        return true;
    }

    private boolean launchSearchByPlate(@SuppressWarnings("unused") String url) {
        startActivity(new Intent(getActivity(), SearchByPlateActivity.class));
        return true;
    }


    /**
     * Sets an empty argument Bundle, so getArguments() is non-null for this fragment.
     */
    public static FAQsTBMFragment newInstance() {
        Bundle args = new Bundle();

        FAQsTBMFragment fragment = new FAQsTBMFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Visibility changes first, then the answer's text is read as the analytics title, so the same
     * action with the full answer text is tracked on expand and on collapse.
     */
    private void setViewVisibility(View view, int visibility) {

        view.setVisibility(visibility);
        String title = ((TextView) view).getText().toString();
        AdobeCalls.trackActionBeforeLogin(getString(R.string.more_guest_faq), getString(R.string.more_services), AdobeCalls.getLanguage(),
                getString(R.string.more_services), getString(R.string.landing_page), "false", null, null, null, title, null, null, null);
    }

    /**
     * Sets the link movement method, then the parsed HTML text. This helper and the next two
     * differ only in the code given to TbmFaqLinkListener: 1 here, 0 in textLinkForPTB and 2 in
     * textLinkForTBM.
     */
    private void textLink(View view, int text, int strValue) {
        TextView textView = (TextView) view.findViewById(text);
        textView.setMovementMethod(
                new InternalLinkMovementMethod(new TbmFaqLinkListener(FAQsTBMFragment.this, 1)));
        ((TextView) view.findViewById(text)).setText(ParceHTMLCode.parseHTMLCode(getString(strValue)));
    }

    private void textLinkForPTB(View view, int text, int strValue) {
        TextView textView = (TextView) view.findViewById(text);
        textView.setMovementMethod(new InternalLinkMovementMethod(
                new TbmFaqLinkListener(FAQsTBMFragment.this, 0)));
        ((TextView) view.findViewById(text)).setText(ParceHTMLCode.parseHTMLCode(getString(strValue)));
    }

    private void textLinkForTBM(View view, int text, int strValue) {
        TextView textView = (TextView) view.findViewById(text);
        textView.setMovementMethod(new InternalLinkMovementMethod(new TbmFaqLinkListener(FAQsTBMFragment.this, 2)));
        ((TextView) view.findViewById(text)).setText(ParceHTMLCode.parseHTMLCode(getString(strValue)));
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_f_a_qs_t_b_m, container, false);
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        // Each checkbox id is paired with the answer view that a helper below fills; for example
        // cbTbmFaqPay toggles tvTbmFaqPay, which gets tbm_faq_answer_pay and listener code 1.
        clickCheckBox(view, R.id.cbTbmFaqPay, R.id.tvTbmFaqPay);
        clickCheckBox(view, R.id.cbTbmFaqSite, R.id.tvTbmFaqSite);
        clickCheckBox(view, R.id.cbTbmFaqPlate, R.id.tvTbmFaqPlate);
        textLink(view, R.id.tvTbmFaqPay, R.string.tbm_faq_answer_pay);
        textLinkForPTB(view, R.id.tvTbmFaqSite, R.string.tbm_faq_answer_site);
        textLinkForTBM(view, R.id.tvTbmFaqPlate, R.string.tbm_faq_answer_plate);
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
        // Sets the FAQ title and shows the bar while this fragment is resumed; onStop hands them
        // back.
        actionBarStatus.title.postValue(getString(R.string.faqs));
        actionBarStatus.visibility.postValue(true);
        AdobeCalls.trackStateBeforeLogin(getString(R.string.more_guest_faq), getString(R.string.more_services), AdobeCalls.getLanguage(),
                getString(R.string.more_services), getString(R.string.landing_page), null, null);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Restores the more-services title and hides the bar, as the contact page does.
        AccessibilityUtil.notifyParentActivity(true, getActivity(), childFragmentStatusListener);
        actionBarStatus.title.postValue(getString(R.string.more_services));
        actionBarStatus.visibility.postValue(false);
    }

}
