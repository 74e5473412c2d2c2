/*
 * Shows the card on file for a travel account and opens the payment activity to edit it or add
 * one. Overview responses come from the StvaHomeViewModel that it shares with its host activity,
 * or from the host StvaHomeActivity's cached overview when the view model has none yet.
 * showPayment renders each response and keeps it in result, which openPayment later reads to
 * prefill the edit screen. Progress and error LiveData from the same view model drive the loader
 * and the host's error handling.
 */
package com.rentatro.ezpass.stva.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.common.UnsavedChangesHandler;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.stva.StvaHomeViewModel;
import com.rentatro.ezpass.stva.activities.StvaHomeActivity;
import com.rentatro.ezpass.stva.activities.StvaPaymentActivity;
import com.rentatro.ezpass.stva.datamodels.PaymentInfo;
import com.rentatro.ezpass.stva.datamodels.StvaOverviewResponse;

/**
 * "Payment" tab of the travel account home. Shows the card on file from the overview. The primary
 * button edits it and the secondary one adds a card; both open StvaPaymentActivity in the login
 * flow, and a RESULT_OK reloads the overview.
 */
public class StvaPaymentFragment extends Fragment implements UnsavedChangesHandler {
    /**
     * Request code passed to startActivityForResult; onActivityResult looks only at the result
     * code.
     */
    private static final int REQUEST_PAYMENT = 101;
    private StvaHomeViewModel stvaHomeViewModel;
    /**
     * Last response passed to showPayment, kept even when it has no account details; while it is
     * null, openPayment sends no card extras.
     */
    private StvaOverviewResponse result;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public StvaPaymentFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stva_payment, container, false);
        // Scoped to the activity, so this fragment shares one view model instance, and its
        // LiveData, with the activity.
        stvaHomeViewModel = new ViewModelProvider(requireActivity()).get(StvaHomeViewModel.class);
        view.findViewById(R.id.btnStvaEditCard).setOnClickListener(new PaymentClickListener(this, 0));
        view.findViewById(R.id.btnStvaAddCard).setOnClickListener(new PaymentClickListener(this, 1));
        View progress = view.findViewById(R.id.pbStvaPayment);
        // Observers are bound to the view lifecycle, so they are removed with the view and a
        // re-created view does not get duplicate callbacks.
        stvaHomeViewModel.progressBarState.observe(getViewLifecycleOwner(), v -> setProgressBarVisibility(progress, v));
        stvaHomeViewModel.errorData.observe(getViewLifecycleOwner(), e -> onErrorState(this, e));
        stvaHomeViewModel.stvaOverview.observe(getViewLifecycleOwner(), new LiveDataDispatcher(this, view, 0));
        if (requireActivity() instanceof StvaHomeActivity) {
            StvaHomeActivity home = (StvaHomeActivity) requireActivity();
            home.focusToolBarHome("StvaPaymentFragment");
            // The cached overview is rendered here only when the view model holds nothing; if it
            // holds a value, LiveData delivers it to the observer above once the view lifecycle
            // starts.
            if (home.getOverview() != null && stvaHomeViewModel.stvaOverview.getValue() == null) {
                onStvaOverviewChanged(this, view, home.getOverview());
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((EZPassActivity) requireActivity()).setupToolbar(getString(R.string.stva_payment_title), false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled payment screen leaves the shown card as it was.
        if (resultCode == Activity.RESULT_OK && requireActivity() instanceof StvaHomeActivity) {
            ((StvaHomeActivity) requireActivity()).callOverviewApi();
        }
    }

    // region merged-lambda targets
    public static void onStvaOverviewChanged(StvaPaymentFragment f, View view, StvaOverviewResponse response) {
        f.showPayment(view, response);
    }

    public static void onPrimaryActionClick(StvaPaymentFragment f, View view) {
        f.openPayment(true);
    }

    public static void onSecondaryActionClick(StvaPaymentFragment f, View view) {
        f.openPayment(false);
    }

    public static void setProgressBarVisibility(View view, Integer visibility) {
        // Either value may be null, and then the visibility stays unchanged.
        if (view != null && visibility != null) {
            view.setVisibility(visibility);
        }
    }

    public static void onErrorState(StvaPaymentFragment f, ErrorState errorState) {
        // isAdded guards requireActivity, which throws IllegalStateException once the fragment is
        // detached; a null error is ignored.
        if (errorState != null && f.isAdded()) {
            ((EZPassActivity) f.requireActivity()).handleError(errorState);
        }
    }
    // endregion

    private void showPayment(View view, StvaOverviewResponse response) {
        // Stored before the null checks, so openPayment sees the latest response even when it
        // lacks account details.
        this.result = response;
        if (view == null || response == null || response.getAccountDetails() == null) {
            return;
        }
        if (requireActivity() instanceof StvaHomeActivity) {
            ((StvaHomeActivity) requireActivity()).setOverviewResponse(response);
        }
        PaymentInfo info = response.getAccountDetails().getPaymentInfo();
        // Either last-four field counts: with getLastFourDigits null and getLast4digit "4321" the
        // card still shows, and the same order of preference picks the digits below.
        boolean hasCard = info != null && (info.getLastFourDigits() != null || info.getLast4digit() != null);
        // With a card, the details and the edit button show; without one, the no-card text and the
        // add button show, so only one action is visible at a time.
        view.findViewById(R.id.llStvaCard).setVisibility(hasCard ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tvStvaNoCard).setVisibility(hasCard ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.btnStvaEditCard).setVisibility(hasCard ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.btnStvaAddCard).setVisibility(hasCard ? View.GONE : View.VISIBLE);
        if (!hasCard) {
            return;
        }
        String last4 = info.getLastFourDigits() != null ? info.getLastFourDigits() : info.getLast4digit();
        // join drops null and blank parts: "Ann", " ", "Lee" gives "Ann Lee".
        String holder = join(info.getCardHolderfirstName(), info.getCardHolderMiddleName(), info.getCardHolderLastName());
        ((TextView) view.findViewById(R.id.tvStvaCardHolder)).setText(holder);
        ((TextView) view.findViewById(R.id.tvStvaCardType)).setText(info.getCardType() == null ? "" : info.getCardType());
        ((TextView) view.findViewById(R.id.tvStvaCardNumber)).setText("**** " + last4);
        // A missing month blanks the expiry even when the year is set; a missing year gives, for
        // example, "07/".
        String exp = info.getExpMonth() == null ? "" : info.getExpMonth() + "/" + (info.getExpYear() == null ? "" : info.getExpYear());
        ((TextView) view.findViewById(R.id.tvStvaCardExpiry)).setText(exp);
    }

    private void openPayment(boolean isEdit) {
        Intent intent = new Intent(requireContext(), StvaPaymentActivity.class);
        intent.putExtra(StvaPaymentActivity.IS_LOGIN_FLOW, true);
        // IS_LOGIN_FLOW is always true; ROW_ID and CREDIT_CARD are added only when editing a known
        // card, so the add flow sends just the two flags.
        intent.putExtra(StvaPaymentActivity.IS_EDIT_FLOW, isEdit);
        PaymentInfo info = result != null && result.getAccountDetails() != null ? result.getAccountDetails().getPaymentInfo() : null;
        if (isEdit && info != null) {
            intent.putExtra(StvaPaymentActivity.ROW_ID, info.getPaymentRowId());
            intent.putExtra(StvaPaymentActivity.CREDIT_CARD, toPaymentTypeModel(info));
        }
        startActivityForResult(intent, REQUEST_PAYMENT);
    }

    /** The edit screen reads the card on file as a PaymentTypeModel under CREDIT_CARD. */
    private static PaymentTypeModel toPaymentTypeModel(PaymentInfo info) {
        PaymentTypeModel model = new PaymentTypeModel();
        String last4 = info.getLastFourDigits() != null ? info.getLastFourDigits() : info.getLast4digit();
        model.setAccountType(PaymentType.fromString(info.getCardType()));
        model.setFirstName(info.getCardHolderfirstName());
        model.setMiddleName(info.getCardHolderMiddleName());
        model.setLastName(info.getCardHolderLastName());
        model.setLastFourDigits(last4);
        // Twelve X's plus four digits give a 16-character mask: "1234" becomes "XXXXXXXXXXXX1234",
        // and no digits give an empty mask.
        model.setMaskedCardNumber(last4 == null ? "" : "XXXXXXXXXXXX" + last4);
        model.setExpirationMonth(info.getExpMonth());
        model.setExpirationYear(info.getExpYear());
        model.setAddressLine1(info.getBillingAddressLine1());
        model.setAddressLine2(info.getBillingAddressLine2());
        model.setCity(info.getBillingCity());
        model.setState(info.getBillingState());
        model.setZipCode(info.getBillingZipcode());
        model.setCountry(info.getBillingCountry());
        model.setPaymentRowId(info.getPaymentRowId());
        return model;
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            // Parts are trimmed and joined by single spaces, so no leading, trailing or doubled
            // spaces appear; if every part is empty the result is "".
            if (part != null && !part.trim().isEmpty()) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(part.trim());
            }
        }
        return sb.toString();
    }

    @Override
    public boolean hasUnsavedChanges() {
        // Nothing on this tab is edited in place, so it never reports unsaved changes, and
        // saveChanges and discardChanges do nothing.
        return false;
    }

    @Override
    public void saveChanges() {
    }

    @Override
    public void discardChanges() {
    }
}
