/*
 * Dispatches RxJava callbacks for the signup plan requests to one PlansForSignupViewModel, with
 * the fixed callbackId choosing both the handler and the cast applied to the incoming object. The
 * ids group into three requests: residency plans (0, 3, 4), plans for signup (5, 6, 7) and posted
 * plans (1, 2 and the default subscribe hook).
 */
package telbefen;

import com.rentatro.ezpass.signupflow.viewmodels.PlansForSignupViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class PlansForSignupConsumer implements Consumer {
    /**
     * Any id outside 0 to 7, such as 8, reaches the default branch and is treated as the
     * post-plans subscribe hook.
     */
    public final int callbackId;
    public final PlansForSignupViewModel viewModel;

    public PlansForSignupConsumer(PlansForSignupViewModel plansForSignupViewModel, int callbackId) {
        this.callbackId = callbackId;
        this.viewModel = plansForSignupViewModel;
    }

    @Override
    public final void accept(Object obj) {
        // Subscribe branches cast to Disposable, response branches to retrofit2 Response and error
        // branches to Throwable. A mismatch throws ClassCastException.
        switch (this.callbackId) {
            case 0:
                this.viewModel.onResidencyPlanSubscribe((Disposable) obj);
                return;
            case 1:
                this.viewModel.onPostPlansResponse((Response) obj);
                return;
            case 2:
                this.viewModel.onPostPlansError((Throwable) obj);
                return;
            case 3:
                this.viewModel.onResidencyPlanResponse((Response) obj);
                return;
            case 4:
                this.viewModel.onResidencyPlanError((Throwable) obj);
                return;
            case 5:
                this.viewModel.onPlansForSignupSubscribe((Disposable) obj);
                return;
            case 6:
                this.viewModel.onPlansForSignupResponse((Response) obj);
                return;
            case 7:
                this.viewModel.onPlansForSignupError((Throwable) obj);
                return;
            default:
                this.viewModel.onPostPlansSubscribe((Disposable) obj);
                return;
        }
    }
}
