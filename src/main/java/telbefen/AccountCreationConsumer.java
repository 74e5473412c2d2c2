package telbefen;

import com.rentatro.ezpass.signupflow.viewmodels.AccountCreationViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * Routes one RxJava callback to an AccountCreationViewModel handler. callbackId picks the handler,
 * so each id must be paired with the stream stage that emits the matching type.
 */
public final class AccountCreationConsumer implements Consumer {
    public final int callbackId;
    public final AccountCreationViewModel viewModel;

    public AccountCreationConsumer(AccountCreationViewModel accountCreationViewModel, int i) {
        this.callbackId = i;
        this.viewModel = accountCreationViewModel;
    }

    @Override
    public final void accept(Object obj) {
        // Any id other than 0–4 falls to the default and is treated as a confirmation error. A
        // mismatched pairing fails with ClassCastException.
        switch (this.callbackId) {
            case 0:
                AccountCreationViewModel.startDigitalWalletLoading(this.viewModel, (Disposable) obj);
                return;
            case 1:
                AccountCreationViewModel.onDigitalWalletResponse(this.viewModel, (Response) obj);
                return;
            case 2:
                AccountCreationViewModel.onDigitalWalletError(this.viewModel, (Throwable) obj);
                return;
            case 3:
                AccountCreationViewModel.startConfirmationLoading(this.viewModel, (Disposable) obj);
                return;
            case 4:
                AccountCreationViewModel.onConfirmationResponse(this.viewModel, (Response) obj);
                return;
            default:
                AccountCreationViewModel.onConfirmationError(this.viewModel, (Throwable) obj);
                return;
        }
    }
}
