/*
 * Forwards values from RxJava streams to static TransponderViewModel handlers for seven requests:
 * transponder, business tag request, stolen report, quantity send, lost-or-stolen report, tag
 * amount calculation and residency account. The code stored at construction picks the branch.
 * accept casts the value to Disposable, Response or Throwable and passes it, with the view model,
 * to that handler.
 */
package tags.callbacks;

import com.rentatro.ezpass.tags.view_model.TransponderViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

/** Forwards an Rx callback to the view model handler chosen by callbackType. */
public final class TransponderConsumer implements Consumer {
    /**
     * Fixed per instance; 0 to 19 are listed, and every other value, such as 20, reaches
     * onReportLostStolenSubscribe.
     */
    public final int callbackType;
    public final TransponderViewModel viewModel;

    public TransponderConsumer(TransponderViewModel transponderViewModel, int callbackType) {
        this.callbackType = callbackType;
        this.viewModel = transponderViewModel;
    }

    @Override
    public final void accept(Object obj) {
        // A mismatched code throws ClassCastException at the cast, while null passes through to
        // the handler.
        TransponderViewModel transponderViewModel = this.viewModel;
        // Most requests use three consecutive codes in subscribe, response, failure order, for
        // example residency account at 17, 18 and 19. Send quantity and the lost-or-stolen report
        // break this: quantity uses 9, 10 and 13, and lost-or-stolen uses 11, 12 and the default.
        switch (this.callbackType) {
            case 0:
                TransponderViewModel.onTransponderSubscribe(transponderViewModel, (Disposable) obj);
                return;
            case 1:
                TransponderViewModel.onTransponderResponse(transponderViewModel, (Response) obj);
                return;
            case 2:
                TransponderViewModel.onTransponderFailure(transponderViewModel, (Throwable) obj);
                return;
            case 3:
                TransponderViewModel.onRequestBusinessTagSubscribe(transponderViewModel, (Disposable) obj);
                return;
            case 4:
                TransponderViewModel.onRequestBusinessTagResponse(transponderViewModel, (Response) obj);
                return;
            case 5:
                TransponderViewModel.onRequestBusinessTagFailure(transponderViewModel, (Throwable) obj);
                return;
            // Codes 6 to 8 handle the stolen report, a separate request from the lost-or-stolen
            // report at 11, 12 and the default.
            case 6:
                TransponderViewModel.onReportStolenSubscribe(transponderViewModel, (Disposable) obj);
                return;
            case 7:
                TransponderViewModel.onReportStolenResponse(transponderViewModel, (Response) obj);
                return;
            case 8:
                TransponderViewModel.onReportStolenFailure(transponderViewModel, (Throwable) obj);
                return;
            case 9:
                TransponderViewModel.onSendQuantitySubscribe(transponderViewModel, (Disposable) obj);
                return;
            case 10:
                TransponderViewModel.onSendQuantityResponse(transponderViewModel, (Response) obj);
                return;
            // Code 11 is the lost-or-stolen response, not the send-quantity failure, which sits at
            // 13.
            case 11:
                TransponderViewModel.onReportLostStolenResponse(transponderViewModel, (Response) obj);
                return;
            case 12:
                TransponderViewModel.onReportLostStolenFailure(transponderViewModel, (Throwable) obj);
                return;
            case 13:
                TransponderViewModel.onSendQuantityFailure(transponderViewModel, (Throwable) obj);
                return;
            case 14:
                TransponderViewModel.onCalculateTagAmountSubscribe(transponderViewModel, (Disposable) obj);
                return;
            case 15:
                TransponderViewModel.onCalculateTagAmountResponse(transponderViewModel, (Response) obj);
                return;
            case 16:
                TransponderViewModel.onCalculateTagAmountFailure(transponderViewModel, (Throwable) obj);
                return;
            case 17:
                TransponderViewModel.onResidencyAccountSubscribe(transponderViewModel, (Disposable) obj);
                return;
            case 18:
                TransponderViewModel.onResidencyAccountResponse(transponderViewModel, (Response) obj);
                return;
            case 19:
                TransponderViewModel.onResidencyAccountFailure(transponderViewModel, (Throwable) obj);
                return;
            default:
                TransponderViewModel.onReportLostStolenSubscribe(transponderViewModel, (Disposable) obj);
                return;
        }
    }
}
