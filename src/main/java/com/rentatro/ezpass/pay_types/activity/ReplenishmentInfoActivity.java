/*
 * Shows a fixed information screen about replenishment options inside the signup session flow,
 * filling the pay-per-trip, manual and automatic replenishment texts from string resources.
 * onCreate reads the account type from the shared overview singleton and hides both pay-per-trip
 * views for business accounts. onResume restarts the Adobe lifecycle and records a screen-state
 * event, and onPause pauses that lifecycle, so tracking runs only while the screen is in front.
 */
package com.rentatro.ezpass.pay_types.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.AccountInfo;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.ParceHTMLCode;

public class ReplenishmentInfoActivity extends SignupBaseSessionActivity {

    TextView tvPayPerTrip, tvPayPerTripDesc, manualReplinishmentSubHeadingTv, autoReplenishmentTv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_replenishment_info);
        setupToolbar(getString(R.string.replnishment_info_title));

        tvPayPerTrip = findViewById(R.id.tvPayPerTrip);
        tvPayPerTripDesc = findViewById(R.id.tvPayPerTripDesc);
        manualReplinishmentSubHeadingTv = findViewById(R.id.manualReplinishmentSubHeadingTv);
        autoReplenishmentTv = findViewById(R.id.autoReplenishmentTv);

        tvPayPerTripDesc.setText(getResources().getString(R.string.ppt_info));
        manualReplinishmentSubHeadingTv.setText(getResources().getString(R.string.manual_replenishment_info_sub_head));
        // Only the automatic replenishment text goes through the HTML parser, so markup in that
        // resource renders as styled text while the other two resources are shown as written.
        autoReplenishmentTv.setText(ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.auto_replishment_sub_head)));
        String accountType = Utils.checkAccountInfo(OverviewSingleton.getInstance().getOverviewModel(), AccountInfo.ACCOUNT_TYPE);
        // The comparison ignores case, so "business" also hides the views; a null account type
        // leaves the pay-per-trip views visible.
        if (accountType != null && accountType.equalsIgnoreCase("BUSINESS")) {
            tvPayPerTrip.setVisibility(View.GONE);
            tvPayPerTripDesc.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.paytype_replenishentinfo), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }
}
