/*
 * Shows transponder plans as expandable rows, where only one row can be open at a time, tracked by
 * mExpandedPosition and mPreviousExpandedPosition. Passing a null OnClickPlanItem switches to a
 * selected-plans mode. In that mode the checkbox is hidden, and plans whose transponder type names
 * a COMMUTER_PLAN constant expand to a tag-count dropdown instead of details. Picking a count
 * writes it to the model and reports it through OnSelectPlanTags. In the other mode, tapping the
 * checkbox writes the selection to the model and reports it through onAddPlan.
 */
package com.rentatro.ezpass.adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnClickPlanItem;
import com.rentatro.ezpass.callbacks.OnSelectPlanTags;
import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.signupflow.activities.PlansAndTagsActivity;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class PlansAdapter extends RecyclerView.Adapter<PlansAdapter.ViewHolder> {

    private final List<PlansModel> mPlansList;
    private final OnClickPlanItem mOnClickListener;
    private final OnSelectPlanTags mOnSelectPlanTags;
    /**
     * Position of the open row, or -1 when all rows are collapsed.
     */
    private int mExpandedPosition = -1;
    /**
     * The row last bound as open, so a click elsewhere can rebind it and collapse it.
     */
    private int mPreviousExpandedPosition = -1;
    private boolean mSelectedPlansAdapter = false;

    public PlansAdapter(List<PlansModel> plansList, OnClickPlanItem onClickPlanItem, OnSelectPlanTags onSelectPlanTags) {
        mPlansList = plansList;
        mOnClickListener = onClickPlanItem;
        mOnSelectPlanTags = onSelectPlanTags;
        // The mode is fixed here and also decides in each ViewHolder constructor which views are
        // hidden.
        if (mOnClickListener == null) {
            mSelectedPlansAdapter = true;
        }
    }

    /**
     * The transponder type is compared case-insensitively with each enum constant's name; a null
     * type matches none and gives false.
     */
    private boolean isTagsView(int position) {
        String transponder = mPlansList.get(position).getTransponderTypes();
        return Arrays.stream(PlansAndTagsActivity.COMMUTER_PLAN.values()).anyMatch(
                commuterPlan -> (commuterPlan.name().equalsIgnoreCase(transponder)));
    }

    @Override
    public int getItemCount() {
        return mPlansList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only commuter rows in selected-plans mode use the tag container; every other row uses
        // the detail view.
        final boolean isExpanded = position == mExpandedPosition;
        if (mSelectedPlansAdapter) {
            if (isTagsView(position)) {
                holder.detailView.setVisibility(View.GONE);
                holder.tagsViewContainer.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            } else {
                showDetailView(holder, isExpanded);
            }
        } else {
            showDetailView(holder, isExpanded);
        }
        holder.ivPlanArrow.setImageResource(isExpanded ? R.drawable.ic_keyboard_arrow_up_24px :
                R.drawable.ic_keyboard_arrow_down_24px);
        holder.itemView.setActivated(isExpanded);

        if (isExpanded)
            mPreviousExpandedPosition = holder.getBindingAdapterPosition();

        // isExpanded and position are captured at bind time. For example, with row 2 open, tapping
        // row 5 sets mExpandedPosition to 5 and rebinds 2 (collapsed) and 5 (open). Tapping 5
        // again sets it to -1 and rebinds 5.
        holder.itemView.setOnClickListener(v -> {
            mExpandedPosition = isExpanded ? -1 : position;
            notifyItemChanged(mPreviousExpandedPosition);
            notifyItemChanged(position);
        });
        if (mOnClickListener != null) {
            // Without this listener the checkbox still toggles visually, but nothing is stored or
            // reported.
            holder.plansCb.setOnClickListener(v -> onPlanCheckClicked(this, position, holder, v));
        }

        holder.bind(mPlansList.get(position));
    }

    @Override
    public @NonNull
    ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plans,
                parent, false);
        return new ViewHolder(view);
    }

    /**
     * Runs after the click has already toggled the box, so isChecked is the new state; it is
     * stored on the model before the callback reads it back.
     */
    static void onPlanCheckClicked(PlansAdapter adapter, int position, ViewHolder holder, View v) {
        adapter.mPlansList.get(position).setSelected(holder.plansCb.isChecked());
        adapter.mOnClickListener.onAddPlan(adapter.mPlansList.get(position), adapter.mPlansList.get(position).isSelected());
    }

    private void showDetailView(ViewHolder holder, boolean isExpanded) {
        holder.tagsViewContainer.setVisibility(View.GONE);
        holder.detailView.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView plan;
        private final TextView planPrice;
        private final FrameLayout detailView;
        private final FrameLayout tagsViewContainer;
        private final ImageView ivPlanArrow;
        private final CheckBox plansCb;
        private final TextView planDesc;
        private final TextView recommended;
        private final MaterialAutoCompleteTextView tagsView;
        private final String planDescText;
        /**
         * The dropdown offers counts 1 to 4; index 0 maps to a count of 1.
         */
        List<Integer> tagsList = IntStream.rangeClosed(1, 4).boxed().collect(Collectors.toList());

        public ViewHolder(View itemView) {
            super(itemView);
            plan = itemView.findViewById(R.id.plan);
            planPrice = itemView.findViewById(R.id.planType);
            detailView = itemView.findViewById(R.id.detailView);
            tagsViewContainer = itemView.findViewById(R.id.tagView);
            ivPlanArrow = itemView.findViewById(R.id.ivPlanArrow);
            plansCb = itemView.findViewById(R.id.plansCb);
            planDesc = itemView.findViewById(R.id.planDesc);
            recommended = itemView.findViewById(R.id.tvRecommended);
            tagsView = itemView.findViewById(R.id.tvTagsSelect);
            // Captured before bind overwrites the text, so the layout's original text serves as
            // the format template for every bind.
            planDescText = planDesc.getText().toString();
            if (mSelectedPlansAdapter) {
                plansCb.setVisibility(View.GONE);
                tagsView.setAdapter(new ArrayAdapter<>(tagsView.getContext(), R.layout.item_default_spinner, tagsList));
            } else {
                tagsViewContainer.setVisibility(View.GONE);
            }
        }

        public void bind(PlansModel plansItem) {
            plan.setText(plansItem.getTransDescription());
            planPrice.setText(plansItem.getTransponderAmount());
            plansCb.setChecked(plansItem.isSelected());
            planDesc.setText(formatPlanDesc(plansItem));
            if (mSelectedPlansAdapter) {
                // The position here is the dropdown index, turned into a count through tagsList;
                // clearing focus ends editing once the count is chosen.
                tagsView.setOnItemClickListener((parent, view, position, id) -> {
                    plansItem.setTagCount(tagsList.get(position));
                    mOnSelectPlanTags.onSelectPlanTag(plansItem, tagsList.get(position));
                    tagsView.clearFocus();
                });
                // A count of 0 means none has been chosen and clears the field. Passing
                // false stops the dropdown from filtering down to the shown value.
                if (plansItem.getTagCount() != 0) {
                    tagsView.setText(String.valueOf(plansItem.getTagCount()), false);
                } else {
                    tagsView.setText("", false);
                }
            }
            // "STANDARD" in any case shows the recommended badge; a null transponder type throws
            // here.
            if (plansItem.getTransponderTypes().equalsIgnoreCase("STANDARD"))
                recommended.setVisibility(View.VISIBLE);
            else
                recommended.setVisibility(View.GONE);
        }

        private SpannableStringBuilder formatPlanDesc(PlansModel plansItem) {
            // The template's placeholder is filled with the transponder type.
            String displayDesc = String.format(planDescText, plansItem.getTransponderTypes());
            SpannableStringBuilder ssb = new SpannableStringBuilder(displayDesc);
            // The span starts at character 11, so the inserted type must begin there. An
            // 8-character type gets spans 11 to 19. setSpan throws if the end runs past the text.
            ssb.setSpan(new StyleSpan(Typeface.BOLD), 11, plansItem.getTransponderTypes().length() + 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 0xFF000000 is opaque black in ARGB; it colors the same range as the bold span.
            ssb.setSpan(new ForegroundColorSpan(0xFF000000), 11, plansItem.getTransponderTypes().length() + 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ssb;
        }
    }
}
