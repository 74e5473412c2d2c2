package com.rentatro.ezpass.signupflow.activities;

import io.reactivex.functions.Function5;
import io.reactivex.functions.Function8;

/**
 * One combiner serves both forms: five fields validate the card alone, eight validate address and
 * card together.
 */
public final class AddBackupCreditCardCombiner implements Function5, Function8 {
   public final AddBackupCreditCardActivity activity;

   public AddBackupCreditCardCombiner(AddBackupCreditCardActivity activity) {
      this.activity = activity;
   }

   @Override
   public final Object apply(Object first, Object second, Object third, Object fourth, Object fifth) throws Exception {
      // Argument order is passed straight through to validateCardFields, so the combineLatest
      // sources must follow that parameter order. Non-CharSequence values throw on cast.
      CharSequence text1 = (CharSequence)first;
      CharSequence text2 = (CharSequence)second;
      CharSequence text3 = (CharSequence)third;
      CharSequence text4 = (CharSequence)fourth;
      CharSequence text5 = (CharSequence)fifth;
      return this.activity.validateCardFields(text1, text2, text3, text4, text5);
   }

   @Override
   public final Object apply(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh, Object eighth) throws Exception {
      // The eight sources go to validateAddressAndCard in the order given, so the source order
      // must match that parameter order.
      CharSequence text1 = (CharSequence)first;
      CharSequence text2 = (CharSequence)second;
      CharSequence text3 = (CharSequence)third;
      CharSequence text4 = (CharSequence)fourth;
      CharSequence text5 = (CharSequence)fifth;
      CharSequence text6 = (CharSequence)sixth;
      CharSequence text7 = (CharSequence)seventh;
      CharSequence text8 = (CharSequence)eighth;
      return this.activity.validateAddressAndCard(text1, text2, text3, text4, text5, text6, text7, text8);
   }
}
