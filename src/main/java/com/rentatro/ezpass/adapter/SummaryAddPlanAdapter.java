/*
 * Shows the plan summary as one RecyclerView list that mixes header rows and plan rows, told apart
 * by whether a PlansModel has a heading. Plan rows show type, name, a price for NY12 plans only
 * and one "#"-prefixed line per transponder number, with info and delete buttons. While more than
 * one plan row remains, delete removes the plan row in place and pushes the shortened list to the
 * UserPlansDataModel singleton. At the last plan row it removes nothing and hands the whole list
 * to OnClickPlanDelete instead.
 */
package com.rentatro.ezpass.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnClickPlanDelete;
import com.rentatro.ezpass.callbacks.OnClickPlanInfo;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.plans.UserPlansDataModel;

import java.util.List;
import java.util.stream.Collectors;

public class SummaryAddPlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<PlansModel> mPlansList;
    private final OnClickPlanInfo mOnClickPlanInfo;
    private final OnClickPlanDelete mOnClickPlanDelete;
    /**
     * View types: any row with a non-null heading is a header, and all others are plan rows.
     */
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_PLAN = 2;

    public SummaryAddPlanAdapter(List<PlansModel> plansModels, OnClickPlanInfo onClickPlanInfo, OnClickPlanDelete onClickPlanDelete) {
        this.mPlansList = plansModels;
        this.mOnClickPlanInfo = onClickPlanInfo;
        this.mOnClickPlanDelete = onClickPlanDelete;
    }

    @Override
    public int getItemViewType(int position) {
        if (!isWithoutHeading(mPlansList.get(position))) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_PLAN;
        }
    }

    @Override
    public int getItemCount() {
        return mPlansList.size();
    }

    public List<PlansModel> getPlansList() {
        return mPlansList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.summary_add_plan_heading, viewGroup, false);
            return new HeaderViewHolder(v);
        }
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.summary_add_plan_item, viewGroup, false);
        return new SummaryAddPlanViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // Only plan rows get a delete listener; header rows have no click handling.
        if (viewHolder instanceof SummaryAddPlanViewHolder) {
            final SummaryAddPlanViewHolder model = (SummaryAddPlanViewHolder) viewHolder;
            model.bind(mPlansList.get(position));
            // the position is read on click, since earlier removals shift it
            model.delete.setOnClickListener(view -> deletePlan(model.getAdapterPosition(), view));
        }
        if (viewHolder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) viewHolder).bind(mPlansList.get(position), position);
        }
    }

    private void deletePlan(int position, View view) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being removed
        // or laid out, so such a click is dropped.
        if (position < 0 || position >= mPlansList.size()) {
            return;
        }
        // Counts plan rows only, excluding headers. With a header and two plans, the count is 2
        // and the row is removed; with a header and one plan, the count is 1 and the callback
        // decides instead.
        if (getPlansList().stream().filter(SummaryAddPlanAdapter::isWithoutHeading).collect(Collectors.toList()).size() > 1) {
            mPlansList.remove(position);
            notifyItemRemoved(position);
            // The singleton receives the adapter's own list object after the removal.
            UserPlansDataModel.getInstance().setModifiedSummaryList(mPlansList);
        } else {
            mOnClickPlanDelete.onClickRemovePlan(getPlansList());
        }
    }

    /**
     * Public form of isWithoutHeading: true for plan rows, false for header rows.
     */
    public static boolean isPlanMatching(PlansModel plansModel) {
        return isWithoutHeading(plansModel);
    }

    private static boolean isWithoutHeading(PlansModel plansModel) {
        return plansModel.getPlansHeading() == null;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView header;
        private final View divider;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.header);
            divider = itemView.findViewById(R.id.divider);
        }

        /**
         * The header at position 0 has its divider hidden.
         */
        public void bind(PlansModel model, int position) {
            if (position == 0) {
                divider.setVisibility(View.GONE);
            }
            header.setText(model.getPlansHeading());
        }
    }

    public class SummaryAddPlanViewHolder extends RecyclerView.ViewHolder {

        private final TextView planType;
        private final TextView planDesc;
        private final TextView planPrice;
        private final TextView tags;
        private final TextView selectTagsLabel;
        private final ImageView delete;
        private final ImageView info;

        public SummaryAddPlanViewHolder(View itemView) {
            super(itemView);
            planType = itemView.findViewById(R.id.planType);
            planPrice = itemView.findViewById(R.id.planPrice);
            planDesc = itemView.findViewById(R.id.planDesc);
            selectTagsLabel = itemView.findViewById(R.id.select_tags_label);
            tags = itemView.findViewById(R.id.tags);
            delete = itemView.findViewById(R.id.delete);
            info = itemView.findViewById(R.id.info);
        }

        // Static entry points named by StringBuilderConsumer and HolderItemClickListener.
        static void appendTagLine(String tag, StringBuilder tagBuilder) { appendTag(tagBuilder, tag); }
        static void onInfoClicked(SummaryAddPlanViewHolder holder, PlansModel model, View view) { holder.showPlanInfo(model, view); }

        /**
         * Each tag becomes one line, e.g. tags "A" and "B" give "#A\n#B\n", ending in a newline.
         */
        private static void appendTag(StringBuilder tagBuilder, String tag) {
            tagBuilder.append("#").append(tag).append("\n");
        }

        private void showPlanInfo(PlansModel model, View view) {
            mOnClickPlanInfo.onClickPlanInfo(model);
        }

        public void bind(final PlansModel billingActivityList) {
            planDesc.setText(UserPlansDataModel.getPlanName(billingActivityList.getTransponderTypes()));
            planType.setText(billingActivityList.getTransponderTypes());

            // The type is compared to NY12 ignoring case; only then is the price shown, and every
            // other plan hides the price view.
            boolean isPlanDetailVisible = billingActivityList.getTransponderTypes().equalsIgnoreCase("NY12");

            if (isPlanDetailVisible) {
                // The raw amount goes through Utils.getAmt and then Utils.formatAmount.
                planPrice.setText(Utils.formatAmount(Utils.getAmt(billingActivityList.getTransponderAmount())));
            } else {
                planPrice.setVisibility(View.GONE);
            }
            // An empty transponder-number list hides both the tags label and the tags text;
            // otherwise the numbers are joined with appendTag.
            if (billingActivityList.getTransponderNum().isEmpty()) {
                selectTagsLabel.setVisibility(View.GONE);
                tags.setVisibility(View.GONE);
            } else {
                StringBuilder tagBuilder = new StringBuilder();
                billingActivityList.getTransponderNum().forEach(tag -> appendTag(tagBuilder, tag));
                tags.setText(tagBuilder.toString());
            }

            // The info button passes this row's model to OnClickPlanInfo on tap.
            info.setOnClickListener(view -> showPlanInfo(billingActivityList, view));
        }
    }
}
