/*
 * Lets the user review the plans chosen to add, then submits them in a fixed order: the other
 * plans, then the residency plan (status "R"), then the NY12 plan. The other plans are sent in one
 * request. The residency plan is added directly. The NY12 plan is paid on
 * EditPaymentMethodActivity. onCreate starts the payment-method and NY12 amount requests and wires
 * observers; those observers call back into the static methods here. The fields paymentTypeList,
 * isResidencyPlanRequiredToAdd and the amount kept in UserPlansDataModel carry state between those
 * steps.
 */
package com.rentatro.ezpass.plans.activities;

import android.view.View;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.adapter.SummaryAddPlanAdapter;
import com.rentatro.ezpass.add_funds.view.EditPaymentMethodActivity;
import com.rentatro.ezpass.callbacks.OnClickPlanDelete;
import com.rentatro.ezpass.callbacks.OnClickPlanInfo;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import androidx.activity.result.ActivityResult;
import com.rentatro.ezpass.plans.datamodels.response.AddPlanPaymentResponse;
import com.rentatro.ezpass.plans.datamodels.response.AddPlanAmountResponse;
import com.rentatro.ezpass.plans.datamodels.response.AddResidencyResponse;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.plans.UserPlansDataModel;
import com.rentatro.ezpass.plans.datamodels.addplanpaymentrequest.AddPlanPaymentRequest;
import com.rentatro.ezpass.plans.viewmodels.AddPlanViewModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SummaryAddPlanActivity extends SignupBaseSessionActivity implements OnClickPlanInfo, OnClickPlanDelete {
   private PaymentViewModel mPaymentViewModel;
   /**
    * Starts empty and is replaced when payment methods load; each NY12 hand-off passes whatever it
    * holds at that moment as EXTRA_LIST_PAYMENT_TYPE.
    */
   private List<PaymentTypeModel> paymentTypeList = new ArrayList();
   /**
    * Set only by setupList; it decides whether a residency plan is added before the NY12 plan or
    * on its own.
    */
   private boolean isResidencyPlanRequiredToAdd = false;
   private MaterialButton btnContinue;
   private AddPlanViewModel addPlanViewModel;
   public static final String ADD_PLAN = "ADD_PLAN";
   /**
    * Registered at construction, as the result API requires registration before the activity is
    * started; all three NY12 hand-offs launch through it.
    */
   private final ActivityResultLauncher<Intent> activityResultLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SummaryAddPlanCallback(this, 0));

   /**
    * -1 is Activity.RESULT_OK, so success is recorded and the summary closes only when the payment
    * screen reports OK; any other result leaves the user here to retry.
    */
   public static void onEditPaymentResult(SummaryAddPlanActivity activity, ActivityResult result) {
      if (result.getResultCode() == -1) {
         activity.addResultSuccess();
         activity.finish();
      }
   }

   private void setupRecyclerView() {
      RecyclerView listRecyclerView = (RecyclerView)this.findViewById(R.id.rvUserPlans);
      // The adapter shows the unmodified summary list, while the flow below works on the reordered
      // list from setupList.
      List<PlansModel> plansModelList = UserPlansDataModel.getInstance().getSummaryList(this);
      SummaryAddPlanAdapter summaryPlanAdapter = new SummaryAddPlanAdapter(plansModelList, this, this);
      listRecyclerView.setAdapter(summaryPlanAdapter);
      listRecyclerView.hasFixedSize();
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_add_selected_plan);
      this.setupToolbar(this.getString(R.string.add_plans_summary));
      this.addPlanViewModel = (new ViewModelProvider(this)).get(AddPlanViewModel.class);
      this.mPaymentViewModel = (new ViewModelProvider(this)).get(PaymentViewModel.class);
      ProgressBar progressBar = (ProgressBar)this.findViewById(R.id.progressBar);
      this.btnContinue = (MaterialButton)this.findViewById(R.id.btnContinue);
      // Both view models report errors into the same observer type with the same code.
      this.mPaymentViewModel.errorData.observe(this, new SummaryAddPlanObserver(this, 0));
      this.addPlanViewModel.errorData.observe(this, new SummaryAddPlanObserver(this, 0));
      this.addPlanViewModel.progressBarState.observe(this, progressBar::setVisibility);
      // Unlike the add-plan loader, this one also toggles the continue button so it can't be
      // tapped while a payment call runs.
      this.mPaymentViewModel.saveProgressBarState.observe(this, (loaderVisible) -> onProgressChanged(this, progressBar, loaderVisible));
      this.setupRecyclerView();
      // The payment-method fetch starts before its result observer is attached on the next line;
      // LiveData still delivers the latest value once observed.
      this.mPaymentViewModel.getPaymentMethod();
      this.mPaymentViewModel.paymentsModelResult.observe(this, new SummaryAmountObserver(this, 2));
      List<PlansModel> summaryChargesList = this.setupList();
      // Because setupList moves NY12 to the end, this is the same item that handlePlanClicked
      // later strips from the batch request.
      PlansModel ny12PlanItem = summaryChargesList.stream().filter(SummaryAddPlanActivity::isNy12Plan).findFirst().orElse(null);
      if (ny12PlanItem != null) {
         // Only the NY12 plan is priced here, since it is the one that needs payment; the other
         // plans are sent without an amount.
         this.addPlanViewModel.getTagPlanAmount(Collections.singletonList(ny12PlanItem));
      }

      // summaryChargesList no longer holds the residency plan, so an empty list with no residency
      // flag means there is nothing to submit.
      if (summaryChargesList.size() == 0 && !this.isResidencyPlanRequiredToAdd) {
         this.btnContinue.setEnabled(false);
      }

      // The NY12 item and list are captured once here, so later clicks always act on the selection
      // made at creation.
      this.btnContinue.setOnClickListener(view -> onPlanClicked(this, ny12PlanItem, summaryChargesList, view));
      this.findViewById(R.id.btnCancel).setOnClickListener((view) -> {
         // Cancel also returns RESULT_OK to the caller, the same code the success paths produce.
         this.setResult(RESULT_OK);
         this.finish();
      });
      // Both response observers get the same NY12 item, so whichever step ends the chain can still
      // open payment for it.
      this.mPaymentViewModel.addPlanPaymentSuccess.observe(this, new PlanResponseObserver(this, ny12PlanItem, 0));
      this.addPlanViewModel.addResidencyPlanResponse.observe(this, new PlanResponseObserver(this, ny12PlanItem, 1));
      this.addPlanViewModel.tagPlanAmountResponse.observe(this, new SummaryAmountObserver(this, 1));
   }

   public static boolean isNy12Plan(PlansModel plansModel) {
      // Matching ignores case, so "ny12" and "NY12" both count.
      return plansModel.getTransponderTypes().equalsIgnoreCase("NY12");
   }

   public static void onProgressChanged(SummaryAddPlanActivity activity, ProgressBar progressBar, Integer loaderVisible) {
      // 0 and 8 are View.VISIBLE and View.GONE: when the loader is shown (0) the button is hidden
      // (8); for any other loader state the button is shown.
      int buttonVisibility = 0;
      if (loaderVisible == 0) {
         buttonVisibility = 8;
      }
      progressBar.setVisibility(loaderVisible);
      activity.btnContinue.setVisibility(buttonVisibility);
   }

   public static void onPaymentMethodsLoaded(SummaryAddPlanActivity activity, PaymentMethodsModel paymentMethodsModel) {
      // Hides the continue-button loader once methods arrive; postValue lets this run off the main
      // thread.
      activity.mPaymentViewModel.saveProgressBarState.postValue(android.view.View.GONE);
      activity.paymentTypeList = paymentMethodsModel.getPaymentTypeList();
   }

   /** The plain plans were added; a residency plan comes next, then NY12 through the payment screen. */
   public static void onAddPlanPaymentSuccess(SummaryAddPlanActivity activity, PlansModel ny12PlanItem, AddPlanPaymentResponse responseModel) {
         // The residency check comes first; after it succeeds, onAddResidencyResponse handles NY12
         // with the same item, so NY12 is never opened twice.
         if (activity.isResidencyPlanRequiredToAdd) {
            activity.addPlanViewModel.addResidencyPlan();
         } else if (ny12PlanItem != null) {
            Intent intent = new Intent(activity, EditPaymentMethodActivity.class);
            intent.putExtra("ADD_PLAN", true);
            // Only the NY12 plan goes to the payment screen, with the amount stored by
            // showTotalAmount.
            intent.putExtra("SELECTED_ADD_PLANS_LIST", activity.addPlanViewModel.getSelectedAddPlanList(Collections.singletonList(ny12PlanItem)));
            intent.putExtra("ADD_PLANS_AMOUNT", UserPlansDataModel.getInstance().getTagPlanAmount());
            intent.putParcelableArrayListExtra("EXTRA_LIST_PAYMENT_TYPE", (ArrayList)activity.paymentTypeList);
            activity.activityResultLauncher.launch(intent);
         } else {
            // Reached only when neither residency nor NY12 is pending, so the batch request was
            // the whole job.
            final CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(activity, activity.getString(R.string.plans_added_successfully), "", "", new SummaryAddPlanCallback(activity, 0));
            dialog.show();
         }
   }

   public static void onAddResidencyResponse(SummaryAddPlanActivity activity, PlansModel ny12PlanItem, AddResidencyResponse responseModel) {
         // The response body is not read; arriving here is treated as success.
         if (ny12PlanItem != null) {
            Intent intent = new Intent(activity, EditPaymentMethodActivity.class);
            intent.putExtra("ADD_PLAN", true);
            intent.putExtra("SELECTED_ADD_PLANS_LIST", activity.addPlanViewModel.getSelectedAddPlanList(Collections.singletonList(ny12PlanItem)));
            intent.putExtra("ADD_PLANS_AMOUNT", UserPlansDataModel.getInstance().getTagPlanAmount());
            intent.putParcelableArrayListExtra("EXTRA_LIST_PAYMENT_TYPE", (ArrayList)activity.paymentTypeList);
            activity.activityResultLauncher.launch(intent);
         } else {
            // Uses callback code 2 rather than 0, marking the residency step as the last one.
            final CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(activity, activity.getString(R.string.plans_added_successfully), "", "", new SummaryAddPlanCallback(activity, 2));
            dialog.show();
         }
   }

   public static void showTotalAmount(SummaryAddPlanActivity activity, AddPlanAmountResponse response) {
         // Stores the total through setTagPlanAmount so the NY12 intents can read it back with
         // getTagPlanAmount as ADD_PLANS_AMOUNT.
         UserPlansDataModel.getInstance().setTagPlanAmount(response.getTotalAmount());
         TextView tvDueAmount = (TextView)activity.findViewById(R.id.totalAmountDue);
         // getAmt turns the raw total into a number for formatAmount to render as the due amount.
         tvDueAmount.setText(Utils.formatAmount(Utils.getAmt(response.getTotalAmount())));
   }

   /** "Plans added" dialog dismissed (0), remove-and-start-over confirmed (1), last step done (2). */
   public static void onSuccessDismissed(SummaryAddPlanActivity activity) {
      activity.addResultSuccess();
      activity.finish();
   }

   public static void onDialogButtonClicked(SummaryAddPlanActivity activity) {
      activity.addResultSuccess();
      activity.finish();
   }

   public static void onSummaryDone(SummaryAddPlanActivity activity) {
      activity.addResultSuccess();
      activity.finish();
   }

   private List<PlansModel> setupList() {
      // Reorders for submission: for example [A, NY12, R-plan, B] sets the residency flag and
      // yields [A, B, NY12].
      List<PlansModel> summaryList = UserPlansDataModel.getInstance().getModifiedSummaryList(this);
      PlansModel residencyPlanItem = summaryList.stream().filter((item) -> {
         return item.getPlanStatus().equalsIgnoreCase("R");
      }).findFirst().orElse(null);
      if (residencyPlanItem != null) {
         this.isResidencyPlanRequiredToAdd = true;
      }

      // The residency plan is taken out because it is added by its own call, never in the batch
      // request.
      summaryList.remove(residencyPlanItem);
      summaryList.stream().filter((plansModel) -> {
         return plansModel.getTransponderTypes().equalsIgnoreCase("NY12");
      }).findFirst().ifPresent((ny12Item) -> {
         summaryList.remove(ny12Item);
         summaryList.add(ny12Item);
      });
      return summaryList;
   }

   @Override
   public void onClickPlanInfo(PlansModel data) {
      // Both title and body are looked up by transponder type; a null callback means closing the
      // dialog triggers nothing.
      CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(this, false, true, UserPlansDataModel.getPlanName(data.getTransponderTypes()), "", UserPlansDataModel.getPlanDetails(data.getTransponderTypes()), null);
      dialog.show();
   }

   @Override
   public void onClickRemovePlan(List<PlansModel> data) {
      // The list passed in is not used here; the dialog only asks for confirmation and hands the
      // answer to callback code 1.
      CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(this, true, this.getString(R.string.remove_selected_plan), this.getString(R.string.are_you_sure_you_want_to_remove_selected_plan_and_start_over_again), new SummaryAddPlanCallback(this, 1));
      dialog.show();
   }

   @Override
   public void onResume() {
      super.onResume();
      // Started on resume and paused in onPause, so the lifecycle tracking follows visibility.
      AdobeCalls.startAdobeLifeCycle();
      AdobeCalls.trackStateAccountInfo(this.getString(R.string.home_addfunds_choose_payment_summary_addplan), this.getString(R.string.addfunds), AdobeCalls.getLanguage(), this.getString(R.string.addfunds), this.getString(R.string.addfunds), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
   }

   @Override
   public void onPause() {
      super.onPause();
      AdobeCalls.pauseAdobeLifeCycle();
   }

    public static void onPlanClicked(SummaryAddPlanActivity a, PlansModel ny12PlanItem, List<PlansModel> summaryChargesList, View view) {
        // Static bridge so the click lambda can reach the private handler.
        a.handlePlanClicked(ny12PlanItem, summaryChargesList, view);
    }

    private void handlePlanClicked(PlansModel ny12PlanItem, List<PlansModel> summaryChargesList, View view) {
         // NY12 alone goes straight to payment. A residency plan, alone or with only NY12, is
         // added directly, and the addResidencyPlanResponse observer then opens payment for NY12.
         // Anything else first adds the other plans, and the addPlanPaymentSuccess observer chains
         // the remaining steps.
         if (ny12PlanItem != null && summaryChargesList.size() == 1 && !this.isResidencyPlanRequiredToAdd) {
            Intent intent = new Intent(this, EditPaymentMethodActivity.class);
            intent.putExtra("ADD_PLAN", true);
            intent.putExtra("SELECTED_ADD_PLANS_LIST", this.addPlanViewModel.getSelectedAddPlanList(Collections.singletonList(ny12PlanItem)));
            intent.putExtra("ADD_PLANS_AMOUNT", UserPlansDataModel.getInstance().getTagPlanAmount());
            intent.putParcelableArrayListExtra("EXTRA_LIST_PAYMENT_TYPE", (ArrayList)this.paymentTypeList);
            this.activityResultLauncher.launch(intent);
         } else if (this.isResidencyPlanRequiredToAdd && summaryChargesList.size() == (ny12PlanItem != null ? 1 : 0)) {
            this.addPlanViewModel.addResidencyPlan();
         } else {
            // Example: [A, B, NY12] sends [A, B] here; NY12 is handled later by the
            // addPlanPaymentSuccess observer.
            List<PlansModel> removeNY12PlansList = new ArrayList(summaryChargesList);
            if (ny12PlanItem != null) {
               removeNY12PlansList.remove(ny12PlanItem);
            }

            AddPlanPaymentRequest addPlanPaymentRequest = new AddPlanPaymentRequest();
            addPlanPaymentRequest.setAddPlanlist(this.addPlanViewModel.getSelectedAddPlanList(removeNY12PlansList));
            // Only the plan list carries data: every payment and address field is blank and the
            // existing-address flag is "N", so this request adds the plans without any payment
            // details.
            addPlanPaymentRequest.setTotalamount("");
            addPlanPaymentRequest.setPaymentRowId("");
            addPlanPaymentRequest.setAddressLine1("");
            addPlanPaymentRequest.setAddressLine2("");
            addPlanPaymentRequest.setCity("");
            addPlanPaymentRequest.setState("");
            addPlanPaymentRequest.setCountry("");
            addPlanPaymentRequest.setFirstName("");
            addPlanPaymentRequest.setLastName("");
            addPlanPaymentRequest.setZipCode("");
            addPlanPaymentRequest.setZipCodePlus("");
            addPlanPaymentRequest.setCardNumber("");
            addPlanPaymentRequest.setExpMonth("");
            addPlanPaymentRequest.setExpYear("");
            addPlanPaymentRequest.setIsExistingAddress("N");
            addPlanPaymentRequest.setMiddleName("");
            addPlanPaymentRequest.setPayType("");
            addPlanPaymentRequest.setSecurityCode("");
            addPlanPaymentRequest.setLast4digit("");
            addPlanPaymentRequest.setBankAccountNumber("");
            addPlanPaymentRequest.setBankRoutingNumber("");
            this.mPaymentViewModel.addPlanPayment(addPlanPaymentRequest);
         }

      }
}
