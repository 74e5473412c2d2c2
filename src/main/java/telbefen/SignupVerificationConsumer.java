/*
 * Dispatches RxJava callbacks for the signup verification requests to static handlers on
 * SignupVerificationViewModel, passing the stored view model and casting the argument to the type
 * the chosen handler takes. Ids 0 to 28 plus the default mostly come in subscribe, response and
 * error triples, one per request. They cover email, mobile, OTP, payment, signup profile and phone
 * verification, some in from-account variants. SignupVerificationResponseConsumer handles further
 * callbacks of the same view model.
 */
package telbefen;

import com.rentatro.ezpass.signupflow.viewmodels.SignupVerificationViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class SignupVerificationConsumer implements Consumer {
    /**
     * Fixed at construction. Ids 0 to 28 select named branches, and any other value, such as 29,
     * reaches the default, which is the subscribe hook of the from-account OTP email request.
     */
    public final int callbackId;
    public final SignupVerificationViewModel viewModel;

    public SignupVerificationConsumer(SignupVerificationViewModel signupVerificationViewModel, int callbackId) {
        this.callbackId = callbackId;
        this.viewModel = signupVerificationViewModel;
    }

    @Override
    public final void accept(Object obj) {
        // Each branch casts before calling, so pairing an id with the wrong payload type throws
        // ClassCastException, for example id 2 receiving a Response.
        switch (this.callbackId) {
            // Ids 0 to 2 are the subscribe, response and failure handlers for the failed email
            // verification request.
            case 0:
                SignupVerificationViewModel.onEmailVerificationFailedSubscribe(this.viewModel, (Disposable) obj);
                return;
            case 1:
                SignupVerificationViewModel.onEmailVerificationFailedResponse(this.viewModel, (Response) obj);
                return;
            case 2:
                SignupVerificationViewModel.onEmailVerificationFailure(this.viewModel, (Throwable) obj);
                return;
            // Ids 3 to 5 form the from-account email verification triple.
            case 3:
                SignupVerificationViewModel.onEmailVerificationFromAccountSubscribe(this.viewModel, (Disposable) obj);
                return;
            case 4:
                SignupVerificationViewModel.onEmailVerificationFromAccountResponse(this.viewModel, (Response) obj);
                return;
            case 5:
                SignupVerificationViewModel.onEmailVerificationFromAccountError(this.viewModel, (Throwable) obj);
                return;
            // Ids 6 to 8 cover the OTP mobile verification request.
            case 6:
                SignupVerificationViewModel.onOtpMobileVerificationSubscribe(this.viewModel, (Disposable) obj);
                return;
            case 7:
                SignupVerificationViewModel.onOtpMobileVerificationResponse(this.viewModel, (Response) obj);
                return;
            case 8:
                SignupVerificationViewModel.onOtpMobileVerificationError(this.viewModel, (Throwable) obj);
                return;
            // Ids 9, 11 and 12 form the mobile verification triple. Id 10, between them, is the
            // response handler of the from-account OTP mobile request, whose error handler is id
            // 21.
            case 9:
                SignupVerificationViewModel.onMobileVerificationSubscribe(this.viewModel, (Disposable) obj);
                return;
            case 10:
                SignupVerificationViewModel.onOtpMobileVerificationFromAccountResponse(this.viewModel, (Response) obj);
                return;
            case 11:
                SignupVerificationViewModel.onMobileVerificationResponse(this.viewModel, (Response) obj);
                return;
            case 12:
                SignupVerificationViewModel.onMobileVerificationError(this.viewModel, (Throwable) obj);
                return;
            // Ids 13 to 15 handle payment verification, and ids 16 to 18 handle the signup profile
            // request.
            case 13:
                SignupVerificationViewModel.onPaymentVerificationSubscribe(this.viewModel, (Disposable) obj);
                return;
            case 14:
                SignupVerificationViewModel.onPaymentVerificationResponse(this.viewModel, (Response) obj);
                return;
            case 15:
                SignupVerificationViewModel.onPaymentVerificationError(this.viewModel, (Throwable) obj);
                return;
            case 16:
                SignupVerificationViewModel.onSignupProfileSubscribe(this.viewModel, (Disposable) obj);
                return;
            case 17:
                SignupVerificationViewModel.onSignupProfileResponse(this.viewModel, (Response) obj);
                return;
            case 18:
                SignupVerificationViewModel.onSignupProfileError(this.viewModel, (Throwable) obj);
                return;
            // Ids 19, 20 and 22 belong to the from-account mobile verification request.
            case 19:
                SignupVerificationViewModel.onMobileVerificationFromAccountSubscribe(this.viewModel, (Disposable) obj);
                return;
            case 20:
                SignupVerificationViewModel.onMobileVerificationFromAccountResponse(this.viewModel, (Response) obj);
                return;
            case 21:
                SignupVerificationViewModel.onOtpMobileVerificationFromAccountError(this.viewModel, (Throwable) obj);
                return;
            case 22:
                SignupVerificationViewModel.onMobileVerificationFromAccountError(this.viewModel, (Throwable) obj);
                return;
            // Ids 23 to 25 handle OTP email verification, and ids 26 to 28 handle phone
            // verification.
            case 23:
                SignupVerificationViewModel.onOtpEmailVerificationSubscribe(this.viewModel, (Disposable) obj);
                return;
            case 24:
                SignupVerificationViewModel.onOtpEmailVerificationResponse(this.viewModel, (Response) obj);
                return;
            case 25:
                SignupVerificationViewModel.onOtpEmailVerificationError(this.viewModel, (Throwable) obj);
                return;
            case 26:
                SignupVerificationViewModel.onPhoneVerificationSubscribe(this.viewModel, (Disposable) obj);
                return;
            case 27:
                SignupVerificationViewModel.onPhoneVerificationResponse(this.viewModel, (Response) obj);
                return;
            case 28:
                SignupVerificationViewModel.onPhoneVerificationError(this.viewModel, (Throwable) obj);
                return;
            // The response and error handlers for this from-account OTP email request sit in
            // SignupVerificationResponseConsumer as ids 0 and 1.
            default:
                SignupVerificationViewModel.onOtpEmailVerificationFromAccountSubscribe(this.viewModel, (Disposable) obj);
                return;
        }
    }
}
