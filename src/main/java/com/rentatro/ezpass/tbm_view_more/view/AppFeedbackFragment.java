/*
 * Feedback screen where the user picks a category from a drop-down and then opens an email chooser
 * with that category as the subject. Categories come from the feedback list in the cached dynamic
 * response. If no cache is present yet, SystemStatusViewModel fetches it and the list and adapter
 * are rebuilt when it reports success. The Continue button is disabled until a category is chosen
 * or when CategoryViewModel reports an error. Toolbar title and visibility are posted to the
 * activity-scoped ActionBarStatusesViewModel on resume and restored to the argument title on stop.
 * Analytics states are tracked on resume and when an error is shown.
 */
package com.rentatro.ezpass.tbm_view_more.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.tbm_view_more.view_model.CategoryViewModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.InternalLinkMovementMethod;
import com.rentatro.ezpass.utils.ResponseUtils;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppFeedbackFragment extends Fragment {

    private static final String TITLE_TOOLBAR_APP_FEEDBACK = "TITLE_TOOLBAR_APP_FEEDBACK";
    private MaterialButton btnContinue;
    private MaterialAutoCompleteTextView tvCategory;
    private TextView tvError;
    private LinearLayout llError;
    /**
     * Title passed by the host, posted back in onStop so the host toolbar shows it again after
     * this screen.
     */
    private String title;
    /**
     * Taken from the activity's ViewModelProvider, so it is the same instance the host activity
     * observes.
     */
    private ActionBarStatusesViewModel actionBarStatus;
    /**
     * Maps category key to display text; filled from the cached feedback list.
     */
    Map<String, String> categoryMap = new HashMap<>();
    /**
     * Key and value lists are parallel, with the same index for one category; only the value list
     * feeds the drop-down.
     */
    ArrayList<String> categoryKeyList = new ArrayList<>();
    ArrayList<String> categoryValueList= new ArrayList<>();

    public static AppFeedbackFragment newInstance(String title) {
        Bundle arguments = new Bundle();
        arguments.putString(TITLE_TOOLBAR_APP_FEEDBACK, title);
        AppFeedbackFragment contactUsFragment = new AppFeedbackFragment();
        contactUsFragment.setArguments(arguments);
        return contactUsFragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // postValue delivers on the main thread later, so the host title changes after this method
        // returns.
        actionBarStatus.title.postValue(getString(R.string.app_feedback_app_bar2));
        actionBarStatus.visibility.postValue(true);

        getCatgoryList();
        AdobeCalls.startAdobeLifeCycle();
        // Logged-in status is compared to the string "true"; null or any other value takes a
        // before-login tracking call.
        if(AdobeCallsUtils.getLoggedInStatus()!=null) {
            if(AdobeCallsUtils.getLoggedInStatus().equals("true")){
                AdobeCalls.trackStateAccountInfo(getString(R.string.more_feedback_login),
                        getString(R.string.more_services),
                        AdobeCalls.getLanguage(), getString(R.string.more_services),
                        getString(R.string.landing_page), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(),
                        AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(),"false",null,null);
            } else {
                AdobeCalls.trackStateBeforeLogin(getString(R.string.more_feedback),
                        getString(R.string.more_services),
                        AdobeCalls.getLanguage(), getString(R.string.more_services),
                        getString(R.string.landing_page),  null,null);
            }
        } else {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.more_feedback),
                    getString(R.string.more_services),
                    AdobeCalls.getLanguage(), getString(R.string.more_services),
                    getString(R.string.landing_page), null,null);
        }
    }

    private void getCatgoryList(){
        Locale.getDefault().getDisplayLanguage().equals("English");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_app_feedback, container, false);
        actionBarStatus =
                new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeActionContentDescription(getResources().getString(R.string.acc_back));
        // Arguments exist only when the fragment was created through newInstance.
        title = getArguments().getString(TITLE_TOOLBAR_APP_FEEDBACK);
        TextView tvDescription = rootView.findViewById(R.id.tvAppFeedback_desc);
        btnContinue = rootView.findViewById(R.id.btnContinue);
        tvCategory = rootView.findViewById(R.id.tvCategory);
        TextView tvDescription2 = rootView.findViewById(R.id.tvAppFeedback_desc2);
        tvDescription2.setText(getResources().getText(R.string.add_feedback_description4));

        View feedbackRequestIncludeView = rootView.findViewById(R.id.includeFeedbackRequest);
        tvError = feedbackRequestIncludeView.findViewById(R.id.tvErrorMessage);
        llError = feedbackRequestIncludeView.findViewById(R.id.llErrorMessage);
        // Scoped to this fragment; only its error data is observed here.
        CategoryViewModel categoryViewModel = new ViewModelProvider(AppFeedbackFragment.this).get(CategoryViewModel.class);
        TextView tvTitle = rootView.findViewById(R.id.tvAppFeedback_title);
        tvTitle.setContentDescription(getResources().getString(R.string.add_feedback_title));

        // Any link tap in the description opens the mail chooser; the tapped URL is not used and
        // returning true consumes the tap.
        tvDescription.setMovementMethod(new InternalLinkMovementMethod(url -> sendMailIntent(rootView, url)));

        btnContinue.setOnClickListener(v -> openMailComposer(v));
        // Runs before the adapter is built so that, on a cache hit, categoryValueList already
        // holds the categories.
        checkCategoryList();
        ArrayAdapter<String> adapter = null;
        // The adapter keeps a reference to the current list object, so handleDynamicCacheUpdate
        // must attach a new adapter after getAllCategory replaces the lists.
        adapter = new ArrayAdapter<>(
                tvCategory.getContext(),
                R.layout.item_default_spinner, categoryValueList);
        tvCategory.setAdapter(adapter);
        String categoryStr= tvCategory.getText().toString();
        // A fresh view has empty text, so the button starts disabled until an item click enables
        // it.
        if (categoryStr == null || categoryStr.isEmpty()) {
            btnContinue.setEnabled(false);
        }else{
            btnContinue.setEnabled(true);

        }
        // Errors disable the button, then show the message and track it.
        categoryViewModel.getErrorData().observe(getViewLifecycleOwner(), this::applyErrorState);
        tvCategory.setOnItemClickListener((parent, view, position, id) -> {
            enableContinueButton(parent,view,position,id);
        } );

        return rootView;
    }

    private void checkCategoryList(){
        // A cached response fills the lists immediately; otherwise the asynchronous fetch path
        // below fills them.
        DynamicCacheResponse dymanicChacheResponse= CacheSingleton.getInstance().getDynamicCacheResponse();
        if(dymanicChacheResponse!=null){
            categoryMap= ResponseUtils.getKeyValueFromList(dymanicChacheResponse.getDynamicRes().getFeedBackList());
            getAllCategory();
        }else{
            SystemStatusViewModel systemStatusViewModel=new ViewModelProvider(AppFeedbackFragment.this).get(SystemStatusViewModel.class);
            // Tied to the view lifecycle, so the observer is dropped when the view is destroyed.
            systemStatusViewModel.onUpdateDynamicCache.observe(getViewLifecycleOwner(),aBoolean -> {
                handleDynamicCacheUpdate(systemStatusViewModel, aBoolean);
            });
            systemStatusViewModel.errorData.observe(getViewLifecycleOwner(), errorState -> {
                ignoreErrorState(errorState);
            } );
            // Starts the fetch whose result arrives through onUpdateDynamicCache or errorData.
            systemStatusViewModel.getDynamicCache();
        }

    }

    private void handleDynamicCacheUpdate(SystemStatusViewModel systemStatusViewModel , boolean isSuccess) {
        // A false value is ignored, which covers the reset posted below.
        if(isSuccess){
            categoryMap= ResponseUtils.getKeyValueFromList(CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes().getFeedBackList());
            getAllCategory();
            tvCategory.setAdapter(new ArrayAdapter<>(tvCategory.getContext(), R.layout.item_default_spinner, categoryValueList));
            // Resetting to false means an observer attached later receives false and does not
            // rebuild again.
            systemStatusViewModel.onUpdateDynamicCache.postValue(false);
        }
    }

    /**
     * Fetch errors are discarded, so the drop-down stays empty and Continue stays disabled.
     */
    private static void ignoreErrorState(ErrorState errorState) {
    }

    public void getAllCategory(){
        // Clearing the old lists also empties any adapter still bound to them; new list instances
        // then receive the entries.
        categoryKeyList.clear();
        categoryValueList.clear();
        categoryKeyList = new ArrayList<>();
        categoryValueList= new ArrayList<>();
        // A null map leaves both lists empty; entries are added in the map's iteration order.
        if(categoryMap!=null)
            categoryMap.forEach((key, value) -> {
                addCategoryEntry(key, value);
            });

    }

    public void addCategoryEntry(String key, String value){
        categoryKeyList.add(key);
        categoryValueList.add(value);
    }



    /**
     * Ignores uriText and always opens a chooser for a mailto intent to the fixed feedback
     * recipient.
     */
    private static boolean sendMailIntent(View v, String uriText) {
        String email = "feedback@mail.example";
        final Intent emailIntent = new Intent(
                android.content.Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", email, null));
        v.getContext().startActivity(Intent.createChooser(emailIntent, "Send Mail"));
        return true;
    }


    private void openMailComposer(View view) {
        // The subject is the selected category's display text.
        String subject = tvCategory.getText().toString();
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("message/rfc822");
        // setData clears the type set on the previous line, so the intent is resolved by the
        // mailto: scheme.
        intent.setData(Uri.parse("mailto:"));
        String[] recipients = {"feedback@mail.example"};
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        try {
            startActivity(Intent.createChooser(intent, "Send Mail"));
        } catch (ActivityNotFoundException ex) {

        }
    }

    private void applyErrorState(ErrorState errorState) {
        // Disabled first so the user cannot continue while an error is visible.
        btnContinue.setEnabled(false);
        String feedbackError= errorState.getErrorMessage();
        showError(tvError, llError, feedbackError);
    }

    public void enableContinueButton(AdapterView<?> adapterView, View view, int position, long id){
            // Any selection enables Continue; the click details are not used.
            btnContinue.setEnabled(true);
    }

    private void openFragment(Fragment fragment){
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left,
                R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        transaction.replace(R.id.flContainerMore, fragment);
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commit();
    }


    private void setAccessibilityInfoText(MaterialAutoCompleteTextView tvSelectUnpaidTolls, String msg) {
        tvSelectUnpaidTolls.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setText(msg);

            }
        });
    }

    private void showError(TextView error, LinearLayout linearLayout, String errorMsg){
        error.setText(errorMsg);
        // The message also becomes the content description so screen readers announce it; only the
        // before-login tracking calls carry errorMsg.
        error.setContentDescription(errorMsg);
        linearLayout.setVisibility(View.VISIBLE);
        if(AdobeCallsUtils.getLoggedInStatus()!=null) {
            if(AdobeCallsUtils.getLoggedInStatus().equals("true")){
                AdobeCalls.trackStateAccountInfo(getString(R.string.more_feedback_login),
                        getString(R.string.more_services),
                        AdobeCalls.getLanguage(), getString(R.string.more_services),
                        getString(R.string.landing_page), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(),
                        AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(),"false",null,null);
            } else {
                AdobeCalls.trackStateBeforeLogin(getString(R.string.more_feedback),
                        getString(R.string.more_services),
                        AdobeCalls.getLanguage(), getString(R.string.more_services),
                        getString(R.string.landing_page),  errorMsg, null);
            }
        } else {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.more_feedback),
                    getString(R.string.more_services),
                    AdobeCalls.getLanguage(), getString(R.string.more_services),
                    getString(R.string.landing_page),  errorMsg, null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the host's title and posts false for visibility, which the host currently
        // ignores.
        actionBarStatus.title.postValue(title);
        actionBarStatus.visibility.postValue(false);
    }


    // ---- static entry points for the merged-lambda dispatchers
    public static void onSubmitClick(AppFeedbackFragment fragment, View view) {
        fragment.openMailComposer(view);
    }

    public static void ignoreError(ErrorState errorState) {
        ignoreErrorState(errorState);
    }

    public static void onErrorState(AppFeedbackFragment fragment, ErrorState errorState) {
        fragment.applyErrorState(errorState);
    }

    public static void onSystemStatusChanged(AppFeedbackFragment fragment, SystemStatusViewModel viewModel, Boolean updated) {
        // The Boolean is unboxed into a boolean parameter, so a null value would throw
        // NullPointerException.
        fragment.handleDynamicCacheUpdate(viewModel, updated);
    }
}
