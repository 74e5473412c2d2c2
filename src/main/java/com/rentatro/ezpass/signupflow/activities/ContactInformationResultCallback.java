/*
 * Does two jobs for the contact information activity. As a four-argument RxJava combiner it turns
 * the latest four text values into the activity's form-validity result. As an activity result
 * callback it hands the returned ActivityResult to the activity's OTP handler.
 */
package com.rentatro.ezpass.signupflow.activities;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import io.reactivex.functions.Function4;

public final class ContactInformationResultCallback implements Function4, ActivityResultCallback {
   public final ContactInformationActivity activity;

   public ContactInformationResultCallback(ContactInformationActivity activity) {
      this.activity = activity;
   }

   @Override
   public Object apply(Object first, Object second, Object third, Object fourth) {
      // Each argument must be a CharSequence. The order of the combined sources decides which
      // field lands in which parameter.
      return this.activity.isFormValid((CharSequence)first, (CharSequence)second, (CharSequence)third, (CharSequence)fourth);
   }

   @Override
   public void onActivityResult(Object result) {
      this.activity.handleOtpResult((ActivityResult)result);
   }
}
