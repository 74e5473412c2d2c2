/*
 * Turns one Boolean from an RxJava stream into the result of a payment screen's validation
 * builder. Each instance stores a target screen, a payload and nine observables, and apply
 * forwards all of them plus the Boolean to the method that mode selects. The first constructor is
 * tied to BankAccountTBMActivity and fixes mode to 1, while the second takes any target and mode.
 * Nothing runs until apply is called, and every call reuses the same captured streams.
 */
package com.rentatro.ezpass.pay_types.fragments;

import com.rentatro.ezpass.paybill.activity.BankAccountTBMActivity;
import com.rentatro.ezpass.paybill.activity.CreditCardTBMActivity;
import com.rentatro.ezpass.signupflow.activities.AddBackupCreditCardActivity;
import com.rentatro.ezpass.signupflow.activities.PaymentMethodActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AccountHolderSignUpModel;
import com.jakewharton.rxbinding2.InitialValueObservable;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class CombinedPaymentFunction
        implements Function {
    /**
     * The sixth stream arrives as an InitialValueObservable but is stored in a plain Observable
     * field. Case 1 of apply narrows it back, and it also passes on the Observable payload given
     * here.
     */
    public CombinedPaymentFunction(BankAccountTBMActivity target, Observable firstStream, Observable secondStream, Observable thirdStream, Observable fourthStream, Observable fifthStream, InitialValueObservable sixthStream, Observable seventhStream, Observable eighthStream, Observable ninthStream, Observable payload) {
        this.mode = 1;
        this.target = target;
        this.firstStream = firstStream;
        this.secondStream = secondStream;
        this.thirdStream = thirdStream;
        this.fourthStream = fourthStream;
        this.fifthStream = fifthStream;
        this.sixthStream = sixthStream;
        this.seventhStream = seventhStream;
        this.eighthStream = eighthStream;
        this.ninthStream = ninthStream;
        this.payload = payload;
    }

    // mode picks the screen: 0 primary payment, 2 credit card, 3 backup card, other payment method
    public CombinedPaymentFunction(Object target, Object payload, InitialValueObservable firstStream, InitialValueObservable secondStream, InitialValueObservable thirdStream, InitialValueObservable fourthStream, InitialValueObservable fifthStream, InitialValueObservable sixthStream, InitialValueObservable seventhStream, InitialValueObservable eighthStream, InitialValueObservable ninthStream, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
        this.firstStream = firstStream;
        this.secondStream = secondStream;
        this.thirdStream = thirdStream;
        this.fourthStream = fourthStream;
        this.fifthStream = fifthStream;
        this.sixthStream = sixthStream;
        this.seventhStream = seventhStream;
        this.eighthStream = eighthStream;
        this.ninthStream = ninthStream;
    }

    @Override
    public final Object apply(Object value) throws Exception {
        // A mode paired with the wrong target or payload type is not caught at construction; it
        // fails with ClassCastException when apply first runs.
        switch (this.mode) {
            case 0:
                // This takes two steps: createValidationStream builds a function from the payload
                // and the nine streams, then that function is applied to the Boolean.
                return ((PrimaryPaymentFragment) this.target).createValidationStream((String) this.payload, this.firstStream, this.secondStream, this.thirdStream, this.fourthStream, this.fifthStream, this.sixthStream, this.seventhStream, this.eighthStream, this.ninthStream).apply((Boolean) value);
            case 1:
                return ((BankAccountTBMActivity) this.target).buildValidationStream(this.firstStream, this.secondStream, this.thirdStream, this.fourthStream, this.fifthStream, (InitialValueObservable) this.sixthStream, this.seventhStream, this.eighthStream, this.ninthStream, (Observable) this.payload, (Boolean) value);
            case 2:
                return ((CreditCardTBMActivity) this.target).buildValidationStream((AccountHolderSignUpModel) this.payload, this.firstStream, this.secondStream, this.thirdStream, this.fourthStream, this.fifthStream, this.sixthStream, this.seventhStream, this.eighthStream, this.ninthStream, (Boolean) value);
            case 3:
                // This case and the default call static methods that receive the screen as their
                // first argument. Any mode other than 0 to 3 falls to the default.
                return AddBackupCreditCardActivity.combineFormFields((AddBackupCreditCardActivity) this.target, (AccountHolderSignUpModel) this.payload, this.firstStream, this.secondStream, this.thirdStream, this.fourthStream, this.fifthStream, this.sixthStream, this.seventhStream, this.eighthStream, this.ninthStream, (Boolean) value);
            default:
                return PaymentMethodActivity.combineFormFields((PaymentMethodActivity) this.target, (AccountHolderSignUpModel) this.payload, this.firstStream, this.secondStream, this.thirdStream, this.fourthStream, this.fifthStream, this.sixthStream, this.seventhStream, this.eighthStream, this.ninthStream, (Boolean) value);
        }
    }

    public final int mode;
    public final Object target;
    public final Object payload;
    public final Observable firstStream;
    public final Observable secondStream;
    public final Observable thirdStream;
    public final Observable fourthStream;
    public final Observable fifthStream;
    public final Observable sixthStream;
    public final Observable seventhStream;
    public final Observable eighthStream;
    public final Observable ninthStream;
}
