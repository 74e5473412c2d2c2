/*
 * Loads the sign-up plans through PlansForSignupViewModel and shows them in a RecyclerView. The
 * user's picks and tag counts are written straight onto the PlansModel items through the adapter
 * callbacks onAddPlan and onSelectPlanTag. On Continue the items flagged selected are copied into
 * a new list and sent on. isForEdit is read in both onCreate and onNewIntent, and it decides
 * whether the next screen is reordered to the front and told it is being edited.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.adapter.PlansAdapter;
import com.rentatro.ezpass.callbacks.OnClickPlanItem;
import com.rentatro.ezpass.callbacks.OnSelectPlanTags;
import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.paybill.activity.ActivityChangeObserver;
import com.rentatro.ezpass.pay_types.fragments.ViewClickDispatcher;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.plansForSignup.PlansForSignupResponse;
import com.rentatro.ezpass.signupflow.viewmodels.PlansForSignupViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Sign-up step listing every plan offered at sign-up (account plans first, then device plans).
 * The chosen plans are handed to SelectedPlansActivity as "SELECTED_PLANS_LIST".
 */
public class PlansAndTagsActivity extends SignupBaseSessionActivity implements OnClickPlanItem, OnSelectPlanTags {

    /** Commuter plans: plans whose transponder type is one of these names carry a tag count. */
    public enum COMMUTER_PLAN {
        NYSBA,
        NY12
    }

    private PlansForSignupViewModel plansForSignupViewModel;
    private List<PlansModel> plansList = new ArrayList<>();
    /**
     * Comes from the "isCameForEdit" extra and defaults to false, so a plain launch takes the
     * non-edit path in onContinueClick.
     */
    private boolean isForEdit = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plans_and_tags);
        setupToolbar(getString(R.string.select_plans_and_tags));
        isForEdit = getIntent().getBooleanExtra("isCameForEdit", false);

        plansForSignupViewModel = new ViewModelProvider(this).get(PlansForSignupViewModel.class);
        plansForSignupViewModel.progressBarState.observe(this, new PlansAndTagsObserver(this, 0));
        plansForSignupViewModel.errorData.observe(this, new PlansAndTagsObserver(this, 1));
        RecyclerView rvPlans = findViewById(R.id.rvPlansForSignup);
        plansForSignupViewModel.plansForSignupResponse.observe(this, new ActivityChangeObserver(this, rvPlans, 23));
        findViewById(R.id.btnContinue).setOnClickListener(new ViewClickDispatcher(this, 8));
        plansForSignupViewModel.getPlansForSignup();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Read again here because getIntent() on a reused instance still returns the first Intent;
        // without this line the edit path would keep using the flag from the first launch.
        isForEdit = intent.getBooleanExtra("isCameForEdit", false);
    }

    public static void onProgressChanged(PlansAndTagsActivity activity, Integer visibility) {
        activity.findViewById(R.id.progressBar).setVisibility(visibility);
    }

    public static void onPlansForSignupLoaded(PlansAndTagsActivity activity, RecyclerView rvPlans, PlansForSignupResponse response) {
        // The adapter and onContinueClick share this same list object, so the selection flags set
        // on its items through onAddPlan are exactly what the filter in onContinueClick reads.
        activity.plansList = activity.plansForSignupViewModel.getPlansList();
        rvPlans.setAdapter(new PlansAdapter(activity.plansList, activity, activity));
    }

    public static void onContinueClick(PlansAndTagsActivity activity, View view) {
        // Keeps only the items flagged selected, in list order. If none are selected, an empty
        // list is still sent.
        ArrayList<PlansModel> selected = activity.plansList.stream()
                .filter(PlansModel::isSelected)
                .collect(Collectors.toCollection(ArrayList::new));
        Intent intent = new Intent(activity, SelectedPlansActivity.class);
        intent.putParcelableArrayListExtra("SELECTED_PLANS_LIST", selected);
        if (activity.isForEdit) {
            // SelectedPlansActivity is brought back and rebuilds from the new list in onNewIntent.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("isCameForEdit", true);
        }
        activity.startActivity(intent);
    }

    @Override
    public void onAddPlan(PlansModel plan, boolean isSelected) {
        // Changes the plan object itself and keeps no copy, so the flag lives on the shared list
        // item.
        plan.setSelected(isSelected);
    }

    @Override
    public void onSelectPlanTag(PlansModel plan, int value) {
        // Stores the chosen tag count on the same shared item, so it goes along inside the
        // parcelled plan when Continue is pressed.
        plan.setTagCount(value);
    }
}
