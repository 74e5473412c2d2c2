/*
 * One Observer type serves nine LiveData streams of DisputeCommonPartFragment: entry plaza data,
 * errors, email confirmation, progress, dispute subtypes, max toll results, entry lists, file
 * uploads and submission. The kind given at construction must match the stream's value type,
 * because onChanged casts the untyped value before calling the fragment's static handler.
 */
package com.rentatro.ezpass.dispute;

import android.util.Pair;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.dispute.model.DisputeFileUploadResponseModel;
import com.rentatro.ezpass.dispute.model.DisputeTransactionResponseModel;
import com.rentatro.ezpass.dispute.model.SubCategoryResponseModel;
import com.rentatro.ezpass.model.CommonResponseModel;
import com.rentatro.ezpass.model.ErrorState;

import java.util.List;

// Observer that forwards values to a DisputeCommonPartFragment handler chosen by kind.
public final class FragmentObserver implements Observer {
   public final int kind;
   public final DisputeCommonPartFragment fragment;

   public FragmentObserver(DisputeCommonPartFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void onChanged(Object value) {
      switch(this.kind) {
      case 0:
         DisputeCommonPartFragment.onEntryPlazaLoaded(this.fragment, (Pair)value);
         break;
      case 1:
         DisputeCommonPartFragment.showError(this.fragment, (ErrorState)value);
         break;
      case 2:
         DisputeCommonPartFragment.showConfirmEmail(this.fragment, (Boolean)value);
         break;
      case 3:
         // Unboxing throws if the stream emits null, so the progress stream must always carry an
         // Integer.
         int state = (Integer)value;
         DisputeCommonPartFragment.setProgressState(this.fragment, state);
         break;
      case 4:
         DisputeCommonPartFragment.initDisputeTypeOf(this.fragment, (SubCategoryResponseModel)value);
         break;
      case 5:
         DisputeCommonPartFragment.onMaxTollDisputeResult(this.fragment, (CommonResponseModel)value);
         break;
      case 6:
         DisputeCommonPartFragment.onEntryListLoaded(this.fragment, (List)value);
         break;
      case 7:
         DisputeCommonPartFragment.onFileUploaded(this.fragment, (DisputeFileUploadResponseModel)value);
         break;
      // Kind 8 and any higher value treat the value as the dispute submission response.
      default:
         DisputeCommonPartFragment.onDisputeSubmitted(this.fragment, (DisputeTransactionResponseModel)value);
      }

   }
}
