/*
 * Lists vehicle discount plans as checkable cards, where checking a plan unchecks the one tracked
 * before it. A tap records the plan in UserPlansDataModel and moves the tracked row in lastChecked
 * and lastCheckedPos. It then updates each model's selected flag, reports the plan to
 * OnClickPlanItem and rebinds all rows. During each bind, an unselected row is dimmed and disabled
 * whenever some plan in the list passes ItemFilterPredicate(3). The card colours follow the
 * checked state. The info icon hands the plan to OnClickPlanInfo.
 */
package com.rentatro.ezpass.adapter;

import android.annotation.SuppressLint;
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
import com.rentatro.ezpass.activity.ItemFilterPredicate;
import com.rentatro.ezpass.callbacks.OnClickPlanInfo;
import com.rentatro.ezpass.callbacks.OnClickPlanItem;
import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.plans.PlateSelectionView;
import com.rentatro.ezpass.plans.UserPlansDataModel;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;
import java.util.stream.Collectors;

public class VehicleDiscountPlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final OnClickPlanItem mOnClickListener;
    private final List<PlansModel> mPlansList;
    private final OnClickPlanInfo mOnClickPlanInfo;
    /**
     * Because this is static, every instance of this adapter shares the tracked position. The
     * click handler uses it as an index into mPlansList.
     */
    private static int lastCheckedPos;

    /**
     * Holds the checkbox checked most recently, either by a click or by finding row 0 checked
     * during bind. It is cleared to null when a box is unchecked.
     */
    private CheckBox lastChecked = null ;

    public VehicleDiscountPlanAdapter(List<PlansModel> plansList, List<String> arrayPlanName,
                                      OnClickPlanItem onClickListener ,
                                      OnClickPlanInfo onClickPlanInfo) {
        mPlansList = plansList;
        mOnClickListener = onClickListener;
        mOnClickPlanInfo = onClickPlanInfo;
    }

    @Override
    public int getItemCount() {
        return mPlansList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type. RecyclerView therefore keeps a separate holder for
        // each position rather than moving one row's holder to another.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
           View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_plan, parent, false);
            return new AddPlanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((AddPlanViewHolder)holder).bind(mPlansList.get(position),position);
    }

    /**
     * Returns the live list, so callers see the selected flags that the click handler writes.
     */
    public List<PlansModel> getPlansList(){
        return mPlansList ;
    }
    public class AddPlanViewHolder extends RecyclerView.ViewHolder {

        private final TextView planType;
        private final TextView planDesc;
        private final TextView planPrice;
        private final TextView no_tags_label;
        private final CheckBox plansCb;
        private final ImageView topInfo;
        private final TextInputLayout tagsView;
        private final LinearLayout tagLayout;
        private final MaterialCardView rootview;
        private final PlateSelectionView selectionView;

        public AddPlanViewHolder(View view) {
            super(view);
            planType = view.findViewById(R.id.planType);
            planPrice = view.findViewById(R.id.planPrice);
            plansCb = view.findViewById(R.id.plansCb);
            planDesc = view.findViewById(R.id.planDesc);
            tagsView = view.findViewById(R.id.inputNumOfTags);
            selectionView = view.findViewById(R.id.recyclerView);
            tagLayout = view.findViewById(R.id.tag_layout);
            topInfo = view.findViewById(R.id.top_info);
            no_tags_label = view.findViewById(R.id.no_tags_label);
            rootview  = view.findViewById(R.id.rootview);
        }


        /**
         * Passing 1.0 with true gives a usable row. Passing 0.5 with false gives a dimmed row
         * whose checkbox ignores taps.
         */
        private void enableDisable(float opacity, boolean isEnable){
            plansCb.setAlpha(opacity);
            planDesc.setAlpha(opacity);
            planType.setAlpha(opacity);
            plansCb.setEnabled(isEnable);
            plansCb.setClickable(isEnable);
            topInfo.setAlpha(opacity);
        }

        @SuppressLint("SetTextI18n")
        public void bind(final PlansModel model, int position) {
            // Visibility is reset on every bind, hiding the tag input, plate selection and no-tags
            // label, since a holder keeps whatever state was set on it before.
            planDesc.setText(UserPlansDataModel.getPlanName(model.getTransponderTypes()));
            plansCb.setChecked(model.isSelected());
            planType.setText(model.getTransponderTypes());
            topInfo.setVisibility(View.VISIBLE);
            tagLayout.setVisibility(View.GONE);
            tagsView.setVisibility(View.GONE);
            planPrice.setVisibility(View.GONE);
            tagLayout.setVisibility(View.GONE);
            selectionView.setVisibility(View.GONE);
            no_tags_label.setVisibility(View.GONE);
            // This replaces the GONE set above, so the price keeps its space in the layout while
            // hidden.
            planPrice.setVisibility(View.INVISIBLE);
            // The tag carries the row's position into the click handler, which reads it back from
            // the box.
            plansCb.setTag(position);

            // Only row 0 seeds the tracking from the model. When the first plan is already
            // selected, its box becomes the tracked one, so the next check on another row clears
            // it.
            if(position == 0){
                if(mPlansList.get(0).isSelected() && plansCb.isChecked()){
                    lastChecked = plansCb;
                    lastCheckedPos=0;
                }
            }

            // The whole list is filtered on each bind. For example, with three plans of which one
            // passes the predicate, every unselected row is dimmed and disabled and selected rows
            // stay usable; with none passing, all three rows are enabled.
            List<PlansModel> sumiitedPlans = (List<PlansModel>) mPlansList.stream()
                    .filter(new ItemFilterPredicate(3))
                    .collect(Collectors.toList());

            if (sumiitedPlans.isEmpty()) {
                enableDisable(1.0f , true);
            }else {
                if (model.isSelected()) {
                    enableDisable(1.0f , true);
                }else{
                    enableDisable(0.5f , false);
                }
            }

            // Without an OnClickPlanItem the checkbox gets no listener here, so taps toggle only
            // the box and never touch the models.
            if (mOnClickListener!=null) {
                plansCb.setOnClickListener(view -> {
                            // The plan is recorded in UserPlansDataModel on every tap, whether the
                            // box was just checked or unchecked.
                            UserPlansDataModel.getInstance().setVehiclePlan(model);
                            int pos = (int) plansCb.getTag();
                            // Checking unchecks the previous row in both the view and the model.
                            // Unchecking clears the tracking. The caller is told of the plan, and
                            // notifyDataSetChanged then rebinds all rows so colours and enabled
                            // states follow.
                            if (plansCb.isChecked()) {
                                if (lastChecked != null) {
                                    lastChecked.setChecked(false);
                                    mPlansList.get(lastCheckedPos).setSelected(false);
                                }
                                lastChecked = plansCb;
                                lastCheckedPos = pos;
                            } else {
                                lastChecked = null;
                            }
                            // For example, with row 1 checked, tapping row 2 sets row 1 to false
                            // and row 2 to true, then reports row 2's plan with true. Tapping row
                            // 2 again reports it with false.
                            mPlansList.get(pos).setSelected(plansCb.isChecked());
                            mOnClickListener.onAddPlan(model, model.isSelected());
                            notifyDataSetChanged();
                        }
                );
            }

            // The styling reads the box, which was set from model.isSelected above. A checked row
            // gets the card background and the dark primary stroke, and both states use the same
            // 1dp stroke width.
            if (plansCb.isChecked()) {
                rootview.setCardBackgroundColor(itemView.getContext().getColor(R.color.cardBack));
                rootview.setStrokeColor(itemView.getContext().getColor(R.color.colorPrimaryDark));
                rootview.setStrokeWidth(itemView.getContext().getResources().getDimensionPixelSize(R.dimen._1dp));
            } else {
                rootview.setCardBackgroundColor(itemView.getContext().getColor(R.color.white));
                rootview.setStrokeColor(itemView.getContext().getColor(R.color.cardDefaultBorder));
                rootview.setStrokeWidth(itemView.getContext().getResources().getDimensionPixelSize(R.dimen._1dp));
            }
            // This listener is set even on dimmed rows, since enableDisable only changes the
            // icon's alpha.
            topInfo.setOnClickListener(v -> mOnClickPlanInfo.onClickPlanInfo(model));

        }
    }

}
