/*
 * Shows the current primary and backup payment methods in the pay-per-trip flow and lets the user
 * keep, remove or replace the backup. onCreateView inflates the layout, takes activity-scoped view
 * models, binds the views and then fills them from the host's PaymentInformationModel, so init
 * must run before initPaymentTypes. Each button writes a secondary action onto the PayTypePayment
 * object handed out by the host and then swaps the next step into the shared container, adding it
 * to the back stack. onResume publishes the title and status line and starts analytics tracking;
 * onPause pauses that tracking.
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
import com.rentatro.ezpass.model.add_funds.PaymentInfo;
import com.rentatro.ezpass.model.pay_types.PayTypePayment;
import com.rentatro.ezpass.model.pay_types.PaymentInformationModel;
import com.rentatro.ezpass.pay_types.enums.PaymentAction;
import com.rentatro.ezpass.pay_types.enums.StatusLine;
import com.rentatro.ezpass.pay_types.view_model.PPTStatusLineViewModel;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.google.android.material.button.MaterialButton;

import org.apache.commons.lang3.StringUtils;

public class ReplenishmentBackupPaymentFragment extends PayPerTripFragment {
    private TextView tvPrimaryNumber, tvSecCCNumber, tvSecCCType, tvExpDate;
    private MaterialButton cvKeepBack, cvReplacebackup, cvRemoveBackup;
    /**
     * Both view models are scoped to the activity, so the host and sibling steps observe the same
     * instances this fragment posts to.
     */
    private PPTStatusLineViewModel statusLineViewModel;
    private ActionBarStatusesViewModel actionBarStatuses;

    public ReplenishmentBackupPaymentFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ppt_select_backup_account, container, false);
        statusLineViewModel = new ViewModelProvider(requireActivity()).get(PPTStatusLineViewModel.class);
        actionBarStatuses = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        init(view);
        // The listener fields are set in the superclass onAttach, which runs before onCreateView,
        // so they are available here.
        initPaymentTypes(paymentInfoGettingListener.getPaymentInfo());
        view.findViewById(R.id.btnCancel).setOnClickListener(this::onGoHomeClick);

        return view;
    }

    private void init(View view) {
        tvPrimaryNumber = view.findViewById(R.id.tvPrimaryNumber);
        cvKeepBack = view.findViewById(R.id.cvKeepBack);
        cvReplacebackup = view.findViewById(R.id.cvReplacebackup);
        cvRemoveBackup = view.findViewById(R.id.cvRemoveBackup);
        tvSecCCNumber = view.findViewById(R.id.tvSecondaryNumber);
        tvSecCCType = view.findViewById(R.id.tvSecondaryType);
        tvExpDate = view.findViewById(R.id.tvExpDate);
    }

    /**
     * Builds the click handlers and renders both payment methods; missing pieces of the model are
     * skipped rather than shown, leaving the layout's default text.
     */
    private void initPaymentTypes(PaymentInformationModel model) {
        PayTypePayment payTypePayment = payTypePaymentListener.getPayTypePayment();
        // One empty PaymentInfo is shared by the keep and remove handlers and handed unchanged to
        // the balance step.
        PaymentInfo paymentInfo = new PaymentInfo();
        // The lambdas capture the host's PayTypePayment object, so a handler's changes land on
        // that object rather than on a copy made here.
        cvKeepBack.setOnClickListener(v -> onKeepBackupClick(payTypePayment, model, paymentInfo, v));
        cvRemoveBackup.setOnClickListener(v -> onRemoveBackupClick(payTypePayment, model, paymentInfo, v));
        cvReplacebackup.setOnClickListener(v -> onReplaceBackupClick(payTypePayment, v));
        if (model.getPrimaryPaymentMethodInfo()!=null && model.getPrimaryPaymentMethodInfo().getAccountNumber()!=null) {
            // Each word character that still has four word characters after it becomes a bullet,
            // so "123456789" shows as five bullets followed by "6789".
            tvPrimaryNumber.setText(model.getPrimaryPaymentMethodInfo().getAccountNumber().replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE));
        }else{
            // With no primary account number, only a crash log entry is written and the primary
            // text stays as inflated.
            Utils.sendCrashlyticsLog("accountnumber is null");
        }
        if (model.getSecondaryCardInfo() != null) {
            if (model.getSecondaryCardInfo().getCardType()!=null && model.getSecondaryCardInfo().getCardType().getFullName()!=null)
                tvSecCCType.setText(model.getSecondaryCardInfo().getCardType().getFullName());
            // A checking backup shows only a masked bank number; any other or missing type takes
            // the card branch, which also shows an expiration date.
            if (model.getSecondaryCardInfo().getCardType()!=null && model.getSecondaryCardInfo().getCardType() == PaymentType.CHECKING) {
                tvSecCCNumber.setText(Utils.getMaskedBankNumber(model.getSecondaryCardInfo().getLast4digits()));
            } else {
                tvExpDate.setVisibility(View.VISIBLE);
                // The card number is masked using the card type's value; if the type or last
                // digits are missing, the number view keeps its layout text.
                if (model.getSecondaryCardInfo().getCardType()!=null && model.getSecondaryCardInfo().getLast4digits()!=null)
                    tvSecCCNumber.setText(Utils.getMaskedCardNumber(model.getSecondaryCardInfo().getLast4digits(), model.getSecondaryCardInfo().getCardType().getValue()));
                // StringUtils.right keeps the last two characters of the year, so a four-digit
                // year prints as its two-digit form after the month and a slash.
                tvExpDate.setText(getString(R.string.exp_date_1s, model.getSecondaryCardInfo().getExpirationMonth() + "/" + StringUtils.right(model.getSecondaryCardInfo().getExpirationYear(), 2)));
            }
        }
    }

    private void onKeepBackupClick(PayTypePayment payTypePayment, PaymentInformationModel model, PaymentInfo paymentInfo, View v) {
        // Keeping the backup copies the existing secondary card onto the payment so the balance
        // step carries it forward unchanged.
        payTypePayment.setSecondaryPaymentAction(String.valueOf(PaymentAction.IGNORE));
        payTypePayment.setSecondaryCardInfo(model.getSecondaryCardInfo());
        openFragment(ReplenishmentBalanceFragment.newInstance(model, model.getBillingInfo(),paymentInfo, payTypePayment));
    }

    private void onRemoveBackupClick(PayTypePayment payTypePayment, PaymentInformationModel model, PaymentInfo paymentInfo, View v) {
        // Removal still copies the current secondary card, so the DELETE action names the card it
        // applies to.
        payTypePayment.setSecondaryPaymentAction(String.valueOf(PaymentAction.DELETE));
        payTypePayment.setSecondaryCardInfo(model.getSecondaryCardInfo());
        openFragment(ReplenishmentBalanceFragment.newInstance(model, model.getBillingInfo(),paymentInfo, payTypePayment));
    }

    private void onReplaceBackupClick(PayTypePayment payTypePayment, View v) {
        // Replacing sets only the action; the secondary card is left for the add-card step that
        // opens next.
        payTypePayment.setSecondaryPaymentAction(String.valueOf(PaymentAction.REPLACE));
        openFragment(ReplenishmentAddSecondaryCreditCardFragment.newInstance());
    }

    private void onGoHomeClick(View v) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // CLEAR_TOP drops any activities stacked above an existing MainActivity, and finish closes
        // this host so back does not return into the flow.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }

    public static ReplenishmentBackupPaymentFragment newInstance() {
        return new ReplenishmentBackupPaymentFragment();
    }

    /**
     * Uses the manager that holds this fragment, so the next step takes this one's place in
     * flContainerPayType; the class name tags the back stack entry so back returns here.
     */
    private void openFragment(Fragment fragment) {
        FragmentManager childFragmentManager = getParentFragmentManager();
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        // The first pair animates the forward replace and the second pair the pop when the user
        // goes back.
        fragmentTransaction.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left, R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        fragmentTransaction.replace(R.id.flContainerPayType, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // postValue delivers on the main thread later, so observers see the new title and status
        // after this method returns.
        actionBarStatuses.title.postValue(getString(R.string.backup_payment_method));
        actionBarStatuses.visibility.postValue(false);
        statusLineViewModel.statusLine.postValue(StatusLine.PAYMENT);
        // Paired with pauseAdobeLifeCycle in onPause so tracking runs only while this screen is
        // resumed.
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

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    // ---- static entry points for the merged-lambda dispatchers
    public static void onGoHomeClick(ReplenishmentBackupPaymentFragment fragment, View v) {
        // Forwards to the private home handler, which ends the flow and returns to MainActivity.
        fragment.onGoHomeClick(v);
    }

    public static void onReplaceBackupClick(ReplenishmentBackupPaymentFragment fragment, PayTypePayment payTypePayment, View v) {
        // Forwards to the private replace handler, which marks the backup as REPLACE and opens the
        // add-card step.
        fragment.onReplaceBackupClick(payTypePayment, v);
    }

    public static void onKeepBackupClick(ReplenishmentBackupPaymentFragment fragment, PayTypePayment payTypePayment, PaymentInformationModel model, PaymentInfo paymentInfo, View v) {
        // Forwards to the private keep handler, which sets IGNORE and opens the balance step.
        fragment.onKeepBackupClick(payTypePayment, model, paymentInfo, v);
    }

    public static void onRemoveBackupClick(ReplenishmentBackupPaymentFragment fragment, PayTypePayment payTypePayment, PaymentInformationModel model, PaymentInfo paymentInfo, View v) {
        // Forwards to the private remove handler, which sets DELETE and opens the balance step.
        fragment.onRemoveBackupClick(payTypePayment, model, paymentInfo, v);
    }
}
