/*
 * Runs the device verification screen. It reads the intent extras into fields, then uses the
 * status to add one starting fragment: a list of contact choices for ALL, a code entry screen for
 * ONE, or a reset screen using an answer or PIN for EMPTY. The activity also serves as the
 * DeviceVerificationListener. Its fragments read the stored auth, account and remember-me values
 * through it, and they can replace the stored reset request and response pair. The toolbar title
 * text is owned here and can be changed through setToolBarTitle.
 */
package com.rentatro.ezpass.twofactorauth;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.forgot_password.view.ResetPasswordWithAnswerorPinForNoEmailNoPhoneFragment;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.AuthModel;
import com.rentatro.ezpass.model.forgot_password.RequestFPSuccessResponse;
import com.rentatro.ezpass.model.forgot_password.RequestResetModel;
import com.rentatro.ezpass.twofactorauth.enums.DeviceVerificationStatus;
import com.rentatro.ezpass.twofactorauth.fragment.DeviceVerificationFragment;
import com.rentatro.ezpass.twofactorauth.fragment.VerificationCodeFragment;
import com.rentatro.ezpass.twofactorauth.listener.DeviceVerificationListener;
import com.rentatro.ezpass.twofactorauth.model.DeviceVerificationModel;
import com.rentatro.ezpass.utils.BiometricDataUtils;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;
import java.util.List;

public class DeviceVerificationActivity extends EZPassActivity implements DeviceVerificationListener {

    /**
     * Intent extra keys that the caller must use. initExtras and the ALL branch of onCreate read
     * them back.
     */
    public static final String ACCOUNT_DETAILS_MODEL = "ACCOUNT_DETAILS_MODEL";
    public static final String AUTH_MODEL = "AUTH_MODEL";
    public static final String LOGIN_VALUE = "LOGIN_VALUE";
    public static final String REMEMBER_ME_CHECKED = "REMEMBER_ME_CHECKED";
    public static final String RESPONSE_STATUS = "RESPONSE_STATUS";
    public static final String REQUEST_STATUS = "REQUEST_STATUS";
    public static final String DEVICE_VERIFICATION_STATUS = "DEVICE_VERIFICATION_STATUS";
    public static final String DEVICE_VERIFICATION_DATA_LIST = "DEVICE_VERIFICATION_DATA_LIST";
    /**
     * Starts as an empty list, so the ALL branch still passes a non-null list when the list extra
     * is missing.
     */
    private List<DeviceVerificationModel> deviceVerificationModelList = new ArrayList<>();

    private TextView txtTitle;

