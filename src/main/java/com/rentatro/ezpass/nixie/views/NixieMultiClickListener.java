/*
 * Serves as one click listener for many screens, adapters and view holders. It captures two
 * objects and a kind, and onClick passes both plus the clicked view to the handler that the kind
 * selects. arg1 is cast to the class that owns the handler, and arg2 to the item, dialog, field or
 * view model that handler works on. Only whoever builds the listener decides the pairing of kind
 * and argument types, so a wrong pair shows up as ClassCastException on the first click, not at
 * construction.
 */
package com.rentatro.ezpass.nixie.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.rentatro.ezpass.ezpasssignup.model.EligibleResponseModel;
import com.rentatro.ezpass.model.add_funds.BillingInfo;
import com.rentatro.ezpass.model.pay_types.PayTypePayment;
import com.rentatro.ezpass.model.ptb_invoice.PTBInvoices;
import com.rentatro.ezpass.model.recent_transactions.RecentTransaction;
import com.rentatro.ezpass.model.transactions.ChildTransactionsItem;
import com.rentatro.ezpass.pay_types.fragments.ReplenishmentBackupPaymentFragment;
import com.rentatro.ezpass.pay_types.fragments.ReplenishmentBalanceFragment;
import com.rentatro.ezpass.pay_types.fragments.SelectCheckingAccountFragment;
import com.rentatro.ezpass.paybill.activity.CheckPaymentTBMActivity;
import com.rentatro.ezpass.paybill.activity.PayNowActivity;
import com.rentatro.ezpass.plans.activities.SuspendPlanActivity;
import com.rentatro.ezpass.plans.datamodels.response.planlist.Plan;
import com.rentatro.ezpass.ptb.AccountProfileActivity;
import com.rentatro.ezpass.ptb.DetailPayTollBillActivity;
import com.rentatro.ezpass.ptb.model.TransactionItem;
import com.rentatro.ezpass.ptb.view.TBMInvoiceTransactionViewHolder;
import com.rentatro.ezpass.ptb.view.TBMPaymentTransactionViewHolder;
import com.rentatro.ezpass.search_plate.SearchByPlateActivity;
import com.rentatro.ezpass.search_plate.SecurityCodeActivity;
import com.rentatro.ezpass.search_plate.VerificationCellPhoneActivity;
import com.rentatro.ezpass.search_plate.viewmodel.SearchByPlateViewModel;
import com.rentatro.ezpass.signupflow.activities.ResidentPlanActivity;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.GetResidencyResponse;
import com.rentatro.ezpass.stva.activities.StvaLoginActivity;
import com.rentatro.ezpass.stva.activities.StvaSignupConfirmationActivity;
import com.rentatro.ezpass.stva.activities.StvaTransactionDetailActivity;
import com.rentatro.ezpass.stva.datamodels.StvaVehicle;
import com.rentatro.ezpass.stva.datamodels.stvaTransaction.TransactionListItem;
import com.rentatro.ezpass.stva.fragments.StvaVehicleListFragment;
import com.rentatro.ezpass.tags.activity.RequestSuppliesActivity;
import com.rentatro.ezpass.tags.adapter.TagsAdapter;
import com.rentatro.ezpass.tags.model.TransponderList;
import com.rentatro.ezpass.text_me.TextActivity;
import com.rentatro.ezpass.text_me.viewmodels.TextMeViewModel;
import com.rentatro.ezpass.transactions.adapter.CustomFilterAdapter;
import com.rentatro.ezpass.transactions.model.CustomFilterModel;
import com.rentatro.ezpass.transactions.view.CBDTollTransactionViewHolder;
import com.rentatro.ezpass.transactions.view.RecentTransactionViewHolder;
import com.rentatro.ezpass.transactions.view.TransactionsFragment;
import com.rentatro.ezpass.vehicle.view.VehicleDetailActivity;
import com.rentatro.ezpass.view.CreditCardInputView;
import com.rentatro.ezpass.view_more_ezpass_info.adapter.CommonQuestionsFAQAdapter;
import com.rentatro.ezpass.view_more_services.ViolationsActivity;
import com.google.android.material.textfield.TextInputEditText;

public final class NixieMultiClickListener implements View.OnClickListener {
    /**
     * First captured object, cast in each branch to the class whose handler runs.
     */
    public final Object arg1;
    /**
     * Second captured object; its expected type differs per branch and nothing checks it before
     * the cast.
     */
    public final Object arg2;
    // Selects which screen's click handler is invoked with arg1 and arg2.
    public final int kind;

