/*
 * Routes each RxJava callback of the account creation steps to one method of a shared
 * AccountCreationViewModel, chosen by the fixed callbackId. Ids 0 to 2 serve the digital wallet
 * request, and the rest serve the confirmation request. Each accept call casts its argument to the
 * type that its slot expects.
 */
package telbefen;

import com.rentatro.ezpass.signupflow.viewmodels.AccountCreationViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class AccountCreationConsumer implements Consumer {
    /**
     * Set once at construction. Ids 0 to 4 pick a named branch, and any other value falls through
     * to the confirmation error handler.
     */
    public final int callbackId;
    public final AccountCreationViewModel viewModel;

    public AccountCreationConsumer(AccountCreationViewModel accountCreationViewModel, int callbackId) {
        this.callbackId = callbackId;
        this.viewModel = accountCreationViewModel;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The cast runs inside each branch, so an id paired with the wrong payload fails with
        // ClassCastException before the view model is reached, for example id 1 receiving a
        // Throwable.
        switch (this.callbackId) {
            case 0:
                this.viewModel.startDigitalWalletLoading((Disposable) obj);
                return;
            case 1:
                this.viewModel.onDigitalWalletResponse((Response) obj);
                return;
            case 2:
                this.viewModel.onDigitalWalletError((Throwable) obj);
                return;
            case 3:
                this.viewModel.startConfirmationLoading((Disposable) obj);
                return;
            case 4:
                this.viewModel.onConfirmationResponse((Response) obj);
                return;
            default:
                this.viewModel.onConfirmationError((Throwable) obj);
                return;
        }
    }
}
