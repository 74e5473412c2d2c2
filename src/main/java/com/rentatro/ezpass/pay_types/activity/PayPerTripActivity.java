/*
 * Runs the switch to pay-per-trip billing as a stack of fragments inside this activity. onCreate
 * reads the account's PaymentInformationModel and the target pay type from the Intent and records
 * the from and to types in a shared PayTypePayment. It then opens either the checking-account
 * picker, when the primary method is checking or savings, or the primary-payment fragment.
 * Fragments reach the shared state through the listener interfaces: they read the model and the
 * PayTypePayment, replace it, and report the secondary card, which moves the flow on to
 * ReplenishmentBalanceFragment. Activity-scoped view models carry the toolbar title, the step
 * indicator and scanned card numbers. Back navigation pops fragments until only the first remains,
 * then finishes.
 */
package com.rentatro.ezpass.pay_types.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.CardScanCallback;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.CurrentPayType;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.add_funds.PaymentInfo;
import com.rentatro.ezpass.model.pay_types.CreditCardInfo;
import com.rentatro.ezpass.model.pay_types.PayTypePayment;
import com.rentatro.ezpass.model.pay_types.PaymentInformationModel;
import com.rentatro.ezpass.model.pay_types.PrimaryPaymentMethodInfo;
import com.rentatro.ezpass.pay_types.enums.PaymentAction;
import com.rentatro.ezpass.pay_types.enums.StatusLine;
import com.rentatro.ezpass.pay_types.fragments.PrimaryPaymentPptFragment;
import com.rentatro.ezpass.pay_types.fragments.ReplenishmentBalanceFragment;
import com.rentatro.ezpass.pay_types.fragments.SelectCheckingAccountFragment;
import com.rentatro.ezpass.pay_types.listeners.OnErrorListener;
import com.rentatro.ezpass.pay_types.listeners.OnSecondaryCreditCardCreated;
import com.rentatro.ezpass.pay_types.listeners.PayTypePaymentListener;
import com.rentatro.ezpass.pay_types.listeners.PaymentInfoGettingListener;
import com.rentatro.ezpass.pay_types.view_model.PPTStatusLineViewModel;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;

