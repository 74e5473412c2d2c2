/*
 * Shows the account's payment methods in two slots: the first holds the primary method, and the
 * second holds either the secondary card or an add-card tile. A lone cash or check method gets its
 * own two-tile layout instead. onCreate asks PaymentViewModel for the list and observes its result
 * and error streams. Results go to applyPaymentMethods, which rebuilds the slots, and errors go to
 * showErrorState. Taps launch AddBankAccountActivity or AddCreditCardActivity under one request
 * code, and an OK result refetches the list. The isPrimaryCC and isACHLocked fields are set during
 * setup and rendering and are read later by the click handlers.
 */
package com.rentatro.ezpass.payments.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

public class BankAndCardsActivity extends
        SignupBaseSessionActivity {

    /**
     * Every add and edit screen launched here uses this code, so the one check in onActivityResult
     * covers all of them.
     */
    private final static int REQUEST_UPDATE_PAYMENTS = 97;
    private PaymentViewModel mPaymentViewModel;
    private LinearLayout vPaymentMethods;
    private ProgressBar pbPaymentMethods;
    /**
     * Set while the primary slot is drawn and read when a secondary launcher is tapped, so it
     * holds the value from the most recent primary drawn.
     */
    private boolean isPrimaryCC;
    /**
     * Stays false unless the launching intent carries ACH_LOCKED. When true, the slots built by
     * initializeOtherMethods are disabled, their add icon is hidden and they get no click
     * listener.
     */
    private boolean isACHLocked = false;
    /**
     * These are the cash/check layout's tiles; they are reinflated each time that layout is
     * rebuilt.
     */
    private View addBA;
    private View addCC;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_cards);
        connectToolbar(findViewById(R.id.toolbarBankCards));

        AccessibilityUtil.limitFontSize(getResources(), getWindowManager(), this);

         {
            mPaymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
            vPaymentMethods = findViewById(R.id.vPaymentMethods);
            pbPaymentMethods = findViewById(R.id.pbPaymentMethods);
            // Only the fetch starts here; the list and any error arrive through the two observers,
            // so nothing is drawn in onCreate itself.
            mPaymentViewModel.getPaymentMethods();
            mPaymentViewModel.paymentsModelResult.observe(this, this::applyPaymentMethods);
            View errorLayout = findViewById(R.id.includeErrorBankCards);
            TextView errorTV = errorLayout.findViewById(R.id.tvErrorMessage);
            LinearLayout errorLL = errorLayout.findViewById(R.id.llErrorMessage);

            if (getIntent().getExtras() != null) {
                // getBoolean returns false when the key is absent.
                isACHLocked = getIntent().getExtras().getBoolean("ACH_LOCKED");
            }

            // The error views are looked up once and captured by the lambda, so showErrorState
            // never has to search for them.
            mPaymentViewModel.errorData.observe(this, errorModel -> showErrorState(errorLL, errorTV, errorModel));
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // hide the payment details from the recent-apps preview while paused
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on return, so the secure flag applies only between onPause and onResume.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Sends the screen view to analytics on every resume; showErrorState sends the same call
        // with the error message as the last argument.
        AdobeCalls.trackStateAccountInfo(
                getString(R.string.myaccount_bankcards),
                getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen),
                getString(R.string.home),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false",
                null,
                null
        );
    }


    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because a toolbar was just installed. Navigation
        // taps go through navigateBack so the back animation runs.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(this::navigateBack);
        toolbar.setNavigationContentDescription(getString(R.string.acc_back));
    }

    /**
     * Used when the only method on file is cash or check. It shows the no-methods header, puts an
     * add-bank tile in the first slot and an add-card tile in the second, and makes each tile open
     * a confirmation dialog. Both slots are emptied first so a refetch does not stack tiles.
     * frameContainer only serves as the inflation parent and may be null.
     */
    private void initializeCashCheck(View container, LayoutInflater inflater, ViewGroup frameContainer) {
        container.findViewById(R.id.tvPaymentMethodsHeader).setVisibility(View.VISIBLE);
        ((TextView) container.findViewById(R.id.tvPaymentMethodsHeader))
                .setText(getString(R.string.no_payment_methods_on_file));
        TextView textView = container.findViewById(R.id.tvPaymentMethodsText);
        textView.setText(ParceHTMLCode.parseHTMLCode(getString(R.string.current_payment_method_cash_check)));
        addBA = inflater.inflate(R.layout.add_bank_account_view, frameContainer, false);
        addCC = inflater.inflate(R.layout.add_credit_card_view, frameContainer, false);

        addBA.setOnClickListener(this::onAddBankCashCheckClick);
        addCC.setOnClickListener(this::onAddCardCashCheckClick);

        FrameLayout firstPaymentView = container.findViewById(R.id.flFirstPaymentView);
        FrameLayout secondPaymentView = container.findViewById(R.id.flSecondPaymentView);
        firstPaymentView.removeAllViews();
        secondPaymentView.removeAllViews();

        firstPaymentView.addView(addBA);
        secondPaymentView.addView(addCC);
    }

    /**
     * True only for the four card brands; any other account type, such as cash or check, counts as
     * not a card.
     */
    private static boolean isPaymentTypeCC(PaymentTypeModel paymentTypeModel) {
        switch (paymentTypeModel.getAccountType()) {
            case VISA:
            case AMEX:
            case MASTERCARD:
            case DISCOVER:
                return true;
            default:
                return false;
        }
    }

    /**
     * A list of exactly one CASH or CHECK entry gets the add-tiles layout. Anything else goes to
     * initializeOtherMethods, including an empty list or a cash entry among several.
     */
    private void initializePaymentMethods(List<PaymentTypeModel> paymentTypes) {
        if (paymentTypes.size() == 1 && ((paymentTypes.get(0).getAccountType() == PaymentType.CASH)
                || (paymentTypes.get(0).getAccountType() == PaymentType.CHECK))) {
            initializeCashCheck(findViewById(R.id.vPaymentMethods),
                    getLayoutInflater(), null);
        } else {
            initializeOtherMethods(paymentTypes,
                    findViewById(R.id.vPaymentMethods),
                    getLayoutInflater(),
                    null);
        }
    }

    /**
     * Fills the slots in one pass over the list. A primary entry is drawn into the first slot, and
     * an add-card tile goes into the second slot if that slot is still empty; a non-primary entry
     * replaces the second slot with its card. Example: [primary, secondary] draws the primary,
     * then the tile, and the secondary card then replaces the tile. [secondary, primary] draws the
     * secondary card, then the primary, and the tile is skipped because the second slot already
     * has a child. An empty list leaves both slots empty.
     */
    private void initializeOtherMethods(List<PaymentTypeModel> paymentTypes, View container,
                                        LayoutInflater layoutInflater, ViewGroup groupView) {
        // Reset so that a refetch whose primary is not a card does not keep the old true.
        isPrimaryCC = false;

        // The stream lookups seed both models, so a listener built before the loop reaches the
        // other entry still gets a model; the loop then overwrites them entry by entry.
        PaymentTypeModel primaryPayment = paymentTypes.stream().filter(PaymentTypeModel::isPrimary)
                .findFirst().orElse(null);
        PaymentTypeModel secondaryPayment = paymentTypes.stream().filter(BankAndCardsActivity::isSecondaryModel)
                .findFirst().orElse(null);

        container.findViewById(R.id.tvPaymentMethodsHeader).setVisibility(View.GONE);

        TextView tvPaymentMethodsText = container.findViewById(R.id.tvPaymentMethodsText);
        tvPaymentMethodsText.setText(getResources().getString(R.string.payment_methods_linked_to_your_account));

        FrameLayout firstPaymentView = container.findViewById(R.id.flFirstPaymentView);
        FrameLayout secondPaymentView = container.findViewById(R.id.flSecondPaymentView);
        firstPaymentView.removeAllViews();
        secondPaymentView.removeAllViews();

        for (int i=0; i<paymentTypes.size(); i++) {
            boolean isFirstPayment;
            boolean isSecondPayment;
            // Despite the names, isSecondPayment marks a primary entry, drawn in the first slot,
            // and isFirstPayment marks a non-primary entry; the two are always opposite.
            if(paymentTypes.get(i).isPrimary()){
                primaryPayment = paymentTypes.get(i);
                isFirstPayment = false;
                isSecondPayment = true;
            } else {
                secondaryPayment = paymentTypes.get(i);
                isSecondPayment = false;
                isFirstPayment = true;
            }
            // the click listeners keep the models of this pass
            PaymentTypeModel currentPrimary = primaryPayment;
            PaymentTypeModel currentSecondary = secondaryPayment;

            if (isSecondPayment) {
                MaterialCardView paymentTypeView = (MaterialCardView)
                        layoutInflater.inflate(R.layout.payment_type_view, groupView, false);
                // A card primary opens openPrimaryPaymentEdit; any other primary opens
                // openPrimaryPaymentEditFromCard, which sends the same extras.
                if (isPaymentTypeCC(primaryPayment)) {
                    ((ImageView) paymentTypeView.findViewById(R.id.ivPaymentIcon))
                            .setImageResource(R.drawable.ic_card_purple);
                    ((TextView) paymentTypeView.findViewById(R.id.tvPaymentType))
                            .setText(
                                    primaryPayment.getAccountType().getSimpleName());
                    isPrimaryCC = true;
                    if (isACHLocked) {
                        paymentTypeView.findViewById(R.id.ivAddCC).setVisibility(View.GONE);
                        paymentTypeView.setEnabled(false);
                    } else {
                        paymentTypeView.setOnClickListener(view -> openPrimaryPaymentEdit(currentPrimary, view));
                    }
                } else {
                    ((ImageView) paymentTypeView.findViewById(R.id.ivPaymentIcon))
                            .setImageResource(R.drawable.ic_bank_purple);
                    ((TextView) paymentTypeView.findViewById(R.id.tvPaymentType))
                            .setText(
                                    primaryPayment.getAccountType().getSimpleName());
                    isPrimaryCC = false;
                    if (isACHLocked) {
                        paymentTypeView.findViewById(R.id.ivAddCC).setVisibility(View.GONE);
                        paymentTypeView.setEnabled(false);
                    } else {
                        paymentTypeView.setOnClickListener(view -> openPrimaryPaymentEditFromCard(currentPrimary, view));
                    }
                }
                // The green stroke marks the primary slot, and the number shown comes from
                // getMaskedBankAccountNumber for card and bank primaries alike.
                paymentTypeView.setStrokeColor(getResources().getColor(R.color.greenTextPrimary, null));
                ((TextView) paymentTypeView.findViewById(R.id.tvPaymentSecuredNumber))
                        .setText(
                                primaryPayment.getMaskedBankAccountNumber());
                // Without this clear, a second primary entry in the list would add a second card
                // to the slot.
                firstPaymentView.removeAllViews();
                firstPaymentView.addView(paymentTypeView);
            }

            if (isFirstPayment) {
                MaterialCardView secondMaterialCardView = (MaterialCardView)
                        layoutInflater.inflate(R.layout.payment_type_view, groupView, false);
                // A locked secondary keeps the default icon and gets no listener; an unlocked
                // secondary that is not a card also gets no listener.
                if (isACHLocked) {
                    secondMaterialCardView.findViewById(R.id.ivAddCC).setVisibility(View.GONE);
                    secondMaterialCardView.setEnabled(false);
                } else if (isPaymentTypeCC(secondaryPayment)) {
                    ((ImageView) secondMaterialCardView.findViewById(R.id.ivPaymentIcon))
                            .setImageResource(R.drawable.ic_card_purple);
                    secondMaterialCardView.setOnClickListener(view -> openSecondaryCardEdit(currentSecondary,
                    currentPrimary, view));
                }
                ((TextView) secondMaterialCardView.findViewById(R.id.tvPaymentType))
                        .setText(secondaryPayment.getAccountType().getSimpleName());
                ((TextView) secondMaterialCardView.findViewById(R.id.tvPaymentSecuredNumber))
                        .setText(secondaryPayment.getMaskedCardNumber());
                // Replacing rather than appending lets a secondary entry overwrite the add tile
                // left by an earlier primary pass.
                secondPaymentView.removeAllViews();
                secondPaymentView.addView(secondMaterialCardView);
            } else {
                // This add-card tile belongs to the primary pass; its label switches to the
                // secondary-card wording only when the primary just drawn is a card.
                View secondInflatedView = layoutInflater.inflate(R.layout.add_credit_card_view,
                        groupView, false);
                if (isACHLocked) {
                    secondInflatedView.findViewById(R.id.ivAddCC).setVisibility(View.GONE);
                    secondInflatedView.setEnabled(false);
                } else {
                    if (isPrimaryCC) {
                        ((TextView) secondInflatedView.findViewById(R.id.tvAddCC))
                                .setText(getString(
                                        R.string.add_secondary_credit_card)
                        );
                    }
                    secondInflatedView.setOnClickListener(view -> openSecondaryCardAdd(currentPrimary, view));
                }
                // The tile goes in only when the slot is empty, so a secondary card drawn earlier
                // in the list is never displaced.
                if (secondPaymentView.getChildCount() == 0) {
                    secondPaymentView.addView(secondInflatedView);
                }
            }
        }

    }

    /**
     * Going through onBackPressed keeps the slide-out animation for toolbar navigation.
     */
    void navigateBack(View v) {
        onBackPressed();
    }

    private static boolean isSecondaryModel(PaymentTypeModel item) {
        return !item.isPrimary();
    }

    /**
     * A non-empty routing number opens AddBankAccountActivity with the model under BANK_ACCOUNT;
     * anything else, null included, opens AddCreditCardActivity under CREDIT_CARD. Both branches
     * also send the model as PAYMENT_TYPE and set IS_FOR_PRIMARY and IS_PRIMARY_CC to true.
     */
    void openPrimaryPaymentEdit(PaymentTypeModel paymentTypeModel, View view) {
        Intent intent;
        Bundle bundle = new Bundle();
        if (paymentTypeModel.getBankRoutingNumber() != null && !paymentTypeModel.getBankRoutingNumber().isEmpty()) {
            intent = new Intent(this, AddBankAccountActivity.class);
            bundle.putParcelable("BANK_ACCOUNT", paymentTypeModel);
        } else {
            intent = new Intent(this, AddCreditCardActivity.class);
            bundle.putParcelable("CREDIT_CARD", paymentTypeModel);
        }
        bundle.putBoolean("IS_FOR_PRIMARY", true);
        bundle.putBoolean("IS_PRIMARY_CC", true);
        bundle.putParcelable("PAYMENT_TYPE", paymentTypeModel);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_UPDATE_PAYMENTS);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

    }

    /**
     * Reached from a primary slot that is not a card; it builds the same intent and extras as
     * openPrimaryPaymentEdit.
     */
    void openPrimaryPaymentEditFromCard(PaymentTypeModel paymentTypeModel, View view) {
        Intent intent;
        Bundle bundle = new Bundle();
        if (paymentTypeModel.getBankRoutingNumber() != null && !paymentTypeModel.getBankRoutingNumber().isEmpty()) {
            intent = new Intent(this, AddBankAccountActivity.class);
            bundle.putParcelable("BANK_ACCOUNT", paymentTypeModel);
        } else {
            intent = new Intent(this, AddCreditCardActivity.class);
            bundle.putParcelable("CREDIT_CARD", paymentTypeModel);
        }
        bundle.putBoolean("IS_FOR_PRIMARY", true);
        bundle.putBoolean("IS_PRIMARY_CC", true);
        bundle.putParcelable("PAYMENT_TYPE", paymentTypeModel);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_UPDATE_PAYMENTS);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

    }

    /**
     * The card goes under CREDIT_CARD and the primary under PAYMENT_TYPE. IS_PRIMARY_CC is read
     * from the field at tap time, not when the listener was built.
     */
    private void openSecondaryCardEdit(PaymentTypeModel paymentTypeModel, PaymentTypeModel primaryPaymentType, View view) {
        Intent intent = new Intent(this, AddCreditCardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_FOR_PRIMARY", false);
        bundle.putBoolean("IS_PRIMARY_CC", isPrimaryCC);
        bundle.putParcelable("CREDIT_CARD", paymentTypeModel);
        bundle.putParcelable("PAYMENT_TYPE", primaryPaymentType);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_UPDATE_PAYMENTS);

        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

    }

    /**
     * Like openSecondaryCardEdit but without CREDIT_CARD, so the card screen gets only the primary
     * model; from the tile this is the primary drawn in the same pass.
     */
    void openSecondaryCardAdd(PaymentTypeModel paymentTypeModel, View view) {
        Intent intent = new Intent(this, AddCreditCardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_FOR_PRIMARY", false);
        bundle.putBoolean("IS_PRIMARY_CC", isPrimaryCC);
        bundle.putParcelable("PAYMENT_TYPE", paymentTypeModel);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_UPDATE_PAYMENTS);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

    }

    /**
     * The slots are rebuilt first; then the error and progress views are hidden and the list that
     * onActivityResult hid during a refetch is shown again.
     */
    void applyPaymentMethods(PaymentMethodsModel paymentsModel) {
        initializePaymentMethods(paymentsModel.getPaymentTypeList());
        findViewById(R.id.includeErrorBankCards).findViewById(R.id.llErrorMessage).setVisibility(View.GONE);
        pbPaymentMethods.setVisibility(View.GONE);
        vPaymentMethods.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the spinner and shows the message but leaves vPaymentMethods as it was, so a refetch
     * that fails keeps the list hidden.
     */
    private void showErrorState(LinearLayout errorLL, TextView errorTV, ErrorState errorModel) {
        findViewById(R.id.pbPaymentMethods).setVisibility(View.GONE);
        errorLL.setVisibility(View.VISIBLE);
        errorTV.setText(errorModel.getErrorMessage());
        AdobeCalls.trackStateAccountInfo(
                getString(R.string.myaccount_bankcards),
                getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen),
                getString(R.string.home),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false",
                null,
                errorModel.getErrorMessage()
        );

    }

    /**
     * Matches the DialogInterface.OnClickListener signature, so it can be passed as the Cancel
     * handler by method reference.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The OK handler of the add dialog starts the chosen flow first and dismisses the dialog
     * afterwards.
     */
    private void addDialogChoice(boolean isBank, DialogInterface dialog, int which) {
        if (isBank) {
            startAddBank();
        } else {
            startAddCard();
        }
        dialog.dismiss();

    }

    private String maskingNumber(String number) {
        int maskLength = number.length() - 4;
        char[] chars = number.toCharArray();
        for (int i = 0; i < maskLength; i++) {
            chars[i] = '*';
        }
        return new String(chars);
    }

    /**
     * The cash/check tiles open a confirmation dialog instead of launching directly; true selects
     * the bank flow.
     */
    void onAddBankCashCheckClick(View view) {
        showAddDialog(true);
    }

    void onAddCardCashCheckClick(View view) {
        showAddDialog(false);
    }

    /**
     * isBank is carried through the OK lambda to addDialogChoice, while Cancel only dismisses.
     */
    private void showAddDialog(boolean isBank) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.add_dialog_message)))
                .setTitle(getString(R.string.add_dialog_title))
                .setPositiveButton(getString(R.string.ok), (dialogInterface, which) -> addDialogChoice(isBank, dialogInterface, which))
                .setNegativeButton(getString(R.string.cancel),
                        BankAndCardsActivity::dismissDialog)
                .create();
        dialog.show();
    }

    /**
     * Sends no extras, so the bank screen opens with no existing account.
     */
    private void startAddBank() {
        Intent intent = new Intent(this, AddBankAccountActivity.class);
        startActivityForResult(intent, REQUEST_UPDATE_PAYMENTS);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    /**
     * The first method added from the cash/check layout is marked as primary, with IS_PRIMARY_CC
     * false.
     */
    private void startAddCard() {
        Intent intent = new Intent(this, AddCreditCardActivity.class);
        intent.putExtra("IS_FOR_PRIMARY", true);
        intent.putExtra("IS_PRIMARY_CC", false);
        startActivityForResult(intent, REQUEST_UPDATE_PAYMENTS);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result refetches: the spinner shows and the list hides until
        // applyPaymentMethods runs. Any other result leaves the screen as it was.
        if (requestCode == REQUEST_UPDATE_PAYMENTS && resultCode == Activity.RESULT_OK) {
            pbPaymentMethods.setVisibility(View.VISIBLE);
            vPaymentMethods.setVisibility(View.GONE);
            mPaymentViewModel.getPaymentMethods();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The rightward slide reverses the leftward slide used when the editors are opened.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    // ---- static entry points for the merged-lambda dispatchers
    public static boolean isCardPaymentType(PaymentTypeModel paymentTypeModel) {
        // Lets other classes reuse the private card-brand test.
        return isPaymentTypeCC(paymentTypeModel);
    }

    /**
     * These public static forwarders reach private handlers; where a handler needs an instance,
     * the activity is passed in explicitly.
     */
    public static void onDialogButtonClicked(BankAndCardsActivity activity, boolean isBank, DialogInterface dialog, int which) {
        activity.addDialogChoice(isBank, dialog, which);
    }

    public static void onDialogClick(DialogInterface dialog, int which) {
        dismissDialog(dialog, which);
    }

    public static void onErrorStateChanged(BankAndCardsActivity activity, LinearLayout errorLL, TextView errorTV, ErrorState errorModel) {
        activity.showErrorState(errorLL, errorTV, errorModel);
    }

    /**
     * Opens the secondary-card editor with the given card and primary model.
     */
    public static void onPaymentTypeClicked(BankAndCardsActivity activity, PaymentTypeModel paymentTypeModel, PaymentTypeModel primaryPaymentType, View view) {
        activity.openSecondaryCardEdit(paymentTypeModel, primaryPaymentType, view);
    }
}
