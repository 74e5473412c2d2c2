/*
 * Shows the account's bank accounts and cards and launches the screens that add or edit them.
 * onCreateView reads its flags from the arguments, can install its own toolbar, asks
 * PaymentViewModel for the payment methods and observes both the result and the error LiveData. A
 * result goes to onPaymentMethods, which fills the RecyclerView through PaymentAdapter; an error
 * goes to onErrorState. The adapter calls back through the OnClickPayment methods, which start
 * AddBankAccountActivity or AddCreditCardActivity for a result, and a RESULT_OK return reloads the
 * list. onResume and onStop drive the activity-scoped ActionBarStatusesViewModel, and screen
 * states are tracked through AdobeCalls.
 */
package com.rentatro.ezpass.feature_payment.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.feature_payment.adapter.PaymentAdapter;
import com.rentatro.ezpass.feature_payment.listener.OnClickPayment;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.payments.activity.AddBankAccountActivity;
import com.rentatro.ezpass.payments.activity.AddCreditCardActivity;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;
import java.util.List;

public class BankNCardFragment extends Fragment implements OnClickPayment {

    /**
     * Every screen launched here uses this one request code, so onActivityResult reloads the list
     * after any of them returns RESULT_OK.
     */
    private static final int REQUEST_UPDATE_PAYMENTS = 97;
    private static final String CREATE_TOOLBAR = "CREATE_TOOLBAR";
    private RecyclerView paymentRecycler;
    private PaymentViewModel mPaymentViewModel;
    private TextView tvPaymentMethodsHeader;
    private TextView tvPaymentMethodsText;
    private ProgressBar pbPaymentMethods;
    private ActionBarStatusesViewModel actionBarStatus;
    /**
     * These two flags are not read by the fragment itself; they are only passed unchanged to
     * PaymentAdapter.
     */
    private boolean isACHLocked = false;
    private boolean isCardChargeBack = false;
    private boolean createToolbar = false;
    /**
     * Stays as laid out until the first payment-methods result arrives, when onPaymentMethods
     * shows it and hides the progress bar.
     */
    private LinearLayout vPaymentMethods;

    /**
     * createToolbar is stored as CREATE_TOOLBAR. All three flags are read back in onCreateView, and missing
     * arguments leave them false.
     */
    public static BankNCardFragment newInstance(boolean createToolbar, boolean isACHLocked, boolean isCardChargeBack) {
        Bundle args = new Bundle();
        args.putBoolean(CREATE_TOOLBAR, createToolbar);
        // These key literals are repeated in onCreateView, so a change here must be made there as
        // well.
        args.putBoolean("ACH_LOCKED", isACHLocked);
        args.putBoolean("CHARGE_BACK", isCardChargeBack);
        BankNCardFragment fragment = new BankNCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_bank_n_card, container, false);
        if (getActivity() != null) {
            // Scoped to the activity, so title and visibility values posted here reach whatever
            // else observes the same instance in the host.
            actionBarStatus = new ViewModelProvider(getActivity()).get(ActionBarStatusesViewModel.class);
        }
        if (getArguments() != null) {
            isACHLocked = getArguments().getBoolean("ACH_LOCKED");
            createToolbar = getArguments().getBoolean(CREATE_TOOLBAR);
            isCardChargeBack = getArguments().getBoolean("CHARGE_BACK");
        }

        // Only with createToolbar does the fragment make its own toolbar the support action bar
        // and show its app bar.
        if (createToolbar) {
            MaterialToolbar toolbar = v.findViewById(R.id.toolbarBankCards);
            connectToolbar(toolbar);
            v.findViewById(R.id.appbarBankCards).setVisibility(View.VISIBLE);
        }

        // Scoped to this fragment, so each fragment instance gets its own PaymentViewModel, which
        // survives configuration changes.
        mPaymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        vPaymentMethods = v.findViewById(R.id.vPaymentMethods);
        pbPaymentMethods = v.findViewById(R.id.pbPaymentMethods);
        paymentRecycler = v.findViewById(R.id.rvPayments);
        tvPaymentMethodsHeader = v.findViewById(R.id.tvPaymentMethodsHeader);
        tvPaymentMethodsText = v.findViewById(R.id.tvPaymentMethodsText);
        View includeErrorBankCards = v.findViewById(R.id.includeErrorBankCards);
        TextView tvErrorMessage = includeErrorBankCards.findViewById(R.id.tvErrorMessage);
        LinearLayout llErrorMessage = includeErrorBankCards.findViewById(R.id.llErrorMessage);
        // The fetch starts before the observers are attached; LiveData hands an observer the
        // latest value when it becomes active, so an early result is not lost.
        mPaymentViewModel.getPaymentMethod();
        // Both observers use the view lifecycle, so they are removed when the view is destroyed.
        // They route to static handlers that receive the fragment and views explicitly.
        mPaymentViewModel.paymentsModelResult.observe(getViewLifecycleOwner(), paymentMethodsModel -> onPaymentMethods(this, paymentMethodsModel));
        mPaymentViewModel.errorData.observe(getViewLifecycleOwner(), errorState -> onErrorState(this, v, llErrorMessage, tvErrorMessage, errorState));

