/*
 * Forwards one RxJava callback value to a ViolationViewModel handler chosen by the int given at
 * construction. Subscription handlers take the Disposable (0, 3, 5 and the default) and response
 * handlers take a retrofit Response (1 and 4). Type 2 passes a Throwable to the view model's own
 * handleServerError instance method.
 */
package app.violations.callbacks;

import com.rentatro.ezpass.view_more_services.view_model.ViolationViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class ViolationConsumer implements Consumer {
    // Selects which of the bundled callbacks this instance forwards to.
    public final int type;
    public final ViolationViewModel viewModel;

    public ViolationConsumer(ViolationViewModel violationViewModel, int type) {
        this.type = type;
        this.viewModel = violationViewModel;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                ViolationViewModel.onViolationInfoSubscribe(this.viewModel, (Disposable) obj);
                return;
            case 1:
                ViolationViewModel.onViolationDetailsResponse(this.viewModel, (Response) obj);
                return;
            case 2:
                // This is the only branch that calls an instance method, so a null view model
                // throws NullPointerException at this call rather than being passed on as an
                // argument.
                this.viewModel.handleServerError((Throwable) obj);
                return;
            case 3:
                ViolationViewModel.onPlateSearchSubscribe(this.viewModel, (Disposable) obj);
                return;
            case 4:
                ViolationViewModel.onPayViolationsResponse(this.viewModel, (Response) obj);
                return;
            case 5:
                ViolationViewModel.onViolationDetailsSubscribe(this.viewModel, (Disposable) obj);
                return;
            // Covers 6 and any other value outside 0–5, treating obj as a Disposable.
            default:
                ViolationViewModel.onPayViolationsSubscribe(this.viewModel, (Disposable) obj);
                return;
        }
    }
}
