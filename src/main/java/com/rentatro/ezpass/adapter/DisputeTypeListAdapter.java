/*
 * Lists dispute types from a string array, one titled row each, and reports the tapped position.
 * The fourth row is shown greyed and disabled unless the flag passed at construction allows it;
 * every other row is always enabled.
 */
package com.rentatro.ezpass.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.DisputeClick;

public class DisputeTypeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String[] arr;
    private final DisputeClick click;
    /**
     * When true, row index 3 is enabled like the rest.
     */
    private final boolean enableDisableFlag;

    public DisputeTypeListAdapter(String[] disputesList, boolean enableDisableFlag, DisputeClick disputeClick) {
        this.arr = disputesList;
        this.enableDisableFlag = enableDisableFlag;
        this.click = disputeClick;
    }

    @Override
    public int getItemCount() {
        return arr.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((DisputeHolder) holder).bind(arr[position]);
        // Clicks report the index into the array, so the caller reads the choice in the same order
        // it passed in.
        holder.itemView.setOnClickListener(v -> click.click(position));
        // Both branches set the enabled state, alpha and fill because holders are recycled; a row
        // disabled at index 3 could otherwise be reused, still dimmed, at another position.
        if (position != 3 || enableDisableFlag) {
            holder.itemView.setEnabled(true);
            holder.itemView.findViewById(R.id.mcvDisputeType).setAlpha(1.0f);
            holder.itemView.findViewById(R.id.mcvDisputeType).setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
        } else {
            // A disabled view does not fire its click listener, so this is what blocks taps on the
            // greyed row.
            holder.itemView.setEnabled(false);
            holder.itemView.findViewById(R.id.mcvDisputeType).setAlpha(0.5f);
            holder.itemView.findViewById(R.id.mcvDisputeType).setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.cardGrey));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dispute_type_list_row_item, parent, false);
        return new DisputeHolder(view);
    }

    public static class DisputeHolder extends RecyclerView.ViewHolder {

        private final TextView tvDisputeTitle;

        public DisputeHolder(@NonNull View itemView) {
            super(itemView);
            tvDisputeTitle = itemView.findViewById(R.id.tvDisputeTitle);
        }

        public void bind(String str) {
            tvDisputeTitle.setText(str);
        }
    }
}