        return v;
    }

    /**
     * Returns the notifications title only when parentFragment holds "Notification" in any case,
     * e.g. "notification". Any other value, and null, gives the account label.
     */
    private String getTitleText() {
        if (actionBarStatus.parentFragment.getValue() != null) {
            if (actionBarStatus.parentFragment.getValue().equalsIgnoreCase("Notification"))
                return getString(R.string.notifications);
            else
                return getString(R.string.account_label);
        } else {
            return getString(R.string.account_label);
        }
    }

    @Override
    public void onStop() {
        // postValue is applied later on the main thread, so the title and hidden state are set
        // after this stop rather than immediately.
        super.onStop();
        actionBarStatus.title.postValue(getTitleText());
        actionBarStatus.visibility.postValue(false);
    }

    /**
     * Shown only when no payment methods exist. The explanatory text is passed through the HTML
     * parser before display.
     */
    private void initializeCashCheck() {
        tvPaymentMethodsHeader.setVisibility(View.VISIBLE);
        tvPaymentMethodsText.setVisibility(View.VISIBLE);
        tvPaymentMethodsHeader.setText(getString(R.string.no_payment_methods_on_file));
        tvPaymentMethodsText.setText(ParceHTMLCode.parseHTMLCode(getString(R.string.current_payment_method_cash_check)));
    }

    /**
     * The list must be non-null because isEmpty is called on it. The adapter is replaced in both
     * branches, so an empty list also clears rows shown by a previous result.
     */
    private void initializePaymentMethods(List<PaymentTypeModel> paymentTypeLs) {
        if (paymentTypeLs.isEmpty()) {
            initializeCashCheck();
        } else {
            tvPaymentMethodsHeader.setVisibility(View.GONE);
            tvPaymentMethodsText.setVisibility(View.GONE);
        }

        paymentRecycler.setAdapter(new PaymentAdapter(this, paymentTypeLs, isACHLocked, isCardChargeBack));
    }

    /**
     * Hides the title and shows the up arrow. A navigation click pops the back stack only while
     * the fragment is still added and at least one entry exists; with zero entries nothing
     * happens.
     */
    private void connectToolbar(MaterialToolbar toolbar) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            activity.setSupportActionBar(toolbar);
            ActionBar ab = activity.getSupportActionBar();
            if (ab != null) {
                ab.setDisplayShowTitleEnabled(false);
                ab.setHomeButtonEnabled(false);
                ab.setDisplayHomeAsUpEnabled(true);
            }
            toolbar.setNavigationOnClickListener(v -> {
                if (isAdded() && !isDetached() && getActivity() != null) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    if (fragmentManager.getBackStackEntryCount() > 0) {
                        fragmentManager.popBackStack();
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // A cancelled or failed screen leaves the current list in place. Only RESULT_OK with
            // this fragment's request code triggers a new fetch.
            switch (requestCode) {
                case REQUEST_UPDATE_PAYMENTS:
                    mPaymentViewModel.getPaymentMethod();
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays. It is
        // set here on pause and cleared again in onResume.
        requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onResume() {
        super.onResume();
        actionBarStatus.title.postValue(getString(R.string.banks_cards));
        actionBarStatus.visibility.postValue(true);
        // With no parentFragment value, editVisibility is left unchanged; otherwise it is true
        // only for "Notification", ignoring case.
        if (actionBarStatus.parentFragment.getValue() != null)
            actionBarStatus.editVisibility.postValue(actionBarStatus.parentFragment.getValue().equalsIgnoreCase("Notification"));
        AdobeCalls.startAdobeLifeCycle();
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_bankcards), getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen),
                getString(R.string.home), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true",
                AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }

    @Override
    public void addCreditCard(boolean isSecondForClick) {
        List<PaymentTypeModel> paymentTypeList = new ArrayList<>();
        // Reads the last cached result without fetching again; a null anywhere in the chain counts
        // as an empty list.
        if (mPaymentViewModel != null && mPaymentViewModel.paymentsModelResult != null && mPaymentViewModel.paymentsModelResult.getValue() != null && mPaymentViewModel.paymentsModelResult.getValue().getPaymentTypeList() != null) {
            paymentTypeList = mPaymentViewModel.paymentsModelResult.getValue().getPaymentTypeList();
        }
        // With no methods on file, the user confirms first and the screen opens with the primary
        // checkbox hidden. For example, isSecondForClick false gives IS_FOR_PRIMARY true and
        // hidePrimaryCheckBox true.
        if (paymentTypeList.isEmpty()) {
            showAddDialog(positive -> openCreditCardScreen(isSecondForClick, true));
        } else {
            openCreditCardScreen(isSecondForClick, false);
        }
    }

    @Override
    public void openBankAccount() {
        List<PaymentTypeModel> paymentTypeList = new ArrayList<>();
        if (mPaymentViewModel != null && mPaymentViewModel.paymentsModelResult != null && mPaymentViewModel.paymentsModelResult.getValue() != null && mPaymentViewModel.paymentsModelResult.getValue().getPaymentTypeList() != null) {
            paymentTypeList = mPaymentViewModel.paymentsModelResult.getValue().getPaymentTypeList();
        }
        // The same cached-list check as addCreditCard: an empty list leads, after OK, to
        // addBankAccount(true, true), and a non-empty list opens the plain add screen with both
        // flags false.
        if (paymentTypeList.isEmpty()) {
            showAddDialog(positive -> handleAddDialogResult(this, positive));
        } else {
            addBankAccount(false, false);
        }
    }

    @Override
    public void openBankAccountSecondary(PaymentTypeModel paymentTypeModel) {
        Intent intent = null;
        Bundle bundle = new Bundle();
        // Only a model with a non-empty routing number starts the bank edit screen. Otherwise the
        // bundle is built but no screen is launched.
        if (paymentTypeModel != null && paymentTypeModel.getBankRoutingNumber() != null && !paymentTypeModel.getBankRoutingNumber().isEmpty()) {
            intent = new Intent(requireActivity(), AddBankAccountActivity.class);
            bundle.putParcelable("BANK_ACCOUNT", paymentTypeModel);
        }
        bundle.putBoolean("IS_FOR_PRIMARY", false);
        bundle.putParcelable("PAYMENT_TYPE", paymentTypeModel);
        // The secondary edit path: never marked primary, always in edit mode, with the same model
        // stored under both PAYMENT_TYPE and BANK_ACCOUNT.
        bundle.putBoolean("IS_EDIT", true);
        if (intent != null) {
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_UPDATE_PAYMENTS);
            requireActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        }
    }

    @Override
    public void openCreditCard(PaymentTypeModel creditCard, PaymentTypeModel paymentTypeModel, boolean isAddPaymentOption) {
        // Always launches the card edit screen. creditCard and paymentTypeModel go under separate
        // keys, and isAddPaymentOption becomes IS_PRIMARY_CC.
        Intent intent = new Intent(requireActivity(), AddCreditCardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_FOR_PRIMARY", false);
        bundle.putBoolean("IS_PRIMARY_CC", isAddPaymentOption);
        bundle.putParcelable("CREDIT_CARD", creditCard);
        bundle.putParcelable("PAYMENT_TYPE", paymentTypeModel);
        bundle.putBoolean("IS_EDIT", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_UPDATE_PAYMENTS);
        requireActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    public void openPrimary(PaymentTypeModel ptm, boolean isBank) {
        Intent intent;
        Bundle bundle = new Bundle();

        // ptm must be non-null. A non-empty routing number selects the bank screen; a null or
        // empty one selects the card screen.
        if (ptm.getBankRoutingNumber() != null && !ptm.getBankRoutingNumber().isEmpty()) {
            intent = new Intent(requireActivity(), AddBankAccountActivity.class);
            bundle.putParcelable("BANK_ACCOUNT", ptm);
        } else {
            intent = new Intent(requireActivity(), AddCreditCardActivity.class);
            bundle.putParcelable("CREDIT_CARD", ptm);
        }

        // The primary edit path sets both primary flags true whichever screen was chosen.
        bundle.putBoolean("IS_FOR_PRIMARY", true);
        bundle.putBoolean("IS_PRIMARY_CC", true);
        bundle.putParcelable("PAYMENT_TYPE", ptm);
        bundle.putBoolean("IS_EDIT", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_UPDATE_PAYMENTS);
        requireActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    private void addBankAccount(boolean hidePrimaryCheckBox, boolean isForPrimary) {
        Intent intent;
        // Opens the add screen without IS_EDIT or an existing model, so it starts a new bank
        // account.
        intent = new Intent(requireActivity(), AddBankAccountActivity.class);
        intent.putExtra("hidePrimaryCheckBox", hidePrimaryCheckBox);
        intent.putExtra("IS_FOR_PRIMARY", isForPrimary);
        startActivityForResult(intent, REQUEST_UPDATE_PAYMENTS);
        requireActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    public void openCreditCardScreen(boolean showToolbar, boolean hidePrimaryCheckBox) {
        Intent intent = new Intent(requireActivity(), AddCreditCardActivity.class);
        // IS_FOR_PRIMARY is the inverse of showToolbar, and IS_PRIMARY_CC is always false on this
        // add path.
        intent.putExtra("IS_FOR_PRIMARY", !showToolbar);
        intent.putExtra("hidePrimaryCheckBox", hidePrimaryCheckBox);
        intent.putExtra("IS_PRIMARY_CC", false);
        startActivityForResult(intent, REQUEST_UPDATE_PAYMENTS);
        requireActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    private void showAddDialog(AddDialogCallback onPositiveButtonClicked) {
        // OK runs the callback with true and then dismisses. Cancel only dismisses, so the
        // callback never receives false from this dialog.
        new AlertDialog.Builder(requireActivity())
                .setMessage(ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.add_dialog_message)))
                .setTitle(getString(R.string.add_dialog_title))
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> handleDialogClick(onPositiveButtonClicked, dialog, which))
                .setNegativeButton(getString(R.string.cancel), BankNCardFragment::onDialogClick)
                .create()
                .show();
    }

    public interface AddDialogCallback {
        /**
         * The flag is true when the user confirmed the dialog.
         */
        void onDialogResult(boolean confirmed);
    }

    // ---- static entry points for the merged-lambda dispatchers
    public static void onPaymentMethods(BankNCardFragment fragment, PaymentMethodsModel paymentMethodsModel) {
        // Tracks the success state first, then fills the list, shows the container and hides the
        // spinner. paymentMethodsModel must be non-null.
        AdobeCalls.trackStateAccountInfo(fragment.getString(R.string.myaccount_bankcards)+fragment.getString(R.string.success_screen), fragment.getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(), fragment.getString(R.string.home_myaccount_screen),
                fragment.getString(R.string.home), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true",
                AdobeCallsUtils.getLoginMethodType(), "false", null, null);
        fragment.initializePaymentMethods(paymentMethodsModel.getPaymentTypeList());
        fragment.vPaymentMethods.setVisibility(View.VISIBLE);
        fragment.pbPaymentMethods.setVisibility(View.GONE);
    }

    public static void onErrorState(BankNCardFragment fragment, View v, LinearLayout llErrorMessage, TextView tvErrorMessage, ErrorState errorState) {
        // The spinner is found through the root view rather than the field. vPaymentMethods is not
        // shown on this path, so only the error block appears.
        v.findViewById(R.id.pbPaymentMethods).setVisibility(View.GONE);
        llErrorMessage.setVisibility(View.VISIBLE);
        tvErrorMessage.setText(errorState.getErrorMessage());
        // The same screen state as onResume, except that the error message is sent as the last
        // argument.
        AdobeCalls.trackStateAccountInfo(fragment.getString(R.string.myaccount_bankcards), fragment.getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(), fragment.getString(R.string.home_myaccount_screen),
                fragment.getString(R.string.home), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true",
                AdobeCallsUtils.getLoginMethodType(), "false", null, errorState.getErrorMessage());

    }

    /** OK: the callback always receives true, then the dialog closes. */
    public static void handleDialogClick(AddDialogCallback onPositiveButtonClicked, DialogInterface dialog, int which) {
        onPositiveButtonClicked.onDialogResult(true);
        dialog.dismiss();
    }

    public static void onDialogClick(DialogInterface dialog, int which) {
        // Cancel: the dialog closes and no callback runs.
        dialog.dismiss();
    }

    public static void handleAddDialogResult(BankNCardFragment fragment, boolean positive) {
        // Reached only after OK in the empty-list path of openBankAccount. It opens a new bank
        // account with the primary checkbox hidden and IS_FOR_PRIMARY true, because this would be
        // the first method on file.
        fragment.addBankAccount(true, true);
    }
}
