/*
 * Shows plate entries as filter chips labelled with state then number, restyled on each bind from
 * the item's selected flag. Tapping a chip's icon sends that row's position to the
 * DisputePlateClick callback; the adapter itself changes neither selection nor the list.
 */
package com.rentatro.ezpass.ptb.adapter_ptb;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.DisputePlateClick;
import com.rentatro.ezpass.ptb.listener.FilterListener;
import com.rentatro.ezpass.ptb.model.PlateListModel;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held as given, not copied, so changes made by its owner appear only after the adapter is
     * notified.
     */
    private List<PlateListModel> list;
    private FilterListener listener;
    private DisputePlateClick disputePlateClick;


    public FilterAdapter(List<PlateListModel> list, FilterListener listener, DisputePlateClick disputePlateClick) {
        this.list = list;
        this.listener = listener;
        this.disputePlateClick = disputePlateClick;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder filterViewHolder = (FilterViewHolder) holder;
        // The cast holds because onCreateViewHolder only ever creates FilterViewHolder.
        filterViewHolder.bind(list.get(position), position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies its layout params while leaving
        // RecyclerView to attach the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_plate_filter, parent, false);
        return new FilterViewHolder(view);
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView tvPlateNumber;
        ImageView closeButton;
        ConstraintLayout mainLayout;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);

            view = itemView;
            tvPlateNumber = itemView.findViewById(R.id.tvPlateNumber);
            closeButton = itemView.findViewById(R.id.closeButton);
            mainLayout = itemView.findViewById(R.id.mainLayout);
        }


        public void bind(PlateListModel item, int position) {
            tvPlateNumber.setText(item.getPlateState() + " " + item.getPlateNumber());
            // The listener captures the position from this bind, so the callback receives the
            // index the row had when last bound.
            closeButton.setOnClickListener(v -> disputePlateClick.click(position));


            // Both branches set background, text color, tint and icon, so a recycled holder never
            // keeps the other state's look.
            if (item.isSelected()) {
                mainLayout.setBackgroundResource(R.drawable.background_filter_tabs);
                tvPlateNumber.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
                // SRC_IN keeps the icon's shape but paints it entirely in the given color.
                closeButton.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
                closeButton.setImageResource(R.drawable.ic_close);
            } else {
                mainLayout.setBackgroundResource(R.drawable.background_filter_tabs_hollow);
                tvPlateNumber.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.tabSelectedBackground));
                closeButton.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.tabSelectedBackground), android.graphics.PorterDuff.Mode.SRC_IN);
                // Unselected chips show an add icon instead of a close icon; the click still
                // reports the position either way.
                closeButton.setImageResource(R.drawable.ic_add_white);
            }
        }
    }
}
