/*
 * Second dispatcher for callbacks of SignupVerificationViewModel, using the same pattern: a fixed
 * callbackId chooses a static handler and the cast for the argument. It carries the from-account
 * OTP email response and error, plus the account signup, agency id by GUID, email verification and
 * address verification requests.
 */
package telbefen;

import com.rentatro.ezpass.signupflow.viewmodels.SignupVerificationViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class SignupVerificationResponseConsumer implements Consumer {
    /**
     * Ids 0 to 13 select named branches, and every other value runs the email verification
     * subscribe hook.
     */
    public final int callbackId;
    public final SignupVerificationViewModel viewModel;

    public SignupVerificationResponseConsumer(SignupVerificationViewModel signupVerificationViewModel, int callbackId) {
        this.callbackId = callbackId;
        this.viewModel = signupVerificationViewModel;
    }

    @Override
    public final void accept(Object obj) {
        // A wrong payload type for the chosen id throws ClassCastException at the cast, before any
        // handler runs.
        switch (this.callbackId) {
            case 0:
                SignupVerificationViewModel.onOtpEmailVerificationFromAccountResponse(this.viewModel, (Response) obj);
                return;
            case 1:
                SignupVerificationViewModel.onOtpEmailVerificationFromAccountError(this.viewModel, (Throwable) obj);
                return;
            // Account signup uses id 2 for subscribe and ids 9 and 10 for response and error.
            case 2:
                SignupVerificationViewModel.onAccountSignupSubscribe(this.viewModel, (Disposable) obj);
                return;
            // Ids 3 to 5 form the agency id by GUID triple.
            case 3:
                SignupVerificationViewModel.onAgencyIdByGuidSubscribe(this.viewModel, (Disposable) obj);
                return;
            case 4:
                SignupVerificationViewModel.onAgencyIdByGuidResponse(this.viewModel, (Response) obj);
                return;
            case 5:
                SignupVerificationViewModel.onAgencyIdByGuidError(this.viewModel, (Throwable) obj);
                return;
            // Ids 6 to 8 handle the start, response and error of an email verification. This is
            // separate from the default branch, which calls onEmailVerificationSubscribe.
            case 6:
                SignupVerificationViewModel.onEmailVerificationStart(this.viewModel, (Disposable) obj);
                return;
            case 7:
                SignupVerificationViewModel.onEmailVerificationResponse(this.viewModel, (Response) obj);
                return;
            case 8:
                SignupVerificationViewModel.onEmailVerificationError(this.viewModel, (Throwable) obj);
                return;
            case 9:
                SignupVerificationViewModel.onAccountSignupResponse(this.viewModel, (Response) obj);
                return;
            case 10:
                SignupVerificationViewModel.onAccountSignupError(this.viewModel, (Throwable) obj);
                return;
            // Ids 11 to 13 handle address verification.
            case 11:
                SignupVerificationViewModel.onAddressVerificationSubscribe(this.viewModel, (Disposable) obj);
                return;
            case 12:
                SignupVerificationViewModel.onAddressVerificationResponse(this.viewModel, (Response) obj);
                return;
            case 13:
                SignupVerificationViewModel.onAddressVerificationError(this.viewModel, (Throwable) obj);
                return;
            default:
                SignupVerificationViewModel.onEmailVerificationSubscribe(this.viewModel, (Disposable) obj);
                return;
        }
    }
}
