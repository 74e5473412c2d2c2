/*
 * Shows plate numbers as toggle buttons in a two-column grid and reports each toggle to a
 * listener. The caller loads plates with setItemList, which also decides whether rows can be
 * tapped. The inner adapter styles each PlatesModel from its selected flag, flips that flag on a
 * tap and notifies OnPlateClickListener, and getSelectedPlates reads the flags back. Selection
 * state lives in the PlatesModel objects themselves, which the adapter holds by reference.
 */
package com.rentatro.ezpass.plans;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.pay_types.fragments.PredicateRouter;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class PlateSelectionView extends RecyclerView {

    private PlatesAdapter adapter;
    /**
     * Read for every row at bind time; setItemList updates it before notifying the adapter, so all
     * rows rebind in the new mode.
     */
    private boolean isPlanSelected;
    /**
     * Called with no condition from an enabled row's click handler, so it must be set before the
     * user can tap a plate.
     */
    private OnPlateClickListener onPlateClickListener;

    public PlateSelectionView(Context context) {
        super(context);
        init();
    }

    public PlateSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlateSelectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor ends here. The adapter field is assigned only when the view has no adapter
     * yet, and the other methods reach the items through that field.
     */
    private void init() {
        setLayoutManager(new GridLayoutManager(getContext(), 2));
        if (getAdapter() == null) {
            adapter = new PlatesAdapter(new ArrayList<>());
            setAdapter(adapter);

        }
    }

    /**
     * Builds a new list from the adapter's current items, so it reflects every toggle made so far.
     */
    public List<PlatesModel> getSelectedPlates() {
        return adapter.getSelectedPlates();
    }

    public void setItemList(ArrayList<PlatesModel> itemList, boolean isPlanSelected) {
        this.isPlanSelected = isPlanSelected;
        adapter.setItemList(itemList);
    }

    public void setOnPlateClickListener(OnPlateClickListener onPlateClickListener) {
        this.onPlateClickListener = onPlateClickListener;
    }

    public interface OnPlateClickListener {
        void onPlateAdded(String plateNumber);

        void onPlateRemoved(String plateNumber);
    }

    public class PlatesAdapter extends RecyclerView.Adapter<PlatesAdapter.PlatesViewHolder> {

        /**
         * Owned by the adapter: setItemList copies the caller's elements into it instead of
         * keeping the caller's list.
         */
        private ArrayList<PlatesModel> list;

        public PlatesAdapter(ArrayList<PlatesModel> list) {
            this.list = list;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public List<PlatesModel> getSelectedPlates() {
            return list.stream()
                    .filter(new PredicateRouter(2))
                    .collect(Collectors.toList());
        }

        @Override
        public void onBindViewHolder(@NonNull final PlatesAdapter.PlatesViewHolder holder, int position) {
            // With a plan chosen, buttons can be tapped and are styled from the model: selected
            // shows a clear icon with white text on the tabSelectedBackground tint, unselected
            // shows an add icon in that colour on white.
            if (isPlanSelected) {
                holder.btnPlates.setClickable(true);
                holder.btnPlates.setEnabled(true);
                holder.btnPlates.setAlpha(1.0f);
                boolean selected = list.get(position).isSelected();
                holder.btnPlates.setIconResource(selected ? R.drawable.baseline_clear_24 : R.drawable.baseline_add_24);
                holder.btnPlates.setIconGravity(MaterialButton.ICON_GRAVITY_END);
                holder.btnPlates.setIconTintResource(selected ? R.color.white : R.color.tabSelectedBackground);
                holder.btnPlates.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), selected ? R.color.white : R.color.tabSelectedBackground));
                holder.btnPlates.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(holder.itemView.getContext(), selected ? R.color.tabSelectedBackground : R.color.white)));
            } else {
                // Without a plan, rows are disabled, dimmed to 0.6 alpha and drawn as unselected
                // whatever the model's flag says; the click listener set below stays attached, but
                // a disabled button receives no clicks.
                holder.btnPlates.setClickable(false);
                holder.btnPlates.setEnabled(false);
                holder.btnPlates.setAlpha(0.6f);
                holder.btnPlates.setIconResource(R.drawable.baseline_add_24);
                holder.btnPlates.setIconGravity(MaterialButton.ICON_GRAVITY_END);
                holder.btnPlates.setIconTintResource(R.color.tabSelectedBackground);
                holder.btnPlates.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.tabSelectedBackground));
                holder.btnPlates.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(holder.itemView.getContext(), R.color.white)));
            }
            holder.btnPlates.setText(list.get(position).getPlateNumber());
            // The lambda captures the position at bind time. It flips the flag first, so the
            // branch below sees the new state: an unselected plate that is tapped becomes
            // selected, gets the clear icon and triggers onPlateAdded with its number.
            holder.btnPlates.setOnClickListener(v -> {
                list.get(position).setSelected(!list.get(position).isSelected());
                if (list.get(position).isSelected()) {
                    holder.btnPlates.setIconResource(R.drawable.baseline_clear_24);
                    holder.btnPlates.setIconGravity(MaterialButton.ICON_GRAVITY_END);
                    holder.btnPlates.setIconTintResource(R.color.white);
                    holder.btnPlates.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                    holder.btnPlates.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(holder.itemView.getContext(), R.color.tabSelectedBackground)));
                    onPlateClickListener.onPlateAdded(list.get(position).plateNumber);
                } else {
                    holder.btnPlates.setIconResource(R.drawable.baseline_add_24);
                    holder.btnPlates.setIconGravity(MaterialButton.ICON_GRAVITY_END);
                    holder.btnPlates.setIconTintResource(R.color.tabSelectedBackground);
                    holder.btnPlates.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.tabSelectedBackground));
                    holder.btnPlates.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(holder.itemView.getContext(), R.color.white)));
                    onPlateClickListener.onPlateRemoved(list.get(position).plateNumber);
                }
            });
        }

        @NonNull
        @Override
        public PlatesAdapter.PlatesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.layout_selected_plates_row_item, parent, false);
            return new PlatesViewHolder(view);

        }

        public void setItemList(ArrayList<PlatesModel> plates) {
            // Clearing first means a null or empty input leaves an empty grid; in every case
            // notifyDataSetChanged rebinds every visible row.
            list.clear();
            if (plates == null || plates.isEmpty()) {
                notifyDataSetChanged();
                return;
            }
            // Adds references, so later toggles also change the caller's PlatesModel objects.
            list.addAll(plates);
            notifyDataSetChanged();
        }

        public class PlatesViewHolder extends RecyclerView.ViewHolder {

            MaterialButton btnPlates;

            public PlatesViewHolder(@NonNull View itemView) {
                super(itemView);

                // The button is looked up once per holder and reused on every rebind.
                btnPlates = itemView.findViewById(R.id.btnPlates);
            }
        }
    }
}
