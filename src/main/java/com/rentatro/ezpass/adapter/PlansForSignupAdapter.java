/*
 * Shows sign-up plans in a RecyclerView in one of two modes, fixed by the constructor: commuter
 * plans, where each row has a checkbox and a tag-count dropdown, or discount plans, which use a
 * different layout and no tag handling. Each bind restores selection from the PlansDataModel held
 * by the SignUpBaseRequestModel singleton and reports restored selections to the OnClickPlanItem
 * and OnSelectPlanTags callbacks. Checkbox clicks and dropdown picks write selection and tag count
 * straight into the shared PlansModel objects and call the callbacks. They then call
 * notifyItemChanged so bind redraws the row from the updated model.
 */
package com.rentatro.ezpass.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnClickPlanInfo;
import com.rentatro.ezpass.callbacks.OnClickPlanItem;
import com.rentatro.ezpass.callbacks.OnSelectPlanTags;
import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.plans.UserPlansDataModel;
import com.rentatro.ezpass.signupflow.datamodels.PlansDataModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.utils.PriceUtil;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.lang3.StringUtils;

public class PlansForSignupAdapter extends RecyclerView.Adapter<PlansForSignupAdapter.ViewHolder> {

    private List<PlansModel> mPlansList;
    private final OnClickPlanItem mOnClickListener;
    private OnSelectPlanTags mOnSelectPlanTags;
    /**
     * Set only by the constructors; true picks the discount layout and skips every tag step, so
     * mOnSelectPlanTags and tagsView are never used in that mode.
     */
    private boolean mDiscountPlansAdapter;
    private final OnClickPlanInfo mOnClickPlanInfo;
    /**
     * Highest tag count the dropdown offers; the discount constructor leaves it at 1, and no
     * dropdown adapter is attached in that mode.
     */
    private int numOfTags = 1;

    /**
     * Commuter mode keeps the caller's list object itself, so later setPlansList calls clear and
     * refill that same list.
     */
    public PlansForSignupAdapter(List<PlansModel> commuterPlans, OnClickPlanItem onClickListener, OnSelectPlanTags onSelectPlanTags, int numOfTags, OnClickPlanInfo onClickPlanInfo) {
        this.mDiscountPlansAdapter = false;
        this.mPlansList = commuterPlans;
        this.mOnClickListener = onClickListener;
        this.mOnSelectPlanTags = onSelectPlanTags;
        this.numOfTags = numOfTags;
        this.mOnClickPlanInfo = onClickPlanInfo;
    }

