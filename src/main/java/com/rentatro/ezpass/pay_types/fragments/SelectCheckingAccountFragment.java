/*
 * Shows the current primary checking account in the pay-per-trip flow and lets the user keep it or
 * replace it. When the view is created it marks the secondary action IGNORE on the host's
 * PayTypePayment, reports that back to the host and records whether a backup card exists. Keeping
 * the primary leads to the backup screen when a backup exists or to adding one when it does not;
 * replacing leads to the primary payment step. Navigation goes through PayPerTripActivity when
 * that is the host and through a fragment transaction otherwise.
 */
package com.rentatro.ezpass.pay_types.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.model.pay_types.PayTypePayment;
import com.rentatro.ezpass.model.pay_types.PaymentInformationModel;
import com.rentatro.ezpass.pay_types.activity.PayPerTripActivity;
import com.rentatro.ezpass.pay_types.enums.PaymentAction;
import com.rentatro.ezpass.pay_types.enums.StatusLine;
import com.rentatro.ezpass.pay_types.view_model.PPTStatusLineViewModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.google.android.material.button.MaterialButton;

public class SelectCheckingAccountFragment extends PayPerTripFragment {

    private TextView tvPrimaryNumber;
    private MaterialButton cvKeepCurrent, cvReplaceChecking;
    /**
     * Decides which step follows "keep"; set from the model each time the view is built.
     */
    private boolean isSecondaryExist;
    private PPTStatusLineViewModel statusLineViewModel;
    private ActionBarStatusesViewModel actionBarStatuses;


    public SelectCheckingAccountFragment() {
        // Required empty public constructor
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
        initPaymentTypes(paymentInfoGettingListener.getPaymentInfo());
        view.findViewById(R.id.btnCancel).setOnClickListener(this::onGoHomeClick);

        return view;
    }

    private void init(View view) {
        tvPrimaryNumber = view.findViewById(R.id.tvPrimaryNumber);
        cvKeepCurrent = view.findViewById(R.id.cvKeepCurrent);
        cvReplaceChecking = view.findViewById(R.id.cvReplaceChecking);

    }

    private void initPaymentTypes(PaymentInformationModel model) {
        // Recomputed on every onCreateView, including when the view is rebuilt after the user
        // comes back from a later step.
        isSecondaryExist = model.getSecondaryCardInfo() != null;
        PayTypePayment payTypePayment = payTypePaymentListener.getPayTypePayment();
        // IGNORE is the starting secondary action; the backup screen overwrites it with its own
        // choice, and returning here resets it to IGNORE.
        payTypePayment.setSecondaryPaymentAction(String.valueOf(PaymentAction.IGNORE));
        // Hands the changed object back through the listener so the host's copy holds the IGNORE
        // action before any button is pressed.
        payTypePaymentListener.updatePayTypePayment(payTypePayment);
        cvReplaceChecking.setOnClickListener(v -> onReplacePrimaryClick(payTypePayment, v));
        cvKeepCurrent.setOnClickListener(v -> onKeepPrimaryClick(payTypePayment, model, v));
        // Only the last four digits reach the masking helper, so the full account number is never
        // shown here.
        tvPrimaryNumber.setText(Utils.getMaskedBankNumber(model.getPrimaryPaymentMethodInfo().getLast4digits()));
    }

    private void onReplacePrimaryClick(PayTypePayment payTypePayment, View v) {
        // Only the primary action is set; the replacement account itself is chosen on
        // PrimaryPaymentPptFragment.
        payTypePayment.setPrimaryPaymentAction(String.valueOf(PaymentAction.REPLACE));
        openFragment(PrimaryPaymentPptFragment.newInstance());
    }

    private void onKeepPrimaryClick(PayTypePayment payTypePayment,
                                    PaymentInformationModel model, View v) {
        payTypePayment.setPrimaryPaymentAction(String.valueOf(PaymentAction.IGNORE));
        // Copies the existing primary onto the payment so later steps submit it unchanged under
        // the IGNORE action.
        payTypePayment.setPrimaryPaymentMethodInfo(model.getPrimaryPaymentMethodInfo());
        // For example, a model with secondary card info opens ReplenishmentBackupPaymentFragment,
        // and one without it opens ReplenishmentAddSecondaryCreditCardFragment.
        openFragment(isSecondaryExist ? ReplenishmentBackupPaymentFragment.newInstance()
                : ReplenishmentAddSecondaryCreditCardFragment.newInstance());
    }

    private void onGoHomeClick(View v) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }

    public static SelectCheckingAccountFragment newInstance() {
        return new SelectCheckingAccountFragment();
    }

    private void openFragment(Fragment fragment) {
        // A PayPerTripActivity host performs the transaction itself; any other host gets a replace
        // in flContainerPayType with slide animations and a back stack entry named after the
        // fragment's class.
        if (requireActivity() instanceof PayPerTripActivity) {
            ((PayPerTripActivity) requireActivity()).openFragment(fragment);
        } else {
            FragmentManager childFragmentManager = getParentFragmentManager();
            FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left, R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            fragmentTransaction.replace(R.id.flContainerPayType, fragment);
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title names the primary method because this step comes before the backup step.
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

    // ---- static entry points for the merged-lambda dispatchers
    public static void onAccountClick(SelectCheckingAccountFragment fragment, View v) {
        // Forwards to the private home handler, which clears back to MainActivity and finishes
        // this activity.
        fragment.onGoHomeClick(v);
    }

    public static void onCheckingAccountClicked(SelectCheckingAccountFragment fragment, PayTypePayment payTypePayment, PaymentInformationModel model, View v) {
        // Forwards to the private keep-primary handler, so the next screen still depends on
        // isSecondaryExist.
        fragment.onKeepPrimaryClick(payTypePayment, model, v);
    }

    public static void onReplacePrimaryClick(SelectCheckingAccountFragment fragment, PayTypePayment payTypePayment, View v) {
        // Forwards to the private replace handler, which marks the primary as REPLACE and opens
        // the primary payment step.
        fragment.onReplacePrimaryClick(payTypePayment, v);
    }
}
