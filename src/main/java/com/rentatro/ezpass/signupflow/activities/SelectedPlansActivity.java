/*
 * Shows the plans chosen on the previous sign-up step, lets the user enter a prepaid amount and
 * pick a tag value from a drop-down, and submits the selection through SelectedPlansViewModel. The
 * plan list arrives as a parcelable extra and goes to both the adapter and the view model, which
 * then supplies the plan cost, the total and the tag options. Continue and save-and-cancel both
 * post the same request. A flag set just before posting tells onSignupResultReady whether to show
 * the save dialog or move on. When the screen is reopened for editing through onNewIntent, the
 * list and amount views are rebuilt without registering observers or subscriptions twice.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.DropDownItemClickListener;
import com.rentatro.ezpass.add_funds.AddFundsConsumer;
import com.rentatro.ezpass.adapter.PlansAdapter;
import com.rentatro.ezpass.callbacks.OnSelectPlanTags;
import com.rentatro.ezpass.dialog.SaveAndContinueDialog;
import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.viewmodels.SelectedPlansViewModel;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import app.livedata.TextObserver;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SelectedPlansActivity extends SignupBaseSessionActivity implements OnSelectPlanTags {

    /**
     * Obtained in initSelectedPlansRecyclerView, so that method has to run before anything else
     * that reads this field.
     */
    private SelectedPlansViewModel selectedPlansViewModel;

    /**
     * Records which button started the last post; it is read when the result arrives.
     */
    private boolean saveAndCancelClicked = false;
    /**
     * Set only from the isCameForEdit extra in onNewIntent; it decides where continue and
     * change-plan navigate.
     */
    private boolean isForEdit = false;


    /** -----------------------------------------------------------------------------------------------------------------
    * Instance variables
    * -------------------------------------------------------------------------------------------------------------- */
    private List<PlansModel> selectedPlansList = new ArrayList<>();
    /**
     * Subscription to prepaid-amount text changes, kept so it can be disposed on a rebuild and in
     * onDestroy.
     */
    private Disposable disposable = null;

    /** -----------------------------------------------------------------------------------------------------------------
     * Lifecycle overrides
     * -------------------------------------------------------------------------------------------------------------- */

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_plans);

        Bundle extras = getIntent().getExtras();
        // The SELECTED_PLANS_LIST extra must be read here, before the init calls below that use
        // the list.
        selectedPlansList = extras.getParcelableArrayList("SELECTED_PLANS_LIST");

        setupToolbar(getString(R.string.select_plans_and_tags));
        initStepView();
        // Creates the view model, so it has to come before initAmountView, initTagsView and the
        // observe call below.
        initSelectedPlansRecyclerView();
        initAmountView();
        initTagsView();
        // Sign-up results are observed once here; onNewIntent leaves this observer alone.
        selectedPlansViewModel.transpondersAndPlansSignupResponse.observe(this, new SelectedPlansObserver(this, 2));
        // All three buttons share one listener type and differ only in the integer passed with
        // this activity.
        findViewById(R.id.btnContinue).setOnClickListener(new SelectedPlansClickListener(this, 0));
        findViewById(R.id.btnCancel).setOnClickListener(new SelectedPlansClickListener(this, 1));
        findViewById(R.id.changePlan).setOnClickListener(new SelectedPlansClickListener(this, 2));

    }


    @Override
    public void onDestroy() {
        // Stops the text-change subscription so it no longer calls back into this activity once it
        // is destroyed.
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();

        HideKeyboard.hideKeyboard(this);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent without the extra resets the flag to false.
        isForEdit = intent.getBooleanExtra("isCameForEdit", false);
        if(isForEdit) {
            selectedPlansList = intent.getParcelableArrayListExtra("SELECTED_PLANS_LIST");
            if(selectedPlansList == null) return;

            initSelectedPlansRecyclerView();
            initAmountView();
        }
    }


    /** -----------------------------------------------------------------------------------------------------------------
     * Initialization helpers
     * -------------------------------------------------------------------------------------------------------------- */


    private void initStepView() {
        View stepView = findViewById(R.id.includeStepView);
        stepView.findViewById(R.id.imgStep0).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipse_purple));
        stepView.findViewById(R.id.imgStep0Line).setBackgroundColor(getColor(R.color.colorAccent));
        stepView.findViewById(R.id.imgStep1).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipse_purple));
        stepView.findViewById(R.id.imgStep1Line).setBackgroundColor(getColor(R.color.colorAccent));
        stepView.findViewById(R.id.imgStep2).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
    }


    private void initSelectedPlansRecyclerView() {
        RecyclerView rvPlans = findViewById(R.id.rvPlansForSignup);
        rvPlans.setNestedScrollingEnabled(false);
        // Adds the divider only on the first call, so a rebuild from onNewIntent does not stack
        // dividers.
        if (rvPlans.getItemDecorationCount() == 0)
            rvPlans.addItemDecoration(new DividerItemDecoration(rvPlans.getContext(), DividerItemDecoration.VERTICAL));

        // ViewModelProvider returns the same instance for this activity on later calls, so a
        // rebuild keeps the existing view model while the plans are replaced below.
        selectedPlansViewModel = new ViewModelProvider(this).get(SelectedPlansViewModel.class);

        rvPlans.setAdapter(new PlansAdapter(selectedPlansList, null, this));
        rvPlans.hasFixedSize();
        // Set before initAmountView, which reads the plan cost and total from the view model.
        selectedPlansViewModel.setSelectedPlans(selectedPlansList);
    }

    // NOTE: R.id.planCost, R.id.editPrepaidAmount, R.id.preAmount
    private void initAmountView() {
        TextView tvPlanCost = findViewById(R.id.planCost);
        tvPlanCost.setText(selectedPlansViewModel.getPlanCost());

        TextView preAmount = findViewById(R.id.preAmount);
        TextView totalAmountDue = findViewById(R.id.totalAmountDue);

        TextView editPrepaidAmount = findViewById(R.id.editPrepaidAmount);
        // Any earlier subscription is disposed first, so after a rebuild each text change is
        // handled by one subscriber only.
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
        disposable = RxTextView.textChanges(editPrepaidAmount).subscribe(new AddFundsConsumer(this, preAmount, 3));

        totalAmountDue.setText(selectedPlansViewModel.getTotalAmountDue());

        // Observers are registered only once. A second call from onNewIntent finds observers
        // present and skips this block, which would otherwise deliver each update twice.
        if (!selectedPlansViewModel.progressBarState.hasObservers()) {
            selectedPlansViewModel.progressBarState.observe(this, new SelectedPlansObserver(this, 0));
            selectedPlansViewModel.errorData.observe(this, new SelectedPlansObserver(this, 1));
            selectedPlansViewModel.totalAmountDue.observe(this, new TextObserver(totalAmountDue, 4));
        }

    }

    private void initTagsView() {
        MaterialAutoCompleteTextView tvTagsSelect = findViewById(R.id.tvTagsSelect);

        List<Integer> tagsList = selectedPlansViewModel.getTagsList();

        // The first tag is both shown and stored as the default, so getTagsList must return at
        // least one entry. Passing false to setText keeps the drop-down from filtering.
        tvTagsSelect.setText(String.valueOf(tagsList.get(0)), false);
        selectedPlansViewModel.setSelectedTag(tagsList.get(0));
        tvTagsSelect.setAdapter(new ArrayAdapter<>(this, R.layout.item_default_spinner, tagsList));
        tvTagsSelect.setOnItemClickListener(new DropDownItemClickListener(this, tagsList, 8));
    }


    /** -----------------------------------------------------------------------------------------------------------------
     * Handlers (UI events)
     * -------------------------------------------------------------------------------------------------------------- */

    public void onPreAmountTextChanged(TextView textView, CharSequence charSequence) throws Exception {
        // Stores the raw text first, then shows the value the view model reports back, so the
        // displayed amount follows the view model rather than the typed text.
        selectedPlansViewModel.setPreAmount(charSequence.toString());
        textView.setText(selectedPlansViewModel.getPreAmount());
    }


    void applyProgressBarVisibility(Integer visibility) {
        // The value is passed straight through, so it must be one of View's visibility constants.
        findViewById(R.id.progressBar).setVisibility(visibility);
    }

    public void onTagItemSelected(List tagsList, AdapterView parent, View view, int position, long id) {
        // The list is indexed by the clicked position, so its order must match the adapter's; both
        // use the same list from initTagsView.
        selectedPlansViewModel.setSelectedTag((Integer) tagsList.get(position));
    }

    void onSignupResultReady(Boolean data) {
        // A false result leaves the screen unchanged.
        if(data) {
             if(saveAndCancelClicked) {
                 new SaveAndContinueDialog(this).show();
            } else {
                 Intent intent;
                 // In edit mode the verification screen is brought forward if already running,
                 // instead of starting the payment step.
                 if (isForEdit) {
                    intent = new Intent(this, VerifyCreateAccountActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                } else {
                    intent = new Intent(this, PaymentMethodActivity.class);
                }
                 startActivity(intent);
            }
        }
    }

    void onContinueClick(View v) {
        // Cleared before posting so the coming result does not open the save dialog.
        saveAndCancelClicked = false;
        selectedPlansViewModel.postSelectedPlansForSignup();
    }

    void onSaveAndCancelClick(View v) {
        // Set before posting so the result shows the save dialog instead of navigating.
        saveAndCancelClicked = true;
        selectedPlansViewModel.postSelectedPlansForSignup();
    }

    void onChangePlanClick(View v) {
        // When editing, the plans screen is brought forward, marked as an edit. Otherwise
        // finishing this screen returns to the previous one.
        if(isForEdit) {
            Intent intent = new Intent(this, PlansAndTagsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("isCameForEdit", true);
            startActivity(intent);
        }
        else {
            finish();
        }
    }


    /** -----------------------------------------------------------------------------------------------------------------
     * Callbacks
     * -------------------------------------------------------------------------------------------------------------- */
    @Override
    public void onSelectPlanTag(PlansModel model, int transpType) {
        // Keys the entry by the COMMUTER_PLAN constant named by the model's transponder types.
        // Enum.valueOf throws IllegalArgumentException if that name matches no constant. The value
        // is stored as text, e.g. type 2 becomes "2".
        selectedPlansViewModel.commuterTagMap.put(
                PlansAndTagsActivity.COMMUTER_PLAN.valueOf(model.getTransponderTypes()),
                String.valueOf(transpType)
        );
    }

    // Static entry points for the merged-lambda classes; each forwards to the handler above.
    public static void onSaveAndCancelClick(SelectedPlansActivity a, View v) { a.onSaveAndCancelClick(v); }
    public static void onEditClick(SelectedPlansActivity a, View v) { a.onChangePlanClick(v); }
    public static void onLoadingStateChanged(SelectedPlansActivity a, Integer visibility) { a.applyProgressBarVisibility(visibility); }
    public static void onRequestCompleted(SelectedPlansActivity a, Boolean data) { a.onSignupResultReady(data); }
    /**
     * Declares throws Exception because the handler it forwards to does.
     */
    public static void onInputTextChanged(SelectedPlansActivity a, TextView textView, CharSequence text) throws Exception { a.onPreAmountTextChanged(textView, text); }
    public static void onTagItemSelected(SelectedPlansActivity a, List tagsList, AdapterView parent, View view, int position, long id) { a.onTagItemSelected(tagsList, parent, view, position, id); }
}
