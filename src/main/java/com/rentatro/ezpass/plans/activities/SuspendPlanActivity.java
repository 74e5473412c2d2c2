/*
 * Suspends one plan, which arrives as the PLAN_EXTRA parcel. It shows the plan's name and date
 * added, then takes an end date from a date picker that does not allow past days. Continue stays
 * disabled until a date is picked. On submit, the plan id and the reformatted date go to
 * PlansViewModel. Each suspend result sets RESULT_OK and opens SuccessScreenActivity with request
 * code 101. When that screen returns OK, this activity finishes with OK as well.
 */
package com.rentatro.ezpass.plans.activities;

import android.view.View;
import com.rentatro.ezpass.nixie.views.NixieMultiClickListener;
import android.widget.DatePicker;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.plans.UserPlansDataModel;
import com.rentatro.ezpass.plans.datamodels.response.planlist.Plan;
import com.rentatro.ezpass.utils.GenericResult;
import com.rentatro.ezpass.plans.viewmodels.PlansViewModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.DateFormatter;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.time.LocalDate;
import java.util.Calendar;

public class SuspendPlanActivity extends SignupBaseSessionActivity {
   private final DatePickerDialog.OnDateSetListener endDateListener = new DateSetDispatcher(this, 0);
   private Calendar endDate = null;
   private PlansViewModel userPlansViewModel;
   private MaterialButton btnContinue;
   private TextInputEditText tvEndDate;

   private void addIntent() {
      Intent data = new Intent();
      // The empty Intent carries no extras; it only sets RESULT_OK before the success screen
      // opens, so the caller sees success even if the user leaves from there.
      this.setResult(RESULT_OK, data);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only the success screen, started with 101 in handleSuspendResult, is handled here.
      if (requestCode != 101) {
         return;
      }

      if (resultCode != RESULT_OK) {
         return;
      }

      // Finishes only after the success screen returns OK, passing that OK back to the caller.
      this.setResult(RESULT_OK);
      this.finish();
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_suspend_plan);
      this.setupToolbar(this.getString(R.string.suspend_plan));
      this.findViewById(R.id.ivPlansOptions).setVisibility(android.view.View.GONE);
      this.findViewById(R.id.planStatus).setVisibility(android.view.View.GONE);
      Plan data = (Plan)this.getIntent().getParcelableExtra("PLAN_EXTRA");
      // Today's date is captured once; handleSuspendResult compares it with the end-date field
      // text to choose between the two success messages.
      String currentDate = DateFormatter.statementFormatLocalDate(LocalDate.now());
      // With no plan extra, the header is left unfilled and onPlanClick does nothing.
      if (data != null) {
         TextView itemPlanName = (TextView)this.findViewById(R.id.planName);
         TextView planDate = (TextView)this.findViewById(R.id.planDate);
         String displayName = UserPlansDataModel.getPlanName(data.getPlanName());
         // Shows the display name followed by the raw plan name in parentheses.
         itemPlanName.setText(displayName.concat(" (").concat(data.getPlanName()).concat(")"));
         planDate.setText(DateFormatter.formatDate(data.getDateAdded(), "M/d/yyyy", "MMM dd, yyyy"));
      }

