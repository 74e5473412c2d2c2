/*
 * Shows the confirm-and-pay screen for violations. It reads the payment type, check model and
 * flags from its arguments, takes the PayViolationModel from the host activity, and fills in the
 * amount, the payment method card and the billing address. Pressing pay either sends a check
 * deposit through PayBillViewModel or posts the violation payment through ViolationViewModel,
 * asking first for a card security code when none is set. LiveData from those view models drives
 * the progress bar and the error panel and, on success, an analytics event plus a hand-off to
 * SuccessScreenActivity that finishes the host. onAttach must set the listener before onCreateView
 * reads from it.
 */
package com.rentatro.ezpass.view_more_services.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.add_funds.view.DialogHelper;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.paybill.model.BillingInfoModel;
import com.rentatro.ezpass.paybill.model.PayInvoiceResponseModel;
import com.rentatro.ezpass.paybill.model.PayViolationModel;
import com.rentatro.ezpass.paybill.model.PaybillPaymentInfo;
import com.rentatro.ezpass.paybill.model.TBMCheckPaymentModel;
import com.rentatro.ezpass.paybill.viewmodel.PayBillViewModel;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.payments.model.CheckFinalResultModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.PriceUtil;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.rentatro.ezpass.view_more_services.dialog.SecurityCodeDialog;
import com.rentatro.ezpass.view_more_services.listener.PayViolationModelListener;
import com.rentatro.ezpass.view_more_services.view_model.ViolationViewModel;
import com.google.android.material.card.MaterialCardView;

public class ViolPayNowFragment extends Fragment {
    /**
     * Argument keys written by newInstance and read back in onCreateView; the guest flag uses the
     * literal "is_guest" key instead of a constant.
     */
    private static final String PAYMENT_TYPE = "PAYMENT_TYPE";
    public static final String CHECK_MODEL = "CHECK_MODEL";
    private static final String IS_EZ_PASS = "IS_EZ_PASS";
    private ActionBarStatusesViewModel actionBarStatus;

    /**
     * Payment type from the arguments. "CHECK" selects the check-deposit path, "BANK" selects the
     * bank analytics labels, and any other non-empty value takes the card or bank payment path.
     */
    private String accountType;
    /**
     * Compared with equals against accountType in both the view setup and the pay handler.
     */
    private String CHECK = "CHECK";

    /**
     * The host activity, cast in onAttach; it supplies the PayViolationModel in onCreateView.
     */
    private PayViolationModelListener listener;

    /**
     * Copied from the model in onCreateView so the result handlers can build analytics strings
     * after the payment returns.
     */
    private String paymentType;
    private double transAmount;

    /**
     * Check payment model from the arguments; it is sent only on the CHECK path.
     */
    private TBMCheckPaymentModel TBMModel;
    /**
     * Flags from the arguments that pick which analytics labels are sent.
     */
    private boolean isEZPass, isGuest;

    /**
     * Writes the formatted amount, builds the payment-type card and fills the billing block from
     * the model's BillingInfoModel.
     */
    private void fillElements(PayViolationModel model, View parentView) {
        ((TextView) parentView.findViewById(R.id.tvPaymentPayNow)).setText(getString(R.string.dollar, PriceUtil.convertDoubleToPrice(model.getTransactionAmount())));

        initPaymentTypeView(model.getPaymentInfo(), parentView);


        View billingInfoView = parentView.findViewById(R.id.includePayNow);
        BillingInfoModel billingInfoModel = model.getBillingInfo();

        // The name row is hidden only when both names are null; if just one is null it becomes an
        // empty string, so a first name with a null last name fills the template with that name
        // and "".
        if (billingInfoModel.getFirstName() == null && billingInfoModel.getLastName() == null) {
            billingInfoView.findViewById(R.id.tvFullNameFromBilling).setVisibility(View.GONE);
        } else {
            ((TextView) billingInfoView.findViewById(R.id.tvFullNameFromBilling))
                    .setText(getString(
                            R.string.full_name_from_billing,
                            billingInfoModel.getFirstName() != null ? billingInfoModel.getFirstName() : "",
                            billingInfoModel.getLastName() != null ? billingInfoModel.getLastName() : ""
                    ));
        }

        ((TextView) billingInfoView.findViewById(R.id.tvAddressLineFromBilling))
                .setText(billingInfoModel.getAddressLine());
        ((TextView) billingInfoView.findViewById(R.id.tvCityStateZipFromBilling))
                .setText(getString(
                        R.string.city_state_zip_from_billing,
                        billingInfoModel.getCity(),
                        billingInfoModel.getState(),
                        billingInfoModel.getZipCode()
                ));
    }

