/*
 * Lists correspondence records, each row showing name, short date and delivery channel, and passes
 * the tapped record to the listener. Rows are inflated in onCreateViewHolder and filled in bind,
 * and the tap handler is also set in bind so a recycled row always reports its current record.
 */
package com.rentatro.ezpass.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnCorrespondenceClickedListener;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.model.correspondence.Correspondence;

import java.util.List;

public class CorrespondenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Caller's list, kept without copying; row count and order follow it.
     */
    private final List<Correspondence> list;
    private final OnCorrespondenceClickedListener listener;

    public CorrespondenceAdapter(List<Correspondence> list, OnCorrespondenceClickedListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CorrespondenceHolder)
            ((CorrespondenceHolder) holder).bind(list.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_correspondence, parent, false);
        return new CorrespondenceHolder(view);
    }

    /**
     * Inner class so bind can reach the adapter's listener.
     */
    public class CorrespondenceHolder extends RecyclerView.ViewHolder {

        private final View mView;
        private final TextView tvDate;
        private final TextView tvType;
        private final TextView tvCorrespondenceName;

        public CorrespondenceHolder(@NonNull View itemView) {
            super(itemView);
            mView = itemView;
            tvDate = itemView.findViewById(R.id.tvDate);
            tvType = itemView.findViewById(R.id.tvType);
            tvCorrespondenceName = itemView.findViewById(R.id.tvCorrespondenceName);
        }

        /**
         * Static entry point that forwards to the holder's private handler.
         */
        static void onItemClick(CorrespondenceHolder holder, Correspondence item, View view) { holder.onItemClick(item, view); }

        private void onItemClick(Correspondence item, View view) {
            listener.onCorrespondenceItemClicked(item);
        }

        public void bind(Correspondence correspondence) {
            tvCorrespondenceName.setText(correspondence.getCorrespondenceName());
            // The stored date is parsed with the full month/day/year and time pattern and shown as
            // month/day/two-digit year, with no time and no leading zeros.
            tvDate.setText(Utils.getFormattedDateTime(correspondence.getCreateDate(), "MM/dd/yyyy HH:mm:ss", "M/d/yy"));
            String correspondenceType = Utils.setCorrespondenceType(correspondence, mView.getContext());
            // The channel code comes from Utils; MAIL and USPS share one label, and any other code
            // is shown as received.
            switch (correspondenceType) {
                case "MAIL", "USPS" -> tvType.setText(R.string.usps);
                case "SMS" -> tvType.setText(R.string.text);
                case "EMAIL" -> tvType.setText(R.string.email);
                case "PUSH" -> tvType.setText(R.string.pushNotify);
                default -> tvType.setText(correspondenceType);
            }
            // Replacing the listener on each bind keeps a recycled row from reporting the record
            // it showed before.
            mView.setOnClickListener(v -> onItemClick(correspondence, v));
        }
    }
}
