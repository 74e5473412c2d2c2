/*
 * Shows each active collection filter as a button in a RecyclerView and removes it when tapped. A
 * row reads as a date range when both dates are non-empty, and otherwise as the tag or plate
 * number. Tapping removes that entry from the shared list, notifies the view of the removal, then
 * hands the shortened list to the listener.
 */
package com.rentatro.ezpass.collections.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.collections.model.FilterModelCollection;
import com.rentatro.ezpass.utils.DateFormatter;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

public class CollectionFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's own list object, so a close removes the entry from it in place and the
     * caller sees the change.
     */
    private ArrayList<FilterModelCollection> list;
    /**
     * May be null, in which case a close only updates the list and the view.
     */
    private OnFilterClickListener listener;


    public CollectionFilterAdapter(ArrayList<FilterModelCollection> list, OnFilterClickListener listener) {
        this.list = list;
        this.listener = listener;
    }


    public interface OnFilterClickListener {
        void onFilterClosed(ArrayList<FilterModelCollection> list);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((FilterViewHolder) holder).bind(list.get(position), position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_filter_row_item, parent, false);
        return new FilterViewHolder(view);
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        MaterialButton btnFilter;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            btnFilter = itemView.findViewById(R.id.btnFilter);
        }

        public void bind(FilterModelCollection model, int position) {
            if (model.getStartDate() != null && !model.getStartDate().isEmpty()
                    && model.getEndDate() != null && !model.getEndDate().isEmpty()
            ) {
                // Each date goes through DateFormatter with the patterns MM/dd/yyyy and M/d/yy,
                // and the two results are joined with a hyphen.
                String date1 = DateFormatter.formatDateLenient(model.getStartDate(), "MM/dd/yyyy", "M/d/yy");

                String date2 = DateFormatter.formatDateLenient(model.getEndDate(), "MM/dd/yyyy", "M/d/yy");

                btnFilter.setText(date1 + "-" + date2);
            } else if (model.getTagOrPlaceNumber() != null && !model.getTagOrPlaceNumber().isEmpty()) {
                // If neither dates nor a tag or plate are set, no setText call is made, and the
                // button keeps whatever text it already showed.
                btnFilter.setText(model.getTagOrPlaceNumber());
            }

            // The row's position is read at tap time, as the rows below a closed filter move up.
            btnFilter.setOnClickListener(view -> {
                int index = getAdapterPosition();
                // NO_POSITION means the row is being removed or is not yet laid out. Returning
                // here keeps list.remove from being called with -1.
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                // The list is shortened before notifyItemRemoved so that getItemCount already
                // reflects the removal when RecyclerView processes it.
                list.remove(index);
                notifyItemRemoved(index);
                if (listener != null) {
                    listener.onFilterClosed(list);
                }
            });
        }
    }
}
