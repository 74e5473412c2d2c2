/*
 * Routes RxJava callback values into StvaSignupViewModel's start, response and failure handlers
 * for the signup flow's requests: contact, vehicle add, edit and delete, OTP validation and
 * verification, confirmation, replenishment and username check. One consumer holds one view model
 * and one code. accept switches on the code, casts the value to Disposable, Response or Throwable,
 * and calls the instance method for that step.
 */
package stva.callbacks;

import com.rentatro.ezpass.stva.StvaSignupViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

/** Forwards an Rx callback to the view model handler chosen by callbackType. */
public final class SignupConsumer implements Consumer {
    /**
     * Only 0 to 23 have their own branch; anything else, for example 24 or -1, calls
     * otpVerificationStart.
     */
    public final int callbackType;
    public final StvaSignupViewModel viewModel;

    public SignupConsumer(StvaSignupViewModel stvaSignupViewModel, int callbackType) {
        this.callbackType = callbackType;
        this.viewModel = stvaSignupViewModel;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        StvaSignupViewModel stvaSignupViewModel = this.viewModel;
        // Codes are scattered rather than grouped per request. Username check starts at 12, fails
        // at 13 but responds at 15, and replenishment responds at 10, fails at 11 and starts at
        // 21, so check each code against this table before reusing it.
        switch (this.callbackType) {
            case 0:
                stvaSignupViewModel.signupContactStart((Disposable) obj);
                return;
            case 1:
                stvaSignupViewModel.signupContactResponse((Response) obj);
                return;
            case 2:
                stvaSignupViewModel.signupContactFailure((Throwable) obj);
                return;
            case 3:
                stvaSignupViewModel.vehicleSignupAddStart((Disposable) obj);
                return;
            case 4:
                stvaSignupViewModel.vehicleSignupAddResponse((Response) obj);
                return;
            case 5:
                stvaSignupViewModel.vehicleSignupAddFailure((Throwable) obj);
                return;
            case 6:
                stvaSignupViewModel.otpValidationStart((Disposable) obj);
                return;
            // This switch gives OTP validation only start and failure branches, so a Response sent
            // with code 7 would fail the Throwable cast. Vehicle delete likewise has only failure
            // and start, at 17 and 18.
            case 7:
                stvaSignupViewModel.otpValidationFailure((Throwable) obj);
                return;
            case 8:
                stvaSignupViewModel.confirmationStart((Disposable) obj);
                return;
            case 9:
                stvaSignupViewModel.confirmationResponse((Response) obj);
                return;
            case 10:
                stvaSignupViewModel.replenishmentResponse((Response) obj);
                return;
            case 11:
                stvaSignupViewModel.replenishmentFailure((Throwable) obj);
                return;
            case 12:
                stvaSignupViewModel.usernameCheckStart((Disposable) obj);
                return;
            case 13:
                stvaSignupViewModel.usernameCheckFailure((Throwable) obj);
                return;
            case 14:
                stvaSignupViewModel.vehicleSignupEditStart((Disposable) obj);
                return;
            case 15:
                stvaSignupViewModel.usernameCheckResponse((Response) obj);
                return;
            case 16:
                stvaSignupViewModel.vehicleSignupEditFailure((Throwable) obj);
                return;
            case 17:
                stvaSignupViewModel.vehicleDeleteFailure((Throwable) obj);
                return;
            case 18:
                stvaSignupViewModel.vehicleDeleteStart((Disposable) obj);
                return;
            case 19:
                stvaSignupViewModel.otpVerificationResponse((Response) obj);
                return;
            case 20:
                stvaSignupViewModel.otpVerificationFailure((Throwable) obj);
                return;
            case 21:
                stvaSignupViewModel.replenishmentStart((Disposable) obj);
                return;
            case 22:
                stvaSignupViewModel.vehicleSignupEditResponse((Response) obj);
                return;
            case 23:
                stvaSignupViewModel.confirmationFailure((Throwable) obj);
                return;
            default:
                stvaSignupViewModel.otpVerificationStart((Disposable) obj);
                return;
        }
    }
}
