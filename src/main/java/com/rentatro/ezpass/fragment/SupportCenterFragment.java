/*
 * Shows the support center screen. Its rows open the cases list, a chat bot or a chat-support
 * child fragment, or place a phone call to one of three numbers. Each call path checks for
 * CALL_PHONE first and requests it when absent. Clicks are wired through listener objects that
 * carry an int code. While resumed, the fragment sets the title, visibility and edit flag in the
 * activity-scoped ActionBarStatusesViewModel. On stop it restores a title derived from that
 * model's parentFragment value.
 */
package com.rentatro.ezpass.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.ViewClickListener;
import com.rentatro.ezpass.inquiry.activity.ChatBotActivity;
import com.rentatro.ezpass.inquiry.activity.MyCasesActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;

import org.jetbrains.annotations.NotNull;

public class SupportCenterFragment extends Fragment {

    /**
     * Request code passed to requestPermissions and compared in onRequestPermissionsResult to
     * recognize the CALL_PHONE request.
     */
    private static final int REQUEST_PHONE_CALL = 910;
    TextView txtChatNow;
    /**
     * Assigned in onCreateView, so onResume, onStop and getTitleText depend on the view having
     * been created first.
     */
    private ActionBarStatusesViewModel actionBarStatus;

    public static SupportCenterFragment newInstance() {
        Bundle b = new Bundle();
        SupportCenterFragment setAccountFragment = new SupportCenterFragment();
        setAccountFragment.setArguments(b);

        return setAccountFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support_center, container, false);
        // Scoped to requireActivity(), so this fragment writes to the same instance every fragment
        // of this activity obtains.
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        // Each row gets the same listener class with a different int. The int values are passed to
        // SupportCenterClickListener as they stand; 4 is used for txtChatNow in onViewCreated.
        view.findViewById(R.id.llMyCase).setOnClickListener(new SupportCenterClickListener(this,0));
        // Chat support uses the shared ViewClickListener with code 26 and the root view, because
        // onChatSupportClicked needs the root to find and disable the chatSupport view.
        view.findViewById(R.id.chatSupport).setOnClickListener(new ViewClickListener(this,view,26));
        view.findViewById(R.id.tvTollFreeNumber).setOnClickListener(new SupportCenterClickListener(this,1));
        view.findViewById(R.id.tvTDDTYYNumber).setOnClickListener(new SupportCenterClickListener(this,2));
        view.findViewById(R.id.tvFaxNumber).setOnClickListener(new SupportCenterClickListener(this,3));
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the tracking lifecycle start in onResume.
        AdobeCalls.pauseAdobeLifeCycle();
    }

    /**
     * Returns the notifications string when the parent screen value equals Notification (ignoring
     * case), otherwise the account label. parentFragment must hold a non-null value here.
     */
    private String getTitleText() {
        String tileHeading;
        if (actionBarStatus.parentFragment.getValue().equalsIgnoreCase("Notification")) {
            tileHeading = getString(R.string.notifications);
        } else {
            tileHeading = getString(R.string.account_label);
        }
        return tileHeading;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the phone-call request code is examined; any other code shows the not-allowed
        // toast. No call is placed from here, so after a grant the number row must be tapped
        // again.
        if (requestCode == REQUEST_PHONE_CALL) {
            int result = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
        } else {
            Toast.makeText(getActivity(), R.string.you_do_not_allow_permission, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Values are posted, so observers see the new title, visibility and edit flag on a later
        // main-thread pass.
        actionBarStatus.title.postValue(getString(R.string.support_center));
        actionBarStatus.visibility.postValue(true);
        actionBarStatus.editVisibility.postValue(actionBarStatus.parentFragment.getValue().equalsIgnoreCase("Notification"));

        AdobeCalls.startAdobeLifeCycle();

        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_supportcenter),
                getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen),
                getString(R.string.home_myaccount_screen),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }


    private void launchMyCases(View view) {
        startActivity(new Intent(getActivity(), MyCasesActivity.class));
        getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }


    /**
     * Disables the chat support row for 500 ms before adding the chat fragment, so a quick second
     * tap cannot push it onto the back stack twice.
     */
    private void onChatSupportClicked(View rootView, View view) {
        preventTwoClick(rootView.findViewById(R.id.chatSupport));
        openFragment(ChatSupportFragment.newInstance());
    }


    /**
     * Calls the toll-free number if CALL_PHONE is already granted; otherwise it asks for the
     * permission and does nothing more on this tap. The TDD and fax handlers below follow the same
     * flow with their own numbers.
     */
    private void onTollFreeClicked(View view) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            phoneCall("1-800-555-0100");

        } else {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
        }

    }


    private void onTddClicked(View view) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            phoneCall("1-800-555-0101");

        } else {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
        }

    }

    private void onFaxClicked(View view) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            phoneCall("718-555-0102");

        } else {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
        }

    }

    private void launchChatBot(View view) {
        startActivity(new Intent(getActivity(), ChatBotActivity.class));
        getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    /**
     * Undoes the setEnabled(false) done in preventTwoClick.
     */
    private static void resetClickable(View view) {
        view.setEnabled(true);
    }

    // Static entry points used by the listener classes.
    public static void onChatNowClick(SupportCenterFragment fragment, View view) {
        fragment.launchChatBot(view);
    }

    public static void enableView(View view) {
        resetClickable(view);
    }

    public static void onFaxNumberClick(SupportCenterFragment fragment, View view) {
        fragment.onFaxClicked(view);
    }

    public static void onMyCaseClick(SupportCenterFragment fragment, View view) {
        fragment.launchMyCases(view);
    }

    public static void onChatSupportClick(SupportCenterFragment fragment, View rootView, View view) {
        fragment.onChatSupportClicked(rootView, view);
    }

    public static void onTollFreeNumberClick(SupportCenterFragment fragment, View view) {
        fragment.onTollFreeClicked(view);
    }

    public static void onTddNumberClick(SupportCenterFragment fragment, View view) {
        fragment.onTddClicked(view);
    }

    /**
     * Replaces the content of flContainerSupportCenter with enter, exit, pop-enter and pop-exit
     * slide animations. The transaction goes on the back stack under the fragment's class name, so
     * Back pops it.
     */
    private void openFragment(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left, R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        fragmentTransaction.replace(R.id.flContainerSupportCenter, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit();
    }

    /**
     * Records the contact action first, then builds an ACTION_CALL intent with a tel: URI. The
     * permission is checked again just before startActivity, because ACTION_CALL needs CALL_PHONE.
     * The tracking event is therefore sent even when no call starts.
     */
    private void phoneCall(String mobileNumber) {

        AdobeCalls.trackActionBeforeLogin(getString(R.string.more_tbm_contactus),
                getString(R.string.more_services),
                AdobeCalls.getLanguage(),
                getString(R.string.more_services),
                getString(R.string.landing_page),
                "false",
                null, null,
                null,
                null, "true", mobileNumber, null);

        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + mobileNumber));
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // When permission denied.
            return;
        }

        startActivity(intent);
    }


    /**
     * Disables the view at once and posts a DelayedEnableRunnable with code 1 on that view after
     * 500 ms.
     */
    private void preventTwoClick(final View view) {
        view.setEnabled(false);
        view.postDelayed(new DelayedEnableRunnable(view, 1), 500);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the title for the screen underneath and sets visibility to false, both through
        // postValue.
        actionBarStatus.title.postValue(getTitleText());
        actionBarStatus.visibility.postValue(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept in a field and wired with code 4 once the view exists.
        txtChatNow = view.findViewById(R.id.txtChatNow);
        txtChatNow.setOnClickListener(new SupportCenterClickListener(this,4));
    }
}
