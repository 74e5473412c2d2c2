/*
 * Routes the callbacks of two requests, username availability and account signup, to instance
 * methods of UsernamePassViewModel chosen by the fixed callbackId. Ids 0 to 2 are the availability
 * loading, response and error handlers. Ids 3 and 4, and every other id, are the account signup
 * loading, response and error handlers.
 */
package telbefen;

import com.rentatro.ezpass.signupflow.viewmodels.UsernamePassViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class UsernamePassConsumer implements Consumer {
    public final int callbackId;
    public final UsernamePassViewModel viewModel;

    public UsernamePassConsumer(UsernamePassViewModel usernamePassViewModel, int callbackId) {
        this.callbackId = callbackId;
        this.viewModel = usernamePassViewModel;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Each branch casts obj to Disposable, Response or Throwable, so a mismatched id throws
        // ClassCastException, for example id 4 receiving a Disposable.
        switch (this.callbackId) {
            case 0:
                this.viewModel.showAvailabilityLoading((Disposable) obj);
                return;
            case 1:
                this.viewModel.handleAvailabilityResponse((Response) obj);
                return;
            case 2:
                this.viewModel.handleAvailabilityError((Throwable) obj);
                return;
            case 3:
                this.viewModel.showAccountSignupLoading((Disposable) obj);
                return;
            case 4:
                this.viewModel.handleAccountSignupResponse((Response) obj);
                return;
            default:
                this.viewModel.handleAccountSignupError((Throwable) obj);
                return;
        }
    }
}