    /**
     * Discount mode takes no tag callback, so mOnSelectPlanTags stays null; each use of it is
     * guarded by !mDiscountPlansAdapter. A null list becomes an empty one, so getItemCount returns
     * 0.
     */
    public PlansForSignupAdapter(List<PlansModel> discountPlans, OnClickPlanItem onClickListener, OnClickPlanInfo onClickPlanInfo) {
        this.mPlansList = discountPlans;
        this.mOnClickListener = onClickListener;
        this.mDiscountPlansAdapter = true;
        this.mOnClickPlanInfo = onClickPlanInfo;
        if (mPlansList == null) {
            mPlansList = new ArrayList<>();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        int layout = R.layout.item_commuter_plans_signup;
        if (mDiscountPlansAdapter) {
            layout = R.layout.item_discount_plans_signup;
        }
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        PlansModel model = mPlansList.get(position);
        viewHolder.bind(model, position);
    }

    @Override
    public int getItemCount() {
        return mPlansList.size();
    }

    public List<PlansModel> getPlansList() {
        return mPlansList;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setPlansList(List<PlansModel> plansList) {
        // Replaces the contents in place rather than swapping the reference, then redraws every
        // row with notifyDataSetChanged.
        this.mPlansList.clear();
        this.mPlansList.addAll(plansList);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        MaterialAutoCompleteTextView tagsView;
        private final TextView planType;
        private final TextView planPrice;
        private final CheckBox plansCb;
        private final TextView planDesc;
        private final TextView planDetail;
        private final TextView tagPlaceHolder;
        int accentColor;
        /**
         * Built per holder from the adapter's numOfTags at creation time, e.g. 3 gives [1, 2, 3];
         * dropdown index i maps to tagsList.get(i), so index 0 means 1 tag.
         */
        List<Integer> tagsList = IntStream.rangeClosed(1, numOfTags).boxed().collect(Collectors.toList());

        public ViewHolder(View itemView) {
            super(itemView);
            planType = itemView.findViewById(R.id.planType);
            planPrice = itemView.findViewById(R.id.planPrice);
            plansCb = itemView.findViewById(R.id.plansCb);
            planDesc = itemView.findViewById(R.id.planDesc);
            tagsView = itemView.findViewById(R.id.tvTagsSelect);
            planDetail = itemView.findViewById(R.id.plan_details);
            tagPlaceHolder = itemView.findViewById(R.id.tagPlaceHolder);
            accentColor = ContextCompat.getColor(itemView.getContext(), R.color.colorAccent);

            if (!mDiscountPlansAdapter) {
                final ArrayAdapter<Integer> arrayAdapter1 = new ArrayAdapter<>(tagsView.getContext(), R.layout.item_default_spinner, tagsList);
                tagsView.setAdapter(arrayAdapter1);
            }
        }

        /**
         * Starts from a formatted 0.00, so null, empty or unparsable input, or any exception from
         * getAmt, still yields a dollar string; for "$12.50", getAmt returns 12.5, which PriceUtil
         * and the dollar string resource then format.
         */
        private String formatAmount(String amount, Context context) {
            String finalAmount = context.getString(R.string.dollar, PriceUtil.convertDoubleToPrice(0.00));
            try {
                double amt = 0.00;
                if (amount != null && !amount.isEmpty()) {
                    amt = getAmt(amount);
                }
                finalAmount = context.getString(R.string.dollar, PriceUtil.convertDoubleToPrice(amt));
            } catch (Throwable ignored) {
            }
            return finalAmount;
        }

        /**
         * When a "$" is present, only the text between the first and second "$" is parsed: "$5"
         * splits to ["", "5"] and gives 5, while "5$" splits to ["5"] and throws, which
         * formatAmount turns into 0.00.
         */
        private double getAmt(String val) {
            if (val.contains("$")) {
                return Double.parseDouble(val.split("\\$")[1]);
            } else if (StringUtils.isEmpty(val)) {
                return 0.00;
            } else {
                return Double.parseDouble(val);
            }
        }

        /**
         * Reads the checkbox after the click and stores it in the model before notifying. Checking
         * a commuter plan with no tags defaults it to 1 tag; unchecking resets the count to 0. The
         * final rebind refreshes the tag text.
         */
        // Static entry points named by PlanClickListener and HolderItemClickListener.
        static void onPlanCheckClicked(ViewHolder holder, PlansModel model, int position, View view) { holder.updatePlanCheck(model, position, view); }
        static void onPlanInfoClicked(ViewHolder holder, PlansModel model, View view) { holder.showPlanInfo(model, view); }

        private void updatePlanCheck(PlansModel model, int position, View view) {
            model.setSelected(plansCb.isChecked());
            // The listener learns of the new selection before any tag callback, and for discount
            // plans it is the only callback made.
            mOnClickListener.onAddPlan(model, model.isSelected());
            if (model.isSelected() && !mDiscountPlansAdapter) {
                if (model.getTagCount() == 0) {
                    model.setTagCount(1);
                    mOnSelectPlanTags.onSelectPlanTag(model, 1);
                } else {
                    mOnSelectPlanTags.onSelectPlanTag(model, model.getTagCount());
                }
            } else if (!mDiscountPlansAdapter) {
                model.setTagCount(0);
            }
            // Triggers bind again for this row, which redraws the checkbox and the tag text from
            // the updated model.
            PlansForSignupAdapter.this.notifyItemChanged(position);
        }

        private void showPlanInfo(PlansModel model, View view) {
            mOnClickPlanInfo.onClickPlanInfo(model);
        }

        /**
         * Each call reloads the shared PlansDataModel. Any plan whose type is in its reference
         * lists is forced selected and reported to onAddPlan again, so the listener can receive
         * the same selection many times as rows are rebound or recycled.
         */
        public void bind(PlansModel billingActivityList, final int position) {
            planType.setText(billingActivityList.getTransponderTypes());
            planPrice.setText(formatAmount(billingActivityList.getTransponderAmount(), itemView.getContext()));
            final PlansDataModel plansDataModel = SignUpBaseRequestModel.getInstance().getPlansDataModel();

            // A restored NY12 plan with no tag count yet takes the stored annual-plan tag count;
            // one that already has a count keeps it and reports it.
            if (plansDataModel.getReferenceNumberSelectedCommutterPlan().contains(billingActivityList.getTransponderTypes()) &&
                    billingActivityList.getTransponderTypes().equalsIgnoreCase("NY12")) {

                billingActivityList.setSelected(true);
                plansCb.setChecked(billingActivityList.isSelected());
                mOnClickListener.onAddPlan(billingActivityList, billingActivityList.isSelected());
                if (billingActivityList.isSelected() && !mDiscountPlansAdapter) {
                    if (billingActivityList.getTagCount() == 0) {
                        billingActivityList.setTagCount(plansDataModel.getSelectedTagsAnnualPlan());
                        mOnSelectPlanTags.onSelectPlanTag(billingActivityList, plansDataModel.getSelectedTagsAnnualPlan());
                    } else {
                        mOnSelectPlanTags.onSelectPlanTag(billingActivityList, billingActivityList.getTagCount());
                    }
                }
            } else if (plansDataModel.getReferenceNumberSelectedCommutterPlan().contains(billingActivityList.getTransponderTypes()) &&
                    billingActivityList.getTransponderTypes().equalsIgnoreCase("NYSBA")) {

                // Same restore as the NY12 branch, but for NYSBA, and the default count comes from
                // the stored commuter-plan tag count.
                billingActivityList.setSelected(true);
                plansCb.setChecked(billingActivityList.isSelected());
                mOnClickListener.onAddPlan(billingActivityList, billingActivityList.isSelected());
                if (billingActivityList.isSelected() && !mDiscountPlansAdapter) {
                    if (billingActivityList.getTagCount() == 0) {
                        billingActivityList.setTagCount(plansDataModel.getSelectedTagsCommutterPlan());
                        mOnSelectPlanTags.onSelectPlanTag(billingActivityList, plansDataModel.getSelectedTagsCommutterPlan());
                    } else
                        mOnSelectPlanTags.onSelectPlanTag(billingActivityList, billingActivityList.getTagCount());
                }
            } else if (plansDataModel.getReferenceNumberSelectedDiscountPlans().contains(billingActivityList.getTransponderTypes())) {

                // Discount-plan matches only restore selection; no tag count is set.
                billingActivityList.setSelected(true);
                plansCb.setChecked(billingActivityList.isSelected());
                mOnClickListener.onAddPlan(billingActivityList, billingActivityList.isSelected());
            } else {
                plansCb.setChecked(billingActivityList.isSelected());
            }
            // Applies the model's selection in every branch, so a recycled row never keeps the
            // previous item's checkbox state.
            plansCb.setChecked(billingActivityList.isSelected());
            plansCb.setContentDescription(billingActivityList.getTransDescription());

            planDesc.setText(UserPlansDataModel.getPlanName(billingActivityList.getTransponderTypes()));
            // The view-details text and the description are joined with no separator added.
            planDetail.setContentDescription(itemView.getResources().getString(R.string.view_details) + billingActivityList.getTransDescription());

            // Listeners are replaced on every bind so they capture this row's model; the position
            // captured is the one passed to this bind.
            plansCb.setOnClickListener(view -> updatePlanCheck(billingActivityList, position, view));
            if (!mDiscountPlansAdapter) {
                // A pick at index i stores tagsList.get(i), e.g. index 2 stores 3 tags, then
                // reports the count and redraws the row.
                tagsView.setOnItemClickListener((adapterView, view, i, l) -> {
                    billingActivityList.setTagCount(tagsList.get(i));
                    mOnSelectPlanTags.onSelectPlanTag(billingActivityList, tagsList.get(i));
                    tagsView.clearFocus();
                    PlansForSignupAdapter.this.notifyItemChanged(position);

                });
                // A nonzero count is shown as the field text with the placeholder visible; 0 shows
                // the tags label and hides the placeholder.
                if (billingActivityList.getTagCount() != 0) {
                    tagPlaceHolder.setVisibility(View.VISIBLE);
                    tagsView.setText(String.valueOf(billingActivityList.getTagCount()));
                } else {
                    tagsView.setText(tagsView.getContext().getString(R.string.tags));
                    tagPlaceHolder.setVisibility(View.GONE);
                }
                // A fresh adapter over the same tagsList is attached after the text is set on each
                // bind.
                final ArrayAdapter<Integer> arrayAdapter1 = new ArrayAdapter<>(tagsView.getContext(), R.layout.item_default_spinner, tagsList);
                tagsView.setAdapter(arrayAdapter1);
            }
            planDetail.setOnClickListener(view -> showPlanInfo(billingActivityList, view));
        }
    }
}
