/*
 * Adapts the activity's two validation methods to RxJava combiner interfaces, so one instance can
 * combine either five or eight text sources. The five-argument apply feeds validateCardFields and
 * the eight-argument apply feeds validateAddressAndCard, returning whatever the activity returns.
 * Each argument is cast to CharSequence, so a source emitting any other type makes apply throw
 * ClassCastException.
 */
package com.rentatro.ezpass.signupflow.activities;

import io.reactivex.functions.Function5;
import io.reactivex.functions.Function8;

public final class AddBackupCreditCardCombiner implements Function5, Function8 {
   public final AddBackupCreditCardActivity activity;

   public AddBackupCreditCardCombiner(AddBackupCreditCardActivity activity) {
      this.activity = activity;
   }

   @Override
   public final Object apply(Object first, Object second, Object third, Object fourth, Object fifth) throws Exception {
      return this.activity.validateCardFields((CharSequence)first, (CharSequence)second, (CharSequence)third, (CharSequence)fourth, (CharSequence)fifth);
   }

   @Override
   public final Object apply(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh, Object eighth) throws Exception {
      return this.activity.validateAddressAndCard((CharSequence)first, (CharSequence)second, (CharSequence)third, (CharSequence)fourth,
            (CharSequence)fifth, (CharSequence)sixth, (CharSequence)seventh, (CharSequence)eighth);
   }
}
