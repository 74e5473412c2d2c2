/*
 * Forwards demographic information LiveData updates to the activity handler picked by type. Type 0
 * receives the loading state as Integer, 1 the AddressResponse, and every other type an
 * ErrorState.
 */
package com.rentatro.ezpass.signupflow.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.AddressResponse;

public final class DemographicInformationObserver implements Observer {
   // Selects which activity handler runs.
   public final int type;
   public final DemographicInformationActivity activity;

   public DemographicInformationObserver(DemographicInformationActivity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final void onChanged(Object value) {
      // The cast runs before the handler does. So an instance attached to a source of another
      // value type throws ClassCastException on its first non-null value.
      switch(this.type) {
         case 0:
            DemographicInformationActivity.onLoadingStateChanged(this.activity, (Integer)value);
            return;
         case 1:
            DemographicInformationActivity.onAddressResponse(this.activity, (AddressResponse)value);
            return;
         default:
            DemographicInformationActivity.onError(this.activity, (ErrorState)value);
            return;
      }
   }
}
