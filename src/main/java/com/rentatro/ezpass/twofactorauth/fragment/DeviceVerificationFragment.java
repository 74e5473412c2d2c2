/*
 * Lists the known verification contacts (phones and emails) and sends a verification code request
 * to the one the user picks. The contacts arrive as a parcelable list in the arguments, are read
 * in onCreate and are shown through an adapter that calls back into onClickDeviceVerification.
 * That callback builds the request model, which Continue sends either as a commercial account
 * request, when an email guid is present, or as a standard one. A successful request status is
 * forwarded to the host listener, and the code entry screen is opened with the contact taken from
 * the echoed request.
 */
package com.rentatro.ezpass.twofactorauth.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Pair;
import com.rentatro.ezpass.model.forgot_password.RequestFPSuccessResponse;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.forgot_password.RequestResetModel;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.twofactorauth.DeviceVerificationActivity;
import com.rentatro.ezpass.twofactorauth.adapter.DeviceVerificationAdapter;
import com.rentatro.ezpass.twofactorauth.listener.DeviceVerificationListener;
import com.rentatro.ezpass.twofactorauth.listener.onClickDeviceVerificationItem;
import com.rentatro.ezpass.twofactorauth.model.DeviceVerificationModel;
import com.rentatro.ezpass.utils.AccessibilityUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceVerificationFragment extends Fragment implements onClickDeviceVerificationItem {
    private boolean isText = false;
    private TextView tvText, tvEmail;
    private RadioButton rbText, rbEmail;
    private Button btnContinue, btnCancel;
    private DeviceVerificationListener deviceVerificationListener;
    /**
     * Starts as an empty list, so the adapter has data even when no arguments were given. onCreate
     * replaces it with the list from the arguments.
     */
    private List<DeviceVerificationModel> deviceVerificationModelList = new ArrayList<>();
    private AuthViewModel authViewModel;
    private ProgressBar pbDevVerContinue;
    private LinearLayout errorLayout, llText, llEmail;
    private TextView errorMessage;
    private StatusCallResponse statusCallResponse;
    /**
     * Set only by onClickDeviceVerification. handleContinueClicked dereferences it, so a contact
     * must have been picked first.
     */
    private RequestResetModel model;
    private RecyclerView rvDeviceVerification;
    public static DeviceVerificationFragment newInstance() {
        return new DeviceVerificationFragment();
    }

    public static DeviceVerificationFragment newInstance(List<DeviceVerificationModel> deviceVerificationModelList) {
        DeviceVerificationFragment fragment = new DeviceVerificationFragment();
        Bundle args = new Bundle();
        // The passed list must really be an ArrayList of Parcelable items, or this cast throws
        // ClassCastException.
        args.putParcelableArrayList("DEVICE_VERIFICATION_DATA_LIST", (ArrayList<? extends Parcelable>) deviceVerificationModelList);
        fragment.setArguments(args);
        return fragment;
    }

    private void hideError() {
        errorLayout.setVisibility(View.GONE);
        errorMessage.setText("");
    }


    private void initActions() {
        btnCancel.setOnClickListener(this::handleBackClicked);
        btnContinue.setOnClickListener(this::handleContinueClicked);
    }

    private void initElements(View view) {
        tvText = view.findViewById(R.id.tvDevVerText);
        tvEmail = view.findViewById(R.id.tvDevVerEmail);
        rbText = view.findViewById(R.id.rbDevVerText);
        rbEmail = view.findViewById(R.id.rbDevVerEmail);
        btnContinue = view.findViewById(R.id.btnDevVerContinue);
        btnCancel = view.findViewById(R.id.btnCancel);
        pbDevVerContinue = view.findViewById(R.id.pbDevVerContinue);
        errorLayout = view.findViewById(R.id.includeError).findViewById(R.id.llErrorMessage);
        errorMessage = view.findViewById(R.id.includeError).findViewById(R.id.tvErrorMessage);
        llText = view.findViewById(R.id.llText);
        llEmail = view.findViewById(R.id.llEmail);
        rvDeviceVerification = view.findViewById(R.id.rvDeviceVerification);
    }

    private void initViewModel() {
        authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        authViewModel.requestResetStatus.observe(getViewLifecycleOwner(), this::handleRequestStatus);
        authViewModel.progressBarState.observe(getViewLifecycleOwner(), this::handleProgressChanged);
        authViewModel.errorData.observe(getViewLifecycleOwner(), this::handleError);
    }

    private void handleBackClicked(View view) {
        getActivity().onBackPressed();
    }

    private void handleContinueClicked(View view) {
        // A non-empty email guid routes the request to the commercial account endpoint. A null or
        // empty guid, which is always the case for text contacts, uses the standard request.
        if (model.getEmailGuid() != null && !model.getEmailGuid().isEmpty())
            authViewModel.postRequestCodeForCommercialAccount(model);
        else
            authViewModel.postRequestCode(model);
    }

    private void handleRequestStatus(Pair<RequestFPSuccessResponse, RequestResetModel> pair) {
        hideError();
        if (pair == null || pair.first == null || pair.second == null) {
            return;
        }
        deviceVerificationListener.setRequestResetStatus(pair);
        // The contact shown on the next screen comes from the request model echoed in the pair,
        // not from any view, picking cell phone or email by isText.
        openFragment(VerificationCodeFragment.newInstance(isText, isText ? pair.second.getCellPhone() : pair.second.getEmail()));
    }

    private void handleProgressChanged(Integer visibility) {
        // Button and progress bar have opposite visibility. Any value other than VISIBLE shows the
        // spinner.
        btnContinue.setVisibility(visibility);
        pbDevVerContinue.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void handleError(ErrorState error) {
        showError(error.getErrorMessage());
    }

    private void openFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left, R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        // Uses add rather than replace, so this screen stays underneath, and the back stack entry
        // lets Back return to it.
        fragmentTransaction.add(R.id.flDevVerification, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }


    private void populateElements() {
        // The fragment passes itself as the click listener, so item selection arrives in
        // onClickDeviceVerification.
        DeviceVerificationAdapter deviceVerificationAdapter = new DeviceVerificationAdapter(getContext(), deviceVerificationModelList, this);
        rvDeviceVerification.setAdapter(deviceVerificationAdapter);
    }

    private void showError(String msg) {
        errorLayout.setVisibility(View.VISIBLE);
        errorMessage.setText(msg);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // Hosts must implement DeviceVerificationListener, or attaching fails with a
            // descriptive ClassCastException.
            deviceVerificationListener = (DeviceVerificationListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement " + "DeviceVerificationListener");
        }
    }

    @Override
    public void onClickDeviceVerification(String contact, String emailGuid, boolean isText) {
        // Text contacts fill only the first constructor slot. Email contacts fill the second and
        // third with the address and its guid. Selecting an item is what enables Continue.
        this.isText = isText;
        model = isText ? new RequestResetModel(contact, "", "") : new RequestResetModel("", contact, emailGuid);
        btnContinue.setEnabled(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reads the list stored under the same key as newInstance. Without arguments the empty
            // default list stays.
            deviceVerificationModelList = getArguments().getParcelableArrayList("DEVICE_VERIFICATION_DATA_LIST");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_verification, container, false);
        statusCallResponse = StatusCallSingleton.getInstance().getStatusCallResponse();
        AccessibilityUtil.setupAccessibilityForFragments(getActivity().getSupportFragmentManager());
        // View model observers are registered before views are bound. They use the view lifecycle
        // owner, so they are removed with the view.
        initViewModel();
        initElements(view);
        initActions();
        populateElements();
        return view;
    }

    @Override
    public void onResume() {
        // The host activity must be DeviceVerificationActivity, because the cast below resets its
        // toolbar title each time this screen resumes, including on return from the code screen.
        super.onResume();
        ((DeviceVerificationActivity) getActivity()).setToolBarTitle(getString(R.string.device_verification));
    }
}
