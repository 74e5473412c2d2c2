/*
 * Dispatches LiveData emissions to static handlers that take only the emitted value, with one int
 * choosing among eighteen branches. onChanged casts the value to the type the branch expects and
 * calls that class's static method. Because no screen instance or captured object is held, one
 * router per kind can serve any observer registration that needs that handler. The value types
 * forwarded are ErrorState, Boolean, PushServiceResponseModel, String and PaymentResponse,
 * depending on the branch.
 */
package com.rentatro.ezpass.activity;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.forgot_password.security.ForgotPasswordService;
import com.rentatro.ezpass.home.fragment.HomeFragment;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.PushServiceResponseModel;
import com.rentatro.ezpass.ptb.DetailPayTollBillActivity;
import com.rentatro.ezpass.ptb.service.PayTollBillService;
import com.rentatro.ezpass.search_plate.security.SearchByPlateService;
import com.rentatro.ezpass.signupflow.activities.PaymentCardActivity;
import com.rentatro.ezpass.signupflow.activities.VerifyCreateAccountActivity;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.PaymentResponse;
import com.rentatro.ezpass.tbm_view_more.view.AppFeedbackFragment;
import com.rentatro.ezpass.view_more_services.security.ExternalViolService;

/**
 * Shared {@link androidx.lifecycle.Observer} for several screens. {@link #kind}
 * selects which handler to run; {@code value} is the cast LiveData emission. These
 * handlers need no other objects, which is why a single int kind is sufficient.
 * Any kind above 16 goes to the feedback error handler.
 */
public final class PushResultObserver implements Observer<Object> {

    /**
     * This is the only state. Values outside 0 through 16, negative ones included, reach the
     * feedback branch.
     */
    public final int kind;

    public PushResultObserver(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        // A null emission passes every cast and reaches its handler as null. An emission of
        // another class throws ClassCastException before any handler runs.
        switch (kind) {
            case 0: EditSecuritySettingsAndEmail_New.onDynamicCacheError((ErrorState) value); break;
            case 1: MainActivity.consumeBoolean((Boolean) value); break;
            case 2: NotificationAndAlertActivity.onPushRegistered((PushServiceResponseModel) value); break;
            case 3: NotificationAndAlertActivity.onPushUnregistered((PushServiceResponseModel) value); break;
            case 4: NotificationAndAlertActivity.onRegisterError((ErrorState) value); break;
            // Branches 5, 12, 13 and 14 each pass the emitted String to addToken on a different
            // service class, so the branch number decides which service receives the token.
            case 5: ForgotPasswordService.addToken((String) value); break;
            case 6: HomeFragment.saveRegisteredStatus((PushServiceResponseModel) value); break;
            case 7: HomeFragment.saveUnregisteredStatus((PushServiceResponseModel) value); break;
            case 8: HomeFragment.ignoreDeregisterError((ErrorState) value); break;
            case 9: LoginTypeMenuActivity.onPushRegistered((PushServiceResponseModel) value); break;
            case 10: LoginTypeMenuActivity.onPushRegisterError((ErrorState) value); break;
            case 11: DetailPayTollBillActivity.onDynamicCacheError((ErrorState) value); break;
            case 12: PayTollBillService.addToken((String) value); break;
            case 13: ExternalViolService.addToken((String) value); break;
            case 14: SearchByPlateService.addToken((String) value); break;
            case 15: PaymentCardActivity.ignorePaymentResponse((PaymentResponse) value); break;
            case 16: VerifyCreateAccountActivity.ignoreStatementDeliveryError((ErrorState) value); break;
            default: AppFeedbackFragment.ignoreError((ErrorState) value); break;
        }
    }
}
