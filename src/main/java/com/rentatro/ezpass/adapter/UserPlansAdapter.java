/*
 * Shows a user's plans in a RecyclerView, one item_user_plans row per Plan. The adapter holds only
 * the list reference and the click callback, and setList swaps the list and redraws every row.
 * Each ViewHolder binds the plan's name, dates, status badge and suspension date. It routes its
 * three click targets (more menu, renew button and the whole row) to OnClickUserPlanItem along
 * with the plan it was last bound to.
 */
package com.rentatro.ezpass.adapter;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnClickUserPlanItem;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.StatusCall;
import com.rentatro.ezpass.plans.UserPlansDataModel;
import com.rentatro.ezpass.plans.datamodels.response.planlist.Plan;
import com.google.android.material.button.MaterialButton;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class UserPlansAdapter extends RecyclerView.Adapter<UserPlansAdapter.ViewHolder> {

    private List<Plan> mPlansList;
    private final OnClickUserPlanItem mOnClickListener;

    public UserPlansAdapter(List<Plan> plansList, OnClickUserPlanItem onClickListener) {
        mPlansList = plansList;
        mOnClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        // The list reference from the constructor or setList is used as is, and its size is the
        // row count.
        return mPlansList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.bind(mPlansList.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_plans, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setList(List<Plan> planList) {
        // Replaces the reference without copying it. notifyDataSetChanged rebinds every row with
        // no diffing, which is the case the lint suppression covers.
        mPlansList = planList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView plan;

        private final TextView planDate;

        private final TextView planStatus;

        private final ImageView moreOptions;

        private final MaterialButton btnRenew;

        private final ImageView statusColor;

        private final View itemView;

        private final TextView planEndDate;

        private final TextView planSuspensionDate;

        private final LinearLayout llPlanSuspensionDate;

        public ViewHolder(View itemView) {
            super(itemView);
           this.plan = itemView.findViewById(R.id.planName);
           this.planDate = itemView.findViewById(R.id.planDate);
           this.planStatus  = itemView.findViewById(R.id.planStatus);
           this.moreOptions  = itemView.findViewById(R.id.ivPlansOptions);
           this.btnRenew = itemView.findViewById(R.id.btnRenew);
           this.statusColor  = itemView.findViewById(R.id.status_color);
           this.itemView = itemView;
           this.planEndDate = itemView.findViewById(R.id.planEndDate);
           this.planSuspensionDate = itemView.findViewById(R.id.planSuspensionDate);
           this.llPlanSuspensionDate = itemView.findViewById(R.id.llPlanSuspensionDate);
        }

        // Static entry points named by UserPlanClickListener.
        static void dispatchMoreClick(ViewHolder holder, Plan plan, View view) { holder.handleMoreClick(plan, view); }
        static void dispatchRenewClick(ViewHolder holder, Plan plan, View view) { holder.handleRenewClick(plan, view); }
        static void dispatchPlanClick(ViewHolder holder, Plan plan, View view) { holder.handlePlanClick(plan, view); }

        /**
         * The view argument is ignored; each handler passes only the plan to the callback.
         */
        private void handleMoreClick(Plan plan,View view) {
            mOnClickListener.onClickMore(plan);
        }

        private void handleRenewClick(Plan plan,View view) {
            mOnClickListener.onClickRenew(plan);
        }

        private void handlePlanClick(Plan plan,View view) {
            mOnClickListener.onClickPlan(plan);
        }

        private void showSuspensionDate(Plan plan) {
            // A null or empty value hides the row with INVISIBLE, which keeps its space in the
            // layout, unlike GONE.
            if (plan.getSuspendedPlanStartDate() != null && !plan.getSuspendedPlanStartDate().isEmpty()) {
                llPlanSuspensionDate.setVisibility(View.VISIBLE);
                planSuspensionDate.setText(Utils.getFormattedDateTime(plan.getSuspendedPlanStartDate(), "MM/dd/yyyy", "M/d/yy"));
            } else {
                llPlanSuspensionDate.setVisibility(View.INVISIBLE);
            }
        }

        public void bind(Plan mTempPlan) {

            // When the close-account status check returns "N" (case-insensitive), the row, the
            // more icon and the renew button are disabled.
            if (Utils.checkStatusCallInfo(StatusCallSingleton.getInstance().getStatusCallResponse(), StatusCall.CLOSE_ACCOUNT_FLAG).equalsIgnoreCase("N")) {
                itemView.setEnabled(false);
                itemView.setClickable(false);
                moreOptions.setEnabled(false);
                btnRenew.setEnabled(false);
            }

            // The text is the display name from UserPlansDataModel followed by the raw plan name
            // in parentheses; e.g. "Gold" and "G1" give "Gold (G1)".
            final SpannableString spannableStringPlanName = new SpannableString
                    (UserPlansDataModel.getPlanName(mTempPlan.getPlanName()).concat(" (").concat(mTempPlan.getPlanName()).concat(")"));

            // The bold span runs from the end of the display name to the end of the text, so in
            // that example only " (G1)" is bold. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from
            // growing over text inserted at its edges.
            spannableStringPlanName.setSpan(new StyleSpan(Typeface.BOLD), UserPlansDataModel.getPlanName(mTempPlan.getPlanName()).length(), spannableStringPlanName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            plan.setText(spannableStringPlanName);

            // The same two patterns are used for all three dates in the row.
            planDate.setText(Utils.getFormattedDateTime(mTempPlan.getDateAdded(), "MM/dd/yyyy", "M/d/yy"));

            // StringUtils.isEmpty treats null and "" alike. Matching is case-insensitive, and a
            // non-empty status outside the four known values keeps the dot visible but sets
            // neither text nor color, so the row keeps whatever an earlier bind left there.
            if (!StringUtils.isEmpty(mTempPlan.getStatus())) {
                statusColor.setVisibility(View.VISIBLE);
                if (mTempPlan.getStatus().equalsIgnoreCase("ACTIVE")) {
                    planStatus.setText(itemView.getContext().getString(R.string.active_plans));
                    statusColor.setColorFilter(ContextCompat.getColor(statusColor.getContext(), R.color.darkGreenText));
                } else if (mTempPlan.getStatus().equalsIgnoreCase("RENEW")) {
                    planStatus.setText(itemView.getContext().getString(R.string.renew));
                    statusColor.setColorFilter(ContextCompat.getColor(statusColor.getContext(), R.color.blue_color));
                } else if (mTempPlan.getStatus().equalsIgnoreCase("SUSPENDED")) {
                    planStatus.setText(itemView.getContext().getString(R.string.suspended));
                    statusColor.setColorFilter(ContextCompat.getColor(statusColor.getContext(), R.color.yellow_status));
                } else if (mTempPlan.getStatus().equalsIgnoreCase("EXPIRED")) {
                    planStatus.setText(itemView.getContext().getString(R.string.expired));
                    statusColor.setColorFilter(ContextCompat.getColor(statusColor.getContext(), R.color.colorRed));
                }
            } else {
                planStatus.setText("");
                statusColor.setVisibility(View.GONE);
            }

            // A missing or empty end date shows the dash string instead.
            if (mTempPlan.getEndDate() != null && !mTempPlan.getEndDate().isEmpty()) {
                planEndDate.setText(Utils.getFormattedDateTime(mTempPlan.getEndDate(), "MM/dd/yyyy", "M/d/yy"));
            } else {
                planEndDate.setText(itemView.getContext().getString(R.string.dash));
            }
            showSuspensionDate(mTempPlan);
            // The listeners are reset on every bind, and each lambda captures this bind's plan, so
            // a recycled holder reports the plan it currently shows.
            moreOptions.setOnClickListener(view -> handleMoreClick(mTempPlan, view));
            btnRenew.setOnClickListener(view -> handleRenewClick(mTempPlan, view));
            itemView.setOnClickListener(view -> handlePlanClick(mTempPlan, view));
        }
    }
}
