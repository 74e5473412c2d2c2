package stva.callbacks;

import com.rentatro.ezpass.stva.StvaSignupViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

/** Forwards an Rx callback to the view model handler chosen by callbackType. */
public final class SignupConsumer implements Consumer {
    public final int callbackType;
    public final StvaSignupViewModel viewModel;

    /**
     * callbackType is stored unchecked. 0 to 23 select handlers, and any other value reaches the
     * OTP verification start handler in default.
     */
    public SignupConsumer(StvaSignupViewModel stvaSignupViewModel, int i) {
        this.callbackType = i;
        this.viewModel = stvaSignupViewModel;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.callbackType;
        StvaSignupViewModel stvaSignupViewModel = this.viewModel;
        // Numbers are not grouped by request. Username check uses 12, 13 and 15; vehicle edit uses
        // 14, 16 and 22; replenishment uses 21, 10 and 11; confirmation uses 8, 9 and 23; OTP
        // verification uses default, 19 and 20. Keep each number tied to its handler when adding
        // cases, since instances built with a number rely on it.
        switch (i) {
            case 0:
                // Each cast must match the payload the Rx callback delivers; a mismatch throws
                // ClassCastException.
                StvaSignupViewModel.onSignupContactStart(stvaSignupViewModel, (Disposable) obj);
                return;
            case 1:
                StvaSignupViewModel.onSignupContactResponse(stvaSignupViewModel, (Response) obj);
                return;
            case 2:
                StvaSignupViewModel.onSignupContactFailure(stvaSignupViewModel, (Throwable) obj);
                return;
            case 3:
                StvaSignupViewModel.onVehicleSignupAddStart(stvaSignupViewModel, (Disposable) obj);
                return;
            case 4:
                StvaSignupViewModel.onVehicleSignupAddResponse(stvaSignupViewModel, (Response) obj);
                return;
            case 5:
                StvaSignupViewModel.onVehicleSignupAddFailure(stvaSignupViewModel, (Throwable) obj);
                return;
            // OTP validation and vehicle delete have only start and failure cases; no success
            // handler for either is routed through this class.
            case 6:
                StvaSignupViewModel.onOtpValidationStart(stvaSignupViewModel, (Disposable) obj);
                return;
            case 7:
                StvaSignupViewModel.onOtpValidationFailure(stvaSignupViewModel, (Throwable) obj);
                return;
            case 8:
                StvaSignupViewModel.onConfirmationStart(stvaSignupViewModel, (Disposable) obj);
                return;
            case 9:
                StvaSignupViewModel.onConfirmationResponse(stvaSignupViewModel, (Response) obj);
                return;
            case 10:
                StvaSignupViewModel.onReplenishmentResponse(stvaSignupViewModel, (Response) obj);
                return;
            case 11:
                StvaSignupViewModel.onReplenishmentFailure(stvaSignupViewModel, (Throwable) obj);
                return;
            case 12:
                StvaSignupViewModel.onUsernameCheckStart(stvaSignupViewModel, (Disposable) obj);
                return;
            case 13:
                StvaSignupViewModel.onUsernameCheckFailure(stvaSignupViewModel, (Throwable) obj);
                return;
            case 14:
                StvaSignupViewModel.onVehicleSignupEditStart(stvaSignupViewModel, (Disposable) obj);
                return;
            case 15:
                StvaSignupViewModel.onUsernameCheckResponse(stvaSignupViewModel, (Response) obj);
                return;
            case 16:
                StvaSignupViewModel.onVehicleSignupEditFailure(stvaSignupViewModel, (Throwable) obj);
                return;
            case 17:
                StvaSignupViewModel.onVehicleDeleteFailure(stvaSignupViewModel, (Throwable) obj);
                return;
            case 18:
                StvaSignupViewModel.onVehicleDeleteStart(stvaSignupViewModel, (Disposable) obj);
                return;
            case 19:
                StvaSignupViewModel.onOtpVerificationResponse(stvaSignupViewModel, (Response) obj);
                return;
            case 20:
                StvaSignupViewModel.onOtpVerificationFailure(stvaSignupViewModel, (Throwable) obj);
                return;
            case 21:
                StvaSignupViewModel.onReplenishmentStart(stvaSignupViewModel, (Disposable) obj);
                return;
            case 22:
                StvaSignupViewModel.onVehicleSignupEditResponse(stvaSignupViewModel, (Response) obj);
                return;
            case 23:
                StvaSignupViewModel.onConfirmationFailure(stvaSignupViewModel, (Throwable) obj);
                return;
            default:
                StvaSignupViewModel.onOtpVerificationStart(stvaSignupViewModel, (Disposable) obj);
                return;
        }
    }
}
