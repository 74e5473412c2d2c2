/*
 * Combines the five latest values from the vehicle form into one validity flag for an RxJava
 * combine. The type picks the full form check (0) or the rental check (any other).
 */
package com.rentatro.ezpass.signupflow.activities;

import io.reactivex.functions.Function5;

public final class SignUpAddVehicleValidator implements Function5 {
   // Selects which validation runs.
   public final int type;
   public final SignUpAddVehicle activity;

   public SignUpAddVehicleValidator(SignUpAddVehicle activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final Object apply(Object first, Object second, Object third, Object fourth, Object fifth) {
      boolean valid;
      if (this.type != 0) {
         // The rental check takes a Boolean first and then four CharSequence values. The form
         // check takes five CharSequence values, so the sources must be ordered to match.
         valid = this.activity.isRentalValid((Boolean)first, (CharSequence)second, (CharSequence)third, (CharSequence)fourth, (CharSequence)fifth);
      } else {
         valid = this.activity.isFormValid((CharSequence)first, (CharSequence)second, (CharSequence)third, (CharSequence)fourth, (CharSequence)fifth);
      }

      // The boolean is boxed on return, because Function5's apply returns an Object.
      return valid;
   }
}
