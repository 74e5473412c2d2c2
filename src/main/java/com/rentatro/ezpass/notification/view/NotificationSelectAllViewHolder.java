/*
 * Row holder for the select-all checkbox in the notification list. The checkbox is looked up once
 * in the constructor, and bind attaches a listener whose changes end in the NotificationSelectAll
 * callback receiving the new checked state.
 */
package com.rentatro.ezpass.notification.view;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.NotificationSelectAll;
import com.rentatro.ezpass.collections.adapter.CheckedChangeDispatcher;
import com.google.android.material.checkbox.MaterialCheckBox;

public class NotificationSelectAllViewHolder  extends RecyclerView.ViewHolder {
    NotificationSelectAll notificationSelectAll;
    MaterialCheckBox mcSelectAll;

    public NotificationSelectAllViewHolder(@NonNull View itemView, NotificationSelectAll notificationSelectAll) {
        super(itemView);
        this.notificationSelectAll = notificationSelectAll;
        mcSelectAll = itemView.findViewById(R.id.mcSelectAll);
    }

    /**
     * Static entry point that forwards to the private handler; only the boolean reaches the
     * callback, and the button is dropped.
     */
    public static void handleSelectAllChecked(NotificationSelectAllViewHolder holder, CompoundButton button, boolean isChecked) {
        holder.onSelectAllCheckChanged(button, isChecked);
    }

    public void bind() {

        // A fresh dispatcher is attached on each bind and replaces any earlier listener on the
        // checkbox.
        mcSelectAll.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, 2));
    }

    private void onSelectAllCheckChanged(CompoundButton button, boolean isChecked) {
        notificationSelectAll.onSelectAllClick(isChecked);
    }
}
