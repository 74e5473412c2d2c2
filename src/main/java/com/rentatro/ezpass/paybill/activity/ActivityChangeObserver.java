/*
 * Routes LiveData emissions from many screens through one Observer class. Each instance is built
 * with a host activity, an extra captured value and a classId, and onChanged switches on that id
 * to call one static handler. It casts the activity, the captured value and the emitted object to
 * the types that handler takes. All three must agree with the chosen case, since a mismatch throws
 * ClassCastException on the first emission. Ids 0 to 28 have their own cases, and any other id,
 * negative or larger, falls through to the StvaVehicleActivity handler.
 */
package com.rentatro.ezpass.paybill.activity;

import android.widget.ProgressBar;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.pay_types.SwitchPayTypeResult;
import com.rentatro.ezpass.model.ptb_invoice.PTBInvoices;
import com.rentatro.ezpass.plans.activities.AddTagPlanActivity;
import com.rentatro.ezpass.plans.activities.PlanDetailActivity;
import com.rentatro.ezpass.plans.activities.PlanPaymentActivity;
import com.rentatro.ezpass.plans.activities.SummaryAddPlanActivity;
import com.rentatro.ezpass.plans.datamodels.response.planlist.Plan;
import com.rentatro.ezpass.plans.viewmodels.PlansViewModel;
import com.rentatro.ezpass.ptb.DetailPayTollBillActivity;
import com.rentatro.ezpass.ptb.InvoiceActivity;
import com.rentatro.ezpass.ptb.MissingEntryPlaza;
import com.rentatro.ezpass.ptb.PayTollBillActivity;
import com.rentatro.ezpass.ptb.PdfInvoiceActivity;
import com.rentatro.ezpass.ptb.model.QRCodeResult;
import com.rentatro.ezpass.search_plate.DetailSearchByPlateActivity;
import com.rentatro.ezpass.search_plate.SearchByPlateActivity;
import com.rentatro.ezpass.search_plate.SecurityCodeActivity;
import com.rentatro.ezpass.search_plate.viewmodel.SearchByPlateViewModel;
import com.rentatro.ezpass.signupflow.activities.AddBackupCreditCardActivity;
import com.rentatro.ezpass.signupflow.activities.CommuterPlansActivity;
import com.rentatro.ezpass.signupflow.activities.ContactInformationActivity;
import com.rentatro.ezpass.signupflow.activities.DemographicInformationActivity;
import com.rentatro.ezpass.signupflow.activities.PaymentMethodActivity;
import com.rentatro.ezpass.signupflow.activities.PlansAndTagsActivity;
import com.rentatro.ezpass.signupflow.activities.SecurityActivity;
import com.rentatro.ezpass.signupflow.activities.SignUpAddVehicle;
import com.rentatro.ezpass.signupflow.activities.VerifyCreateAccountActivity;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.plansForSignup.PlansForSignupResponse;
import com.rentatro.ezpass.stva.activities.StvaPaymentActivity;
import com.rentatro.ezpass.stva.activities.StvaTransactionFilterActivity;
import com.rentatro.ezpass.stva.activities.StvaVehicleActivity;
import com.rentatro.ezpass.tags.model.TransponderTags;
import com.rentatro.ezpass.utils.CustomRecyclerView;
import com.rentatro.ezpass.utils.GenericResult;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

public final class ActivityChangeObserver implements Observer {
    /**
     * Selects the handler in onChanged and is fixed at construction, so one instance always
     * dispatches to the same handler.
     */
    public final int classId;
    /**
     * Declared as the common EZPassActivity type but downcast in every case to the concrete screen
     * the classId names; for example, id 3 needs a PlanDetailActivity.
     */
    public final EZPassActivity activity;
    /**
     * Extra argument captured when the observer is created and passed on as the handler's second
     * parameter. Its type varies by case: a view model, a view, a String, a String array or a
     * list.
     */
    public final Object value;

    /**
     * Stores the three values with no checks, so a wrong activity or value type surfaces only when
     * onChanged runs the matching case.
     */
    public ActivityChangeObserver(EZPassActivity activity, Object value, int classId) {
        this.classId = classId;
        this.activity = activity;
        this.value = value;
    }

