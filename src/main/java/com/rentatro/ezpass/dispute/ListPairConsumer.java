/*
 * Adapts a two-argument callback so it adds into a shared ArrayList. Each pair is cast to String
 * and passed, with the list, to the add helper chosen by kind, so both arguments must be Strings.
 */
package com.rentatro.ezpass.dispute;

import com.rentatro.ezpass.inquiry.activity.CreateACaseActivity;

import java.util.ArrayList;
import java.util.function.BiConsumer;

// Consumes key/value string pairs into a list, dispatching to a handler chosen by kind.
public final class ListPairConsumer implements BiConsumer {
   public final int kind;
   public final ArrayList list;

   public ListPairConsumer(ArrayList list, int kind) {
      this.kind = kind;
      this.list = list;
   }

   @Override
   public final void accept(Object first, Object second) {
      String key = (String)first;
      String value = (String)second;
      // Kind 0 feeds DisputeCommonPartFragment, 1 adds inquiry types, and any other kind adds
      // inquiry reasons.
      switch(this.kind) {
      case 0:
         DisputeCommonPartFragment.addToList(key, value, this.list);
         break;
      case 1:
         CreateACaseActivity.addInquiryTypeItem(this.list, key, value);
         break;
      default:
         CreateACaseActivity.addInquiryReasonItem(this.list, key, value);
      }

   }
}
