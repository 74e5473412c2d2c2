/*
 * A single Function type that covers many unrelated mappings, with the mode fixed at construction
 * choosing one. Most cases read a getter of a model, others call a static helper on another screen
 * or adapter, and any mode outside 0 to 28 reads a Violation's amount due. Each case casts its
 * input to the type it expects, so a value of another type throws ClassCastException.
 */
package com.rentatro.ezpass.collections;

import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dispute.DisputeCommonPartFragment;
import com.rentatro.ezpass.dispute.adapters.MissingEnteryPlazaAdapter;
import com.rentatro.ezpass.model.notifications.NotificationModel;
import com.rentatro.ezpass.model.ptb_invoice.Invoice;
import com.rentatro.ezpass.model.ptb_invoice.VehicleDetail;
import com.rentatro.ezpass.model.ptb_invoice.Violation;
import com.rentatro.ezpass.model.states_model.StateModel;
import com.rentatro.ezpass.model.transactions.TransactionItemType;
import com.rentatro.ezpass.paybill.activity.PaySelectedActivity;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.pft.PlanFutureTravelActivity;
import com.rentatro.ezpass.ptb.MissingEntryPlaza;
import com.rentatro.ezpass.ptb.model.InvoiceTransaction;
import com.rentatro.ezpass.ptb.model.PlateListModel;
import com.rentatro.ezpass.ptb.model.SuspensionList;
import com.rentatro.ezpass.security.questions.SecurityQuestionResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.plansForSignup.DeviceSpecificPlan;
import com.rentatro.ezpass.tags.model.TransponderList;

import java.util.function.Function;

public final class MappingFunction implements Function {
    public final int mode;

    @Override
    public final Object apply(Object obj) {
        // Input types by mode: 7, 9, 11 and 13 take a String[], while 2, 6, 8, 10, 12 and 20 to 23
        // take a String; the rest take the model named in their cast.
        switch (this.mode) {
            case 0:
                return CollectionTransactionActivity.formatPlate((VehicleDetail) obj);
            case 1:
                return ((Violation) obj).getAgencyId();
            case 2:
                return Utils.extractTildeSuffix((String) obj);
            case 3:
                return ((NotificationModel) obj).getStartDate();
            case 4:
                return DisputeCommonPartFragment.plateKey((PlateListModel) obj);
            case 5:
                return ((InvoiceTransaction) obj).getTransactionNumber();
            case 6:
                return DisputeCommonPartFragment.splitEntryPlaza((String) obj);
            case 7:
                return DisputeCommonPartFragment.entryPlazaId((String[]) obj);
            case 8:
                // Same call as mode 6, kept under its own mode number.
                return DisputeCommonPartFragment.splitEntryPlaza((String) obj);
            case 9:
                return DisputeCommonPartFragment.entryPlazaName((String[]) obj);
            case 10:
                return MissingEnteryPlazaAdapter.TransactionViewHolder.convertFirstText((String) obj);
            case 11:
                return MissingEnteryPlazaAdapter.TransactionViewHolder.convertFirstParts((String[]) obj);
            case 12:
                return MissingEnteryPlazaAdapter.TransactionViewHolder.convertSecondText((String) obj);
            case 13:
                return MissingEnteryPlazaAdapter.TransactionViewHolder.convertSecondParts((String[]) obj);
            case 14:
                return ((SecurityQuestionResponse) obj).getDescription();
            case 15:
                return ((PaymentTypeModel) obj).getLastFourDigits();
            case 16:
                return ((Violation) obj).getViolationNumber();
            case 17:
                return ((Invoice) obj).getTollBillNumber();
            case 18:
                return ((StateModel) obj).getLongName();
            case 19:
                return ((StateModel) obj).getShortName();
            case 20:
                // split takes a regex in which "-" is literal; "AB-Cd" gives AB, and a string with
                // no "-" comes back whole.
                return ((String) obj).split("-")[0];  // PaySelectedActivity's country-code key mapper
            case 21:
                // "AB-Cd-Ef" gives Cd and drops the rest; "AB" or "AB-" gives a one-element array,
                // because trailing empty parts are removed, so index 1 throws
                // ArrayIndexOutOfBoundsException.
                return ((String) obj).split("-")[1];  // PaySelectedActivity's country-name value mapper
            case 22:
                return PlanFutureTravelActivity.extractCountryCode((String) obj);
            case 23:
                return PlanFutureTravelActivity.extractStateCode((String) obj);
            case 24:
                return ((DeviceSpecificPlan) obj).getTransponderTypes();
            case 25:
                return ((TransponderList) obj).getTransponderNumber();
            case 26:
                return ((SuspensionList) obj).getPlateNumber();
            case 27:
                return MissingEntryPlaza.asInvoiceTransaction((TransactionItemType) obj);
            case 28:
                return MissingEntryPlaza.plateLabel((PlateListModel) obj);
            // Reached by every mode above 28 and by any negative mode.
            default:
                return ((Violation) obj).getAmountDue();
        }
    }

    public MappingFunction(int mode) {
        this.mode = mode;
    }
}
