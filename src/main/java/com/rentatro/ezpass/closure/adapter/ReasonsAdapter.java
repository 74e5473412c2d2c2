/*
 * Shows close-account reasons as a list of radio buttons and reports the chosen reason text to a
 * ReasonsCheckClickListener. selectedPosition holds the one row to show as checked, and each bind
 * compares its own position against it.
 */
package com.rentatro.ezpass.closure.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.closure.callback.ReasonsCheckClickListener;
import com.google.android.material.radiobutton.MaterialRadioButton;

import java.util.List;

public class ReasonsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set from the check listener; onBindViewHolder checks a row only when its position equals
     * this value.
     */
    int selectedPosition = -1;  // No selection
    private final List<String> reasons;
    private final ReasonsCheckClickListener listener;

    public ReasonsAdapter(List<String> reasons, ReasonsCheckClickListener listener) {
        this.reasons = reasons;
        this.listener = listener;
    }

  @Override
    public int getItemCount() {
        return reasons.size();
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is also its own view type, so RecyclerView reuses a holder only for the
        // same row.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_reasons, parent, false);
        return new ReasonsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ((ReasonsViewHolder) holder).rbReasons.setText(reasons.get(position));
        ((ReasonsViewHolder) holder).rbReasons.setChecked(position == selectedPosition);
        ((ReasonsViewHolder) holder).rbReasons.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // Unchecking does nothing here; only a newly checked row updates selectedPosition and
            // notifies the listener.
            if (isChecked) {
                // The adapter position is read when the event fires, while the reason text comes
                // from the position captured at bind time.
                selectedPosition = holder.getAdapterPosition();
                // Pass the selected reason to the listener
                listener.reasonSelected(reasons.get(position));
            }
        });
    }  public static class ReasonsViewHolder extends RecyclerView.ViewHolder {
        MaterialRadioButton rbReasons;

        public ReasonsViewHolder(@NonNull View itemView) {
            super(itemView);
            rbReasons = itemView.findViewById(R.id.rbReasons);
        }
    }
}
