/*
 * Shows a masked primary checking account and reports the user's choice to keep it or pick a new
 * method to the host through OnPayMethodSelected. Unlike the listener-driven screens, it reads its
 * PaymentInformationModel from the fragment arguments that newInstance stores. It chooses no next
 * screen itself: the two buttons only call the host with PRIMARY or NEW_CARD, while cancel returns
 * to MainActivity. onResume publishes the title and status line and records an analytics state.
 */
package com.rentatro.ezpass.pay_types.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.add_funds.view.DialogHelper;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.model.pay_types.PaymentInformationModel;
import com.rentatro.ezpass.pay_types.enums.PayMethod;
import com.rentatro.ezpass.pay_types.enums.StatusLine;
import com.rentatro.ezpass.pay_types.listeners.OnPayMethodSelected;
import com.rentatro.ezpass.pay_types.view_model.PPTStatusLineViewModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.google.android.material.button.MaterialButton;

public class SelectCheckingFragment extends PayPerTripFragment {

    private TextView tvPrimaryNumber;
    private MaterialButton cvKeepCurrent, cvReplaceChecking;

    private PPTStatusLineViewModel statusLineViewModel;
    private ActionBarStatusesViewModel actionBarStatuses;
    /**
     * Host callback for the chosen method; set in onAttach next to the listeners the superclass
     * casts.
     */
    private OnPayMethodSelected listener;

    public SelectCheckingFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // If the cast fails, an error dialog is shown and the field is left null instead of the
        // exception being thrown.
        try {
            listener = (OnPayMethodSelected) context;
        } catch (ClassCastException e) {
            DialogHelper.showErrorMessage(context, " must implement OnPayMethodSelected");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ppt_select_checking_account, container, false);
        statusLineViewModel = new ViewModelProvider(requireActivity()).get(PPTStatusLineViewModel.class);
        actionBarStatuses = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        init(view);
        initPaymentTypes();
        view.findViewById(R.id.btnCancel).setOnClickListener(this::onGoHomeClick);

        return view;
    }

    private void init(View view) {
        tvPrimaryNumber = view.findViewById(R.id.tvPrimaryNumber);
        cvKeepCurrent = view.findViewById(R.id.cvKeepCurrent);
        cvReplaceChecking = view.findViewById(R.id.cvReplaceChecking);
        view.findViewById(R.id.tvPrimaryNumberCC);

    }

    private void initPaymentTypes() {

        // The model comes only from the bundle written by newInstance, under the same
        // "PAYMENT_INFO_MODEL" key.
        PaymentInformationModel response = getArguments().getParcelable("PAYMENT_INFO_MODEL");
        // Without a model the buttons get no click listeners and the number view keeps its layout
        // text.
        if (response == null) {
            return;
        }
        cvReplaceChecking.setOnClickListener(v ->
                onReplaceCheckingClick(v));
        cvKeepCurrent.setOnClickListener(v ->
                onKeepPrimaryClick(v));
        // Only the last four digits are masked and shown; the primary method info is read without
        // a null check.
        tvPrimaryNumber.setText(Utils.getMaskedBankNumber(response.getPrimaryPaymentMethodInfo().getLast4digits()));
    }


    void onReplaceCheckingClick(View v) {
        // NEW_CARD tells the host to let the user enter a replacement method.
        listener.onPayMethodClick(PayMethod.NEW_CARD);
    }

    void onKeepPrimaryClick(View v) {
        // PRIMARY tells the host to keep the account already on file.
        listener.onPayMethodClick(PayMethod.PRIMARY);
    }

    void onGoHomeClick(View v) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // CLEAR_TOP returns to an existing MainActivity, removing the activities above it, and the
        // current activity is finished afterwards.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Use this factory rather than the empty constructor, since initPaymentTypes expects the model
     * in the arguments and the bundle survives fragment re-creation.
     */
    public static SelectCheckingFragment newInstance(PaymentInformationModel paymentCardResponse) {
        SelectCheckingFragment fragment = new SelectCheckingFragment();
        Bundle args = new Bundle();
        args.putParcelable("PAYMENT_INFO_MODEL", paymentCardResponse);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both view models are activity-scoped, so these posts update the host's title and status
        // line, which the other steps set in the same way.
        actionBarStatuses.title.postValue(getString(R.string.primary_payment_method));
        actionBarStatuses.visibility.postValue(false);
        statusLineViewModel.statusLine.postValue(StatusLine.PAYMENT);
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(
                getString(R.string.paytypes_ppt),
                getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen),
                getString(R.string.home_myaccount_screen),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false",null, null);
    }
   
}