public class PayPerTripActivity extends SignupBaseSessionActivity implements PaymentInfoGettingListener, PayTypePaymentListener, OnErrorListener, OnSecondaryCreditCardCreated, CardScanCallback {
    private LinearLayout llError;
    private TextView errorMessage;
    private View includeStatusLine;
    /**
     * The same activity-scoped instance is fetched again in onCreate for observing;
     * ViewModelProvider returns one instance per owner and class, so posts through this field
     * reach that observer.
     */
    private PPTStatusLineViewModel statusLineViewModel;
    /**
     * Shared with the fragments through getPayTypePayment. updatePayTypePayment can swap it for
     * another object, so fragments should read it again rather than keep an old reference.
     */
    private PayTypePayment payTypePayment = new PayTypePayment();
    private PaymentViewModel paymentViewModel;
    private PaymentInformationModel paymentInformationModel;
    private ActionBarStatusesViewModel actionBarStatuses;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_per_trip);
        connectToolbar(findViewById(R.id.toolbarPayPerTrip));
        // Registers this activity as the card-scan callback; scanned numbers come back through
        // onCardScanned.
        Utils.initStripeCard(this, this);
        ((TextView) findViewById(R.id.switch_payType_title)).setText(R.string.switch_to_pay_per_trip);
        includeStatusLine = findViewById(R.id.includeStatusPPTSelectChecking);
        View inclError = findViewById(R.id.includeErrorBalancePPT);
        errorMessage = inclError.findViewById(R.id.tvErrorMessage);
        llError = inclError.findViewById(R.id.llErrorMessage);
        TextView tvTitle = findViewById(R.id.tvToolbarPayPerTrip);
        statusLineViewModel = new ViewModelProvider(this).get(PPTStatusLineViewModel.class);
        paymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        actionBarStatuses = new ViewModelProvider(this).get(ActionBarStatusesViewModel.class);
        // Unlike the manual-reload screen, the title is set as plain text without HTML parsing.
        actionBarStatuses.title.observe(this, tvTitle::setText);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        PPTStatusLineViewModel _statusLineViewModel = new ViewModelProvider(this).get(PPTStatusLineViewModel.class);
        _statusLineViewModel.statusLine.observe(this, this::setStatusLine);
        paymentInformationModel = getIntent().getParcelableExtra("PAYMENT_INFO_MODEL");
        String newPayType = getIntent().getStringExtra("NEW_PAY_TYPE");
        // Treated as an existing bank account only when a primary method is present and its type
        // is CHECKING or SAVINGS. A card type, a null type or no primary method at all leads to
        // PrimaryPaymentPptFragment.
        boolean doesCheckingAccountExist = paymentInformationModel.getPrimaryPaymentMethodInfo() != null && (paymentInformationModel.getPrimaryPaymentMethodInfo().getAccountType() == PaymentType.CHECKING || paymentInformationModel.getPrimaryPaymentMethodInfo().getAccountType() == PaymentType.SAVINGS);
        Fragment fragment = doesCheckingAccountExist ? SelectCheckingAccountFragment.newInstance() : PrimaryPaymentPptFragment.newInstance();
        // commit runs asynchronously, so the fragment is attached after onCreate returns, by which
        // time payTypePayment below already holds its from and to values.
        openFragment(fragment);
        payTypePayment.setFromPayType(CurrentPayType.fromString(paymentInformationModel.getCurrentPayType()).getCorrectValue());
        payTypePayment.setToPayType(newPayType);
        // Registered last, bound to this activity's lifecycle, so system back goes to backClick
        // like the toolbar arrow.
        onBackListener();
    }

    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_arrow_purple);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationContentDescription(getString(R.string.acc_back));
        toolbar.setNavigationOnClickListener(view -> backClick());
    }

    public void openFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left, R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        transaction.replace(R.id.flContainerPayType, fragment);
        // Every fragment, including the first, is put on the back stack; backClick depends on this
        // when it treats a count of 1 as the first screen.
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commit();
    }

    @Override
    public void showError(@NonNull ErrorState errorCode) {
        // Errors use the inline banner here; hideError resets it.
        llError.setVisibility(View.VISIBLE);
        errorMessage.setText(errorCode.getErrorMessage());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a fresh touch-down is checked, so drags and lifts inside or outside a field do
        // nothing here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof TextInputEditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // getGlobalVisibleRect gives screen coordinates, which is why the raw touch
                // position is tested. A tap outside the focused field clears its focus and hides
                // the keyboard.
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so the tap still reaches whatever view lies under it.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void hideError() {
        errorMessage.setText("");
        llError.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public PayTypePayment getPayTypePayment() {
        return payTypePayment;
    }

    /**
     * Copies only the non-null fields of the primary method into a new PaymentInfo, so absent
     * values keep PaymentInfo's defaults. The account type is stored as its getValue string, and
     * only when both the enum and its value are non-null.
     */
    private static PaymentInfo getPaymentInfo(PrimaryPaymentMethodInfo primaryPaymentMethodInfo) {
        PaymentInfo paymentInfo = new PaymentInfo();
        if (primaryPaymentMethodInfo.getAccountType() != null) {
            if (primaryPaymentMethodInfo.getAccountType().getValue() != null)
                paymentInfo.setAccountType(primaryPaymentMethodInfo.getAccountType().getValue());
        }
        if (primaryPaymentMethodInfo.getAccountNumber() != null) {
            paymentInfo.setAccountNumber(primaryPaymentMethodInfo.getAccountNumber());
        }
        if (primaryPaymentMethodInfo.getBankRoutingNumber() != null) {
            paymentInfo.setBankRoutingNumber(primaryPaymentMethodInfo.getBankRoutingNumber());
        }
        if (primaryPaymentMethodInfo.getExpirationMonth() != null) {
            paymentInfo.setExpirationMonth(primaryPaymentMethodInfo.getExpirationMonth());
        }
        if (primaryPaymentMethodInfo.getExpirationYear() != null) {
            paymentInfo.setExpirationYear(primaryPaymentMethodInfo.getExpirationYear());
        }
        return paymentInfo;
    }

    @Override
    public PaymentInformationModel getPaymentInfo() {
        return paymentInformationModel;
    }

    @Override
    public void saveSecondaryPayment(@Nullable CreditCardInfo cci) {
        // A new card becomes the secondary payment: REPLACE when the account already had a
        // secondary card, ADD when it had none. With no new card, the existing secondary card,
        // possibly null, is kept and marked IGNORE.
        if (cci != null) {
            payTypePayment.setSecondaryCardInfo(cci);
            if (paymentInformationModel.getSecondaryCardInfo() != null) {
                payTypePayment.setSecondaryPaymentAction(String.valueOf(PaymentAction.REPLACE));
            } else {
                payTypePayment.setSecondaryPaymentAction(String.valueOf(PaymentAction.ADD));
            }
        } else {
            payTypePayment.setSecondaryCardInfo(paymentInformationModel.getSecondaryCardInfo());
            payTypePayment.setSecondaryPaymentAction(String.valueOf(PaymentAction.IGNORE));
        }
        PrimaryPaymentMethodInfo primaryPaymentMethodInfo = payTypePayment.getPrimaryPaymentMethodInfo();
        // Navigation happens only once a fragment has put a primary payment method into
        // payTypePayment; without one, this call records the secondary choice and stays on the
        // current screen.
        if(primaryPaymentMethodInfo != null) {
            PaymentInfo paymentInfo = getPaymentInfo(primaryPaymentMethodInfo);
            // Unlike the manual-reload flow, the fragment gets a PaymentInfo built from the chosen
            // primary method together with the shared payTypePayment.
            ReplenishmentBalanceFragment fragment = ReplenishmentBalanceFragment.newInstance(paymentInformationModel, paymentInformationModel.getBillingInfo(), paymentInfo, payTypePayment);
            PayPerTripActivity.this.openFragment(fragment);
        }
    }

    @Override
    public void updatePayTypePayment(PayTypePayment model) {
        // Replaces the shared object outright; later saveSecondaryPayment calls and
        // getPayTypePayment work on the new instance.
        payTypePayment = model;
    }

    @Override
    public void onCardScanned(@Nullable String cardNumber) {
        // Null or empty scan results are dropped. A number is posted as a pair of the account type
        // derived from it and the number itself, delivered to observers on the main thread.
        if (cardNumber != null && !cardNumber.isEmpty()) {
            paymentViewModel.paymentTypeCardNumberLiveData.postValue(new Pair<>(Utils.accountType(cardNumber), cardNumber));
        }
    }

    private void onBackListener() {
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                backClick();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    private void backClick() {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        // Example: primary-payment fragment then replenishment fragment gives a count of 2, so the
        // replenishment screen is popped. At a count of 1 the activity finishes instead of leaving
        // the container empty.
        if (count > 1) {
            fm.popBackStack();
        } else {
            finish();
        }
    }

    /**
     * Only PAYMENT and BALANCE are handled. BALANCE does not reset ivLineEnd or tvSuccessPT, so
     * they keep their current look, and upcoming step labels use the placeholder text colour here.
     */
    private void setStatusLine(StatusLine statusLine) {
        switch (statusLine) {
            case PAYMENT:
                includeStatusLine.findViewById(R.id.ivLineStart).setBackgroundColor(getColor(R.color.underline));
                includeStatusLine.findViewById(R.id.ivLineEnd).setBackgroundColor(getColor(R.color.underline));
                includeStatusLine.findViewById(R.id.ivEllipseStart).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
                includeStatusLine.findViewById(R.id.ivEllipseCenter).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_1));
                ((TextView) includeStatusLine.findViewById(R.id.tvPaymentPayType)).setTextColor(getColor(R.color.colorAccent));
                ((TextView) includeStatusLine.findViewById(R.id.tvBalancePT)).setTextColor(getColor(R.color.colorPlaceHolderText));
                ((TextView) includeStatusLine.findViewById(R.id.tvSuccessPT)).setTextColor(getColor(R.color.colorPlaceHolderText));
                break;
            case BALANCE:
                includeStatusLine.findViewById(R.id.ivLineStart).setBackgroundColor(getColor(R.color.colorAccent));
                includeStatusLine.findViewById(R.id.ivEllipseStart).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipse_purple));
                includeStatusLine.findViewById(R.id.ivEllipseCenter).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
                ((TextView) includeStatusLine.findViewById(R.id.tvPaymentPayType)).setTextColor(getColor(R.color.colorAccent));
                ((TextView) includeStatusLine.findViewById(R.id.tvBalancePT)).setTextColor(getColor(R.color.colorAccent));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from request code 1 with RESULT_OK is passed on to this activity's caller, and
        // the whole switch flow closes; other results are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume resets the title, hides the action-bar status and returns the indicator to
        // the PAYMENT step, whatever a fragment posted before the pause.
        actionBarStatuses.title.postValue(getString(R.string.primary_payment_method));
        actionBarStatuses.visibility.postValue(false);
        statusLineViewModel.statusLine.postValue(StatusLine.PAYMENT);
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
                "false",
                null, null);
        // Clearing FLAG_SECURE on each resume lets this window appear in screenshots and in the
        // recents preview.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    // ---- static entry points for the merged-lambda dispatchers
    public static void onStatusLine(PayPerTripActivity activity, StatusLine statusLine) {
        // Lets code that holds only an activity reference drive the private setStatusLine.
        activity.setStatusLine(statusLine);
    }
}