    /**
     * The response is first and the request second. It is set from extras only when both keys are
     * present, and fragments may replace it later through setRequestResetStatus.
     */
    private Pair<RequestFPSuccessResponse, RequestResetModel> requestResetStatus;
    private DeviceVerificationStatus status;
    private AccountDetailsModel accountDetailsModel;
    private AuthModel authModel;
    /**
     * Boxed so that null can mean the extra was never supplied, as distinct from false.
     */
    private Boolean rememberMeChecked;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_verification);

        MaterialToolbar toolbar = findViewById(R.id.toolbarDeviceVerification);
        connectToolbar(toolbar);

        txtTitle = toolbar.findViewById(R.id.txtToolBar);

        // Must run before the switch, because the switch reads status, which is filled here.
        initExtras();

        BiometricDataUtils.setBiometricAskToFalse();

        switch (status) {
            case ALL:
                // The list extra replaces the default empty list only when the key is present.
                if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(DEVICE_VERIFICATION_DATA_LIST))
                    deviceVerificationModelList = getIntent().getExtras().getParcelableArrayList(DEVICE_VERIFICATION_DATA_LIST);
                openFragment(DeviceVerificationFragment.newInstance(deviceVerificationModelList));
                break;
            case ONE:
                // Adds a fragment only when the pair and both of its halves exist; otherwise the
                // container stays empty.
                if (requestResetStatus != null && requestResetStatus.first != null && requestResetStatus.second != null) {
                    // Phone is used only for a non-null, non-empty cell phone. For example, a cell
                    // phone of "" sends the email address to the code screen instead.
                    boolean isPhoneVerification = requestResetStatus.second.getCellPhone() != null && !requestResetStatus.second.getCellPhone().equals("");
                    openFragment(VerificationCodeFragment.newInstance(isPhoneVerification, isPhoneVerification ? requestResetStatus.second.getCellPhone() : requestResetStatus.second.getEmail()));
                }
                break;
            case EMPTY:
                // Expects authModel to have been supplied through AUTH_MODEL, since its access
                // token is read here without a null check.
                openFragment(ResetPasswordWithAnswerorPinForNoEmailNoPhoneFragment.newInstance(authModel.getAccess_token(), false, false, true));
                break;
            default:
                break;
        }
    }

    /**
     * Hides the built-in title because the visible title is the txtTitle view, set through
     * setToolBarTitle.
     */
    private void connectToolbar(MaterialToolbar toolBar) {
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        // A tap on the toolbar's up arrow behaves the same as the system back action.
        toolBar.setNavigationOnClickListener(v -> onNavigationClicked(v));
        toolBar.setNavigationContentDescription(getResources().getString(R.string.acc_back));

    }

    private void initExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            status = (DeviceVerificationStatus) extras.getSerializable(DEVICE_VERIFICATION_STATUS);
            // Each model is null when its key is absent, rather than keeping an earlier value.
            authModel = extras.containsKey(AUTH_MODEL) ? extras.getParcelable(AUTH_MODEL) : null;
            accountDetailsModel = extras.containsKey(ACCOUNT_DETAILS_MODEL) ? extras.getParcelable(ACCOUNT_DETAILS_MODEL) : null;
            if (extras.containsKey(LOGIN_VALUE))
                extras.getString(LOGIN_VALUE);
            rememberMeChecked = extras.containsKey(REMEMBER_ME_CHECKED) ? extras.getBoolean(REMEMBER_ME_CHECKED) : null;
            // Both keys are required, so a response without its request never produces a
            // half-filled pair.
            if (extras.containsKey(RESPONSE_STATUS) && extras.containsKey(REQUEST_STATUS))
                requestResetStatus = new Pair<>(extras.getParcelable(RESPONSE_STATUS), extras.getParcelable(REQUEST_STATUS));
        }
    }

    void onNavigationClicked(View view) {
        onBackPressed();
    }

    /**
     * Uses add rather than replace, so the fragment is placed into flDevVerification on top of
     * whatever the container already holds.
     */
    private void openFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.flDevVerification, fragment);
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the title on every resume, so a title set through setToolBarTitle is overwritten
        // when the activity comes back to the foreground.
        setToolBarTitle(getString(R.string.device_verification));
    }

    @Override
    public void setRequestResetStatus(Pair<RequestFPSuccessResponse, RequestResetModel> pair) {
        requestResetStatus = pair;
    }

    @Override
    public Pair<RequestFPSuccessResponse, RequestResetModel> getRequestResetStatus() {
        return requestResetStatus;
    }

    @Override
    public AccountDetailsModel getAccountDetails() {
        return accountDetailsModel;
    }

    @Override
    public AuthModel getAuthModel() {
        return authModel;
    }

    @Override
    public Boolean isRememberMeChecked() {
        // Returns null when REMEMBER_ME_CHECKED was not in the extras.
        return rememberMeChecked;
    }

    /**
     * Only valid after onCreate has found txtTitle.
     */
    public void setToolBarTitle(String title) {
        txtTitle.setText(title);
    }

    /**
     * Static entry point that forwards to onNavigationClicked, so the result is the same back
     * action.
     */
    public static void onVerifyClick(DeviceVerificationActivity target, View view) {
        target.onNavigationClicked(view);
    }
}
