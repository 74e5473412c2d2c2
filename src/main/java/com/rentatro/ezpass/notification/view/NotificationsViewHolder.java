/*
 * Holds one notification row and fills it from a NotificationModel: formatted time, HTML-parsed
 * message, category icon, viewed background, divider and a selection checkbox. bindTo must run
 * before any click, since it stores the link listener and installs both the click listener and the
 * accessibility delegate. Both click paths pass a deep-link key to
 * Utils.pushNotificationDeepLinking: the raw message when it is non-empty and contains HTML,
 * otherwise the notification type.
 */
package com.rentatro.ezpass.notification.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.PushNotificationClickListener;
import com.rentatro.ezpass.collections.adapter.CheckedChangeDispatcher;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.model.notifications.NotificationModel;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.google.android.material.checkbox.MaterialCheckBox;

import org.jetbrains.annotations.NotNull;

public final class NotificationsViewHolder extends RecyclerView.ViewHolder {

    private final View row;
    private final PushNotificationClickListener onPushClicked;
    /**
     * Non-final because every bindTo replaces it, so a recycled row routes accessibility clicks to
     * the most recent listener; it is null until the first bind.
     */
    private OnLinkClickedListener listener;

    private final View border;
    private final ImageView ivCircle;
    private final TextView tvMessage;
    private final TextView tvTime;
    private final MaterialCheckBox checkBox;
    private ConstraintLayout constraintParent;


    @SuppressLint({"ResourceAsColor", "ResourceType"})
    public NotificationsViewHolder(@NotNull View itemView, PushNotificationClickListener onPushClicked) {
        super(itemView);
        this.row = itemView;
        this.onPushClicked = onPushClicked;

        this.checkBox = itemView.findViewById(R.id.checkbox);
        this.tvMessage = itemView.findViewById(R.id.tvMessageNotification);
        this.ivCircle = itemView.findViewById(R.id.ivEllipsePurple);
        this.tvTime = itemView.findViewById(R.id.tvTimeNotification);
        this.border = itemView.findViewById(R.id.border);
        this.constraintParent = itemView.findViewById(R.id.constraintParent);
    }

    /**
     * A new delegate is installed on each bind and replaces the previous one, so its key always
     * matches the currently bound data.
     */
    private void initInternalMovementForAccessibility(String activityType) {
        ViewCompat.setAccessibilityDelegate(tvMessage, new MessageAccessibilityDelegate(this, activityType));
    }

    @SuppressLint("ResourceAsColor")
    public void bindTo(NotificationModel data, boolean isLastItem, boolean isSelectAllVisible, boolean isChecked, OnLinkClickedListener listener) {

        this.listener = listener;
        // Parses startDate with the first pattern and re-formats it with the second; the replace
        // calls turn a lower-case am or pm marker into AM or PM.
        tvTime.setText(Utils.getFormattedDateTime(data.getStartDate(), "MM/dd/yyyy HH:mm:ss", "M/d/yy h:mm a").replace("am", "AM").replace("pm", "PM"));
        tvMessage.setText(ParceHTMLCode.parseHTMLCode(data.getMessage()));

        // This listener captures the listener argument and data directly rather than reading the
        // field, so it stays fixed for this bind.
        tvMessage.setOnClickListener(new ActionClickListener(listener, data, 1));

        // A category matching neither STANDARD nor PRIORITY leaves ivCircle showing whatever it
        // last displayed; a null category throws here.
        if (data.getCategory().equalsIgnoreCase(Consts.STANDARD))
            ivCircle.setImageDrawable(ContextCompat.getDrawable(NJZPASSApp.getContext(), R.drawable.notification_standard_icon));
        else if (data.getCategory().equalsIgnoreCase(Consts.PRIORITY))
            ivCircle.setImageDrawable(ContextCompat.getDrawable(NJZPASSApp.getContext(), R.drawable.icon_priority_notification));


        // Rows whose isViewed equals ELIGIBLE get viewedColor; every other value gets white.
        constraintParent.setBackgroundColor(data.getIsViewed().equalsIgnoreCase(Consts.ELIGIBLE) ? ContextCompat.getColor(NJZPASSApp.getContext(), R.color.viewedColor) : ContextCompat.getColor(NJZPASSApp.getContext(), R.color.white));


        border.setVisibility(isLastItem ? View.GONE : View.VISIBLE);
        checkBox.setVisibility(isSelectAllVisible ? View.VISIBLE : View.GONE);
        // Removing the listener before setChecked keeps the recycled checked state from firing
        // into the previous row's model; a dispatcher bound to this data is attached afterwards.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(isChecked);
        checkBox.setOnCheckedChangeListener(new CheckedChangeDispatcher(data, 3));
        // Uses the same key rule as openNotificationLink, so the accessibility path and the normal
        // click open the same destination.
        initInternalMovementForAccessibility(data.getMessage() != null && !data.getMessage().isEmpty() && Utils.containsHtml(data.getMessage())
                ? data.getMessage() : data.getType());

    }

    /**
     * The view is not used; the key is recomputed from data at click time.
     */
    private static void openNotificationLink(NotificationsViewHolder.OnLinkClickedListener listener, NotificationModel data, View view) {

        String type = data.getMessage() != null && !data.getMessage().isEmpty() && Utils.containsHtml(data.getMessage())
                ? data.getMessage() : data.getType();

        Utils.pushNotificationDeepLinking(listener,type);

    }

    /**
     * Deep-link destinations; Utils.pushNotificationDeepLinking receives this listener together
     * with the key.
     */
    public interface OnLinkClickedListener {
        void onAccountProfileClicked();
        void onViewPlansClicked();
        void onViewHome();
        void onViewCaseClicked();
        void onAddFundsClicked();
        void onViewTagsClicked();
        void onPaymentMethodsClicked();
        void onAlertPreferenceClicked();
        void onViewSecurityClicked();
        void onBankAndCardsClicked();
    }

    public static void handleMessageClick(NotificationsViewHolder.OnLinkClickedListener listener, NotificationModel data, View view) {
        openNotificationLink(listener, data, view);
    }

    public static void handleCheckChanged(NotificationModel data, CompoundButton button, boolean isChecked) {
        applyCheckChanged(data, button, isChecked);
    }

    /**
     * Static accessors let MessageAccessibilityDelegate reach private state; getListener returns
     * whatever the last bindTo stored.
     */
    public static OnLinkClickedListener getListener(NotificationsViewHolder holder) {
        return holder.listener;
    }

    public static TextView getTvMessage(NotificationsViewHolder holder) {
        return holder.tvMessage;
    }

    /**
     * Only the model's checked flag changes; the button itself is not consulted.
     */
    private static void applyCheckChanged(NotificationModel model, CompoundButton button, boolean isChecked) {
        model.setChecked(isChecked);
    }
}
