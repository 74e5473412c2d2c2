/*
 * Hosts the multi-step flow for switching an account to automatic replenishment. It reads the
 * current payment setup from the launching intent and first shows either a checking-account
 * selection step or a primary payment entry step, then backup card and balance screens. The hosted
 * fragments call back through the listener interfaces it implements, and each callback fills the
 * shared payTypePayment with payment details and ADD, REPLACE or IGNORE actions before opening the
 * next fragment. Every step is pushed on the back stack, so back navigation pops one step at a
 * time and finishes the activity on the first. Two view models drive the heading text and the
 * progress indicator.
 */
package com.rentatro.ezpass.pay_types.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.CardScanCallback;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.CurrentPayType;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.add_funds.BillingInfo;
import com.rentatro.ezpass.model.add_funds.PaymentInfo;
import com.rentatro.ezpass.model.pay_types.CreditCardInfo;
import com.rentatro.ezpass.model.pay_types.PayTypePayment;
import com.rentatro.ezpass.model.pay_types.PaymentInformationModel;
import com.rentatro.ezpass.model.pay_types.PrimaryPaymentMethodInfo;
import com.rentatro.ezpass.pay_types.enums.PayMethod;
import com.rentatro.ezpass.pay_types.enums.PaymentAction;
import com.rentatro.ezpass.pay_types.enums.StatusLine;
import com.rentatro.ezpass.pay_types.fragments.PrimaryPaymentFragment;
import com.rentatro.ezpass.pay_types.fragments.ReplenishmentAddSecondaryCreditCardFragment;
import com.rentatro.ezpass.pay_types.fragments.ReplenishmentBackupPaymentFragment;
import com.rentatro.ezpass.pay_types.fragments.ReplenishmentBalanceFragment;
import com.rentatro.ezpass.pay_types.fragments.SelectCheckingFragment;
import com.rentatro.ezpass.pay_types.listeners.OnErrorListener;
import com.rentatro.ezpass.pay_types.listeners.OnPayMethodSelected;
import com.rentatro.ezpass.pay_types.listeners.OnPrimaryPaymentCreated;
import com.rentatro.ezpass.pay_types.listeners.OnSecondaryCreditCardCreated;
import com.rentatro.ezpass.pay_types.listeners.PayTypePaymentListener;
import com.rentatro.ezpass.pay_types.listeners.PaymentInfoGettingListener;
import com.rentatro.ezpass.pay_types.view_model.ManualStatusLineViewModel;
import com.rentatro.ezpass.paybill.model.TBMCheckPaymentModel;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.google.android.material.appbar.MaterialToolbar;

