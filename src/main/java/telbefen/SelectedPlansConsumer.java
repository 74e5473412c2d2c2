/*
 * Routes the callbacks of one signup request to instance methods of SelectedPlansViewModel. Id 0
 * shows loading for the given Disposable, id 1 handles the Response, and every other id handles
 * the Throwable.
 */
package telbefen;

import com.rentatro.ezpass.signupflow.viewmodels.SelectedPlansViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class SelectedPlansConsumer implements Consumer {
    public final int callbackId;
    public final SelectedPlansViewModel viewModel;

    public SelectedPlansConsumer(SelectedPlansViewModel selectedPlansViewModel, int callbackId) {
        this.callbackId = callbackId;
        this.viewModel = selectedPlansViewModel;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The cast runs per branch, so id 1 receiving a Throwable raises ClassCastException before
        // the view model runs.
        switch (this.callbackId) {
            case 0:
                this.viewModel.showSignupLoading((Disposable) obj);
                return;
            case 1:
                this.viewModel.handleSignupResponse((Response) obj);
                return;
            default:
                this.viewModel.handleSignupError((Throwable) obj);
                return;
        }
    }
}
