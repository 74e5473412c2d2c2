/*
 * Serves DisputeCommonPartFragment in two roles. As an RxJava Function6 it combines five text
 * inputs and one Boolean into the result of handleButtonStateOf. As an ActivityResultCallback it
 * sends permission, camera and file chooser results to the fragment, chosen by kind.
 */
package com.rentatro.ezpass.dispute;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import io.reactivex.functions.Function6;

// Combines form field changes and handles activity results for DisputeCommonPartFragment.
public final class FragmentResultHandler implements Function6, ActivityResultCallback {
   public final int kind;
   public final DisputeCommonPartFragment fragment;

   public FragmentResultHandler(DisputeCommonPartFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final Object apply(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth) {
      CharSequence firstText = (CharSequence)first;
      CharSequence secondText = (CharSequence)second;
      CharSequence thirdText = (CharSequence)third;
      CharSequence fourthText = (CharSequence)fourth;
      CharSequence fifthText = (CharSequence)fifth;
      Boolean flag = (Boolean)sixth;
      return DisputeCommonPartFragment.handleButtonStateOf(this.fragment, firstText, secondText, thirdText, fourthText, fifthText, flag);
   }

   @Override
   public final void onActivityResult(Object result) {
      // Kinds 1 to 4 expect Boolean results. Kind 0 and any value above 4 fall to default and
      // expect an ActivityResult from the file chooser.
      switch(this.kind) {
      case 1:
         DisputeCommonPartFragment.onStoragePermissionResult(this.fragment, (Boolean)result);
         break;
      case 2:
         DisputeCommonPartFragment.onCameraPermissionResult(this.fragment, (Boolean)result);
         break;
      case 3:
         DisputeCommonPartFragment.onGalleryPermissionResult(this.fragment, (Boolean)result);
         break;
      case 4:
         DisputeCommonPartFragment.onCameraImageResult(this.fragment, (Boolean)result);
         break;
      default:
         DisputeCommonPartFragment.onFileChooserResult(this.fragment, (ActivityResult)result);
      }

   }
}