      // The picker opens on today and setMinDate blocks past days; the dialog is built once and
      // reshown on every tap.
      this.endDate = Calendar.getInstance();
      DatePickerDialog dialog2 = new DatePickerDialog(this, this.endDateListener, this.endDate.get(Calendar.YEAR), this.endDate.get(Calendar.MONTH), this.endDate.get(Calendar.DAY_OF_MONTH));
      dialog2.getDatePicker().setMinDate(this.endDate.getTimeInMillis());
      this.userPlansViewModel = (new ViewModelProvider(this)).get(PlansViewModel.class);
      this.userPlansViewModel.progressBarState.observe(this, new SuspendPlanObserver(this, 0));
      this.userPlansViewModel.errorData.observe(this, new SuspendPlanObserver(this, 1));
      this.tvEndDate = (TextInputEditText)this.findViewById(R.id.tvEndDate);
      this.btnContinue = (MaterialButton)this.findViewById(R.id.btnContinue);
      this.btnContinue.setEnabled(false);
      this.tvEndDate.setOnClickListener((view) -> {
         dialog2.show();
      });
      this.btnContinue.setOnClickListener(new NixieMultiClickListener(this, data, 6));
      this.findViewById(R.id.btnCancel).setOnClickListener((view) -> {
         this.addResultSuccess();
         this.finish();
      });
      // handleSuspendResult does not read the result value, so every emission of suspendPlan leads
      // to the success screen.
      this.userPlansViewModel.suspendPlan.observe(this, result -> onSuspendResult(this, currentDate, data, result));
   }

   @Override
   public void onResume() {
      super.onResume();
      AdobeCalls.startAdobeLifeCycle();
      AdobeCalls.trackStateAccountInfo(this.getString(R.string.myaccount_suspendplan), this.getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), this.getString(R.string.home_myaccount_screen), this.getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
   }

   @Override
   public void onPause() {
      super.onPause();
      AdobeCalls.pauseAdobeLifeCycle();
   }

    private void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // DatePicker months are zero-based, as Calendar's are, so the value is stored unchanged.
        this.endDate.set(Calendar.YEAR, year);
        this.endDate.set(Calendar.MONTH, month);
        this.endDate.set(Calendar.DAY_OF_MONTH, day);
        // The picked date is formatted as MM/dd/yyyy and then shown as M/d/yy, with leading zeros
        // dropped and a two-digit year; onPlanClick reverses this before sending.
        this.tvEndDate.setText(Utils.getFormattedDateTime(DateFormatter.formatDate((this.endDate.getTimeInMillis())), "MM/dd/yyyy", "M/d/yy"));
        // Continue is enabled only here, so a date has always been picked before a suspend can be
        // sent.
        this.btnContinue.setEnabled(true);
   }

    public static void onDateSet(SuspendPlanActivity suspendPlanActivity, DatePicker datePicker, int year, int month, int day) {
        // Static bridge so the external date listener can reach the private handler.
        suspendPlanActivity.onDateSet(datePicker, year, month, day);
    }

    private void updateProgress(Integer progressBarState) {
         this.findViewById(R.id.progressBar).setVisibility(progressBarState);
      }

    public static void updateProgress(SuspendPlanActivity suspendPlanActivity, Integer progressBarState) {
        // Static bridge for the progress observer; the value is passed straight to setVisibility.
        suspendPlanActivity.updateProgress(progressBarState);
    }

    public static void onPlanClick(SuspendPlanActivity a, Plan data, View view) {
         if (data != null) {
            // parseInt requires a numeric plan id; the field text is converted from M/d/yy back to
            // MM/dd/yyyy for the request.
            a.userPlansViewModel.suspendPlan(Integer.parseInt(data.getAcctPlanId()), Utils.getFormattedDateTime(a.tvEndDate.getText().toString(), "M/d/yy", "MM/dd/yyyy"));
         }
    }

    public static void onSuspendResult(SuspendPlanActivity a, String currentDate, Plan data, GenericResult result) {
        a.handleSuspendResult(currentDate, data, result);
    }

    private void handleSuspendResult(String currentDate, Plan data, GenericResult result) {
         // RESULT_OK is set first, so it is already in place whichever success screen follows.
         this.addIntent();
         Intent intent;
         // An end date equal to today gets the plain "suspended" message; any later date gets a
         // message that includes that date.
         if (currentDate.equalsIgnoreCase(this.tvEndDate.getText().toString())) {
            intent = new Intent(this, SuccessScreenActivity.class);
            intent.putExtra("EXTRA_TITLE", this.getString(R.string.suspended));
            intent.putExtra("EXTRA_DESCRIPTION", "\"".concat(UserPlansDataModel.getPlanName(data.getPlanName())).concat("\" ").concat(this.getString(R.string.plan_suspended)));
            this.startActivityForResult(intent, 101);
         } else {
            intent = new Intent(this, SuccessScreenActivity.class);
            intent.putExtra("EXTRA_TITLE", this.getString(R.string.suspended_title));
            intent.putExtra("EXTRA_DESCRIPTION", "\"".concat(UserPlansDataModel.getPlanName(data.getPlanName())).concat("\" ").concat(this.getString(R.string.plan_is_suspended, new Object[]{this.tvEndDate.getText().toString()})));
            this.startActivityForResult(intent, 101);
         }

      }
}
