/*
 * Lets one Observer class serve many unrelated LiveData streams across tag, vehicle, transaction,
 * payment, feedback and reason screens. Each instance captures an owner, an extra value and an
 * integer selector when it is constructed. When the observed LiveData emits, onChanged uses the
 * selector to pick a single handler and passes it the owner, the extra and the emitted value, each
 * cast to that handler's parameter types. Instances share no state, so the three constructor
 * arguments must be supplied as a matched set for the chosen case.
 */
package com.rentatro.ezpass.stva.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.adapter.TransactionPaginationAdapter;
import com.rentatro.ezpass.closure.activites.ReasonsActivity;
import com.rentatro.ezpass.dispute.model.DisputeFileUploadResponseModel;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.search_plate.model.VerificationResponseModel;
import com.rentatro.ezpass.search_plate.viewmodel.SearchByPlateViewModel;
import com.rentatro.ezpass.stva.datamodels.StvaOverviewResponse;
import com.rentatro.ezpass.tags.TagsFragment;
import com.rentatro.ezpass.tags.activity.ReportLostActivity;
import com.rentatro.ezpass.tags.activity.ReportLostStolenActivity_New;
import com.rentatro.ezpass.tags.activity.ReportStolenActivity;
import com.rentatro.ezpass.tags.activity.RequestTagsActivity;
import com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity;
import com.rentatro.ezpass.tags.model.ReportLostStolenModelRequest;
import com.rentatro.ezpass.tags.model.ResidencyAccountEligibilityResponseModel;
import com.rentatro.ezpass.tags.model.TransponderTags;
import com.rentatro.ezpass.tbm.activity.TBMInvoiceTransactionsActivity;
import com.rentatro.ezpass.tbm_view_more.view.AppFeedbackFragment;
import com.rentatro.ezpass.text_me.TextActivity;
import com.rentatro.ezpass.transactions.view.TransactionFilterActivity;
import com.rentatro.ezpass.transactions.view.TransactionsFragment;
import com.rentatro.ezpass.vehicle.view.AddVehicleActivity;
import com.rentatro.ezpass.vehicle.view.VehicleDetailActivity;
import com.rentatro.ezpass.view_model.SingleLiveEvent;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.rentatro.ezpass.view_more_services.fragment.SecurityCodeViolationsFragment;
import com.rentatro.ezpass.view_more_services.fragment.SelectPlateFragment;

public final class LiveDataDispatcher implements Observer {
    /**
     * Picks the handler in onChanged. Values 0 to 21 map to fixed cases, and any other value,
     * negatives included, falls to the ReasonsActivity handler.
     */
    public final int selector;
    /**
     * Receiver of the forwarded call, cast to the class the selected case names. A mismatched
     * owner fails with ClassCastException on the first emission, not at construction.
     */
    public final Object owner;
    /**
     * Second argument captured with the observer, such as a view, a view model, a StringBuilder, a
     * String or another Observer. Its expected type also depends on the selector.
     */
    public final Object extra;
    
    /**
     * Only stores the three values and checks no types, so a wrong pairing shows up later inside
     * onChanged.
     */
    public LiveDataDispatcher(Object owner, Object extra, int selector) {
        this.selector = selector;
        this.owner = owner;
        this.extra = extra;
    }
    
    @Override
    public final void onChanged(Object value) {
        // Each case returns right after its call, so exactly one handler runs per emission. For
        // example, selector 3 with a ReportLostActivity owner and a ProgressBar extra sends an
        // Integer value to ReportLostActivity.onProgressChanged.
        switch (selector) {
            case 0: StvaPaymentFragment.onStvaOverviewChanged((StvaPaymentFragment) owner, (View) extra, (StvaOverviewResponse) value); return;
            case 1: TagsFragment.onErrorStateChanged((TagsFragment) owner, (LinearLayout) extra, (ErrorState) value); return;
            case 2: TagsFragment.onTagsLoaded((TagsFragment) owner, (View) extra, (TransponderTags) value); return;
            case 3: ReportLostActivity.onProgressChanged((ReportLostActivity) owner, (ProgressBar) extra, (Integer) value); return;
            case 4: ReportLostActivity.onPaymentMethodsChanged((ReportLostActivity) owner, (TextView) extra, (PaymentMethodsModel) value); return;
            case 5: ReportLostStolenActivity_New.onProgressChanged((ReportLostStolenActivity_New) owner, (ProgressBar) extra, (Integer) value); return;
            case 6: ReportLostStolenActivity_New.onResidencyEligibilityChanged((ReportLostStolenActivity_New) owner, (ReportLostStolenModelRequest) extra, (ResidencyAccountEligibilityResponseModel) value); return;
            case 7: ReportStolenActivity.onPaymentMethodsChanged((ReportStolenActivity) owner, (TextView) extra, (PaymentMethodsModel) value); return;
            case 8: ReportStolenActivity.onProgressChanged((ReportStolenActivity) owner, (ProgressBar) extra, (Integer) value); return;
            case 9: RequestTagsActivity.onSystemStatusChanged((RequestTagsActivity) owner, (SystemStatusViewModel) extra, (Boolean) value); return;
            case 10: TagVehicleUploadRegistrationActivity.onFileUploadResponse((TagVehicleUploadRegistrationActivity) owner, (StringBuilder) extra, (DisputeFileUploadResponseModel) value); return;
            case 11: TBMInvoiceTransactionsActivity.onErrorStateChanged((TBMInvoiceTransactionsActivity) owner, (TextView) extra, (ErrorState) value); return;
            case 12: AppFeedbackFragment.onSystemStatusChanged((AppFeedbackFragment) owner, (SystemStatusViewModel) extra, (Boolean) value); return;
            case 13: TextActivity.onSystemStatusChanged((TextActivity) owner, (SystemStatusViewModel) extra, (Boolean) value); return;
            case 14: TransactionFilterActivity.onSystemStatusChanged((TransactionFilterActivity) owner, (SystemStatusViewModel) extra, (Boolean) value); return;
            case 15: TransactionsFragment.onAccountDetailsChanged((TransactionsFragment) owner, (TransactionPaginationAdapter) extra, (AccountDetailsModel) value); return;
            case 16: AddVehicleActivity.onProgressChanged((AddVehicleActivity) owner, (ProgressBar) extra, (Integer) value); return;
            case 17: AddVehicleActivity.onSystemStatusChanged((AddVehicleActivity) owner, (SystemStatusViewModel) extra, (Boolean) value); return;
            case 18: VehicleDetailActivity.onErrorStateChanged((VehicleDetailActivity) owner, (String) extra, (ErrorState) value); return;
            // The value is passed on without a cast, so this handler receives whatever the stream
            // emits, along with the Observer held in extra.
            case 19: SingleLiveEvent.notifyObserver((SingleLiveEvent) owner, (Observer) extra, value); return;
            // Cases 20 and 21 call instance methods on the owner instead of static methods that
            // take the owner as a parameter.
            case 20: ((SecurityCodeViolationsFragment) owner).handleVerificationResponse((SearchByPlateViewModel) extra, (VerificationResponseModel) value); return;
            case 21: ((SelectPlateFragment) owner).handleDynamicCacheError((String) extra, (ErrorState) value); return;
            // Catch-all: an unexpected selector is not rejected but handled as the ReasonsActivity
            // case, so it throws ClassCastException unless the owner really is a ReasonsActivity.
            default: ReasonsActivity.onSystemStatusChanged((ReasonsActivity) owner, (SystemStatusViewModel) extra, (Boolean) value); return;
        }
    }
}