    public NixieMultiClickListener(Object arg1, Object arg2, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void onClick(View view) {

        // Each branch runs exactly one handler; kinds from 29 up, and any negative kind, reach the
        // violations handler in default.
        switch (this.kind) {
            case 0:


                // Kinds 0, 7, 15 and 26 pass an androidx.appcompat AlertDialog together with the
                // screen that owns the handler.
                NixieUpdateMailingAddress.onDialogButtonClick((NixieUpdateMailingAddress) this.arg1, (AlertDialog) this.arg2, view);
                break;
            case 1:


                // Kinds 1 to 3 belong to the payment-type fragments; kinds 1 and 3 need a
                // PayTypePayment as arg2, and kind 2 needs a BillingInfo.
                ReplenishmentBackupPaymentFragment.onReplaceBackupClick((ReplenishmentBackupPaymentFragment) this.arg1, (PayTypePayment) this.arg2, view);
                break;
            case 2:
                ReplenishmentBalanceFragment.onBillingInfoClick((ReplenishmentBalanceFragment) this.arg1, (BillingInfo) this.arg2, view);
                break;
            case 3:
                SelectCheckingAccountFragment.onReplacePrimaryClick((SelectCheckingAccountFragment) this.arg1, (PayTypePayment) this.arg2, view);
                break;
            case 4:
                // Kinds 4 and 25 take a LinearLayout as arg2 instead of a data item.
                CheckPaymentTBMActivity.onCheckoutClick((CheckPaymentTBMActivity) this.arg1, (LinearLayout) this.arg2, view);
                break;
            case 5:
                PayNowActivity.onEligibleResponseClick((PayNowActivity) this.arg1, (EligibleResponseModel) this.arg2, view);
                break;
            case 6:
                SuspendPlanActivity.onPlanClick((SuspendPlanActivity) this.arg1, (Plan) this.arg2, view);
                break;
            case 7:
                AccountProfileActivity.onAlertDismissClick((AccountProfileActivity) this.arg1, (AlertDialog) this.arg2, view);
                break;
            case 8:
                DetailPayTollBillActivity.onInvoicesClick((DetailPayTollBillActivity) this.arg1, (PTBInvoices) this.arg2, view);
                break;
            case 9:
                // Kinds 9 and 10 both take a TransactionItem but dispatch to the invoice or the
                // payment view holder, so swapping the kind changes which holder class arg1 must
                // be.
                TBMInvoiceTransactionViewHolder.onItemClick((TBMInvoiceTransactionViewHolder) this.arg1, (TransactionItem) this.arg2, view);
                break;
            case 10:
                TBMPaymentTransactionViewHolder.onItemClick((TBMPaymentTransactionViewHolder) this.arg1, (TransactionItem) this.arg2, view);
                break;
            case 11:
                // Kind 11 passes the plate input field itself; kinds 12 and 13 pass a
                // SearchByPlateViewModel to the security-code and cell-phone verification screens.
                SearchByPlateActivity.onPlateInputClick((SearchByPlateActivity) this.arg1, (TextInputEditText) this.arg2, view);
                break;
            case 12:
                SecurityCodeActivity.onResendClick((SecurityCodeActivity) this.arg1, (SearchByPlateViewModel) this.arg2, view);
                break;
            case 13:
                VerificationCellPhoneActivity.onContinueClick((VerificationCellPhoneActivity) this.arg1, (SearchByPlateViewModel) this.arg2, view);
                break;
            case 14:
                // Kind 14 passes a GetResidencyResponse to the resident plan activity.
                ResidentPlanActivity.onResidencyClick((ResidentPlanActivity) this.arg1, (GetResidencyResponse) this.arg2, view);
                break;
            case 15:
                StvaLoginActivity.onDialogButtonClick((StvaLoginActivity) this.arg1, (AlertDialog) this.arg2, view);
                break;
            case 16:
                // Kinds 16 and 18 both take a StvaVehicle, one for the signup confirmation
                // activity and one for the vehicle list fragment.
                StvaSignupConfirmationActivity.onVehicleClick((StvaSignupConfirmationActivity) this.arg1, (StvaVehicle) this.arg2, view);
                break;
            case 17:
                StvaTransactionDetailActivity.onTransactionClick((StvaTransactionDetailActivity) this.arg1, (TransactionListItem) this.arg2, view);
                break;
            case 18:
                StvaVehicleListFragment.onVehicleClick((StvaVehicleListFragment) this.arg1, (StvaVehicle) this.arg2, view);
                break;
            case 19:
                // Unlike the other dialog cases, kind 19 expects the framework
                // android.app.AlertDialog; an androidx dialog here would fail the cast.
                RequestSuppliesActivity.onAlertDismissClick((RequestSuppliesActivity) this.arg1, (android.app.AlertDialog) this.arg2, view);
                break;
            case 20:
                TagsAdapter.onTransponderClick((TagsAdapter) this.arg1, (TransponderList) this.arg2, view);
                break;
            case 21:
                ((TextActivity) this.arg1).sendTextMeRequest((TextMeViewModel) this.arg2, view);
                break;
            case 22:
                // Kind 22 pairs the filter adapter with a CustomFilterModel.
                CustomFilterAdapter.onFilterClick((CustomFilterAdapter) this.arg1, (CustomFilterModel) this.arg2, view);
                break;
            case 23:

                // Kinds 23 and 24 are transaction view holders, each paired with its own model
                // type, ChildTransactionsItem or RecentTransaction.
                CBDTollTransactionViewHolder.onTransactionClick((CBDTollTransactionViewHolder) this.arg1, (ChildTransactionsItem) this.arg2, view);
                break;
            case 24:
                RecentTransactionViewHolder.onTransactionClick((RecentTransactionViewHolder) this.arg1, (RecentTransaction) this.arg2, view);
                break;
            case 25:
                TransactionsFragment.onLayoutClick((TransactionsFragment) this.arg1, (LinearLayout) this.arg2, view);
                break;
            case 26:
                VehicleDetailActivity.onDialogButtonClick((VehicleDetailActivity) this.arg1, (AlertDialog) this.arg2, view);
                break;
            case 27:
                // Kind 27 takes a Context as arg2 rather than a model object.
                CreditCardInputView.onCardInputClick((CreditCardInputView) this.arg1, (Context) this.arg2, view);
                break;
            case 28:
                // arg2 is a CommonQuestionsFAQAdapter.ViewHolder, the adapter's nested holder
                // type.
                CommonQuestionsFAQAdapter.onQuestionClick((CommonQuestionsFAQAdapter) this.arg1, (CommonQuestionsFAQAdapter.ViewHolder) this.arg2, view);
                break;
            default:

                // arg2 is a String here; a null arg2 also passes the cast, since casting null
                // succeeds for any reference type.
                ViolationsActivity.onViolationClick((ViolationsActivity) this.arg1, (String) this.arg2, view);
                break;
        }

    }
}
