/*
 * Packs one target object and an integer selector into a single Runnable, so that many unrelated
 * deferred calls can share one class wherever a Runnable is accepted. run() reads the selector,
 * casts the stored object to the type that case expects, and passes it to one static helper,
 * except in the one case where it calls dispose() on it. Both fields are final and set only in the
 * constructor, so an instance makes the same call every time it runs.
 */
package androidx.compose.material.ripple;

import android.widget.TextView;

import androidx.compose.ui.Actual_androidKt;
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager;
import androidx.compose.ui.text.input.TextInputServiceAndroid;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.room.RoomTrackingLiveData;
import androidx.room.RoomTrackingLiveData$observer$1;
import androidx.room.guava.GuavaRoom;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.work.ListenableFutureKt;

import com.rentatro.ezpass.collections.FilterActivity;
import com.rentatro.ezpass.collections.adapter.CollectionTransactionNewAdapter;
import com.rentatro.ezpass.dispute.DisputeATransactionListActivity;
import com.rentatro.ezpass.ezpass_collections.view.CollectionEZPassActivity;
import com.rentatro.ezpass.inquiry.activity.CaseDetailsActivity;
import com.rentatro.ezpass.inquiry.activity.CaseDetailsActivityTBM;
import com.rentatro.ezpass.paybill.activity.CreditCardTBMActivity;
import com.rentatro.ezpass.ptb.MissingEntryPlaza;
import com.rentatro.ezpass.signupflow.activities.AddBackupCreditCardActivity;
import com.rentatro.ezpass.signupflow.activities.VerifyCreateAccountActivity;
import com.rentatro.ezpass.stva.activities.StvaHomeActivity;
import com.rentatro.ezpass.stva.activities.StvaPaymentActivity;
import com.rentatro.ezpass.tags.activity.RequestTagsActivity;
import com.rentatro.ezpass.tbm.activity.TBMInvoiceTransactionFilterActivity;
import com.rentatro.ezpass.transactions.view.TransactionFilterActivity;
import com.rentatro.ezpass.twofactorauth.fragment.VerificationCodeFragment;
import com.rentatro.ezpass.utils.CustomRecyclerView;
import com.rentatro.ezpass.vehicle.view.VehiclesFragment;
import com.rentatro.ezpass.view.CreditCardInputView;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;

import io.reactivex.disposables.Disposable;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.Job;

public final class a_2 implements Runnable {
    // Selects which call run() makes on the target.
    public final int a;
    /**
     * The target handed to the chosen call. Its runtime type must match the cast in the selector's
     * case, or run() throws ClassCastException when it executes rather than when the object is
     * built.
     */
    public final Object b;

    /**
     * The target comes first and the selector second. Nothing checks the pair here, so a mismatch
     * shows up only when run() casts. For example, new a_2(disposable, 8) disposes that
     * subscription each time it runs.
     */
    public a_2(Object t, int i) {
        this.a = i;
        this.b = t;
    }

    @Override
    public final void run() {
        int i = this.a;
        Object obj = this.b;
        // Each case returns right after its single call, so exactly one action happens per run and
        // nothing falls through to the next case.
        switch (i) {
            case 0:
                RippleHostView.a((RippleHostView) obj);
                return;
            case 1:
                // Case 1 casts only to Function0 rather than to a specific class, so any
                // zero-argument function can be deferred through this slot.
                Actual_androidKt.a((Function0) obj);
                return;
            case 2:
                AndroidContentCaptureManager.a((AndroidContentCaptureManager) obj);
                return;
            case 3:
                TextInputServiceAndroid.a((TextInputServiceAndroid) obj);
                return;
            case 4:
                Carousel.a((Carousel) obj);
                return;
            case 5:
                RoomTrackingLiveData$observer$1.a((RoomTrackingLiveData) obj);
                return;
            case 6:
                GuavaRoom.a((SupportSQLiteQuery) obj);
                return;
            case 7:
                ListenableFutureKt.e((Job) obj);
                return;
            case 8:
                ((Disposable) obj).dispose();
                return;
            case 9:
                FilterActivity.runDeferredAction((FilterActivity) obj);
                return;
            case 10:
                CollectionTransactionNewAdapter.runDeferredAction((CollectionTransactionNewAdapter) obj);
                return;
            case 11:
                CollectionTransactionNewAdapter.HeaderViewHolder.runDeferredAction((CollectionTransactionNewAdapter.HeaderViewHolder) obj);
                return;
            case 12:
                DisputeATransactionListActivity.runDeferredAction((DisputeATransactionListActivity) obj);
                return;
            case 13:
                CollectionEZPassActivity.runDeferredAction((CollectionEZPassActivity) obj);
                return;
            case 14:
                CaseDetailsActivity.runDeferredAction((CaseDetailsActivity) obj);
                return;
            case 15:
                CaseDetailsActivityTBM.runDeferredAction((CaseDetailsActivityTBM) obj);
                return;
            case 16:
                CreditCardTBMActivity.runDeferredAction((CreditCardTBMActivity) obj);
                return;
            case 17:
                MissingEntryPlaza.runDeferredAction((MissingEntryPlaza) obj);
                return;
            case 18:
                AddBackupCreditCardActivity.runDeferredAction((AddBackupCreditCardActivity) obj);
                return;
            case 19:
                VerifyCreateAccountActivity.runDeferredAction((VerifyCreateAccountActivity) obj);
                return;
            case 20:
                // Case 20 casts the target to TextView, not to StvaHomeActivity, so callers using
                // this selector must pass the view itself.
                StvaHomeActivity.runDeferredAction((TextView) obj);
                return;
            case 21:
                StvaPaymentActivity.runDeferredAction((StvaPaymentActivity) obj);
                return;
            case 22:
                RequestTagsActivity.runDeferredAction((RequestTagsActivity) obj);
                return;
            case 23:
                TBMInvoiceTransactionFilterActivity.runDeferredAction((TBMInvoiceTransactionFilterActivity) obj);
                return;
            case 24:
                TransactionFilterActivity.runDeferredAction((TransactionFilterActivity) obj);
                return;
            case 25:
                VerificationCodeFragment.runDeferredAction((VerificationCodeFragment) obj);
                return;
            case 26:
                CustomRecyclerView.runDeferredAction((CustomRecyclerView) obj);
                return;
            case 27:
                VehiclesFragment.runDeferredAction((VehiclesFragment) obj);
                return;
            case 28:
                CreditCardInputView.runDeferredAction((CreditCardInputView) obj);
                return;
            // Any selector outside 0 to 28, negatives included, lands here and casts the target to
            // WorkInitializer. An out-of-range selector paired with any other target type
            // therefore fails with ClassCastException.
            default:
                WorkInitializer.b((WorkInitializer) obj);
                return;
        }
    }
}
