/*
 * Maps RxJava callback values onto StvaHomeViewModel instance handlers for six requests: overview,
 * vehicle delete, vehicle add, profile update, and two OTP steps. The integer code given at
 * construction selects the handler. accept reads the stored view model once, casts the value to
 * Disposable, Response or Throwable as that handler expects, and invokes it.
 */
package stva.callbacks;

import com.rentatro.ezpass.stva.StvaHomeViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

/** Forwards an Rx callback to the view model handler chosen by callbackType. */
public final class HomeConsumer implements Consumer {
    /**
     * Codes 0 to 16 select explicit branches, and any other value goes to
     * onProfileUpdateSubscribe. Profile update's subscribe handler is therefore reached only
     * through an unlisted code such as 17.
     */
    public final int callbackType;
    public final StvaHomeViewModel viewModel;

    public HomeConsumer(StvaHomeViewModel stvaHomeViewModel, int callbackType) {
        this.callbackType = callbackType;
        this.viewModel = stvaHomeViewModel;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        StvaHomeViewModel stvaHomeViewModel = this.viewModel;
        // Most requests occupy three consecutive codes in subscribe, success, error order, for
        // example vehicle add at 6, 7 and 8. Profile update breaks this pattern, with success at
        // 9, error at 10 and subscribe in the default.
        switch (this.callbackType) {
            case 0:
                stvaHomeViewModel.onOverviewSubscribe((Disposable) obj);
                return;
            case 1:
                stvaHomeViewModel.onOverviewSuccess((Response) obj);
                return;
            case 2:
                stvaHomeViewModel.onOverviewError((Throwable) obj);
                return;
            case 3:
                stvaHomeViewModel.onVehicleDeleteSubscribe((Disposable) obj);
                return;
            case 4:
                stvaHomeViewModel.onVehicleDeleteSuccess((Response) obj);
                return;
            case 5:
                stvaHomeViewModel.onVehicleDeleteError((Throwable) obj);
                return;
            case 6:
                stvaHomeViewModel.onVehicleAddSubscribe((Disposable) obj);
                return;
            case 7:
                stvaHomeViewModel.onVehicleAddSuccess((Response) obj);
                return;
            case 8:
                stvaHomeViewModel.onVehicleAddError((Throwable) obj);
                return;
            case 9:
                stvaHomeViewModel.onProfileUpdateSuccess((Response) obj);
                return;
            case 10:
                stvaHomeViewModel.onProfileUpdateError((Throwable) obj);
                return;
            case 11:
                stvaHomeViewModel.onStvaOtpValidationSubscribe((Disposable) obj);
                return;
            case 12:
                stvaHomeViewModel.onStvaOtpValidationSuccess((Response) obj);
                return;
            case 13:
                stvaHomeViewModel.onStvaOtpValidationError((Throwable) obj);
                return;
            case 14:
                stvaHomeViewModel.onOtpVerificationSubscribe((Disposable) obj);
                return;
            case 15:
                stvaHomeViewModel.onOtpVerificationSuccess((Response) obj);
                return;
            case 16:
                stvaHomeViewModel.onOtpVerificationError((Throwable) obj);
                return;
            default:
                stvaHomeViewModel.onProfileUpdateSubscribe((Disposable) obj);
                return;
        }
    }
}
