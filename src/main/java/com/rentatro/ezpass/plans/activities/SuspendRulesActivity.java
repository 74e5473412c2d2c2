/*
 * Shows the suspend rules from two HTML-formatted string resources and offers continue or cancel.
 * Continue opens SuspendPlanActivity with the same PLAN_EXTRA parcel this activity received. When
 * that screen returns OK, this one records success and closes too. Cancel records success and
 * closes at once.
 */
package com.rentatro.ezpass.plans.activities;

import android.view.View;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.plans.datamodels.response.planlist.Plan;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.ParceHTMLCode;

public class SuspendRulesActivity extends SignupBaseSessionActivity {
   private final ActivityResultLauncher<Intent> activityResultLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (result) -> {
        // -1 is Activity.RESULT_OK, which SuspendPlanActivity returns only after its success
        // screen; any other result keeps the rules on screen.
        if (result.getResultCode() == -1) {
            this.addResultSuccess();
            this.finish();
        }

   });

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_suspend_rules);
      this.setupToolbar(this.getString(R.string.suspend_plan));
      TextView tvPlanRules2 = (TextView)this.findViewById(R.id.planRules2);
      TextView tvPlanRules3 = (TextView)this.findViewById(R.id.planRules3);
      // The raw resource text is parsed as HTML so its markup renders as styled text.
      tvPlanRules2.setText(ParceHTMLCode.parseHTMLCode(this.getResources().getString(R.string.suspend_plans_business_rules2)));
      tvPlanRules3.setText(ParceHTMLCode.parseHTMLCode(this.getResources().getString(R.string.suspend_plans_business_rules3)));
      this.findViewById(R.id.btnContinue).setOnClickListener(new SuspendRulesClickListener(this, 0));
      this.findViewById(R.id.btnCancel).setOnClickListener(new SuspendRulesClickListener(this, 1));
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

    private void onContinueClick(View view) {
         Intent intent = new Intent(this, SuspendPlanActivity.class);
         // The plan is forwarded unchanged; if it is absent, SuspendPlanActivity gets null and
         // skips its header.
         intent.putExtra("PLAN_EXTRA", (Plan)this.getIntent().getParcelableExtra("PLAN_EXTRA"));
         this.activityResultLauncher.launch(intent);
      }

    public static void onContinueClick(SuspendRulesActivity suspendRulesActivity, View view) {
        suspendRulesActivity.onContinueClick(view);
    }

    private void onCancelClick(View view) {
         // Cancel calls addResultSuccess just as the continue path does, then closes.
         this.addResultSuccess();
         this.finish();
      }

    public static void onCancelClick(SuspendRulesActivity suspendRulesActivity, View view) {
        suspendRulesActivity.onCancelClick(view);
    }
}
