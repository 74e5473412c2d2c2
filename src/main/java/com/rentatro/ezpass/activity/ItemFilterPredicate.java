/*
 * Serves as a java.util.function.Predicate for filtering model lists of plans, payments, dispute
 * and collection transactions, plates and notifications, with caseId choosing the check. Some
 * cases call a static test on the owning screen or adapter, and others read a flag on the item
 * directly. The rest are null checks or array-length checks. Each instance holds only caseId, so
 * one can be reused for any filter of the same kind.
 */
package com.rentatro.ezpass.activity;

import com.rentatro.ezpass.adapter.AddPlansAdapter;
import com.rentatro.ezpass.adapter.SummaryAddPlanAdapter;
import com.rentatro.ezpass.add_funds.AddFundsActivity;
import com.rentatro.ezpass.collections.CollectionTransactionActivity;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.database.models.Notification;
import com.rentatro.ezpass.dispute.DisputeATransactionFragment;
import com.rentatro.ezpass.dispute.DisputeCommonPartFragment;
import com.rentatro.ezpass.dispute.DisputeTypeListActivity;
import com.rentatro.ezpass.dispute.adapters.MissingEnteryPlazaAdapter;
import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.model.notifications.NotificationModel;
import com.rentatro.ezpass.notification.NotificationFragment;
import com.rentatro.ezpass.pay_types.ReplenishmentTypesFragment;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.ptb.model.InvoiceTransaction;
import com.rentatro.ezpass.ptb.model.PlateListModel;

import java.util.Objects;
import java.util.function.Predicate;

// Shared stream filter; caseId selects which check is applied.
public final class ItemFilterPredicate implements Predicate {
    /**
     * Values 0 to 28 select named checks; anything else uses the null check on PaymentTypeModel at
     * the end.
     */
    public final int caseId;

    public ItemFilterPredicate(int caseId) {
        this.caseId = caseId;
    }

    /**
     * The Predicate is raw, so an item of the wrong type for the case throws ClassCastException
     * instead of testing false.
     */
    @Override
    public final boolean test(Object it) {
        switch (caseId) {
            case 0:
                // Only case 0 calls MainActivity; cases 20 to 26 cover NotificationFragment's
                // checks.
                return MainActivity.matchesNotification((Notification) it);

            case 1:
                return AddPlansAdapter.isPlanMatching((PlansModel)it);

            case 2:
                return SummaryAddPlanAdapter.isPlanMatching((PlansModel)it);

            // Cases 3, 4, 11 and 25 call a method on the item with no null guard, so a null
            // element throws NullPointerException; cases 12 and 13 guard against that.
            case 3:
                return ((PlansModel)it).isSelected();

            case 4:
                return ((PaymentTypeModel)it).isPrimary();

            case 5:
                return AddFundsActivity.isPaymentTypeMatching((PaymentTypeModel)it);

            case 6:
                // CollectionTransactionActivity drops null unselected ids.
                return java.util.Objects.nonNull((String)it);

            // Same test as case 6, kept under a separate id.
            case 7:
                // CollectionTransactionActivity drops null selected ids.
                return java.util.Objects.nonNull((String)it);

            case 8:
                return CollectionTransactionActivity.isNotSelected((InvoiceTransaction)it);

            case 9:
                return Utils.isValidString((String)it);

            case 10:
                return DisputeATransactionFragment.isTollTransaction((InvoiceTransaction)it);

            case 11:
                return ((PlateListModel)it).isSelected();

            case 12:
                // DisputeCommonPartFragment's selected-plates filter.
                return it != null && ((PlateListModel)it).isSelected();

            // An item passes only if it is non-null, selected and has a transaction number with
            // non-whitespace text. A number of "  " or null fails, while " 42 " passes, because
            // trim is applied only for the test.
            case 13:
                // DisputeCommonPartFragment's selected-transactions filter.
                return it != null && ((InvoiceTransaction)it).isSelected() && ((InvoiceTransaction)it).getTransactionNumber() != null
                        && !((InvoiceTransaction)it).getTransactionNumber().trim().isEmpty();

            // For example, arrays of three elements and of one element both fail; only exactly two
            // parts pass.
            case 14:
                // Cases 14, 15, 18 and 19 test String arrays, not single strings.
                // DisputeCommonPartFragment's entry-plaza split: only "id-name" pairs are kept.
                return ((String[])it).length == 2;

            case 15:
                return ((String[])it).length == 2;

            case 16:
                return DisputeTypeListActivity.isDisputableToll((InvoiceTransaction)it);

            case 17:
                return DisputeTypeListActivity.isMaxtollDisputedToll((InvoiceTransaction)it);

            case 18:
                // MissingEnteryPlazaAdapter keeps only "id-name" pairs.
                return ((String[])it).length == 2;

            // Same test as case 18, and as cases 14 and 15.
            case 19:
                return ((String[])it).length == 2;

            case 20:
                return NotificationFragment.matchesNotification((Notification)it);

            case 21:
                return NotificationFragment.matchesNotificationModel((NotificationModel)it);

            case 22:
                return NotificationFragment.matchesNotificationCategory((NotificationModel)it);

            case 23:
                return NotificationFragment.matchesNotificationType((NotificationModel)it);

            case 24:
                return NotificationFragment.matchesNotificationStatus((NotificationModel)it);

            case 25:
                return ((NotificationModel)it).isChecked();

            case 26:
                return NotificationFragment.matchesNotificationFilter((NotificationModel)it);

            case 27:
                return ReplenishmentTypesFragment.matchesPaymentType((PaymentTypeModel)it);

            case 28:
                return ReplenishmentTypesFragment.matchesReplenishmentType((PaymentTypeModel)it);
            // The cast accepts null, so this returns false for a null element and true for any
            // non-null PaymentTypeModel.
            default:
                return Objects.nonNull((PaymentTypeModel) it);
        }

    }
}
