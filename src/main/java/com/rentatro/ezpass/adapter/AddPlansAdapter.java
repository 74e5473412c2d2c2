/*
 * Lists plans that can be added, each as a card with a checkbox, price and optional plate picker,
 * and reports selections to a listener. Two modes share the code: with a listener, a header row
 * sits at position 0 and cards are editable; with a null listener the adapter only shows already
 * chosen plans, with no header and no checkbox. For device plans, bind checks every key of the
 * transponder map, and the plate picker is offered only when all keys list the plan's type.
 * Checkbox taps and plate adds or removals update the PlansModel in place and pass it to the
 * listener.
 */
package com.rentatro.ezpass.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnClickPlanInfo;
import com.rentatro.ezpass.callbacks.OnClickPlanItem;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.plans.PlateSelectionView;
import com.rentatro.ezpass.plans.PlatesModel;
import com.rentatro.ezpass.plans.UserPlansDataModel;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddPlansAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types; the header type is only returned in editable mode.
     */
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_PLAN = 2;

    private final Context context;
    private final List<PlansModel> mPlansList;
    private final OnClickPlanItem mOnClickListener;
    private final OnClickPlanInfo mOnClickPlanInfo;
    /**
     * True in read-only mode, set by the constructor when no add listener is given; getItemCount,
     * getItemViewType and the position offset in onBindViewHolder all depend on it.
     */
    private boolean mSelectedPlansAdapter = false;
    /**
     * Maps each transponder key to the plan types it supports; bind looks up a plan's type in each
     * entry.
     */
    private final Map<String, List<String>> hashMap;
    private final List<String> mTransponderList;

    public AddPlansAdapter(Context context, List<PlansModel> plansList, Map<String, List<String>> hashMap, OnClickPlanItem listener, OnClickPlanInfo onClickPlanInfo, boolean isSelectedPlanAdapter) {
        this.context = context;
        this.mPlansList = plansList;
        this.mOnClickListener = listener;
        this.mOnClickPlanInfo = onClickPlanInfo;
        this.hashMap = hashMap;
        // Copies the keys once, in the map's iteration order, so keys added to the map later do
        // not show as plates.
        this.mTransponderList = new ArrayList<>(this.hashMap.keySet());
        if(listener == null){
            mSelectedPlansAdapter = true;
        }
    }

    /**
     * True for every plan that is not a device type; this is the same predicate onBindViewHolder
     * passes to anyMatch.
     */
    public static boolean isPlanMatching(PlansModel plan) {
        return isNotDeviceType(plan);
    }

    private static boolean isNotDeviceType(PlansModel plan) {
        return !plan.isDeviceType();
    }

    @Override
    public int getItemCount() {
        // Editable mode adds one header row: three plans give four rows, and row 2 binds plan
        // index 1.
        return mSelectedPlansAdapter ? mPlansList.size() : mPlansList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && !mSelectedPlansAdapter) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_PLAN;
        }
    }

    public List<PlansModel> getPlansList() {
        return this.mPlansList;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Plan rows subtract one in editable mode to skip the header; read-only mode maps
        // positions directly.
        if (holder instanceof AddPlanViewHolder) {
            ((AddPlanViewHolder) holder).bind(mPlansList.get(mSelectedPlansAdapter ? position : position - 1));
        }

        if (holder instanceof HeaderViewHolder) {
            // The second clause needs a null or empty list, and then the first clause is true as
            // well, so the no-plans text shows exactly when there are no plans; any plan at all,
            // device or not, gives the optional-selection text.
            if ((mPlansList == null || mPlansList.isEmpty() ? true : !mPlansList.stream().anyMatch(AddPlansAdapter::isNotDeviceType))
                    && (mPlansList == null || mPlansList.isEmpty())){
                ((HeaderViewHolder) holder).bind(context.getString(R.string.no_account_specific_plans));
            }else {
                ((HeaderViewHolder) holder).bind(context.getString(R.string.optional_select_as_many_as_needed));
            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_plan_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_plan, parent, false);
            return new AddPlanViewHolder(view);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView header;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.header);
        }

        public void bind(String headerText) {
            header.setText(headerText);
        }
    }

    /**
     * Inner class so its handlers can reach the adapter's listeners and transponder data.
     */
    public class AddPlanViewHolder extends RecyclerView.ViewHolder {

        private final TextView planType;
        private final TextView planPrice;
        private final CheckBox plansCb;
        private final TextInputLayout tagsView;
        private final TextView planDesc;
        private final PlateSelectionView selectionView;
        private final MaterialCardView rootview;
        private final LinearLayout tagLayout;
        private final ImageView topInfo;
        private final ImageView bottomInfo;
        private final TextView no_tags_label;

        public AddPlanViewHolder(View itemView) {
            super(itemView);
            planType = itemView.findViewById(R.id.planType);
            planPrice = itemView.findViewById(R.id.planPrice);
            plansCb = itemView.findViewById(R.id.plansCb);
            planDesc = itemView.findViewById(R.id.planDesc);
            tagsView = itemView.findViewById(R.id.inputNumOfTags);
            selectionView = itemView.findViewById(R.id.recyclerView);
            tagLayout = itemView.findViewById(R.id.tag_layout);
            topInfo = itemView.findViewById(R.id.top_info);
            bottomInfo = itemView.findViewById(R.id.bottom_info);
            no_tags_label = itemView.findViewById(R.id.no_tags_label);
            rootview = itemView.findViewById(R.id.rootview);
            LinearLayout eligibleNonEligibleLayout = itemView.findViewById(R.id.eligibleNonEligibleLayout);
            // The eligibility section is always hidden in this adapter.
            eligibleNonEligibleLayout.setVisibility(View.GONE);
        }

        /**
         * Plates offered for this card, reused across binds of the same holder; device binds clear
         * and refill it, and the checkbox handler passes this same list to the picker.
         */
        private final ArrayList<PlatesModel> list = new ArrayList<>();

        /**
         * Fades the card parts and toggles only the checkbox; the top info icon is not faded and
         * the info click handlers stay attached, so plan details remain reachable on a disabled
         * card.
         */
        private void enableDisable(float alpha, boolean isEnabled) {
            plansCb.setAlpha(alpha);
            planDesc.setAlpha(alpha);
            planType.setAlpha(alpha);
            tagsView.setAlpha(alpha);
            planPrice.setAlpha(alpha);
            tagLayout.setAlpha(alpha);
            bottomInfo.setAlpha(alpha);
            plansCb.setEnabled(isEnabled);
            plansCb.setClickable(isEnabled);
        }

        /**
         * The checkbox has already toggled when this runs, so its state is the new selection. On
         * uncheck, the chosen transponders are cleared and the listener is called a second time,
         * now with the empty list.
         */
        // Static entry points named by AddPlanClickListener.
        static void onPlanCheckClick(AddPlanViewHolder holder, PlansModel item, View view) { holder.onPlanCheckClick(item, view); }
        static void onTopInfoClick(AddPlanViewHolder holder, PlansModel item, View view) { holder.onTopInfoClick(item, view); }
        static void onBottomInfoClick(AddPlanViewHolder holder, PlansModel item, View view) { holder.onBottomInfoClick(item, view); }

        /**
         * Reads the new checked state into the model, then restyles the card: selected cards get
         * the card-back fill and dark primary stroke, unselected ones a white fill and the default
         * border.
         */
        private void onPlanCheckClick(PlansModel item, View view) {
            item.setSelected(plansCb.isChecked());
            mOnClickListener.onAddPlan(item, item.isSelected());
            if(item.isSelected()) {
                rootview.setCardBackgroundColor(itemView.getContext().getColor(R.color.cardBack));
                rootview.setStrokeColor(itemView.getContext().getColor(R.color.colorPrimaryDark));
                rootview.setStrokeWidth(itemView.getContext().getResources().getDimensionPixelSize(R.dimen._1dp));
            } else {
                item.setTransponderNum(new ArrayList<>());
                mOnClickListener.onAddPlan(item, item.isSelected());
                rootview.setCardBackgroundColor(itemView.getContext().getColor(R.color.white));
                rootview.setStrokeColor(itemView.getContext().getColor(R.color.cardDefaultBorder));
                rootview.setStrokeWidth(itemView.getContext().getResources().getDimensionPixelSize(R.dimen._1dp));
            }
            // Passes the selection flag so the picker follows the checkbox, reusing the plates
            // built at the last bind.
            selectionView.setItemList(list, item.isSelected());

        }

        private void onTopInfoClick(PlansModel item, View view) {
            mOnClickPlanInfo.onClickPlanInfo(item);
        }

        private void onBottomInfoClick(PlansModel item, View view) {
            mOnClickPlanInfo.onClickPlanInfo(item);
        }

        /**
         * All card styling is set from the model on every bind because holders are recycled; a
         * card left selected or dimmed by an earlier item would otherwise carry that look over.
         */
        public void bind(final PlansModel plansModel) {
            planDesc.setText(UserPlansDataModel.getPlanName(plansModel.getTransponderTypes()));
            plansCb.setChecked(plansModel.isSelected());
            rootview.setCardBackgroundColor(itemView.getContext().getColor(plansModel.isSelected() ? R.color.cardBack : R.color.white));
            rootview.setStrokeColor(itemView.getContext().getColor(plansModel.isSelected() ? R.color.colorPrimaryDark : R.color.cardDefaultBorder));
            rootview.setStrokeWidth(itemView.getContext().getResources().getDimensionPixelSize(R.dimen._1dp));
            planType.setText(plansModel.getTransponderTypes());
            // Device plans show the plate area and bottom info icon; other plans show the top info
            // icon and hide the price, tags and plate area.
            if (plansModel.isDeviceType()) {
                tagLayout.setVisibility(View.VISIBLE);
                planPrice.setVisibility(View.INVISIBLE);
                bottomInfo.setVisibility(View.VISIBLE);
                topInfo.setVisibility(View.GONE);
                // Every transponder key must list this plan's type. The first key that does not
                // disables the row and returns early. That early return skips the NY12 price and
                // selected-mode styling, and leaves no checkbox or plate handler for this bind.
                if (!mTransponderList.isEmpty()) {
                    list.clear();
                    for (String category : mTransponderList) {
                        // getOrDefault covers a key removed from the map after construction; its
                        // empty list fails the contains test below.
                        List<String> subcategories = hashMap.getOrDefault(category, new ArrayList<>());

                        if (subcategories != null && subcategories.contains(plansModel.getTransponderTypes())) {
                            PlatesModel platesModel = new PlatesModel(category, false);
                            list.add(platesModel);
                            // Called on each match so the picker shows the list as it grows;
                            // plates start unselected.
                            selectionView.setItemList(list, false);
                        } else {
                            tagLayout.setVisibility(View.VISIBLE);
                            no_tags_label.setVisibility(View.VISIBLE);
                            selectionView.setVisibility(View.GONE);
                            plansCb.setOnClickListener(null);
                            selectionView.setOnPlateClickListener(null);
                            topInfo.setOnClickListener(v -> onTopInfoClick(plansModel, v));
                            bottomInfo.setOnClickListener(v -> onBottomInfoClick(plansModel, v));
                            // Dimmed card with no plate choice; the info handlers are set just
                            // above because the return skips the ones at the end of bind.
                            enableDisable(0.6f, false);
                            return;
                        }
                    }
                    enableDisable(1.0f, true);
                    tagLayout.setVisibility(View.VISIBLE);
                    no_tags_label.setVisibility(View.GONE);
                    selectionView.setVisibility(View.VISIBLE);
                    // Plate taps edit the plan's transponder list in place and report the plan
                    // again with its current selection, so the listener sees every plate change.
                    selectionView.setOnPlateClickListener(new PlateSelectionView.OnPlateClickListener() {
                        @Override
                        public void onPlateAdded(String plate) {
                            // getTransponderNum has to return a mutable list for the add to
                            // succeed; after an uncheck it is the new ArrayList set in
                            // onPlanCheckClick.
                            List<String> list = plansModel.getTransponderNum();
                            list.add(plate);
                            plansModel.setTransponderNum(list);
                            if (mOnClickListener != null) {
                                mOnClickListener.onAddPlan(plansModel, plansModel.isSelected());
                            }
                        }

                        @Override
                        public void onPlateRemoved(String plate) {
                            List<String> list = plansModel.getTransponderNum();
                            list.remove(plate);
                            plansModel.setTransponderNum(list);
                            if (mOnClickListener != null) {
                                mOnClickListener.onAddPlan(plansModel, plansModel.isSelected());
                            }
                        }
                    });
                    enableDisable(1.0f, true);
                    tagLayout.setVisibility(View.VISIBLE);
                    no_tags_label.setVisibility(View.GONE);
                    selectionView.setVisibility(View.VISIBLE);
                } else {
                    no_tags_label.setVisibility(View.VISIBLE);
                    selectionView.setVisibility(View.GONE);
                    enableDisable(0.6f, false);
                }
            } else {
                enableDisable(1.0f, true);
                bottomInfo.setVisibility(View.GONE);
                topInfo.setVisibility(View.VISIBLE);
                tagsView.setVisibility(View.GONE);
                planPrice.setVisibility(View.GONE);
                tagLayout.setVisibility(View.GONE);
            }
            // Only NY12 plans show a bold price, formatted from the amount through Utils; this
            // runs after both branches above, so it also makes visible a price they hid.
            if (plansModel.getTransponderTypes().equalsIgnoreCase("NY12")
            ) {
                planPrice.setVisibility(View.VISIBLE);

                planPrice.setText(Utils.formatAmount(Utils.getAmt(plansModel.getTransponderAmount())));
                planPrice.setTypeface(null, Typeface.BOLD);
            }
            // Read-only mode has no listener, so the checkbox gets no handler.
            if (mOnClickListener != null) {
                plansCb.setOnClickListener(v -> onPlanCheckClick(plansModel, v));
            }
            // Runs last, so the raw amount text replaces the formatted NY12 price; the checkbox is
            // hidden and the type label forced visible.
            if (mSelectedPlansAdapter) {
                plansCb.setVisibility(View.GONE);
                planPrice.setText(plansModel.getTransponderAmount());
                planPrice.setTypeface(null, Typeface.BOLD);
                tagsView.setVisibility(View.GONE);
                planType.setVisibility(View.VISIBLE);
                planType.setText(plansModel.getTransponderTypes());
            }
            // Info handlers are reattached on every path that reaches here, pointing at this
            // bind's plan.
            topInfo.setOnClickListener(v -> onTopInfoClick(plansModel, v));
            bottomInfo.setOnClickListener(v -> onBottomInfoClick(plansModel, v));

        }
    }
}