    /**
     * Inflates a new payment_type_view card, sets it up according to accountType and adds it to
     * the flPayNowPaymentType frame. With a null or empty accountType the card is still added,
     * with the layout's default contents.
     */
    private void initPaymentTypeView(PaybillPaymentInfo paybillPaymentInfo, View parentView) {
        // Inflated with no parent, so the layout's root attributes that depend on a parent are not
        // applied; addView then gives it default layout params.
        MaterialCardView paymentTypeView = (MaterialCardView) getLayoutInflater().inflate(R.layout.payment_type_view, null);
        FrameLayout container = parentView.findViewById(R.id.flPayNowPaymentType);

        if (accountType != null && !accountType.isEmpty()) {
            // Check path: only the label is set and centred, with no masked number. accountType is
            // "CHECK" here, which isPaymentCreditCard never matches, so the check icon is set
            // every time.
            if (accountType.equals(CHECK)) {
                if (!isPaymentCreditCard(accountType)) {
                    ((ImageView) paymentTypeView.findViewById(R.id.ivPaymentIcon)).setImageResource(R.drawable.ic_check_purple);
                }
                ((TextView) paymentTypeView.findViewById(R.id.tvPaymentType)).setText(accountType);
                ((TextView) paymentTypeView.findViewById(R.id.tvPaymentType)).setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            } else {
                // For other types the icon follows the payment info's own account type, not
                // accountType: amex, visa, mastercard or discover in any letter case get the card
                // icon, and anything else gets the bank icon.
                if (isPaymentCreditCard(paybillPaymentInfo.getAccountType())) {
                    ((ImageView) paymentTypeView.findViewById(R.id.ivPaymentIcon)).setImageResource(R.drawable.ic_card_purple);
                } else {
                    ((ImageView) paymentTypeView.findViewById(R.id.ivPaymentIcon)).setImageResource(R.drawable.ic_bank_purple);
                }
                // The label comes from PaymentType.fromString, and the account number is masked
                // down to its last four characters.
                PaymentType paymentType = PaymentType.fromString(paybillPaymentInfo.getAccountType());
                ((TextView) paymentTypeView.findViewById(R.id.tvPaymentType)).setText(paymentType.getSimpleName());
                ((TextView) paymentTypeView.findViewById(R.id.tvPaymentSecuredNumber)).setText(maskingNumber(paybillPaymentInfo.getAccountNumber()));
            }
        }
        // The card is shown for display only: the add-card icon is hidden and the card is disabled
        // before it joins the container.
        paymentTypeView.findViewById(R.id.ivAddCC).setVisibility(View.GONE);
        paymentTypeView.setEnabled(false);
        container.addView(paymentTypeView);
    }

    /**
     * Case-insensitive match against four card brand names. For example, "VISA" lowers to "visa"
     * and returns true, while "BANK" returns false. The argument must be non-null, because
     * toLowerCase on null throws.
     */
    private boolean isPaymentCreditCard(String cardType) {
        switch (cardType.toLowerCase()) {
            case "amex":
            case "visa":
            case "mastercard":
            case "discover":
                return true;
            default:
                return false;
        }
    }