public class AutoPayActivity extends SignupBaseSessionActivity implements OnPayMethodSelected, OnPrimaryPaymentCreated, OnSecondaryCreditCardCreated,
        OnErrorListener, PayTypePaymentListener, PaymentInfoGettingListener, CardScanCallback {

    /**
     * Payment setup passed in by the launcher, read once in onCreate. Later callbacks consult it
     * to learn whether a backup card already exists. It is null when the intent carried no
     * PAYMENT_INFO_MODEL extra.
     */
    private PaymentInformationModel paymentInfoModel;
    public static final String FROM_PAY_TYPE = "FROM_PAY_TYPE";

    /**
     * Request under construction, filled in step by step by the callbacks and handed to fragments
     * through getPayTypePayment. updatePayTypePayment can swap the whole object.
     */
    public PayTypePayment payTypePayment = new PayTypePayment();
    private TextView tvError;
    /**
     * Last fragment passed to openFragment. onCardScanned overwrites it with whatever fragment
     * currently sits in the container.
     */
    private Fragment fragment;
    private LinearLayout llError;
    private View inclStatusAutoPay;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_switch_auto_pay);

        connectToolbar(findViewById(R.id.toolbarSwitchAutoPay));

        Utils.initStripeCard(this, this);

        TextView tvHeading = findViewById(R.id.switch_payType_title);
        tvHeading.setText(R.string.switch_to_auto_replenishment);

        View errorLayout = findViewById(R.id.includeErrorAutoPay);
        tvError = errorLayout.findViewById(R.id.tvErrorMessage);
        llError = errorLayout.findViewById(R.id.llErrorMessage);

        TextView titleTitle = findViewById(R.id.tvSwitchAutoPay);
        // Each title emission is shown as parsed HTML. Observation is bound to this activity's
        // lifecycle, so updates stop once it is destroyed.
        final ActionBarStatusesViewModel actionBarViewModel = new ViewModelProvider(this).get(ActionBarStatusesViewModel.class);
        actionBarViewModel.title.observe(this, text -> setParsedHtmlText(titleTitle, text));

        inclStatusAutoPay = findViewById(R.id.inclStatusAutoPay);
        // Each StatusLine emitted recolors the progress indicator through setStatusLine.
        final ManualStatusLineViewModel statusLineViewModel = new ViewModelProvider(this).get(ManualStatusLineViewModel.class);
        statusLineViewModel.statusLine.observe(this, this::setStatusLine);

        paymentInfoModel = getIntent().getParcelableExtra("PAYMENT_INFO_MODEL");
        String newPayType = getIntent().getStringExtra("NEW_PAY_TYPE");
        // The from type is normalized through CurrentPayType's correct value, while the to type is
        // taken as given from the NEW_PAY_TYPE extra and may be null. When the model or its
        // current type is missing, both are set to empty strings and a log is sent instead of
        // failing.
        if (paymentInfoModel!= null && paymentInfoModel.getCurrentPayType() != null) {
            String currentPayType = CurrentPayType.fromString(paymentInfoModel.getCurrentPayType()).getCorrectValue();
            payTypePayment.setFromPayType(currentPayType);
            payTypePayment.setToPayType(newPayType);
        } else {
            payTypePayment.setFromPayType("");
            payTypePayment.setToPayType("");
            Utils.sendCrashlyticsLog("Crash for AutoPayActivity");
        }

        // Only an existing primary method of type CHECKING or SAVINGS leads to the checking
        // selection step. A credit card primary, a missing account type or a missing model all
        // start at primary payment entry.
        boolean goSelectCheckingFragment = paymentInfoModel != null
                && paymentInfoModel.getPrimaryPaymentMethodInfo() != null
                && paymentInfoModel.getPrimaryPaymentMethodInfo().getAccountType() != null
                && (paymentInfoModel.getPrimaryPaymentMethodInfo().getAccountType() == PaymentType.CHECKING
                || paymentInfoModel.getPrimaryPaymentMethodInfo().getAccountType() == PaymentType.SAVINGS);

        if (goSelectCheckingFragment) {
            openFragment(SelectCheckingFragment.newInstance(paymentInfoModel));
        } else {
            openFragment(PrimaryPaymentFragment.newInstance());
        }

        // Registered after the first fragment is opened. Back presses then run the same backClick
        // logic as the toolbar arrow.
        onBackListener();
    }

    private void onToolbarNavigationClick(View view) {
        backClick();
    }

    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_arrow_purple);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationContentDescription(getString(R.string.acc_back));
        toolbar.setNavigationOnClickListener(this::onToolbarNavigationClick);
    }

    /**
     * Every fragment, the first included, is added to the back stack, so a count of 1 means the
     * user is on the first step. Popping it would leave an empty container, so the activity
     * finishes instead. For example, after PrimaryPaymentFragment and then
     * ReplenishmentBackupPaymentFragment the count is 2, and back returns to the primary step.
     */
    private void backClick() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /**
     * Shared by the title observer and the static showText, so both render markup the same way.
     */
    private static void setParsedHtmlText(TextView textView, String htmlText) {
        textView.setText(ParceHTMLCode.parseHTMLCode(htmlText));
    }

    /**
     * Returns the field itself, so fragments that modify it change the request the activity later
     * passes to the balance step.
     */
    @Override
    public PayTypePayment getPayTypePayment() {
        return payTypePayment;
    }

    private void onBackListener() {
        // Created enabled and added with this activity as lifecycle owner, so it handles back
        // presses only while the activity is started.
        final OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                backClick();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Returns null when the launching intent had no PAYMENT_INFO_MODEL extra.
     */
    @Override
    public PaymentInformationModel getPaymentInfo() {
        return paymentInfoModel;
    }

    /**
     * Records the fragment that was opened last. The first two
     * animations play when going forward and the last two when the entry is popped.
     */
    private void openFragment(Fragment fragment) {
        this.fragment = fragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left,
                R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        // replace removes the current fragment's view. The back-stack entry, named after the
        // fragment's class, lets popBackStack bring that fragment back.
        transaction.replace(R.id.flContainerPayType, fragment);
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commit();
    }

    /**
     * Replaces the shared request wholesale. Later steps see only the new object's fields, not
     * anything set on the previous one.
     */
    @Override
    public void updatePayTypePayment(PayTypePayment payTypePayment) {
        this.payTypePayment = payTypePayment;
    }

    @Override
    public void onCardScanned(String cardNumber) {
        // The container is queried rather than the stored field, because a back press returns to
        // an earlier fragment without updating that field.
        fragment = getSupportFragmentManager().findFragmentById(R.id.flContainerPayType);
        // Only the primary entry step and the secondary card step accept a scanned number. A null
        // number, or any other fragment on screen, makes the scan a no-op. The card type is
        // derived from the same number.
        if (cardNumber != null && fragment != null && fragment instanceof PrimaryPaymentFragment) {
            ((PrimaryPaymentFragment) fragment).setCreditCardNumber(cardNumber);
            ((PrimaryPaymentFragment) fragment).setCardType(Utils.accountType(cardNumber));
        } else if (cardNumber != null && fragment != null && fragment instanceof ReplenishmentAddSecondaryCreditCardFragment) {
            ((ReplenishmentAddSecondaryCreditCardFragment) fragment).setCreditCardNumber(cardNumber);
            ((ReplenishmentAddSecondaryCreditCardFragment) fragment).setCardType(Utils.accountType(cardNumber));
        }
    }

    /**
     * BALANCE colors the start line and the payment and balance labels with the accent color.
     * PAYMENT resets both lines and the balance and success labels to the placeholder color and
     * accents only the payment label. Any other StatusLine value leaves the indicator as it is.
     * Views are looked up inside the included status layout on every call.
     */
    private void setStatusLine(StatusLine statusLine) {
        switch (statusLine) {
            case BALANCE:
                inclStatusAutoPay.findViewById(R.id.ivLineStart).setBackgroundColor(getColor(R.color.colorAccent));
                inclStatusAutoPay.findViewById(R.id.ivEllipseStart)
                        .setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipse_purple));

                inclStatusAutoPay.findViewById(R.id.ivEllipseCenter)
                        .setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));

                TextView tvPaymentTypeEarlier = inclStatusAutoPay.findViewById(R.id.tvPaymentPayType);
                tvPaymentTypeEarlier.setTextColor(getColor(R.color.colorAccent));

                TextView tvAddBalancePT = inclStatusAutoPay.findViewById(R.id.tvBalancePT);
                tvAddBalancePT.setTextColor(getColor(R.color.colorAccent));
                break;
            case PAYMENT:
                inclStatusAutoPay.findViewById(R.id.ivLineStart).setBackgroundColor(getColor(R.color.colorPlaceHolderText));
                inclStatusAutoPay.findViewById(R.id.ivLineEnd).setBackgroundColor(getColor(R.color.colorPlaceHolderText));

                inclStatusAutoPay.findViewById(R.id.ivEllipseStart)
                        .setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
                inclStatusAutoPay.findViewById(R.id.ivEllipseCenter)
                        .setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_1));

                TextView tvPaymentPayType = inclStatusAutoPay.findViewById(R.id.tvPaymentPayType);
                tvPaymentPayType.setTextColor(getColor(R.color.colorAccent));

                TextView tvBalancePT = inclStatusAutoPay.findViewById(R.id.tvBalancePT);
                tvBalancePT.setTextColor(getColor(R.color.colorPlaceHolderText));

                TextView tvSuccessPT = inclStatusAutoPay.findViewById(R.id.tvSuccessPT);
                tvSuccessPT.setTextColor(getColor(R.color.colorPlaceHolderText));
                break;

        }
    }

    @Override
    public void hideError() {
        tvError.setText("");
        llError.setVisibility(View.GONE);
    }

    @Override
    public void showError(ErrorState errorState) {
        Utils.showNativeDialog(this, errorState.getErrorMessage());
        AdobeCalls.trackStateAccountInfo(getString(R.string.paytypes), getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen),
                AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(),
                "false", null, errorState.getErrorMessage());
    }


    @Override
    public void onPayMethodClick(PayMethod payMethod) {
        Fragment nextOpenFragment;
        switch (payMethod) {
            case PRIMARY:
                // PRIMARY reuses the existing primary method and sets its account type to CHECKING
                // on the model object itself, so getPaymentInfo callers see the change too. The
                // primary action is IGNORE because the method is kept as is.
                PrimaryPaymentMethodInfo primaryPaymentMethodInfo = paymentInfoModel.getPrimaryPaymentMethodInfo();
                primaryPaymentMethodInfo.setAccountType(PaymentType.CHECKING);
                payTypePayment.setPrimaryPaymentMethodInfo(primaryPaymentMethodInfo);
                payTypePayment.setPrimaryPaymentAction(String.valueOf(PaymentAction.IGNORE));
                CreditCardInfo secondaryCardInfo = paymentInfoModel.getSecondaryCardInfo();
                // An existing backup card is kept with IGNORE and the backup payment step opens.
                // Without one, the user goes on to add a secondary credit card.
                if (secondaryCardInfo != null) {
                    payTypePayment.setSecondaryCardInfo(secondaryCardInfo);
                    payTypePayment.setSecondaryPaymentAction(String.valueOf(PaymentAction.IGNORE));
                    PaymentInfo paymentInfo = new PaymentInfo(paymentInfoModel.getPrimaryPaymentMethodInfo().getAccountType().getValue(),
                            paymentInfoModel.getPrimaryPaymentMethodInfo().getAccountNumber(),
                            paymentInfoModel.getPrimaryPaymentMethodInfo().getBankRoutingNumber(),
                            null,null,null);
                    paymentInfo.setLast4digits(primaryPaymentMethodInfo.getLast4digits());
                    nextOpenFragment = ReplenishmentBackupPaymentFragment.newInstance();
                } else {
                    nextOpenFragment = ReplenishmentAddSecondaryCreditCardFragment.newInstance();
                }
                break;
            case NEW_CARD:
                nextOpenFragment = PrimaryPaymentFragment.newInstance();
                break;
            // Any other PayMethod returns without navigating.
            default:
                return;
        }

        openFragment(nextOpenFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with pauseAdobeLifeCycle in onPause. Each resume also reports the screen state
        // with no error message, unlike showError, which passes the message.
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(
                getString(R.string.paytypes), getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen),
                AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(),
                "false", null, null);

    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }


    @Override
    public void savePrimaryPayment(PaymentInfo paymentInfo, BillingInfo billingInfo) {
        // Missing expiration year or month becomes an empty string. The account type string is
        // converted through PaymentType.fromString. Billing fields are then copied one by one from
        // billingInfo.
        PrimaryPaymentMethodInfo primaryPaymentMethodInfo = new PrimaryPaymentMethodInfo(PaymentType.fromString(paymentInfo.getAccountType()),
                paymentInfo.getAccountNumber(),
                paymentInfo.getBankRoutingNumber(),
                paymentInfo.getExpirationYear() != null ? paymentInfo.getExpirationYear() : "",
                paymentInfo.getExpirationMonth() != null ? paymentInfo.getExpirationMonth() : "",
                paymentInfo.getLastFourDigits());
        primaryPaymentMethodInfo.setBillingAddressLine1(billingInfo.getBillingAddressLine());
        primaryPaymentMethodInfo.setBillingAddressLine2(billingInfo.getBillingAddressLine2());
        primaryPaymentMethodInfo.setState(billingInfo.getState());
        primaryPaymentMethodInfo.setCity(billingInfo.getCity());
        primaryPaymentMethodInfo.setCountry(billingInfo.getCountry());
        primaryPaymentMethodInfo.setZipCode(billingInfo.getZipCode());
        primaryPaymentMethodInfo.setZipCodePlus(billingInfo.getZipCodePlus());
        primaryPaymentMethodInfo.setFirstName(billingInfo.getFirstName());
        primaryPaymentMethodInfo.setLastName(billingInfo.getLastName());
        primaryPaymentMethodInfo.setIsSameAsMailingAddress(billingInfo.getIsSameAsMailingAddress());

        payTypePayment.setPrimaryPaymentMethodInfo(primaryPaymentMethodInfo);

        // Coming from manual prepay, the primary action is ADD and the flow always continues to
        // adding a secondary card. From any other pay type the primary is REPLACEd, and an
        // existing backup card decides between the backup step and adding a card.
        if (payTypePayment.getFromPayType().equals(CurrentPayType.MANUAL.getCorrectValue())) {
            payTypePayment.setPrimaryPaymentAction(String.valueOf(PaymentAction.ADD));
            openFragment(ReplenishmentAddSecondaryCreditCardFragment.newInstance());
        } else {
            payTypePayment.setPrimaryPaymentAction(String.valueOf(PaymentAction.REPLACE));
            if (paymentInfoModel.getSecondaryCardInfo() != null) {
                openFragment(ReplenishmentBackupPaymentFragment.newInstance());
            } else {
                openFragment(ReplenishmentAddSecondaryCreditCardFragment.newInstance());
            }
        }
    }

    @Override
    public void saveSecondaryPayment(CreditCardInfo creditCardModel) {
        // A non-null card is REPLACE when the account already had a backup card and ADD otherwise;
        // for example, a new card on an account with no backup yields ADD. A null card keeps the
        // existing backup, copied over with IGNORE.
        if (creditCardModel != null) {
            payTypePayment.setSecondaryCardInfo(creditCardModel);
            if (paymentInfoModel.getSecondaryCardInfo() != null) {
                payTypePayment.setSecondaryPaymentAction(String.valueOf(PaymentAction.REPLACE));
            } else {
                payTypePayment.setSecondaryPaymentAction(String.valueOf(PaymentAction.ADD));
            }
        } else {
            payTypePayment.setSecondaryCardInfo(paymentInfoModel.getSecondaryCardInfo());
            payTypePayment.setSecondaryPaymentAction(String.valueOf(PaymentAction.IGNORE));
        }
        PrimaryPaymentMethodInfo primaryPaymentMethodInfo = payTypePayment.getPrimaryPaymentMethodInfo();
        // The balance step opens only when an earlier step has recorded a primary method with a
        // known account type. Otherwise this call records the secondary choice and stays on the
        // current step.
        if (primaryPaymentMethodInfo != null && primaryPaymentMethodInfo.getAccountType() != null
                && primaryPaymentMethodInfo.getAccountType().getValue() != null) {

            PaymentInfo paymentInfo = new PaymentInfo(primaryPaymentMethodInfo.getAccountType().getValue(),
                    primaryPaymentMethodInfo.getAccountNumber(),
                    primaryPaymentMethodInfo.getBankRoutingNumber(),
                    primaryPaymentMethodInfo.getExpirationMonth(),
                    primaryPaymentMethodInfo.getExpirationYear(),
                    null);

            // Passes the original model, its billing info, the summarized primary method and the
            // shared request, which still holds the actions chosen so far.
            openFragment(ReplenishmentBalanceFragment.newInstance(paymentInfoModel,
                    paymentInfoModel.getBillingInfo(),
                    paymentInfo,
                    payTypePayment));
        }
    }

    @Override
    public void saveCheckPayment(TBMCheckPaymentModel tbmCheckPaymentModel, BillingInfo billingInfo) {

    }

    // ---- static entry points for the merged-lambda dispatchers
    public static void onStatusLine(AutoPayActivity activity, StatusLine statusLine) {
        // Lets code outside the class drive the private setStatusLine. It needs onCreate to have
        // run, because setStatusLine uses the status layout bound there.
        activity.setStatusLine(statusLine);
    }

    /**
     * Static access to the private HTML setter, usable without an activity instance.
     */
    public static void showText(TextView textView, String htmlText) {
        setParsedHtmlText(textView, htmlText);
    }
}
