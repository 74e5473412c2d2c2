/*
 * Shows a list of account-settings entries, one text row per item, and reports taps to the
 * supplied listener by row position. onCreateViewHolder inflates each row and ViewHolder finds its
 * label once; onBindViewHolder then sets the text and the tap handler each time a row is shown.
 */
package com.rentatro.ezpass.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnClickListAccountSettings;
import com.rentatro.ezpass.model.ItemListAccountSettings;

import java.util.List;

public class AccountSettingsAdapter extends RecyclerView.Adapter<AccountSettingsAdapter.ViewHolder> {

    /**
     * Backing list read by index; the caller's list is kept without copying, so its size and order
     * decide the rows.
     */
    private final List<ItemListAccountSettings> mAccountSettingsList;
    private final OnClickListAccountSettings mOnClickListener;

    public AccountSettingsAdapter(List<ItemListAccountSettings> accountSettingsList, OnClickListAccountSettings listAccountSettings) {
        mAccountSettingsList = accountSettingsList;
        mOnClickListener = listAccountSettings;
    }

    @Override
    public int getItemCount() {
        return mAccountSettingsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The listener receives the position, not the item, so the caller maps it back to its own
        // list.
        holder.itemView.setOnClickListener(v -> mOnClickListener.onItemClick(position));
        holder.bind(mAccountSettingsList.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_settings, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tvItemAccountSettings);
        }

        public void bind(ItemListAccountSettings item) {
            textView.setText(item.getText());
        }
    }
}