    /**
     * Runs for each new emission, and obj is cast to the payload type of the chosen case, so the
     * observed LiveData must emit that type. For example, the system-status cases need a Boolean
     * and the error cases an ErrorState. A null obj passes the cast and reaches the handler as
     * null. Each case returns right after its call, so exactly one handler runs per emission.
     */
    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.classId) {
            case 0:
                // Cases 0, 7, 13, 14, 17, 20, 22, 24, 26 and 28 share one shape: the captured
                // value is a SystemStatusViewModel and the emission a Boolean, each sent to its
                // own screen's onSystemStatusChanged.
                PaySelectedActivityNew.onSystemStatusChanged((PaySelectedActivityNew) this.activity, (SystemStatusViewModel) this.value, (Boolean) obj);
                return;
            case 1:
                AddTagPlanActivity.onPlanUpdateRequested((AddTagPlanActivity) this.activity, (PlansViewModel) this.value, (Boolean) obj);
                return;
            case 2:
                AddTagPlanActivity.bindTransponderPlans((AddTagPlanActivity) this.activity, (RecyclerView) this.value, (TransponderTags) obj);
                return;
            case 3:
                PlanDetailActivity.onPlanResult((PlanDetailActivity) this.activity, (Plan) this.value, (GenericResult) obj);
                return;
            case 4:
                // The captured list is a raw ArrayList, so no element type is checked at this
                // point.
                PlanPaymentActivity.onSwitchPayTypeResult((PlanPaymentActivity) this.activity, (ArrayList) this.value, (SwitchPayTypeResult) obj);
                return;
            case 5:
                SummaryAddPlanActivity.onProgressChanged((SummaryAddPlanActivity) this.activity, (ProgressBar) this.value, (Integer) obj);
                return;
            case 6:
                DetailPayTollBillActivity.onInvoicesLoaded((DetailPayTollBillActivity) this.activity, (String) this.value, (PTBInvoices) obj);
                return;
            case 7:
                DetailPayTollBillActivity.onSystemStatusChanged((DetailPayTollBillActivity) this.activity, (SystemStatusViewModel) this.value, (Boolean) obj);
                return;
            case 8:
                InvoiceActivity.onInvoiceListLoaded((InvoiceActivity) this.activity, (RecyclerView) this.value, (List) obj);
                return;
            case 9:
                // Case 9 needs a CustomRecyclerView and a List, while case 10 takes a plain
                // RecyclerView and an ArrayList payload, so the two MissingEntryPlaza ids are not
                // interchangeable.
                MissingEntryPlaza.onPlazaListLoaded((MissingEntryPlaza) this.activity, (CustomRecyclerView) this.value, (List) obj);
                return;
            case 10:
                MissingEntryPlaza.onEntryListLoaded((MissingEntryPlaza) this.activity, (RecyclerView) this.value, (ArrayList) obj);
                return;
            case 11:
                // The String array is handed over as the same array object, so changes the handler
                // makes to it are visible to whoever built this observer.
                PayTollBillActivity.onQRCodeResult((PayTollBillActivity) this.activity, (String[]) this.value, (QRCodeResult) obj);
                return;
            case 12:
                // The emission must be a byte array, and a payload of any other type fails at this
                // cast.
                PdfInvoiceActivity.onPdfLoaded((PdfInvoiceActivity) this.activity, (String) this.value, (byte[]) obj);
                return;
            case 13:
                DetailSearchByPlateActivity.onSystemStatusChanged((DetailSearchByPlateActivity) this.activity, (SystemStatusViewModel) this.value, (Boolean) obj);
                return;
            case 14:
                SearchByPlateActivity.onSystemStatusChanged((SearchByPlateActivity) this.activity, (SystemStatusViewModel) this.value, (Boolean) obj);
                return;
            case 15:
                SearchByPlateActivity.onPlateError((SearchByPlateActivity) this.activity, (TextInputEditText) this.value, (ErrorState) obj);
                return;
            case 16:
                SecurityCodeActivity.onSecurityCodeError((SecurityCodeActivity) this.activity, (SearchByPlateViewModel) this.value, (ErrorState) obj);
                return;
            case 17:
                AddBackupCreditCardActivity.onSystemStatusChanged((AddBackupCreditCardActivity) this.activity, (SystemStatusViewModel) this.value, (Boolean) obj);
                return;
            case 18:
                CommuterPlansActivity.onPlansLoadingChanged((CommuterPlansActivity) this.activity, (PlansViewModel) this.value, (Boolean) obj);
                return;
            case 19:
                CommuterPlansActivity.onPlansForSignupLoaded((CommuterPlansActivity) this.activity, (RecyclerView) this.value, (PlansForSignupResponse) obj);
                return;
            case 20:
                ContactInformationActivity.onSystemStatusChanged((ContactInformationActivity) this.activity, (SystemStatusViewModel) this.value, (Boolean) obj);
                return;
            case 21:
                // Cases 21, 25, 27 and the default pair a captured String with an ErrorState
                // emission, each sent to an onErrorState handler.
                DemographicInformationActivity.onErrorState((DemographicInformationActivity) this.activity, (String) this.value, (ErrorState) obj);
                return;
            case 22:
                PaymentMethodActivity.onSystemStatusChanged((PaymentMethodActivity) this.activity, (SystemStatusViewModel) this.value, (Boolean) obj);
                return;
            case 23:
                PlansAndTagsActivity.onPlansForSignupLoaded((PlansAndTagsActivity) this.activity, (RecyclerView) this.value, (PlansForSignupResponse) obj);
                return;
            case 24:
                SecurityActivity.onSystemStatusChanged((SecurityActivity) this.activity, (SystemStatusViewModel) this.value, (Boolean) obj);
                return;
            case 25:
                SignUpAddVehicle.onErrorState((SignUpAddVehicle) this.activity, (String) this.value, (ErrorState) obj);
                return;
            case 26:
                VerifyCreateAccountActivity.onSystemStatusChanged((VerifyCreateAccountActivity) this.activity, (SystemStatusViewModel) this.value, (Boolean) obj);
                return;
            case 27:
                StvaPaymentActivity.onErrorState((StvaPaymentActivity) this.activity, (String) this.value, (ErrorState) obj);
                return;
            case 28:
                StvaTransactionFilterActivity.onSystemStatusChanged((StvaTransactionFilterActivity) this.activity, (SystemStatusViewModel) this.value, (Boolean) obj);
                return;
            default:
                // Reached by id 29 and by any id without its own case. An unintended id therefore
                // still casts the activity to StvaVehicleActivity and throws if the host is
                // another screen.
                StvaVehicleActivity.onErrorState((StvaVehicleActivity) this.activity, (String) this.value, (ErrorState) obj);
                return;
        }
    }
}
