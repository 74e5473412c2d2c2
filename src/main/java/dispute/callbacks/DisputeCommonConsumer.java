package dispute.callbacks;

import com.rentatro.ezpass.dispute.viewmodel.DisputeCommonViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

/** Forwards an Rx callback to the view model handler chosen by callbackType. */
public final class DisputeCommonConsumer implements Consumer {
    public final int callbackType;
    public final DisputeCommonViewModel viewModel;

    /**
     * callbackType is unchecked. 0 to 28 select handlers, and any other value reaches the document
     * delete response handler in default, which casts obj to Response.
     */
    public DisputeCommonConsumer(DisputeCommonViewModel disputeCommonViewModel, int callbackType) {
        this.callbackType = callbackType;
        this.viewModel = disputeCommonViewModel;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.callbackType;
        DisputeCommonViewModel disputeCommonViewModel = this.viewModel;
        // Handler groups are scattered. Violation search has only error 0 and subscribe 1. Dispute
        // submit uses 8, 19 and 20, and states uses 17, 18 and 27. Dispute cancel has subscribe 15
        // and error 16 with no response. Document delete has subscribe 28 and reaches its response
        // only through default. Case numbers must stay fixed for existing instances to reach the
        // same handlers.
        switch (i) {
            case 0:
                DisputeCommonViewModel.onViolationSearchError(disputeCommonViewModel, (Throwable) obj);
                return;
            case 1:
                DisputeCommonViewModel.onViolationSearchSubscribe(disputeCommonViewModel, (Disposable) obj);
                return;
            case 2:
                DisputeCommonViewModel.onDisputeReasonsSubscribe(disputeCommonViewModel, (Disposable) obj);
                return;
            case 3:
                DisputeCommonViewModel.onDisputeReasonsResponse(disputeCommonViewModel, (Response) obj);
                return;
            case 4:
                DisputeCommonViewModel.onDisputeReasonsError(disputeCommonViewModel, (Throwable) obj);
                return;
            case 5:
                DisputeCommonViewModel.onDocumentUploadSubscribe(disputeCommonViewModel, (Disposable) obj);
                return;
            case 6:
                DisputeCommonViewModel.onDocumentUploadResponse(disputeCommonViewModel, (Response) obj);
                return;
            case 7:
                DisputeCommonViewModel.onDocumentUploadError(disputeCommonViewModel, (Throwable) obj);
                return;
            case 8:
                DisputeCommonViewModel.onDisputeSubmitSubscribe(disputeCommonViewModel, (Disposable) obj);
                return;
            case 9:
                DisputeCommonViewModel.onAccountLookupSubscribe(disputeCommonViewModel, (Disposable) obj);
                return;
            case 10:
                DisputeCommonViewModel.onAccountLookupResponse(disputeCommonViewModel, (Response) obj);
                return;
            case 11:
                DisputeCommonViewModel.onAccountLookupError(disputeCommonViewModel, (Throwable) obj);
                return;
            case 12:
                DisputeCommonViewModel.onDisputeDetailsSubscribe(disputeCommonViewModel, (Disposable) obj);
                return;
            case 13:
                DisputeCommonViewModel.onDisputeDetailsResponse(disputeCommonViewModel, (Response) obj);
                return;
            case 14:
                DisputeCommonViewModel.onDisputeDetailsError(disputeCommonViewModel, (Throwable) obj);
                return;
            case 15:
                DisputeCommonViewModel.onDisputeCancelSubscribe(disputeCommonViewModel, (Disposable) obj);
                return;
            case 16:
                DisputeCommonViewModel.onDisputeCancelError(disputeCommonViewModel, (Throwable) obj);
                return;
            case 17:
                DisputeCommonViewModel.onStatesSubscribe(disputeCommonViewModel, (Disposable) obj);
                return;
            case 18:
                DisputeCommonViewModel.onStatesResponse(disputeCommonViewModel, (Response) obj);
                return;
            case 19:
                DisputeCommonViewModel.onDisputeSubmitResponse(disputeCommonViewModel, (Response) obj);
                return;
            case 20:
                DisputeCommonViewModel.onDisputeSubmitError(disputeCommonViewModel, (Throwable) obj);
                return;
            case 21:
                DisputeCommonViewModel.onVehicleLookupSubscribe(disputeCommonViewModel, (Disposable) obj);
                return;
            case 22:
                DisputeCommonViewModel.onVehicleLookupResponse(disputeCommonViewModel, (Response) obj);
                return;
            case 23:
                DisputeCommonViewModel.onVehicleLookupError(disputeCommonViewModel, (Throwable) obj);
                return;
            case 24:
                DisputeCommonViewModel.onDisputeHistorySubscribe(disputeCommonViewModel, (Disposable) obj);
                return;
            case 25:
                DisputeCommonViewModel.onDisputeHistoryResponse(disputeCommonViewModel, (Response) obj);
                return;
            case 26:
                DisputeCommonViewModel.onDisputeHistoryError(disputeCommonViewModel, (Throwable) obj);
                return;
            case 27:
                DisputeCommonViewModel.onStatesError(disputeCommonViewModel, (Throwable) obj);
                return;
            case 28:
                DisputeCommonViewModel.onDocumentDeleteSubscribe(disputeCommonViewModel, (Disposable) obj);
                return;
            // Any number above 28 or below 0 arrives here. A Throwable or Disposable delivered
            // with such a number throws ClassCastException instead of reaching an error or
            // subscribe handler.
            default:
                DisputeCommonViewModel.onDocumentDeleteResponse(disputeCommonViewModel, (Response) obj);
                return;
        }
    }
}
