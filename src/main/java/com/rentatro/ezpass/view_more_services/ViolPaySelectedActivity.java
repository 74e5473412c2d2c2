/*
 * Lets a user pick how to pay a selected violation, then hands the filled PayViolationModel on to
 * the pay-now screen. onCreate reads the model and a details request from the intent. It then
 * starts two independent async loads: violation details, whose address becomes the model's billing
 * info, and, for signed-in users only, saved payment information that feeds SelectPaymentFragment.
 * The chosen method arrives through onPayMethodClick, or through saveCheckPayment and
 * savePrimaryPayment once a form is filled. Each path writes payment and billing info into the
 * shared model before pushing ViolPayNowFragment or the matching form. Fragments read that same
 * model, and the guest status, through the PayViolationModelListener getters.
 */
package com.rentatro.ezpass.view_more_services;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.model.add_funds.BillingInfo;
import com.rentatro.ezpass.model.add_funds.PaymentInfo;
import com.rentatro.ezpass.model.pay_types.CreditCardInfo;
import com.rentatro.ezpass.model.pay_types.PaymentInformationModel;
import com.rentatro.ezpass.model.pay_types.PrimaryPaymentMethodInfo;
import com.rentatro.ezpass.pay_types.enums.PayMethod;
import com.rentatro.ezpass.pay_types.fragments.PrimaryPaymentFragment;
import com.rentatro.ezpass.pay_types.listeners.OnPayMethodSelected;
import com.rentatro.ezpass.pay_types.listeners.OnPrimaryPaymentCreated;
import com.rentatro.ezpass.pay_types.view.PayViolationCheckFragment;
import com.rentatro.ezpass.pay_types.view.SelectPaymentFragment;
import com.rentatro.ezpass.pay_types.view_model.PayTypesViewModel;
import com.rentatro.ezpass.paybill.model.BillingInfoModel;
import com.rentatro.ezpass.paybill.model.PayViolationModel;
import com.rentatro.ezpass.paybill.model.PaybillPaymentInfo;
import com.rentatro.ezpass.paybill.model.TBMCheckPaymentModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.rentatro.ezpass.view_more_services.fragment.ViolPayNowFragment;
import com.rentatro.ezpass.view_more_services.listener.PayViolationModelListener;
import com.rentatro.ezpass.view_more_services.model.ViolationDetailRequest;
import com.rentatro.ezpass.view_more_services.model.ViolationDetails;
import com.rentatro.ezpass.view_more_services.view_model.ViolationViewModel;
import com.google.android.material.appbar.MaterialToolbar;

public class ViolPaySelectedActivity extends EZPassActivity implements OnPayMethodSelected, OnPrimaryPaymentCreated, PayViolationModelListener {

    /**
     * Intent extra key for the PayViolationModel parcelable. The launching intent must carry
     * extras, because getExtras() is dereferenced directly.
     */
    public static final String PAY_SELECTED = "PAY_SELECTED";
    /**
     * Intent extra key for the ViolationDetailRequest that fillData sends to the details lookup.
     */
    public static final String VIOL_DETAILS_REQUEST = "VIOL_DETAILS_REQUEST";

    /**
     * Shared payment state: billing info from the violation or the account, and payment info from
     * the chosen method. Fragments reach it through getPayViolationModel.
     */
    private PayViolationModel model;

    /**
     * Read from the "is_guest" extra, default false. It decides between loading account payment
     * information and opening an empty selection screen, and picks the analytics call in onResume.
     */
    private boolean isGuest;
    /**
     * Read from "IS_EZ_PASS", default false. It picks the guest analytics page and is passed on to
     * ViolPayNowFragment.
     */
    private boolean isEZPass;
    private ViolationDetailRequest violationDetailRequest;
    /**
     * Set only by showPaymentInformation, so it stays null for guests. The PRIMARY and SECONDARY
     * cases of onPayMethodClick read it.
     */
    private PaymentInformationModel paymentInformationModel;
    /**
     * Passed as the check model to ViolPayNowFragment on the card and bank paths.
     */
    private TBMCheckPaymentModel TBMCheckModel;

