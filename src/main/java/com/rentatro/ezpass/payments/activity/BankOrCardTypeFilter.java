/*
 * Acts as a java.util.function.Predicate over PaymentTypeModel values and delegates each test to a
 * check on the stored activity.
 */
package com.rentatro.ezpass.payments.activity;

import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;

import java.util.function.Predicate;

/* Filters payment types through the bank (id 0) or card activity's check. */
public final class BankOrCardTypeFilter implements Predicate {
    public final int id;
    /**
     * Held as the shared base type. Id 0 casts it to AddBankAccountActivity and any other id to
     * AddCreditCardActivity, so a mismatch throws ClassCastException on the first test.
     */
    public final SignupBaseSessionActivity activity;

    public BankOrCardTypeFilter(SignupBaseSessionActivity signupBaseSessionActivity, int id) {
        this.id = id;
        this.activity = signupBaseSessionActivity;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object value) {
        switch (this.id) {
            case 0:
                return ((AddBankAccountActivity) this.activity).matchesAddedBankProfile((PaymentTypeModel) value);
            default:
                return ((AddCreditCardActivity) this.activity).isCardPaymentType((PaymentTypeModel) value);
        }
    }
}
