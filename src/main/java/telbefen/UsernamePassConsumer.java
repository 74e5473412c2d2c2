package telbefen;

import com.rentatro.ezpass.signupflow.viewmodels.UsernamePassViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * Two requests share this dispatcher. Ids 0–2 cover the availability check and 3–5 the account
 * signup, each in the order subscribe, Response, Throwable.
 */
public final class UsernamePassConsumer implements Consumer {
    public final int callbackId;
    public final UsernamePassViewModel viewModel;

    public UsernamePassConsumer(UsernamePassViewModel usernamePassViewModel, int i) {
        this.callbackId = i;
        this.viewModel = usernamePassViewModel;
    }

    @Override
    public final void accept(Object obj) {
        // Only 0–4 are listed. Id 5 and any other id go to the account signup error handler and
        // need a Throwable.
        switch (this.callbackId) {
            case 0:
                UsernamePassViewModel.showAvailabilityLoading(this.viewModel, (Disposable) obj);
                return;
            case 1:
                UsernamePassViewModel.handleAvailabilityResponse(this.viewModel, (Response) obj);
                return;
            case 2:
                UsernamePassViewModel.handleAvailabilityError(this.viewModel, (Throwable) obj);
                return;
            case 3:
                UsernamePassViewModel.showAccountSignupLoading(this.viewModel, (Disposable) obj);
                return;
            case 4:
                UsernamePassViewModel.handleAccountSignupResponse(this.viewModel, (Response) obj);
                return;
            default:
                UsernamePassViewModel.handleAccountSignupError(this.viewModel, (Throwable) obj);
                return;
        }
    }
}
