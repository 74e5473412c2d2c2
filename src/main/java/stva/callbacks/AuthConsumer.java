/*
 * Relays login stream callbacks to StvaAuthViewModel: accept switches on the code fixed at
 * construction, casts the value to the handler's argument type and calls the matching instance
 * method.
 */
package stva.callbacks;

import com.rentatro.ezpass.stva.StvaAuthViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

/** Forwards an Rx callback to the view model handler chosen by callbackType. */
public final class AuthConsumer implements Consumer {
    public final int callbackType;
    public final StvaAuthViewModel viewModel;

    public AuthConsumer(StvaAuthViewModel stvaAuthViewModel, int callbackType) {
        this.callbackType = callbackType;
        this.viewModel = stvaAuthViewModel;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        StvaAuthViewModel stvaAuthViewModel = this.viewModel;
        switch (this.callbackType) {
            case 0:
                stvaAuthViewModel.onLoginSubscribe((Disposable) obj);
                return;
            case 1:
                stvaAuthViewModel.onLoginSuccess((Response) obj);
                return;
            default:
                stvaAuthViewModel.onLoginError((Throwable) obj);
                return;
        }
    }
}
