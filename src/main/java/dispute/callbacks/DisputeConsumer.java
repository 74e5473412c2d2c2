/*
 * Sends each value from an RxJava stream to one of three static contact-info handlers on
 * DisputeCommonViewModel. The handler is chosen by the integer code fixed at construction, and the
 * value is cast to the type that handler takes.
 */
package dispute.callbacks;

import com.rentatro.ezpass.dispute.viewmodel.DisputeCommonViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

/** Forwards an Rx callback to the view model handler chosen by callbackType. */
public final class DisputeConsumer implements Consumer {
    public final int callbackType;
    public final DisputeCommonViewModel viewModel;

    public DisputeConsumer(DisputeCommonViewModel disputeCommonViewModel, int callbackType) {
        this.callbackType = callbackType;
        this.viewModel = disputeCommonViewModel;
    }

    @Override
    public final void accept(Object obj) {
        // Code 0 is the error handler and 1 the subscribe handler. Every other value, including 2
        // or a negative number, lands on the response handler.
        switch (callbackType) {
            case 0:
                DisputeCommonViewModel.onContactInfoError(viewModel, (Throwable) obj);
                return;
            case 1:
                DisputeCommonViewModel.onContactInfoSubscribe(viewModel, (Disposable) obj);
                return;
            default:
                DisputeCommonViewModel.onContactInfoResponse(viewModel, (Response) obj);
                return;
        }
    }
}