    private ProgressBar paySelectedPB;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_selected_viol);
        connectToolbar(findViewById(R.id.violPaySelectedToolbar));
        isGuest = getIntent().getBooleanExtra("is_guest", false);
        model = getIntent().getExtras().getParcelable(PAY_SELECTED);
        isEZPass = getIntent().getBooleanExtra("IS_EZ_PASS", false);
        violationDetailRequest = getIntent().getExtras().getParcelable(VIOL_DETAILS_REQUEST);

        TextView tvTitle = findViewById(R.id.tvViolPaySelectedTitle);
        ActionBarStatusesViewModel actionBarStatusesViewModel = new ViewModelProvider(this).get(ActionBarStatusesViewModel.class);

        actionBarStatusesViewModel.title.observe(this, title -> setParsedHtmlText(tvTitle, title));
        // The observer above is registered first, so the posted title reaches tvTitle once the
        // activity is started.
        actionBarStatusesViewModel.title.postValue(getString(R.string.pay_selected_title));
        // Both loads start here and complete independently, so their results can arrive in either
        // order.
        initElements();
        fillData();
    }

    @Override public void onPause() {
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        if (!isGuest) {
            // Signed-in users are tracked with account attributes. Guests get a before-login page,
            // named for tolls-by-mail or toll-bill search depending on isEZPass.
            AdobeCalls.trackStateAccountInfo(
                    getString(R.string.more_login_search_violation),
                    getString(R.string.more),
                    AdobeCalls.getLanguage(),
                    getString(R.string.more),
                    getString(R.string.more_login_home),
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
        } else {
            if(!isEZPass){
                AdobeCalls.trackStateBeforeLogin(getString(R.string.tollbymail_payselected),
                        getString(R.string.tollsby_mail),
                        AdobeCalls.getLanguage(),
                        getString(R.string.tollsby_mail),
                        getString(R.string.payseelcted),
                        null,
                        null);
            } else {
                AdobeCalls.trackStateBeforeLogin(getString(R.string.search_toll_payselected),
                        getString(R.string.search_for_toll_bill),
                        AdobeCalls.getLanguage(),
                        getString(R.string.search_for_toll_bill),
                        getString(R.string.payseelcted),
                        null,
                        null);
            }

        }
    }

    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // A custom up-arrow drawable replaces the default. The toolbar title is hidden because
        // tvViolPaySelectedTitle shows it.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_arrow_purple);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(this::handleToolbarBack);
    }

    private void fillData() {
        ViolationViewModel violDetailsViewModel = new ViewModelProvider(this).get(ViolationViewModel.class);
        // Each emitted result replaces the model's billing info with the violation's address.
        violDetailsViewModel.violationDetailsResult.observe(this, this::applyViolationBillingInfo);
        violDetailsViewModel.postViolationDetails(violationDetailRequest);
    }

    private void initElements() {
        paySelectedPB = findViewById(R.id.paySelectedPB);
        // Guests skip the payment-information load. The selection screen opens at once with null
        // payment information, and the progress bar is hidden without waiting.
        if(isGuest){
            paySelectedPB.setVisibility(View.GONE);
            findViewById(R.id.flContainerManual).setVisibility(View.VISIBLE);

            SelectPaymentFragment selectPaymentFragment = SelectPaymentFragment.newInstance(null, null);
            // No back stack and no animation: this is the base screen, so back from it leaves the
            // activity instead of showing an empty container.
            openFragment(selectPaymentFragment, false, false);
            return;
        }

        // Signed-in path: progressBarState drives the loading swap, and paymentInformationResult
        // opens the selection screen with the account's saved methods.
        PayTypesViewModel payTypesViewModel = new ViewModelProvider(this).get(PayTypesViewModel.class);
        payTypesViewModel.paymentInformationResult.observe(this, this::showPaymentInformation);
        payTypesViewModel.progressBarState.observe(this, this::updateLoadingState);
        payTypesViewModel.getPaymentInformation();
    }

    private void handleToolbarBack(View v) {
        onBackPressed();
    }

    /**
     * Copies the violation's name and address field by field. The last writer of billing info
     * wins: a later PRIMARY, SECONDARY or typed method that has its own billing info replaces
     * this, and a result that arrives late replaces theirs.
     */
    void applyViolationBillingInfo(ViolationDetails violationDetails) {
        BillingInfoModel billingInfoModel = new BillingInfoModel();
        billingInfoModel.setZipCode(violationDetails.getPostalCode());
        billingInfoModel.setState(violationDetails.getState());
        billingInfoModel.setFirstName(violationDetails.getFirstName());
        billingInfoModel.setLastName(violationDetails.getLastName());
        billingInfoModel.setCountry(violationDetails.getCountry());
        billingInfoModel.setCity(violationDetails.getCity());
        billingInfoModel.setAddressLine2(violationDetails.getStreetAddress2());
        billingInfoModel.setAddressLine(violationDetails.getStreetAddress());
        model.setBillingInfo(billingInfoModel);
    }

    void showPaymentInformation(PaymentInformationModel paymentInfo) {
        paymentInformationModel = paymentInfo;
        // Keeps the info for onPayMethodClick, then replaces the container without adding to the
        // back stack; a second emission replaces the screen again.
        openFragment(SelectPaymentFragment.newInstance(paymentInfo, null), false, false);
    }

    // The progress bar is shown whenever the container is not visible
    void updateLoadingState(Integer visibility) {
        // Example: VISIBLE shows the container and sets the bar to GONE. INVISIBLE or GONE is
        // applied to the container, and the bar turns VISIBLE.
        findViewById(R.id.flContainerManual).setVisibility(visibility);
        paySelectedPB.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private static void setParsedHtmlText(TextView tv, String text) { tv.setText(ParceHTMLCode.parseHTMLCode(text)); }

    /**
     * Used for base screens; the callers in this class pass false for both flags.
     */
    private void openFragment(Fragment fragment, boolean addToBackStack, boolean animated) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (animated) {
            ft.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left, R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        }
        ft.replace(R.id.flContainerManual, fragment);
        if (addToBackStack) {
            ft.addToBackStack(fragment.getClass().getName());
        }
        ft.commit();
    }

    /**
     * Every pay-flow step goes on the back stack with slide animations, so back returns to the
     * previous step, ending at the selection screen.
     */
    private void openFragmentiVolation(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left, R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);

        ft.replace(R.id.flContainerManual, fragment);
        ft.addToBackStack(fragment.getClass().getName());
        ft.commit();
    }

    @Override public PayViolationModel getPayViolationModel() {
        // Returns the same instance this activity fills, not a copy.
        return model;
    }

    @Override
    public boolean isGuest() {
        return isGuest;
    }

    @Override
    public void onPayMethodClick(PayMethod method) {
        // PRIMARY and SECONDARY dereference paymentInformationModel, so they depend on the
        // signed-in load having delivered it.
        switch (method) {
            case PRIMARY:
                PaybillPaymentInfo paymentInfoManual = new PaybillPaymentInfo();

                PrimaryPaymentMethodInfo primaryPaymentMethodInfo = paymentInformationModel.getPrimaryPaymentMethodInfo();
                BillingInfo primBillingInfo = paymentInformationModel.getBillingInfo();

                // Both the routing number and the expiration are copied from the primary method.
                // Expiration values pass through String.valueOf, so month 3 becomes "3".
                paymentInfoManual.setAccountNumber(primaryPaymentMethodInfo.getAccountNumber());
                paymentInfoManual.setAccountType(primaryPaymentMethodInfo.getAccountType().getValue());
                paymentInfoManual.setExpirationMonth(String.valueOf(primaryPaymentMethodInfo.getExpirationMonth()));
                paymentInfoManual.setExpirationYear(String.valueOf(primaryPaymentMethodInfo.getExpirationYear()));
                paymentInfoManual.setRoutingNumber(primaryPaymentMethodInfo.getBankRoutingNumber());
                model.setPaymentInfo(paymentInfoManual);

                // Account billing info, when present, replaces the violation address set by
                // applyViolationBillingInfo; when it is null, the earlier address stays.
                if (primBillingInfo != null) {
                    BillingInfoModel billingInfoModel = new BillingInfoModel();
                    billingInfoModel.setAddressLine(primBillingInfo.getBillingAddressLine());
                    billingInfoModel.setAddressLine2(primBillingInfo.getBillingAddressLine2());
                    billingInfoModel.setCity(primBillingInfo.getCity());
                    billingInfoModel.setCountry(primBillingInfo.getCountry());
                    billingInfoModel.setLastName(primBillingInfo.getLastName());
                    billingInfoModel.setFirstName(primBillingInfo.getFirstName());
                    billingInfoModel.setState(primBillingInfo.getState());
                    billingInfoModel.setZipCode(primBillingInfo.getZipCode());
                    model.setBillingInfo(billingInfoModel);
                }
                openFragmentiVolation(ViolPayNowFragment.newInstance("CARD",TBMCheckModel,isEZPass,isGuest));
                break;

            case SECONDARY:
                PaybillPaymentInfo paymentInfo = new PaybillPaymentInfo();
                // No routing number is set on this path, only card fields.
                CreditCardInfo cardInfo = paymentInformationModel.getSecondaryCardInfo();
                BillingInfo billingInfo = paymentInformationModel.getBillingInfo();
                paymentInfo.setAccountNumber(cardInfo.getAccountNumber());
                paymentInfo.setAccountType(cardInfo.getCardType().getValue());
                paymentInfo.setExpirationMonth(String.valueOf(cardInfo.getExpirationMonth()));
                paymentInfo.setExpirationYear(String.valueOf(cardInfo.getExpirationYear()));
                model.setPaymentInfo(paymentInfo);

                if (billingInfo != null) {
                    BillingInfoModel billingInfoModel = new BillingInfoModel();
                    billingInfoModel.setAddressLine(billingInfo.getBillingAddressLine());
                    billingInfoModel.setAddressLine2(billingInfo.getBillingAddressLine2());
                    billingInfoModel.setCity(billingInfo.getCity());
                    billingInfoModel.setCountry(billingInfo.getCountry());
                    billingInfoModel.setLastName(billingInfo.getLastName());
                    billingInfoModel.setFirstName(billingInfo.getFirstName());
                    billingInfoModel.setState(billingInfo.getState());
                    billingInfoModel.setZipCode(billingInfo.getZipCode());
                    model.setBillingInfo(billingInfoModel);
                }
                openFragmentiVolation(ViolPayNowFragment.newInstance("CARD", TBMCheckModel,isEZPass,isGuest));
                break;

            case CHECK:
                // The check form gets the model directly and returns through saveCheckPayment.
                openFragmentiVolation(PayViolationCheckFragment.newInstance(model));
                break;

            case NEW_CARD:
            case NEW_BANK:
                // A typed-in method comes back through savePrimaryPayment.
                openFragmentiVolation(PrimaryPaymentFragment.newInstance());
                break;
        }
    }

    /**
     * On Check Payment submission
     *
     * @param checkPaymentModel - TBMCheckPaymentModel
     * @param billingInfo     - Billing address object
     */
    @Override
    public void saveCheckPayment(TBMCheckPaymentModel checkPaymentModel, BillingInfo billingInfo) {
        // The check model passed on is the argument, not the TBMCheckModel field. The billingInfo
        // argument is not written into the model here. The pay-now screen reads the payment info's
        // account type, so a check gets one.
        PaybillPaymentInfo checkInfo = new PaybillPaymentInfo();
        checkInfo.setAccountType("CHECK");
        model.setPaymentInfo(checkInfo);
        // Pushed on top of the check form, so back returns to it.
        openFragmentiVolation(ViolPayNowFragment.newInstance("CHECK", checkPaymentModel,isEZPass,isGuest));
    }

    @Override
    public void savePrimaryPayment(PaymentInfo paymentInfo, BillingInfo billingInfo) {

        // Every typed field is copied, including the security code. A null billingInfo leaves the
        // earlier billing address in place.
        PaybillPaymentInfo paymentInfoManual = new PaybillPaymentInfo();
        paymentInfoManual.setAccountNumber(paymentInfo.getAccountNumber());
        paymentInfoManual.setRoutingNumber(paymentInfo.getBankRoutingNumber());
        paymentInfoManual.setAccountType(paymentInfo.getAccountType());
        paymentInfoManual.setExpirationMonth(paymentInfo.getExpirationMonth());
        paymentInfoManual.setExpirationYear(paymentInfo.getExpirationYear());
        paymentInfoManual.setSecurityCode(paymentInfo.getSecurityCode());
        model.setPaymentInfo(paymentInfoManual);

        if (billingInfo != null) {
            BillingInfoModel billingInfoModel = new BillingInfoModel();
            billingInfoModel.setAddressLine(billingInfo.getBillingAddressLine());
            billingInfoModel.setAddressLine2(billingInfo.getBillingAddressLine2());
            billingInfoModel.setCity(billingInfo.getCity());
            billingInfoModel.setCountry(billingInfo.getCountry());
            billingInfoModel.setLastName(billingInfo.getLastName());
            billingInfoModel.setFirstName(billingInfo.getFirstName());
            billingInfoModel.setState(billingInfo.getState());
            billingInfoModel.setZipCode(billingInfo.getZipCode());
            model.setBillingInfo(billingInfoModel);
        }
        if (model != null          ){
          // Only an exact, case-sensitive "CHECKING" account type gives "BANK" mode. Any other
          // value, such as "Checking", gives "CARD".
          if (model.getPaymentInfo().getAccountType().equals("CHECKING")){
              openFragmentiVolation(ViolPayNowFragment.newInstance("BANK", TBMCheckModel,isEZPass,isGuest));
          }else {
              openFragmentiVolation(ViolPayNowFragment.newInstance("CARD", TBMCheckModel,isEZPass, isGuest));
          }
      }




    }

    /**
     * Static entry point to the private HTML-parsing setter.
     */
    public static void showText(TextView tv, String text) {
        setParsedHtmlText(tv, text);
    }

    /**
     * Static entry point that runs the toolbar back handler on the given activity.
     */
    public static void onToolbarBackClick(ViolPaySelectedActivity activity, View v) {
        activity.handleToolbarBack(v);
    }
}
