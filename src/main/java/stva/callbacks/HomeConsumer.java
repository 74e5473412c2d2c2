package stva.callbacks;

import com.rentatro.ezpass.stva.StvaHomeViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

/** Forwards an Rx callback to the view model handler chosen by callbackType. */
public final class HomeConsumer implements Consumer {
    public final int callbackType;
    public final StvaHomeViewModel viewModel;

    /**
     * callbackType is not range-checked. Values 0 to 16 pick a handler, and every other value,
     * including 17 and negatives, reaches the profile-update subscribe handler in default.
     */
    public HomeConsumer(StvaHomeViewModel stvaHomeViewModel, int i) {
        this.callbackType = i;
        this.viewModel = stvaHomeViewModel;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.callbackType;
        StvaHomeViewModel stvaHomeViewModel = this.viewModel;
        // Cases come in subscribe, success, error triples per request, except profile update. Its
        // success and error are 9 and 10, while its subscribe is reachable only through default.
        // Renumbering changes which handler an existing instance reaches.
        switch (i) {
            case 0:
                StvaHomeViewModel.invokeOverviewSubscribe(stvaHomeViewModel, (Disposable) obj);
                return;
            case 1:
                StvaHomeViewModel.invokeOverviewSuccess(stvaHomeViewModel, (Response) obj);
                return;
            case 2:
                StvaHomeViewModel.invokeOverviewError(stvaHomeViewModel, (Throwable) obj);
                return;
            case 3:
                StvaHomeViewModel.invokeVehicleDeleteSubscribe(stvaHomeViewModel, (Disposable) obj);
                return;
            case 4:
                StvaHomeViewModel.invokeVehicleDeleteSuccess(stvaHomeViewModel, (Response) obj);
                return;
            case 5:
                StvaHomeViewModel.invokeVehicleDeleteError(stvaHomeViewModel, (Throwable) obj);
                return;
            case 6:
                StvaHomeViewModel.invokeVehicleAddSubscribe(stvaHomeViewModel, (Disposable) obj);
                return;
            case 7:
                StvaHomeViewModel.invokeVehicleAddSuccess(stvaHomeViewModel, (Response) obj);
                return;
            case 8:
                StvaHomeViewModel.invokeVehicleAddError(stvaHomeViewModel, (Throwable) obj);
                return;
            case 9:
                StvaHomeViewModel.invokeProfileUpdateSuccess(stvaHomeViewModel, (Response) obj);
                return;
            case 10:
                StvaHomeViewModel.invokeProfileUpdateError(stvaHomeViewModel, (Throwable) obj);
                return;
            case 11:
                StvaHomeViewModel.invokeStvaOtpValidationSubscribe(stvaHomeViewModel, (Disposable) obj);
                return;
            case 12:
                StvaHomeViewModel.invokeStvaOtpValidationSuccess(stvaHomeViewModel, (Response) obj);
                return;
            case 13:
                StvaHomeViewModel.invokeStvaOtpValidationError(stvaHomeViewModel, (Throwable) obj);
                return;
            case 14:
                StvaHomeViewModel.invokeOtpVerificationSubscribe(stvaHomeViewModel, (Disposable) obj);
                return;
            case 15:
                StvaHomeViewModel.invokeOtpVerificationSuccess(stvaHomeViewModel, (Response) obj);
                return;
            case 16:
                StvaHomeViewModel.invokeOtpVerificationError(stvaHomeViewModel, (Throwable) obj);
                return;
            default:
                // obj must be a Disposable here; a Response or Throwable sent with an unlisted
                // number throws ClassCastException.
                StvaHomeViewModel.invokeProfileUpdateSubscribe(stvaHomeViewModel, (Disposable) obj);
                return;
        }
    }
}
