/*
 * Renders each transponder as a checkbox card for choosing which tags to return, and every tag
 * starts checked. Instead of tracking checked rows, the adapter records the positions the user
 * unchecked in uncheckedPositions, and each bind derives both the checkbox state and the card
 * styling from that set. Every check change is reported to TagsCheckClickListener.tagsSelected,
 * which the activity treats as a toggle. The two sides therefore stay in step only as long as each
 * change is reported exactly once.
 */
package com.rentatro.ezpass.closure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.closure.callback.TagsCheckClickListener;
import com.rentatro.ezpass.tags.model.TransponderList;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    int selectedPosition = -1;  // No selection
    private final TagsCheckClickListener listener;

    private final List<TransponderList> tags;
    private final Context context;
    /**
     * Positions the user has unchecked; an empty set means every tag shows as checked.
     */
    private final Set<Integer> uncheckedPositions = new HashSet<>();

    public TagAdapter(Context context, List<TransponderList> tags, TagsCheckClickListener listener) {
        this.context = context;
        this.tags = tags;
        this.listener = listener;
    }

      @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // As with the id above, position is also the view type, so a holder is only ever reused
        // for its own row.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tag, parent, false);
        return new TagHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ((TagHolder)holder).mcTag.setText(context.getString(R.string.tag_return, tags.get(position).getTransponderNumber()));
        // A row is checked unless its position was unchecked. The old listener is removed before
        // setChecked, so restoring the state during bind does not call tagsSelected and flip the
        // activity's selection. Example: after row 2 is unchecked the set holds {2}, and rebinding
        // row 2 shows it unchecked on a white card with no stroke.
        boolean checked = !uncheckedPositions.contains(position);
        ((TagHolder)holder).mcTag.setOnCheckedChangeListener(null);
        ((TagHolder)holder).mcTag.setChecked(checked);
        ((TagHolder)holder).tags_cv.setCardBackgroundColor(context.getColor(checked ? R.color.cardBack : R.color.white));
        ((TagHolder)holder).tags_cv.setStrokeColor(context.getColor(checked ? R.color.colorBlack : R.color.white));
        ((TagHolder)holder).tags_cv.setStrokeWidth(context.getResources().getDimensionPixelSize(checked ? R.dimen._1dp : R.dimen._0dp));
        ((TagHolder) holder).mcTag.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                selectedPosition =  holder.getAdapterPosition();
                // Reported for both checking and unchecking, because the receiver toggles
                // membership in its list.
                listener.tagsSelected(tags.get(position));
                if (isChecked) {
                    // Checked again: forget the position and restore the selected style, with the
                    // card background and a black 1dp stroke.
                    uncheckedPositions.remove(position);
                    ((TagHolder)holder).tags_cv.setCardBackgroundColor(context.getColor(R.color.cardBack));
                    ((TagHolder)holder).tags_cv.setStrokeColor(context.getColor(R.color.colorBlack));
                    ((TagHolder)holder).tags_cv.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen._1dp));
                } else {
                    // Unchecked: remember the position so a rebind keeps the row unchecked, and
                    // show a plain white card with no stroke.
                    uncheckedPositions.add(position);
                    ((TagHolder)holder).tags_cv.setCardBackgroundColor(context.getColor(R.color.white));
                    ((TagHolder)holder).tags_cv.setStrokeColor(context.getColor(R.color.white));
                    ((TagHolder)holder).tags_cv.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen._0dp));
                }
        });
    }

     public static class TagHolder extends RecyclerView.ViewHolder {
        MaterialCheckBox mcTag;
        MaterialCardView tags_cv;

        public TagHolder(@NonNull View itemView) {
            super(itemView);
            mcTag = itemView.findViewById(R.id.mcTag);
            tags_cv = itemView.findViewById(R.id.tags_cv);
        }
    }
}
