/*
 * Forwards the three RxJava callbacks of one reference request to static handlers on
 * ReferenceViewModel, passing the stored view model along with the cast argument. Id 0 is the
 * subscribe hook taking a Disposable, and id 1 is the Response handler. Id 2, or any other id, is
 * the Throwable handler.
 */
package telbefen;

import com.rentatro.ezpass.signupflow.viewmodels.ReferenceViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class ReferenceConsumer implements Consumer {
    public final int callbackId;
    public final ReferenceViewModel viewModel;

    public ReferenceConsumer(ReferenceViewModel referenceViewModel, int callbackId) {
        this.callbackId = callbackId;
        this.viewModel = referenceViewModel;
    }

    @Override
    public final void accept(Object obj) {
        // An id paired with the wrong argument type throws ClassCastException at the cast.
        switch (this.callbackId) {
            case 0:
                ReferenceViewModel.onReferenceSubscribe(this.viewModel, (Disposable) obj);
                return;
            case 1:
                ReferenceViewModel.onReferenceResponse(this.viewModel, (Response) obj);
                return;
            default:
                ReferenceViewModel.onReferenceError(this.viewModel, (Throwable) obj);
                return;
        }
    }
}
