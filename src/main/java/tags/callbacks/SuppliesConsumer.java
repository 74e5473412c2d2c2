/*
 * Passes RxJava results for two requests, the supplies fetch and the supplies order, to static
 * SuppliesViewModel handlers. The handler is chosen by the code set at construction, and the value
 * is cast to Response or Throwable.
 */
package tags.callbacks;

import com.rentatro.ezpass.tags.view_model.SuppliesViewModel;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

/** Forwards an Rx callback to the view model handler chosen by callbackType. */
public final class SuppliesConsumer implements Consumer {
    public final int callbackType;
    public final SuppliesViewModel viewModel;

    public SuppliesConsumer(SuppliesViewModel suppliesViewModel, int callbackType) {
        this.callbackType = callbackType;
        this.viewModel = suppliesViewModel;
    }

    @Override
    public final void accept(Object obj) {
        SuppliesViewModel suppliesViewModel = this.viewModel;
        // Only response and error handlers appear here, and none takes a Disposable. Codes 0 and 2
        // are responses, 1 is an error, and every other code is an order error.
        switch (this.callbackType) {
            case 0:
                SuppliesViewModel.onSuppliesResponse(suppliesViewModel, (Response) obj);
                return;
            case 1:
                SuppliesViewModel.onSuppliesError(suppliesViewModel, (Throwable) obj);
                return;
            case 2:
                SuppliesViewModel.onSuppliesOrderResponse(suppliesViewModel, (Response) obj);
                return;
            default:
                SuppliesViewModel.onSuppliesOrderError(suppliesViewModel, (Throwable) obj);
                return;
        }
    }
}
