/*
 * Dispatches values from RxJava streams to static handlers on DisputeCommonViewModel for dispute
 * requests: violation search, dispute reasons, document upload and delete, submit, account and
 * vehicle lookups, details, cancel, states and history. Each instance pairs one view model with
 * one integer code. accept switches on the code, casts the object to Disposable, Response or
 * Throwable to match the handler, and calls it with the view model first. Codes 0 to 28 are
 * explicit, and every other value reaches the document-delete response handler.
 */
package dispute.callbacks;

import com.rentatro.ezpass.dispute.viewmodel.DisputeCommonViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

/** Forwards an Rx callback to the view model handler chosen by callbackType. */
public final class DisputeCommonConsumer implements Consumer {
    /**
     * Chosen once at construction and never changed, so one instance always reaches the same
     * handler; for example, a consumer built with 18 sends every value to onStatesResponse.
     */
    public final int callbackType;
    /**
     * The instance every handler receives as its first argument; the consumer only reads it.
     */
    public final DisputeCommonViewModel viewModel;

    public DisputeCommonConsumer(DisputeCommonViewModel disputeCommonViewModel, int callbackType) {
        this.callbackType = callbackType;
        this.viewModel = disputeCommonViewModel;
    }

    @Override
    public final void accept(Object obj) {
        // Codes are not grouped by request: the states subscribe, response and error handlers sit
        // at 17, 18 and 27, and submit's subscribe is at 8 while its response and error are at 19
        // and 20.
        switch (callbackType) {
            case 0:
                // If the stream supplies a type the cast does not expect, accept throws
                // ClassCastException. A null argument passes any of these casts unchanged.
                DisputeCommonViewModel.onViolationSearchError(viewModel, (Throwable) obj);
                return;
            case 1:
                DisputeCommonViewModel.onViolationSearchSubscribe(viewModel, (Disposable) obj);
                return;
            case 2:
                DisputeCommonViewModel.onDisputeReasonsSubscribe(viewModel, (Disposable) obj);
                return;
            case 3:
                DisputeCommonViewModel.onDisputeReasonsResponse(viewModel, (Response) obj);
                return;
            case 4:
                DisputeCommonViewModel.onDisputeReasonsError(viewModel, (Throwable) obj);
                return;
            case 5:
                DisputeCommonViewModel.onDocumentUploadSubscribe(viewModel, (Disposable) obj);
                return;
            case 6:
                DisputeCommonViewModel.onDocumentUploadResponse(viewModel, (Response) obj);
                return;
            case 7:
                DisputeCommonViewModel.onDocumentUploadError(viewModel, (Throwable) obj);
                return;
            case 8:
                DisputeCommonViewModel.onDisputeSubmitSubscribe(viewModel, (Disposable) obj);
                return;
            case 9:
                DisputeCommonViewModel.onAccountLookupSubscribe(viewModel, (Disposable) obj);
                return;
            case 10:
                DisputeCommonViewModel.onAccountLookupResponse(viewModel, (Response) obj);
                return;
            case 11:
                DisputeCommonViewModel.onAccountLookupError(viewModel, (Throwable) obj);
                return;
            case 12:
                DisputeCommonViewModel.onDisputeDetailsSubscribe(viewModel, (Disposable) obj);
                return;
            case 13:
                DisputeCommonViewModel.onDisputeDetailsResponse(viewModel, (Response) obj);
                return;
            case 14:
                DisputeCommonViewModel.onDisputeDetailsError(viewModel, (Throwable) obj);
                return;
            case 15:
                DisputeCommonViewModel.onDisputeCancelSubscribe(viewModel, (Disposable) obj);
                return;
            case 16:
                DisputeCommonViewModel.onDisputeCancelError(viewModel, (Throwable) obj);
                return;
            case 17:
                DisputeCommonViewModel.onStatesSubscribe(viewModel, (Disposable) obj);
                return;
            case 18:
                DisputeCommonViewModel.onStatesResponse(viewModel, (Response) obj);
                return;
            case 19:
                DisputeCommonViewModel.onDisputeSubmitResponse(viewModel, (Response) obj);
                return;
            case 20:
                DisputeCommonViewModel.onDisputeSubmitError(viewModel, (Throwable) obj);
                return;
            case 21:
                DisputeCommonViewModel.onVehicleLookupSubscribe(viewModel, (Disposable) obj);
                return;
            case 22:
                DisputeCommonViewModel.onVehicleLookupResponse(viewModel, (Response) obj);
                return;
            case 23:
                DisputeCommonViewModel.onVehicleLookupError(viewModel, (Throwable) obj);
                return;
            case 24:
                DisputeCommonViewModel.onDisputeHistorySubscribe(viewModel, (Disposable) obj);
                return;
            case 25:
                DisputeCommonViewModel.onDisputeHistoryResponse(viewModel, (Response) obj);
                return;
            case 26:
                DisputeCommonViewModel.onDisputeHistoryError(viewModel, (Throwable) obj);
                return;
            case 27:
                DisputeCommonViewModel.onStatesError(viewModel, (Throwable) obj);
                return;
            case 28:
                DisputeCommonViewModel.onDocumentDeleteSubscribe(viewModel, (Disposable) obj);
                return;
            // Catches every code other than 0 to 28, so an out-of-range or negative code becomes a
            // document-delete response, and a non-Response value then fails the cast.
            default:
                DisputeCommonViewModel.onDocumentDeleteResponse(viewModel, (Response) obj);
                return;
        }
    }
}
