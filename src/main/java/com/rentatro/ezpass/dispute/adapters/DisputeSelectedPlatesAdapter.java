/*
 * Shows each plate as a toggle-style MaterialButton labelled with its state and number. Selected
 * plates get a clear icon with white text on the tabSelectedBackground color, and unselected
 * plates get an add icon with those colors reversed. A tap only passes the row position to the
 * DisputePlateClick callback. The adapter never changes isSelected itself, so a button's look
 * changes only after the caller updates the list entry and the row is bound again.
 */
package com.rentatro.ezpass.dispute.adapters;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.DisputePlateClick;
import com.rentatro.ezpass.ptb.model.PlateListModel;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

public class DisputeSelectedPlatesAdapter extends RecyclerView.Adapter<DisputeSelectedPlatesAdapter.TransactionViewHolder> {
    private ArrayList<PlateListModel> list;
    /**
     * The receiver of plate taps, given the adapter position of the tapped button.
     */
    private DisputePlateClick disputePlateClick;

    public DisputeSelectedPlatesAdapter(ArrayList<PlateListModel> list, DisputePlateClick disputePlateClick) {
        this.list = list;
        this.disputePlateClick = disputePlateClick;
    }

    @NonNull
    @Override
    public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_dispute_selected_plates_row_item, parent, false);
        return new TransactionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The label joins state and number with a space, for example "NJ" and "ABC123" give "NJ
        // ABC123".
        String plateStateNumber = list.get(position).getPlateState() + " " + list.get(position).getPlateNumber();
        holder.btnPlates.setText(plateStateNumber);
        // Both branches set the icon, tint, text color and background, so a recycled button never
        // keeps the look of its earlier plate.
        if (list.get(position).isSelected()) {
            holder.btnPlates.setIconResource(R.drawable.baseline_clear_24);
            holder.btnPlates.setIconGravity(MaterialButton.ICON_GRAVITY_END);
            holder.btnPlates.setIconTintResource(R.color.white);
            holder.btnPlates.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
            holder.btnPlates.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(holder.itemView.getContext(), R.color.tabSelectedBackground)));
        } else {
            holder.btnPlates.setIconResource(R.drawable.baseline_add_24);
            holder.btnPlates.setIconGravity(MaterialButton.ICON_GRAVITY_END);
            holder.btnPlates.setIconTintResource(R.color.tabSelectedBackground);
            holder.btnPlates.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.tabSelectedBackground));
            holder.btnPlates.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(holder.itemView.getContext(), R.color.white)));
        }

        // The position captured at this bind is what the callback receives.
        holder.btnPlates.setOnClickListener(view -> notifyPlateClicked(position, view));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The view argument is ignored, and only the position reaches the callback.
     */
    private void notifyPlateClicked(int position, View view) {
        disputePlateClick.click(position);
    }

    public static class TransactionViewHolder extends RecyclerView.ViewHolder {
        MaterialButton btnPlates;

        public TransactionViewHolder(@NonNull View itemView) {
            super(itemView);
            btnPlates = itemView.findViewById(R.id.btnPlates);
        }


        public void bind(final PlateListModel item) {
            String plateState = item.getPlateState() + " " + item.getPlateNumber();
            btnPlates.setText(plateState);
        }
    }
}
