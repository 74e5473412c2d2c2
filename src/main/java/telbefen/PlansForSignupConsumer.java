package telbefen;

import com.rentatro.ezpass.signupflow.viewmodels.PlansForSignupViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * One instance per RxJava callback for PlansForSignupViewModel. callbackId fixes which static
 * handler runs, and obj must be the Disposable, Response or Throwable that handler's cast expects.
 */
public final class PlansForSignupConsumer implements Consumer {
    public final int callbackId;
    public final PlansForSignupViewModel viewModel;

    public PlansForSignupConsumer(PlansForSignupViewModel plansForSignupViewModel, int i) {
        this.callbackId = i;
        this.viewModel = plansForSignupViewModel;
    }

    @Override
    public final void accept(Object obj) {
        // Ids 0–7 are explicit, and every other id, 8 included, is handled as the post-plans
        // subscribe step. Ids are not grouped by request: post-plans and residency-plan ids are
        // interleaved.
        switch (this.callbackId) {
            case 0:
                PlansForSignupViewModel.onResidencyPlanSubscribe(this.viewModel, (Disposable) obj);
                return;
            case 1:
                PlansForSignupViewModel.onPostPlansResponse(this.viewModel, (Response) obj);
                return;
            case 2:
                PlansForSignupViewModel.onPostPlansError(this.viewModel, (Throwable) obj);
                return;
            case 3:
                PlansForSignupViewModel.onResidencyPlanResponse(this.viewModel, (Response) obj);
                return;
            case 4:
                PlansForSignupViewModel.onResidencyPlanError(this.viewModel, (Throwable) obj);
                return;
            case 5:
                PlansForSignupViewModel.onPlansForSignupSubscribe(this.viewModel, (Disposable) obj);
                return;
            case 6:
                PlansForSignupViewModel.onPlansForSignupResponse(this.viewModel, (Response) obj);
                return;
            case 7:
                PlansForSignupViewModel.onPlansForSignupError(this.viewModel, (Throwable) obj);
                return;
            default:
                PlansForSignupViewModel.onPostPlansSubscribe(this.viewModel, (Disposable) obj);
                return;
        }
    }
}
