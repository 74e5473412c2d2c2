/*
 * Forwards one RxJava callback value to a static VehicleViewModel handler chosen by the int given
 * at construction, always passing the stored view model first. The types are grouped by operation
 * but not in a fixed pattern: get transponder uses 0 and 7, upload uses 1 and the default, and the
 * vehicle list uses 2 and 3. Download uses 4–6, update 8–10 and delete 11–13. Start handlers take
 * the Disposable, result handlers a retrofit Response and error handlers a Throwable.
 */
package app.vehicle.callbacks;

import com.rentatro.ezpass.vehicle.view_model.VehicleViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class VehicleConsumer implements Consumer {

    // Selects which of the bundled callbacks this instance forwards to.
    public final int type;
    public final VehicleViewModel viewModel;

    public VehicleConsumer(VehicleViewModel vehicleViewModel, int type) {
        this.type = type;
        this.viewModel = vehicleViewModel;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // The transponder, vehicle-list and upload operations have only start and error branches
        // here, with no Response branch.
        switch (this.type) {
            case 0:
                VehicleViewModel.invokeGetTransponderStart(this.viewModel, (Disposable) obj);
                return;
            case 1:
                VehicleViewModel.invokeUploadVehicleError(this.viewModel, (Throwable) obj);
                return;
            case 2:
                VehicleViewModel.invokeGetVehicleListStart(this.viewModel, (Disposable) obj);
                return;
            case 3:
                VehicleViewModel.invokeGetVehicleListError(this.viewModel, (Throwable) obj);
                return;
            case 4:
                VehicleViewModel.invokeDownloadVehicleListStart(this.viewModel, (Disposable) obj);
                return;
            case 5:
                VehicleViewModel.invokeDownloadVehicleListResult(this.viewModel, (Response) obj);
                return;
            case 6:
                VehicleViewModel.invokeDownloadVehicleListError(this.viewModel, (Throwable) obj);
                return;
            case 7:
                VehicleViewModel.invokeGetTransponderError(this.viewModel, (Throwable) obj);
                return;
            case 8:
                VehicleViewModel.invokeUpdateVehicleStart(this.viewModel, (Disposable) obj);
                return;
            case 9:
                VehicleViewModel.invokeUpdateVehicleResult(this.viewModel, (Response) obj);
                return;
            case 10:
                VehicleViewModel.invokeUpdateVehicleError(this.viewModel, (Throwable) obj);
                return;
            case 11:
                VehicleViewModel.invokeDeleteVehicleStart(this.viewModel, (Disposable) obj);
                return;
            case 12:
                VehicleViewModel.invokeDeleteVehicleResult(this.viewModel, (Response) obj);
                return;
            case 13:
                VehicleViewModel.invokeDeleteVehicleError(this.viewModel, (Throwable) obj);
                return;
            // Catches 14 and any other value outside 0–13, and expects a Disposable for the upload
            // start handler.
            default:
                VehicleViewModel.invokeUploadVehicleStart(this.viewModel, (Disposable) obj);
                return;
        }
    }
}
