/*
 * Shows the signed-in user's plans in a RecyclerView, with chips that filter the list to all,
 * active, suspended or expired plans. PlansViewModel loads the plans and exposes LiveData for the
 * list, removals, suspension cancels and renewals, which onCreateView wires to handlers. The
 * handlers open detail, add, renew and success screens through one ActivityResultLauncher, and a
 * RESULT_OK from any of them reloads the plans. Business accounts get the add-plan buttons hidden,
 * a close-account flag of "N" disables the controls, and onResume and onStop set the host's action
 * bar through a ViewModel scoped to the activity.
 */
package com.rentatro.ezpass.plans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.activity.MainActivityObserver;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.adapter.UserPlansAdapter;
import com.rentatro.ezpass.callbacks.OnClickUserPlanItem;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.AccountInfo;
import com.rentatro.ezpass.enums.StatusCall;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.plans.activities.AddTagPlanActivity;
import com.rentatro.ezpass.plans.activities.PlanDetailActivity;
import com.rentatro.ezpass.plans.activities.RenewPlanActivity;
import com.rentatro.ezpass.plans.datamodels.response.RenewPlanResponse;
import com.rentatro.ezpass.plans.datamodels.response.planlist.GetPlansResponseModel;
import com.rentatro.ezpass.plans.datamodels.response.planlist.Plan;
import com.rentatro.ezpass.plans.viewmodels.PlansViewModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.GenericResult;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.List;

public class PlansFragment extends Fragment implements OnClickUserPlanItem {
    /**
     * Intent extra keys shared with the detail and renew screens: PLAN_EXTRA carries the Plan, and
     * PLAN_RENEW_AMOUNT_EXTRA carries the renewal amount returned by the renew request.
     */
    public static final String PLAN_EXTRA = "PLAN_EXTRA";
    public static final String PLAN_RENEW_AMOUNT_EXTRA = "PLAN_RENEW_AMOUNT_EXTRA";
    private static final int ADD_REQUEST_CODE = 104;
    public static final String REMOVE_ACTION = "REMOVE_ACTION";
    private static final String SUSPEND_ACTION = "SUSPEND_ACTION";
    public static final String CANCEL_SUSPEND_ACTION = "CANCEL_SUSPEND_ACTION";
    public static final int REMOVE_REQUEST_CODE = 102;
    public static final int SUSPEND_REQUEST_CODE = 101;
    private static final int RENEW_REQUEST_CODE = 103;
    private RecyclerView recyclerView;
    /**
     * Starts with an empty list so the field is never null before the first plans response;
     * refreshPlansList replaces it with a new adapter each time.
     */
    private UserPlansAdapter adapter = new UserPlansAdapter(new ArrayList<Plan>(), this);
    private PlansViewModel userPlansViewModel;
    private MaterialButton btnContinue;
    private MaterialButton btnNoAddPlan;
    private ActionBarStatusesViewModel actionBarStatus;
    private AuthViewModel authViewModel;
    /**
     * Remembered by onClickRenew, because openRenewPlanScreen receives only the renew response and
     * still has to attach the plan itself.
     */
    private Plan currentRenewPlan;
    private AccountDetailsModel overviewAccountDetailsModel;
    /**
     * Read once when the view is created; a case-insensitive "BUSINESS" hides the add-plan
     * controls in refreshPlansList.
     */
    private String accountType;
    private LinearLayout llbtnLayout;
    private TextView tvBusinessPlanNote;

    @Override
    public void onClickMore(Plan plan) {
    }

    @Override
    public void onClickPlan(Plan plan) {
        Intent intent = new Intent(getActivity(), PlanDetailActivity.class);
        intent.putExtra(PLAN_EXTRA, plan);
        activityResultLauncher.launch(intent);
    }

    @Override
    public void onClickRenew(Plan plan) {
        // The plan is stored before the request, because the response arrives later through the
        // renewPlan LiveData observed in onCreateView.
        currentRenewPlan = plan;
        userPlansViewModel.renewPlan(plan.getPlanName(), plan.getPlanUniqueId());
    }

