/*
 * Lets the demographic information activity use one object to combine seven text streams into its
 * form-validity result and to learn when an address update finishes. Neither method keeps state;
 * both just forward to the activity.
 */
package com.rentatro.ezpass.signupflow.activities;

import com.rentatro.ezpass.callbacks.AddressUpdateCallback;

import io.reactivex.functions.Function7;

public final class DemographicAddressCallback implements Function7, AddressUpdateCallback {
   public final DemographicInformationActivity activity;

   public DemographicAddressCallback(DemographicInformationActivity activity) {
      this.activity = activity;
   }

   @Override
   public Object apply(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh) {
      // All seven sources must emit CharSequence. Their order in the combine call maps onto these
      // parameters one to one.
      return this.activity.isFormValid((CharSequence)first, (CharSequence)second, (CharSequence)third, (CharSequence)fourth, (CharSequence)fifth, (CharSequence)sixth, (CharSequence)seventh);
   }

   @Override
   public void onUpdateAddress(boolean updated) {
      DemographicInformationActivity.onAddressUpdated(this.activity, updated);
   }
}
