/*
 * Lists the account settings rows and launches the matching screen for each, then refreshes the
 * status call when a launched activity reports success. A row click passes its index to
 * AccountSettingsDispatcher.onItemClick, and onSettingsItemClick maps an index to its screen. Two
 * launchers registered in onCreate receive the results, and the result handlers ask the fragment's
 * AuthViewModel for a new status call.
 */
package com.rentatro.ezpass.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.ChangePasswordActivity;
import com.rentatro.ezpass.activity.EditSecuritySettingsAndEmail_New;
import com.rentatro.ezpass.activity.NotificationAndAlertActivity;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.fingerprint.SecurityActivity;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;

/**
 * The Settings row of My Account: change password, security settings, biometric login,
 * notification preferences and the support center. Opened by MyAccountFragment.
 */
public class AccountSettingsFragment extends Fragment {

    private static final String ARG_ACCOUNT_DETAILS = "ACCOUNT_DETAILS";

    /**
     * These values are the indexes into the rows array in onCreateView, in the same order, so a
     * row's click index equals its ITEM_ constant; e.g. the third row, settingsBiometric, has
     * index 2, which is ITEM_BIOMETRIC.
     */
    public static final int ITEM_CHANGE_PASSWORD = 0;
    public static final int ITEM_SECURITY = 1;
    public static final int ITEM_BIOMETRIC = 2;
    public static final int ITEM_NOTIFICATIONS = 3;
    public static final int ITEM_SUPPORT = 4;

    private AccountDetailsModel accountDetailsModel;
    private AuthViewModel authViewModel;
    /**
     * Used only for the security settings screen; launcher serves the other activities.
     */
    private ActivityResultLauncher<Intent> editLauncher;
    private ActivityResultLauncher<Intent> launcher;

    public static AccountSettingsFragment newInstance(AccountDetailsModel accountDetailsModel) {
        AccountSettingsFragment fragment = new AccountSettingsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ACCOUNT_DETAILS, accountDetailsModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            accountDetailsModel = getArguments().getParcelable(ARG_ACCOUNT_DETAILS);
        }
        // registerForActivityResult throws IllegalStateException once the fragment is STARTED, so
        // both launchers are set up here rather than at click time.
        editLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new AccountSettingsDispatcher(this, 1));
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new AccountSettingsDispatcher(this, 0));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_settings, container, false);
        // Scoped to this fragment, so the status call state lasts only as long as this screen.
        authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        authViewModel.statusCallResult.observe(getViewLifecycleOwner(), new ViewModelObserver(authViewModel, 2));
        AccountSettingsDispatcher dispatcher = new AccountSettingsDispatcher(this, 0);
        int[] rows = {R.id.settingsChangePassword, R.id.settingsSecurity, R.id.settingsBiometric, R.id.settingsNotifications, R.id.settingsSupportCenter};
        for (int i = 0; i < rows.length; i++) {
            final int index = i;
            // The loop variable i changes, so a lambda cannot capture it; each listener captures
            // its own final copy of the row index.
            view.findViewById(rows[i]).setOnClickListener(v -> dispatcher.onItemClick(index));
        }
        return view;
    }

    public static void onSettingsItemClick(AccountSettingsFragment fragment, int item) {
        Activity activity = fragment.getActivity();
        // A detached fragment has no activity to build the Intents or reach the fragment manager,
        // so the click is dropped.
        if (activity == null) {
            return;
        }
        switch (item) {
            case ITEM_CHANGE_PASSWORD:
                fragment.launcher.launch(new Intent(activity, ChangePasswordActivity.class));
                break;
            case ITEM_SECURITY:
                fragment.editLauncher.launch(new Intent(activity, EditSecuritySettingsAndEmail_New.class));
                break;
            case ITEM_BIOMETRIC:
                fragment.launcher.launch(new Intent(activity, SecurityActivity.class));
                break;
            case ITEM_NOTIFICATIONS:
                fragment.launcher.launch(new Intent(activity, NotificationAndAlertActivity.class));
                break;
            // ITEM_SUPPORT and any value outside 0 to 3 end here. The support center replaces this
            // screen in flContainerMyAccount and goes on the back stack under its class name, so
            // Back returns to the settings list.
            default:
                FragmentTransaction ft = fragment.getParentFragmentManager().beginTransaction();
                ft.replace(R.id.flContainerMyAccount, new SupportCenterFragment());
                ft.addToBackStack(SupportCenterFragment.class.getName());
                ft.commit();
                break;
        }
    }

    /** After the security settings screen saves, the status call is refreshed. */
    public static void handleEditActivityResult(AccountSettingsFragment fragment, ActivityResult result) {
        // authViewModel is assigned only in onCreateView, so a result that arrives before the view
        // exists is ignored. Any code other than RESULT_OK, such as a cancelled screen, also
        // leaves the status untouched.
        if (result.getResultCode() == Activity.RESULT_OK && fragment.authViewModel != null) {
            fragment.authViewModel.executeStatusCall();
        }
    }

    public static void handleActivityResult(AccountSettingsFragment fragment, ActivityResult result) {
        // Same rule as the edit result: only RESULT_OK with a created view model starts a new
        // status call.
        if (result.getResultCode() == Activity.RESULT_OK && fragment.authViewModel != null) {
            fragment.authViewModel.executeStatusCall();
        }
    }

    /** Keeps the refreshed status call for the other screens. */
    public static void onStatusCallResult(AuthViewModel authViewModel, StatusCallResponse response) {
        // A null response keeps the previously stored status call.
        if (response != null) {
            StatusCallSingleton.getInstance().setStatusCallResponse(response);
        }
    }
}