    /**
     * Registered as a field initializer so that registration happens before the fragment is
     * created, as registerForActivityResult requires; all five screens launched here share it, and
     * the result handler does not check which one returned.
     */
    private final ActivityResultLauncher<Intent> activityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                handlePlanActivityResult(result);
            });

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_plans, container, false);
        // The action bar ViewModel is scoped to the host activity so title changes reach it, while
        // the plans and auth ViewModels live only as long as this fragment.
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        userPlansViewModel = new ViewModelProvider(this).get(PlansViewModel.class);
        authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        overviewAccountDetailsModel = OverviewSingleton.getInstance().getOverviewModel();
        // accountType is taken from the overview singleton at this point only; displayPayType
        // later refreshes overviewAccountDetailsModel but not accountType.
        String customerType = Utils.checkAccountInfo(overviewAccountDetailsModel, AccountInfo.ACCOUNT_TYPE);
        accountType = customerType;
        userPlansViewModel.progressBarState.observe(getViewLifecycleOwner(), visibility -> {
            setProgressBarVisibility(view, visibility);
        });

        // Errors go to MainActivityObserver with code 5, and the cast requires the host to be a
        // MainActivity, or a ClassCastException is thrown.
        userPlansViewModel.errorData.observe(getViewLifecycleOwner(), new MainActivityObserver((MainActivity) requireActivity(), 5));
        // The observers registered inside only deliver once the view lifecycle reaches STARTED,
        // after this method returns, so refreshPlansList can use the button and layout fields
        // assigned just below.
        setupRecyclerView(view);
        btnNoAddPlan = view.findViewById(R.id.btnNoAddPlan);
        btnContinue = view.findViewById(R.id.btnContinue);

        llbtnLayout = view.findViewById(R.id.llbtnLayout);
        tvBusinessPlanNote = view.findViewById(R.id.tvBusinessPlanNote);

        // Resets the shared UserPlansDataModel singleton each time the view is created: residency
        // and vehicle plans become null, and the tag and discount lists become empty.
        UserPlansDataModel.getInstance().setResidencyPlan(null);
        UserPlansDataModel.getInstance().setVehiclePlan(null);
        UserPlansDataModel.getInstance().setTagsPlanList(new ArrayList<>());
        UserPlansDataModel.getInstance().setDiscountPlanList(new ArrayList<>());

        btnContinue.setOnClickListener(v -> openAddPlanScreen(v));
        userPlansViewModel.removePlan.observe(getViewLifecycleOwner(), genericResult -> showRemoveSuccess(genericResult));
        userPlansViewModel.cancelSuspendPlan.observe(getViewLifecycleOwner(), genericResult -> reloadUserPlans(genericResult));
        userPlansViewModel.renewPlan.observe(getViewLifecycleOwner(), renewPlanResponse -> openRenewPlanScreen(renewPlanResponse));
        // The request fires before the observer below is attached; LiveData still hands the latest
        // value to the observer once it starts, so the order does not lose the result.
        authViewModel.getAccountDetailsRequest();
        authViewModel.accountDetailsResult.observe(getViewLifecycleOwner(), model -> displayPayType(view, model));

        // disable some UI elements when the close account flag is "N"
        StatusCallSingleton singleton = StatusCallSingleton.getInstance();
        String closeAccFlag = Utils.checkStatusCallInfo(singleton.getStatusCallResponse(), StatusCall.CLOSE_ACCOUNT_FLAG);
        if (closeAccFlag.equalsIgnoreCase("N")) {
            // disableComponents uses recyclerView and both buttons, so it must run after
            // setupRecyclerView and the findViewById calls above.
            disableComponents();
        }
        btnNoAddPlan.setOnClickListener(v -> openAddTagPlanScreen(v));
        return view;
    }

    /**
     * visibility is a View constant such as View.VISIBLE or View.GONE, passed straight to the
     * progress bar.
     */
    public static void setProgressBarVisibility(View view, Integer visibility) {
        view.findViewById(R.id.progressBar).setVisibility(visibility);
    }

    private void disableComponents() {
        btnNoAddPlan.setEnabled(false);
        btnContinue.setEnabled(false);
        recyclerView.setEnabled(false);
        // Half alpha dims the list to show it is disabled.
        recyclerView.setAlpha(0.5f);
    }

    @Override
    public void onResume() {
        super.onResume();
        // postValue hands the title and visibility changes to the main thread asynchronously, so
        // the action bar updates shortly after onResume returns.
        actionBarStatus.title.postValue(getString(R.string.plan_list));
        actionBarStatus.visibility.postValue(Boolean.TRUE);
        actionBarStatus.editVisibility.postValue(Boolean.FALSE);
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_plans), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen),
                AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(),
                "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with startAdobeLifeCycle in onResume so the analytics lifecycle runs only while
        // the fragment is resumed.
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onStop() {
        super.onStop();

        // A null parent is treated as an empty string, so the edit button is shown only when the
        // parent is "Notification", in any letter case.
        String parent = actionBarStatus.parentFragment.getValue();
        if (parent == null) {
            parent = "";
        }
        actionBarStatus.editVisibility.postValue(parent.equalsIgnoreCase("Notification"));
        actionBarStatus.title.postValue(getTitleText());
        actionBarStatus.visibility.postValue(Boolean.FALSE);
    }

    /**
     * Picks the title the action bar falls back to when this screen stops: the notifications
     * string for a "Notification" parent, otherwise the account label.
     */
    private String getTitleText() {
        String parent = actionBarStatus.parentFragment.getValue();
        if (parent == null) {
            parent = "";
        }
        if (parent.equalsIgnoreCase("Notification")) {
            return getString(R.string.notifications);
        } else {
            return getString(R.string.account_label);
        }
    }

    private void handlePlanActivityResult(ActivityResult result) {
        // Any other code, such as RESULT_CANCELED after a back press, leaves the current list as
        // it is.
        if (result.getResultCode() == Activity.RESULT_OK) {
            userPlansViewModel.getUserPlans();
        }
    }

    private void openRenewPlanScreen(RenewPlanResponse planResponse) {
        Intent intent = new Intent(requireContext(), RenewPlanActivity.class);
        intent.putExtra(PLAN_EXTRA, currentRenewPlan);
        // Reads the renewal amount from the response, while the plan comes from currentRenewPlan
        // set in onClickRenew.
        intent.putExtra(PLAN_RENEW_AMOUNT_EXTRA, planResponse.getPlanRenewalAmount());
        activityResultLauncher.launch(intent);
    }

    private void setupRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.rvUserPlans);

        // Plan details are requested only while the fragment is attached, but getUserPlans below
        // runs in every case.
        if (isAdded()) {
            Utils.getPlanDetails(requireActivity(), userPlansViewModel);
        }
        userPlansViewModel.getUserPlans();
        userPlansViewModel.onUpdatePlanDetails.observe(getViewLifecycleOwner(), isUpdated -> {
            onPlanDetailsUpdated(isUpdated);
        });

        userPlansViewModel.userPlansList.observe(getViewLifecycleOwner(), filterPlanDetails -> {
            refreshPlansList(view, filterPlanDetails);
        });
    }

    /**
     * Refreshes the cached overview model and shows the pay type name that AuthViewModel derives
     * from the newly delivered account details.
     */
    private void displayPayType(View view, AccountDetailsModel model) {
        overviewAccountDetailsModel = OverviewSingleton.getInstance().getOverviewModel();
        TextView payType = view.findViewById(R.id.payType);
        String payTypeText = authViewModel.getCurrentPayTypeName(model);
        payType.setText(payTypeText);
    }

    private void reloadUserPlans(GenericResult genericResult) {
        userPlansViewModel.getUserPlans();
    }

    private void showRemoveSuccess(GenericResult genericResult) {
        Intent intent = new Intent(requireContext(), SuccessScreenActivity.class);
        intent.putExtra("EXTRA_TITLE", getString(R.string.success));
        intent.putExtra("EXTRA_DESCRIPTION", getString(R.string.your_plan_has_been_successfully_removed));
        activityResultLauncher.launch(intent);
    }

    private void openAddPlanScreen(View view) {
        activityResultLauncher.launch(new Intent(requireContext(), AddTagPlanActivity.class));
    }

    private void openAddTagPlanScreen(View view) {
        activityResultLauncher.launch(new Intent(requireContext(), AddTagPlanActivity.class));
    }

    private void onPlanDetailsUpdated(Boolean isUpdated) {
        if (isUpdated) {
            // Posting FALSE resets the update flag so that one TRUE leads to a single reload; the
            // FALSE then comes back to this observer and is ignored.
            userPlansViewModel.onUpdatePlanDetails.postValue(Boolean.FALSE);
            userPlansViewModel.getUserPlans();
        }
    }

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static PlansFragment newInstance() {
        Bundle args = new Bundle();
        PlansFragment fragment = new PlansFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void refreshPlansList(View view, GetPlansResponseModel filterPlanDetails) {
        // Builds the adapter from the view model's full plans list rather than from the response
        // argument, so the list shows all plans again after each response.
        adapter = new UserPlansAdapter(userPlansViewModel.getPlansList(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.hasFixedSize();
        // Recomputes the chip counts and checks the All chip again, so any filter chosen earlier
        // is reset on each refresh.
        setupChips(view);

        // With plans present, the list and sort control are shown and the button reads "add
        // another plan"; with none, the empty container is shown instead. For a business account
        // with no plans, hideAddPlanForBusiness first shows the note and the line after the inner
        // if hides it again, so the buttons and the note both stay hidden.
        if (adapter.getItemCount() > 0) {
            if (accountType != null && accountType.equalsIgnoreCase("BUSINESS")) {
                hideAddPlanForBusiness();
            } else {
                llbtnLayout.setVisibility(View.VISIBLE);

            }
            btnContinue.setText(getString(R.string.add_another_plan));
            view.findViewById(R.id.noPlansContainer).setVisibility(View.GONE);
            view.findViewById(R.id.sortBy).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            if (accountType != null && accountType.equalsIgnoreCase("BUSINESS")) {
                hideAddPlanForBusiness();
            } else {
                llbtnLayout.setVisibility(View.GONE);
            }
            tvBusinessPlanNote.setVisibility(View.GONE);
            view.findViewById(R.id.noPlansContainer).setVisibility(View.VISIBLE);
            view.findViewById(R.id.sortBy).setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void setupChips(View view) {
        ChipGroup chipGroup = view.findViewById(R.id.chipGroup);
        Chip suspendedChip = view.findViewById(R.id.chipSuspended);
        Chip activeChip = view.findViewById(R.id.chipActive);
        Chip allChip = view.findViewById(R.id.chipAll);
        Chip expiredChip = view.findViewById(R.id.chipExpired);
        List<Plan> plansList;
        List<Plan> suspendedPlansList = userPlansViewModel.getSuspendedPlansList();
        // Each chip label is its count followed by a space and a caption, so 2 suspended plans
        // give "2 " followed by the suspended string.
        suspendedChip.setText(String.valueOf(suspendedPlansList.size()).concat(" " + getString(R.string.suspended)));

        List<Plan> activePlansList = userPlansViewModel.getActivePlansList();
        // Plans due for renewal are added to the active list, so 4 active plans and 1 due for
        // renewal show 5 on the active chip and in its filter.
        activePlansList.addAll(userPlansViewModel.getRenewPlansList());
        activeChip.setText(String.valueOf(activePlansList.size()).concat(" " + getString(R.string.active_plans)));

        plansList = userPlansViewModel.getPlansList();
        allChip.setText(String.valueOf(plansList.size()).concat(" " + getString(R.string.all)));
        // The listener is removed before All is checked, so resetting the selection does not
        // filter with lists from an earlier response; the listener attached below captures the
        // lists computed here.
        chipGroup.setOnCheckedStateChangeListener(null);
        allChip.setChecked(true);

        List<Plan> expiredPlansList = userPlansViewModel.getExpiredPlansList();
        expiredChip.setText(String.valueOf(expiredPlansList.size()).concat(" " + getString(R.string.expired)));
        chipGroup.setOnCheckedStateChangeListener((ChipGroup group, List<Integer> checkedIds) -> {
            updateChipFilter(chipGroup, suspendedChip, suspendedPlansList, activeChip, activePlansList, allChip, plansList, expiredChip, expiredPlansList, group, checkedIds);
        });
    }

    private void updateChipFilter(ChipGroup chipGroup, Chip suspendedChip, List<Plan> suspendedPlansList, Chip activeChip, List<Plan> activePlansList, Chip allChip, List<Plan> plansList, Chip expiredChip, List<Plan> expiredPlansList, ChipGroup group, List<Integer> checkedIds) {
        // getCheckedChipId returns -1 when no chip is checked, and the adapter then falls back to
        // the full plans list.
        if (chipGroup.getCheckedChipId() != -1) {
            Chip checkedChip = (Chip) chipGroup.findViewById(chipGroup.getCheckedChipId());
            if (suspendedChip.equals(checkedChip)) {
                adapter.setList(suspendedPlansList);
            } else if (activeChip.equals(checkedChip)) {
                adapter.setList(activePlansList);
            } else if (allChip.equals(checkedChip)) {
                adapter.setList(plansList);
            } else if (expiredChip.equals(checkedChip)) {
                adapter.setList(expiredPlansList);
            }
        } else {
            adapter.setList(userPlansViewModel.getPlansList());
        }
    }

    private void hideAddPlanForBusiness() {
        // The button row is removed from the layout, while btnNoAddPlan only becomes INVISIBLE and
        // so still takes up its space.
        llbtnLayout.setVisibility(View.GONE);
        btnNoAddPlan.setVisibility(View.INVISIBLE);
        tvBusinessPlanNote.setVisibility(View.VISIBLE);
    }


    // Static entry points named as the merged-lambda dispatcher classes call them.
    public static void onPlanDetailsUpdated(PlansFragment a0, Boolean a1) {
        // Each static forwarder takes the fragment as its first argument and passes the other
        // arguments to the matching private handler unchanged.
        a0.onPlanDetailsUpdated(a1);
    }

    public static void showRemoveSuccess(PlansFragment a0, GenericResult a1) {
        a0.showRemoveSuccess(a1);
    }

    public static void reloadUserPlans(PlansFragment a0, GenericResult a1) {
        a0.reloadUserPlans(a1);
    }

    public static void onRenewPlanResponse(PlansFragment a0, RenewPlanResponse a1) {
        // Relies on currentRenewPlan having been set by an earlier onClickRenew, just as the
        // instance handler does.
        a0.openRenewPlanScreen(a1);
    }

    public static void onAccountDetailsChanged(PlansFragment a0, View a1, AccountDetailsModel a2) {
        a0.displayPayType(a1, a2);
    }

    public static void onPlansResponse(PlansFragment a0, View a1, GetPlansResponseModel a2) {
        // The response argument reaches refreshPlansList, which builds the list from the view
        // model instead.
        a0.refreshPlansList(a1, a2);
    }

    public static void onPrimaryButtonClick(PlansFragment a0, View a1) {
        a0.openAddPlanScreen(a1);
    }

    public static void onSecondaryButtonClick(PlansFragment a0, View a1) {
        // Opens the same AddTagPlanActivity as onPrimaryButtonClick; the two forwarders differ
        // only in which button's handler they call.
        a0.openAddTagPlanScreen(a1);
    }
}
