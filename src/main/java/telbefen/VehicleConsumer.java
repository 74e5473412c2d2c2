/*
 * Routes two callbacks of the add-vehicles request to VehicleViewModel. Id 0 passes a Disposable
 * to the loading handler, and every other id passes a Throwable to the error handler. No branch
 * takes a Response.
 */
package telbefen;

import com.rentatro.ezpass.signupflow.viewmodels.VehicleViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class VehicleConsumer implements Consumer {
    public final int callbackId;
    public final VehicleViewModel viewModel;

    public VehicleConsumer(VehicleViewModel vehicleViewModel, int callbackId) {
        this.callbackId = callbackId;
        this.viewModel = vehicleViewModel;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The cast happens inside each branch, so id 0 receiving a Throwable throws
        // ClassCastException.
        switch (this.callbackId) {
            case 0:
                this.viewModel.handleAddVehiclesLoading((Disposable) obj);
                return;
            default:
                this.viewModel.handleAddVehiclesError((Throwable) obj);
                return;
        }
    }
}
