/*
 * Gives the notification message text an explicit click action for accessibility services and
 * answers that action by deep linking through the holder's link listener. The deep-link key is
 * fixed when the delegate is built, while the listener is read from the holder at click time, so
 * it reflects the latest bindTo.
 */
package com.rentatro.ezpass.notification.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.rentatro.ezpass.common.Utils;

class MessageAccessibilityDelegate extends AccessibilityDelegateCompat {
   final NotificationsViewHolder holder;
   final String activityType;

   public MessageAccessibilityDelegate(NotificationsViewHolder holder, String activityType) {
      this.holder = holder;
      this.activityType = activityType;
   }

   /**
    * Static entry point used by ActionClickListener for kind 0; the view argument plays no part in
    * routing.
    */
   public static void handleAccessibilityClick(MessageAccessibilityDelegate delegate, String activityType, View view) {
      delegate.openAccessibilityLink(activityType, view);
   }

   private void openAccessibilityLink(String activityType, View view) {
      Utils.pushNotificationDeepLinking(NotificationsViewHolder.getListener(this.holder), activityType);
   }

   @Override
   public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfoCompat info) {
      super.onInitializeAccessibilityNodeInfo(host, info);
      // Adding ACTION_CLICK makes accessibility services offer a click on this node.
      info.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK);
   }

   @Override
   public boolean performAccessibilityAction(@NonNull View host, int action, Bundle args) {
      if (action == AccessibilityNodeInfoCompat.ACTION_CLICK) {
         // Replaces the listener set in bindTo with one routed through this delegate, then opens
         // the deep link so this call performs the click itself.
         NotificationsViewHolder.getTvMessage(this.holder).setOnClickListener(new ActionClickListener(this, this.activityType, 0));
         openAccessibilityLink(this.activityType, host);
         return true;
      } else {
         // Every other action keeps the default behavior.
         return super.performAccessibilityAction(host, action, args);
      }
   }
}
