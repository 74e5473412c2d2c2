package com.rentatro.ezpass.paybill.fragment;

import java.util.function.IntPredicate;

/**
 * Tests each code point against the decimal-point rule in CheckPaymentAddFragment.
 */
public final class CheckPaymentPredicate implements IntPredicate{

        @Override
        public final boolean test(int codePoint) {

            return CheckPaymentAddFragment.isDecimalPoint(codePoint);
        }

}
