/*
 * Routes a view click to one of two static handlers, chosen by the integer kind fixed at
 * construction. The target and payload are held as plain objects and cast to the types the chosen
 * handler expects.
 */
package com.rentatro.ezpass.notification.view;

import android.view.View;

import com.rentatro.ezpass.model.notifications.NotificationModel;

public final class ActionClickListener implements View.OnClickListener {
   // 0: accessibility delegate click, otherwise: notification message click
   public final int kind;
   public final Object target;
   public final Object payload;

   public ActionClickListener(Object target, Object payload, int kind) {
      this.kind = kind;
      this.target = target;
      this.payload = payload;
   }

   @Override
   public final void onClick(View view) {
      // The casts are unchecked, so a target or payload of the wrong type for its kind throws
      // ClassCastException at click time, not at construction.
      switch (this.kind) {
         case 0: {
            MessageAccessibilityDelegate.handleAccessibilityClick((MessageAccessibilityDelegate)this.target, (String)this.payload, view);
            return;
         }
         default: {
            NotificationsViewHolder.handleMessageClick((NotificationsViewHolder.OnLinkClickedListener)this.target, (NotificationModel)this.payload, view);
            return;
         }
      }
   }
}