    /**
     * Packs the values that onCreateView reads back, so the keys used here and there must match,
     * including the literal "is_guest".
     */
    public static ViolPayNowFragment newInstance(String accountType, TBMCheckPaymentModel TBMCheckPaymentModel, boolean isEZPass, boolean isGuest) {
        Bundle args = new Bundle();
        args.putString(PAYMENT_TYPE, accountType);
        args.putParcelable(CHECK_MODEL, TBMCheckPaymentModel);
        args.putBoolean(IS_EZ_PASS, isEZPass);
        args.putBoolean("is_guest", isGuest);

        ViolPayNowFragment fragment = new ViolPayNowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The host must implement PayViolationModelListener. If the cast fails, handling goes to
     * DialogHelper.handleCastFailure and listener is not assigned.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            listener = (PayViolationModelListener) context;
        } catch (final ClassCastException e) {
            DialogHelper.handleCastFailure(context, " must implement PayViolationModelListener");
        }
    }

    /**
     * Reads the arguments, gets the view models, fills the screen and wires the clicks and
     * observers. ActionBarStatusesViewModel is scoped to the activity, so it is shared with others
     * in the activity, while the two payment view models belong to this fragment alone.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_violation_pay_now, container, false);


        // The fragment must be created through newInstance so that getArguments() is non-null here
        // and below.
        accountType = getArguments().getString(PAYMENT_TYPE);

        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);

        ViolationViewModel payLaterViewModel = new ViewModelProvider(this).get(ViolationViewModel.class);
        PayBillViewModel payBillViewModel = new ViewModelProvider(this).get(PayBillViewModel.class);

        Button payNowButton = v.findViewById(R.id.btnPayNow);
        ProgressBar progressBar = v.findViewById(R.id.pbPayNow);
        TBMModel = getArguments().getParcelable(CHECK_MODEL);

        isEZPass = getArguments().getBoolean(IS_EZ_PASS);
        isGuest = getArguments().getBoolean("is_guest");

        // Needs listener from onAttach. The pay lambda captures this same model instance, so a
        // security code entered later is stored on this object.
        PayViolationModel payViolationModel = listener.getPayViolationModel();

        fillElements(payViolationModel, v);
        // Kept for the analytics strings built when a result or error arrives.
        transAmount = payViolationModel.getTransactionAmount();
        paymentType = payViolationModel.getPaymentInfo().getAccountType();

        // The view models and model are captured here, so every click uses the instances created
        // in this call.
        payNowButton.setOnClickListener(view -> handlePayNowClick(payBillViewModel, payViolationModel, payLaterViewModel, view));

        // The progress bar is shown only while the pay button is not visible
        payLaterViewModel.progressBarState.observe(getViewLifecycleOwner(), visibility -> {
            payNowButton.setVisibility(visibility);
            // Any value other than VISIBLE shows the spinner; for example, GONE hides the button
            // and shows the progress bar, while VISIBLE does the reverse.
            progressBar.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        });
        // A paid violation goes to trackInvoicePaid and a completed check deposit goes to
        // showCheckSuccess; both end by opening the success screen.
        payLaterViewModel.transactionsResult.observe(getViewLifecycleOwner(), model -> trackInvoicePaid(model));
        payBillViewModel.checkTransactionsResult.observe(getViewLifecycleOwner(), model -> showCheckSuccess(model));

        View errorMsgView = v.findViewById(R.id.includeErrorPayNow);
        TextView tvErrorMessage = errorMsgView.findViewById(R.id.tvErrorMessage);
        LinearLayout llErrorMsg = errorMsgView.findViewById(R.id.llErrorMessage);
        // Every error shows the shared error panel and records an analytics failure event.
        payLaterViewModel.errorData.observe(getViewLifecycleOwner(), paymentError -> showError(llErrorMsg, tvErrorMessage, paymentError));

        // Set up "Cancel" button
        View cancelButtonView = v.findViewById(R.id.btnCancelPayNow);
        // Cancel asks for confirmation instead of leaving at once.
        cancelButtonView.setOnClickListener(this::onCancelButtonClick);

        return v;
    }

    /**
     * Only Yes finishes the host activity; No has a null listener, so it only dismisses the
     * dialog.
     */
    private void onCancelButtonClick(View view) {
        // Show alert dialog when cancel button is clicked
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.viol_cancel_popup_text)
                .setPositiveButton(R.string.yes, (dialog, which) -> handleDialogClick(this, dialog, which))
                .setNegativeButton(R.string.no, null)
                .show();
    }

    /**
     * Does nothing when accountType is null or empty. On the CHECK path the stored check model is
     * sent as a deposit. Otherwise a card with no security code first opens SecurityCodeDialog,
     * whose callback stores the code on the model and then posts. A bank account, or a card that
     * already has a code, posts right away.
     */
    private void handlePayNowClick(PayBillViewModel payBillViewModel, PayViolationModel payViolationModel, ViolationViewModel payLaterViewModel, View view) {
        if (accountType != null && !accountType.isEmpty()) {
            if (accountType.equals(CHECK)) {
                payBillViewModel.TBMCheckDeposit(TBMModel, true);
                return;
            } else {
                PaybillPaymentInfo paymentInfo = payViolationModel.getPaymentInfo();
                // Card detection here uses the payment info's account type, the same value the
                // payment card's icon was based on.
                if (isPaymentCreditCard(paymentInfo.getAccountType()) && (paymentInfo.getSecurityCode() == null || paymentInfo.getSecurityCode().isEmpty())) {
                    SecurityCodeDialog dialog = new SecurityCodeDialog(payViolationModel.getPaymentInfo(),
                            securityCode -> {
                                payViolationModel.getPaymentInfo().setSecurityCode(securityCode);
                                payLaterViewModel.postPayViolations(payViolationModel);
                            });
                    // The target fragment links the dialog back to this fragment, while the dialog
                    // itself is shown on the activity's fragment manager.
                    dialog.setTargetFragment(ViolPayNowFragment.this, 0);
                    dialog.show(getActivity().getSupportFragmentManager(), "TAG");
                } else {
                    payLaterViewModel.postPayViolations(payViolationModel);
                }
            }
        }
    }

    /**
     * The title is posted on each resume, so it is restored when the user comes back to this
     * screen. FLAG_SECURE is cleared from the activity window, which allows screenshots and screen
     * capture while the screen is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        actionBarStatus.title.postValue(getString(R.string.pay_selected_title));
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Replaces all but the last four characters with '*', so "123456789" becomes "*****6789". With
     * four or fewer characters the count is zero or negative, the loop does not run and the string
     * comes back unchanged.
     */
    private String maskingNumber(String originalNumber) {
        int charactersHideCount = originalNumber.length() - 4;
        char[] chars = originalNumber.toCharArray();
        for (int i = 0; i < charactersHideCount; i++) {
            chars[i] = '*';
        }
        return new String(chars);
    }

    /**
     * Sends one analytics event, then opens the success screen and finishes the host with
     * RESULT_OK. The event is chosen by isGuest first, then isEZPass, then whether accountType is
     * "BANK". Logged-in users pass "true" where guests pass "false". The product string is built
     * by concatenation, so an amount of 12.5 gives ";Violation;112.5", with the "1" placed
     * directly before the amount.
     */
    void trackInvoicePaid(PayInvoiceResponseModel response) {
        // Logged-in users get labels that depend only on bank versus non-bank, and isEZPass is not
        // consulted.
        if (!isGuest) {
            if (accountType.equals("BANK")) {
                AdobeCalls.trackStateforOrder(getString(R.string.more_login_search_violation_payselected_bank) + getString(R.string.success_screen), getString(R.string.login_more), AdobeCalls.getLanguage(), getString(R.string.login_more), getString(R.string.pay_with_card), null, null, null, null, "true", null,
                        null, ";Violation" + ";" + "1" +transAmount, "true", response.getTransactionId(), paymentType, null);
            } else {
                AdobeCalls.trackStateforOrder(getString(R.string.more_login_search_violation_payselected_card) + getString(R.string.success_screen), getString(R.string.login_more), AdobeCalls.getLanguage(), getString(R.string.login_more), getString(R.string.pay_with_card), null, null, null, null, "true", null,
                        null, ";Violation" + ";" + "1" + transAmount, "true", response.getTransactionId(), paymentType, null);

            }
        } else if (!isEZPass) {
            if (accountType.equals("BANK")) {
                AdobeCalls.trackStateforOrder(getString(R.string.tollbymail_payselected_account) + getString(R.string.success_screen), getString(R.string.tollsby_mail), AdobeCalls.getLanguage(), getString(R.string.tollsby_mail), getString(R.string.pay_bank), null, null, null, null, "false", null,
                        null, ";Violation" + ";" + "1" + transAmount, "true", response.getTransactionId(), paymentType, null);
            } else {
                AdobeCalls.trackStateforOrder(getString(R.string.tollbymail_payselected_card) + getString(R.string.success_screen), getString(R.string.paytollbill), AdobeCalls.getLanguage(), getString(R.string.paytollbill), getString(R.string.pay_card), null, null, null, null, "false", null,
                        null, ";Violation" + ";" + "1" + transAmount, "true", response.getTransactionId(), paymentType, null);
            }
        } else if (isEZPass) {
            if (accountType.equals("BANK")) {
                AdobeCalls.trackStateforOrder(getString(R.string.search_toll_payselected_account) + getString(R.string.success_screen), getString(R.string.search_for_toll_bill), AdobeCalls.getLanguage(), getString(R.string.search_for_toll_bill), getString(R.string.pay_bank), null, null, null, null, "false", null,
                        null, ";Violation" + ";" + "1" + transAmount, "true", response.getTransactionId(), paymentType, null);
            } else {
                AdobeCalls.trackStateforOrder(getString(R.string.search_toll_payselected_card) + getString(R.string.success_screen), getString(R.string.search_for_toll_bill), AdobeCalls.getLanguage(), getString(R.string.search_for_toll_bill), getString(R.string.pay_card), null, null, null, null, "false", null,
                        null, ";Violation" + ";" + "1" + transAmount, "true", response.getTransactionId(), paymentType, null);
            }
        }

        // Navigation comes after tracking; the success description embeds the transaction id from
        // the response.
        Intent successIntent = new Intent(getActivity(), SuccessScreenActivity.class);
        successIntent.putExtra("EXTRA_TITLE", getString(R.string.payment_successful_pay_now));
        successIntent.putExtra("EXTRA_DESCRIPTION", getString(R.string.payment_description_pay_now, response.getTransactionId()));
        successIntent.putExtra("android.media.browse.extra.PAGE", getString(R.string.payment_successful_pay_now));
        startActivity(successIntent);
        // setResult runs before finish so the caller that launched this activity receives
        // RESULT_OK.
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * Handles a completed check deposit. It starts the success screen and finishes the activity
     * first; finish() does not stop this method, so the tracking below still runs in the same
     * call. Labels depend only on isEZPass and "BANK", and isGuest is not consulted.
     */
    void showCheckSuccess(CheckFinalResultModel ubModel) {
        Intent successIntent = new Intent(getActivity(), SuccessScreenActivity.class);
        successIntent.putExtra("EXTRA_TITLE", getString(R.string.payment_successful_pay_now));
        // Uses the model's completion id in the description and again as the analytics transaction
        // id.
        successIntent.putExtra("EXTRA_DESCRIPTION", getString(R.string.payment_description_pay_now, ubModel.getCompTxnId()));
        successIntent.putExtra("android.media.browse.extra.PAGE", getString(R.string.payment_successful_pay_now));
        startActivity(successIntent);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();


        // When this is reached through the pay button, accountType is "CHECK", so the non-bank
        // card labels are the ones sent.
        if (!isEZPass) {
            if (accountType.equals("BANK")) {
                AdobeCalls.trackStateforOrder(getString(R.string.tollbymail_payselected_account) + getString(R.string.success_screen), getString(R.string.tollsby_mail), AdobeCalls.getLanguage(), getString(R.string.tollsby_mail), getString(R.string.pay_bank), null, null, null, null, "false", null,
                        null, ";Violation" + ";" + "1" + transAmount, "true", ubModel.getCompTxnId(), paymentType, null);
            } else {
                AdobeCalls.trackStateforOrder(getString(R.string.tollbymail_payselected_card) + getString(R.string.success_screen), getString(R.string.paytollbill), AdobeCalls.getLanguage(), getString(R.string.paytollbill), getString(R.string.pay_card), null, null, null, null, "false", null,
                        null, ";Violation" + ";" + "1" + transAmount, "true", ubModel.getCompTxnId(), paymentType, null);
            }
        } else if (isEZPass) {
            if (accountType.equals("BANK")) {
                AdobeCalls.trackStateforOrder(getString(R.string.search_toll_payselected_account) + getString(R.string.success_screen), getString(R.string.search_for_toll_bill), AdobeCalls.getLanguage(), getString(R.string.search_for_toll_bill), getString(R.string.pay_bank), null, null, null, null, "false", null,
                        null, ";Violation" + ";" + "1" + transAmount, "true", ubModel.getCompTxnId(), paymentType, null);
            } else {
                AdobeCalls.trackStateforOrder(getString(R.string.search_toll_payselected_card) + getString(R.string.success_screen), getString(R.string.search_for_toll_bill), AdobeCalls.getLanguage(), getString(R.string.search_for_toll_bill), getString(R.string.pay_card), null, null, null, null, "false", null,
                        null, ";Violation" + ";" + "1" + transAmount, "true", ubModel.getCompTxnId(), paymentType, null);
            }
        } else {
            AdobeCalls.trackStateforOrder(getString(R.string.tollbill_violation) + getString(R.string.success_screen), getString(R.string.paytollbill_violation), AdobeCalls.getLanguage(), getString(R.string.paytollbill_violation), getString(R.string.paytollbill), null, null, null, null, "false", null,
                    null, ";Violation" + ";" + "1" + transAmount, "true", ubModel.getCompTxnId(), paymentType, null);

        }
    }

    /**
     * Shows the error panel with the message, then tracks the failure with the same label choice
     * as the check success path, passing a null transaction id and the error text. A later error
     * overwrites the text of an earlier one, and this class never hides the panel again.
     */
    private void showError(LinearLayout llErrorMessage, TextView tvErrorMessage, ErrorState error) {
        llErrorMessage.setVisibility(View.VISIBLE);
        tvErrorMessage.setText(error.getErrorMessage());

        if (!isEZPass) {
            if (accountType.equals("BANK")) {
                AdobeCalls.trackStateforOrder(getString(R.string.tollbymail_payselected_account) + getString(R.string.success_screen), getString(R.string.tollsby_mail), AdobeCalls.getLanguage(), getString(R.string.tollsby_mail), getString(R.string.pay_bank), null, null, null, null, "false", null,
                        null, ";Violation" + ";" + "1" + transAmount, "true", null, paymentType, error.getErrorMessage());
            } else {
                AdobeCalls.trackStateforOrder(getString(R.string.tollbymail_payselected_card) + getString(R.string.success_screen), getString(R.string.paytollbill), AdobeCalls.getLanguage(), getString(R.string.paytollbill), getString(R.string.pay_card), null, null, null, null, "false", null,
                        null, ";Violation" + ";" + "1" + transAmount, "true", null, paymentType, error.getErrorMessage());
            }
        } else if (isEZPass) {
            if (accountType.equals("BANK")) {
                AdobeCalls.trackStateforOrder(getString(R.string.search_toll_payselected_account) + getString(R.string.success_screen), getString(R.string.search_for_toll_bill), AdobeCalls.getLanguage(), getString(R.string.search_for_toll_bill), getString(R.string.pay_bank), null, null, null, null, "false", null,
                        null, ";Violation" + ";" + "1" + transAmount, "true", null, paymentType, error.getErrorMessage());
            } else {
                AdobeCalls.trackStateforOrder(getString(R.string.search_toll_payselected_card) + getString(R.string.success_screen), getString(R.string.search_for_toll_bill), AdobeCalls.getLanguage(), getString(R.string.search_for_toll_bill), getString(R.string.pay_card), null, null, null, null, "false", null,
                        null, ";Violation" + ";" + "1" + transAmount, "true", null, paymentType, error.getErrorMessage());
            }
        } else {
            AdobeCalls.trackStateforOrder(getString(R.string.tollbill_violation) + getString(R.string.success_screen), getString(R.string.paytollbill_violation), AdobeCalls.getLanguage(), getString(R.string.paytollbill_violation), getString(R.string.paytollbill), null, null, null, null, "false", null,
                    null, ";Violation" + ";" + "1" + transAmount, "true", null, paymentType, error.getErrorMessage());
        }
    }

    /**
     * Static forwarders that take the fragment explicitly. This one ignores the dialog and the
     * button index and just finishes the host activity.
     */
    public static void handleDialogClick(ViolPayNowFragment fragment, DialogInterface dialog, int which) {
        fragment.getActivity().finish();
    }

    /**
     * Lets code that only holds a fragment reference trigger the private pay handler with the same
     * arguments the click lambda uses.
     */
    public static void onPayNowClicked(ViolPayNowFragment fragment, PayBillViewModel payBillViewModel, PayViolationModel payViolationModel, ViolationViewModel payLaterViewModel, View view) {
        fragment.handlePayNowClick(payBillViewModel, payViolationModel, payLaterViewModel, view);
    }

    /**
     * Forwards to the private cancel handler, which shows the confirmation dialog.
     */
    public static void onCancelClick(ViolPayNowFragment fragment, View view) {
        fragment.onCancelButtonClick(view);
    }

    /**
     * Forwards to the private error handler, so the panel update and the analytics event both run.
     */
    public static void showError(ViolPayNowFragment fragment, LinearLayout llErrorMessage, TextView tvErrorMessage, ErrorState error) {
        fragment.showError(llErrorMessage, tvErrorMessage, error);
    }
}
