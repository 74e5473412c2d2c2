/*
 * A RecyclerView adapter for the notification list with two row types. In edit mode a select-all
 * header takes position 0 and the data rows move down by one. Outside edit mode only notification
 * rows appear. editCall and selectAll only change flags, and the new values reach the rows the
 * next time they are bound. The list is the caller's object, not a copy, so the caller's changes
 * show up in getItemCount and binding.
 */
package com.rentatro.ezpass.notification.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.NotificationSelectAll;
import com.rentatro.ezpass.callbacks.PushNotificationClickListener;
import com.rentatro.ezpass.model.notifications.NotificationModel;
import com.rentatro.ezpass.notification.view.NotificationSelectAllViewHolder;
import com.rentatro.ezpass.notification.view.NotificationsViewHolder;

import java.util.List;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

public class NotificationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the two values returned by getItemViewType and matched again in
     * onCreateViewHolder.
     */
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_NOTIFICATION = 2;
    private final LayoutInflater inflater;
    private final PushNotificationClickListener onPushClicked;
    private final List<NotificationModel> list;
    private final NotificationSelectAll notificationSelectAll;
    /**
     * When true, this adds one extra row at position 0 for the select-all header.
     */
    private boolean isEdit = false;
    private NotificationsViewHolder.OnLinkClickedListener listener;
    private boolean isSelectAll = false;

    public NotificationsAdapter(@NotNull LayoutInflater inflater,
                                PushNotificationClickListener pushClick,
                                NotificationSelectAll notificationSelectAll,
                                List<NotificationModel> list,
                                NotificationsViewHolder.OnLinkClickedListener listener) {
        this.listener = listener;
        this.inflater = inflater;
        this.onPushClicked = pushClick;
        this.list = list;
        this.notificationSelectAll = notificationSelectAll;

    }

    /**
     * This only stores the flag and does not notify the RecyclerView, so rows change only after
     * the caller triggers a refresh.
     */
    public void editCall(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public int getItemCount() {
        // With 5 notifications, edit mode reports 6 rows and normal mode reports 5. An empty list
        // in edit mode still shows the header.
        int size = list.size();
        if (isEdit) {
            size = size + 1;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        if (isEdit && position == 0) {
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_NOTIFICATION;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NotificationsViewHolder) {
            // In edit mode, position 3 maps to list index 2, which skips the header. The second
            // argument is true only for the last data item, for example index 4 in a list of 5.
            int dataPosition = isEdit ? position - 1 : position;
            new Random();
            ((NotificationsViewHolder) holder).bindTo(list.get(dataPosition), (dataPosition + 1) == list.size(), isEdit, isSelectAll, listener);
        } else if (holder instanceof NotificationSelectAllViewHolder) {
            ((NotificationSelectAllViewHolder) holder).bind();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return new NotificationSelectAllViewHolder(inflater.inflate(R.layout.item_notification_select_all, parent, false), notificationSelectAll);
            default:
            // Any unknown view type falls through to an ordinary notification row.
            case VIEW_TYPE_NOTIFICATION:

                return new NotificationsViewHolder(inflater.inflate(R.layout.item_notification, parent, false), onPushClicked);
        }
    }


    /**
     * The flag is passed to each notification row on its next bind, not applied right away.
     */
    public void selectAll(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
    }
}
