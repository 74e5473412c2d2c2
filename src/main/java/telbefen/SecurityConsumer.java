/*
 * Forwards the three RxJava callbacks of one security request to static handlers on
 * SecurityViewModel, passing the stored view model along with the cast argument. Id 0 receives the
 * Disposable at subscribe time, and id 1 receives the Response. Id 2, or any other id, receives
 * the Throwable.
 */
package telbefen;

import com.rentatro.ezpass.signupflow.viewmodels.SecurityViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class SecurityConsumer implements Consumer {
    public final int callbackId;
    public final SecurityViewModel viewModel;

    public SecurityConsumer(SecurityViewModel securityViewModel, int callbackId) {
        this.callbackId = callbackId;
        this.viewModel = securityViewModel;
    }

    @Override
    public final void accept(Object obj) {
        // The cast happens per branch, so a Response arriving under id 0 throws
        // ClassCastException.
        switch (this.callbackId) {
            case 0:
                SecurityViewModel.onSecuritySubscribe(this.viewModel, (Disposable) obj);
                return;
            case 1:
                SecurityViewModel.onSecurityResponse(this.viewModel, (Response) obj);
                return;
            default:
                SecurityViewModel.onSecurityError(this.viewModel, (Throwable) obj);
                return;
        }
    }
}
