/*
 * Maps a numeric variant to one of thirty filtering checks, so that one Predicate class can stand
 * in for many stream filters across payments, plans, toll bills, alerts and text validation. The
 * variant is fixed at construction. Test casts its argument to the type the selected check expects
 * and returns that check's answer. Each variant must be used with elements of the matching type,
 * or the cast throws ClassCastException at the first element tested.
 */
package com.rentatro.ezpass.pay_types.fragments;

import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.model.ptb_invoice.Invoice;
import com.rentatro.ezpass.model.ptb_invoice.Violation;
import com.rentatro.ezpass.model.transactions.TransactionItemType;
import com.rentatro.ezpass.notification.model.CorrespondenceList;
import com.rentatro.ezpass.notification.view_model.AlertNNotificationViewModel;
import com.rentatro.ezpass.payments.activity.BankAndCardsActivity;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.plans.PlatesModel;
import com.rentatro.ezpass.plans.UserPlansDataModel;
import com.rentatro.ezpass.plans.activities.AddTagPlanActivity;
import com.rentatro.ezpass.plans.activities.PlanPaymentActivity;
import com.rentatro.ezpass.plans.activities.SummaryAddPlanActivity;
import com.rentatro.ezpass.ptb.AlertPrefrences;
import com.rentatro.ezpass.ptb.DetailPayTollBillActivity;
import com.rentatro.ezpass.ptb.InvoiceActivity;
import com.rentatro.ezpass.ptb.MissingEntryPlaza;
import com.rentatro.ezpass.ptb.model.InvoiceTransaction;
import com.rentatro.ezpass.ptb.model.PlateListModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.plansForSignup.DeviceSpecificPlan;
import com.rentatro.ezpass.tags.model.TransponderList;
import com.rentatro.ezpass.utils.EditTextUtils;

import java.util.Objects;
import java.util.function.Predicate;

/**
 * Delegation für {@link Predicate}-Prüfungen an separate Routinen.
 * Das Ziel wird über den Index {@link #variant} bestimmt.
 */
public final class PredicateRouter implements Predicate<Object> {
    /**
     * Selects the check in test. Values 0 to 28 each have their own case, and any other value,
     * negative included, falls to the default.
     */
    public final int variant;

    public PredicateRouter(int variant) {
        this.variant = variant;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final boolean test(Object t) {
        // Every case casts before delegating, so a wrong element type fails here rather than
        // inside the target method.
        switch (variant) {
            case 0:
                return ReplenishmentBalanceFragment.hasLastFourDigits((PaymentTypeModel) t);
            case 1:
                return BankAndCardsActivity.isCardPaymentType((PaymentTypeModel) t);
            case 2:
                // Calls an instance method on the element itself, so a null element throws
                // NullPointerException here. The same holds for variants 11 and 12.
                return ((PlatesModel) t).isSelected();
            case 3:
                return UserPlansDataModel.isWithoutPlansHeadingForSummary((PlansModel) t);
            case 4:
                return UserPlansDataModel.isWithoutPlansHeading((PlansModel) t);
            case 5:
                return AddTagPlanActivity.isActiveTransponder((TransponderList) t);
            case 6:
                return AddTagPlanActivity.isMcrDevicePlan((DeviceSpecificPlan) t);
            case 7:
                return AddTagPlanActivity.isMcrPlan((PlansModel) t);
            case 8:
                return AddTagPlanActivity.hasNoTransponder((PlansModel) t);
            case 9:
                return AddTagPlanActivity.hasTransponder((PlansModel) t);
            case 10:
                // Variants 10 and 13 share a method name but delegate to different activities, so
                // they cannot be swapped.
                return PlanPaymentActivity.isNy12Plan((PlansModel) t);
            case 11:
                return ((PlansModel) t).isResidentType();
            case 12:
                return ((PlansModel) t).isVehicleType();
            case 13:
                return SummaryAddPlanActivity.isNy12Plan((PlansModel) t);
            case 14:
                return AlertPrefrences.isEmailAlertEnabled((CorrespondenceList) t);
            case 15:
                return AlertPrefrences.isSmsAlertEnabled((CorrespondenceList) t);
            case 16:
                return DetailPayTollBillActivity.isUnbilledTollBill((Invoice) t);
            case 17:
                return DetailPayTollBillActivity.isInvoiceWithRowIdNotUnbilled((Invoice) t);
            case 18:
                return DetailPayTollBillActivity.hasViolationRowId((Violation) t);
            case 19:
                return DetailPayTollBillActivity.isUnbilledInvoiceWithRowId((Invoice) t);
            case 20:
                return InvoiceActivity.isTollTransaction((TransactionItemType) t);
            case 21:
                return InvoiceActivity.isDisputableToll((InvoiceTransaction) t);
            case 22:
                return InvoiceActivity.isNonDisputableToll((InvoiceTransaction) t);
            case 23:
                // Variants 23 and 28 only drop nulls. A null passes any cast, so only a non-null
                // element of the wrong type throws.
                return Objects.nonNull((TransactionItemType) t);
            case 24:
                return MissingEntryPlaza.isPlateSelected((PlateListModel) t);
            case 25:
                return MissingEntryPlaza.hasEntryPlazas((InvoiceTransaction) t);
            case 26:
                return EditTextUtils.isNotEmptyForSingleSpace((String) t);
            case 27:
                return EditTextUtils.isNotEmptyForUnderScore((String) t);
            case 28:
                return Objects.nonNull((String) t);
            // Reached by every variant outside 0 to 28, so an out-of-range variant is treated as
            // this Boolean check. Non-Boolean elements then throw ClassCastException.
            default:
                return AlertNNotificationViewModel.isBoxTicked((Boolean) t);

        }
    }
}
