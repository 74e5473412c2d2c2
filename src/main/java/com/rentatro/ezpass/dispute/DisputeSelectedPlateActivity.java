/*
 * Hosts the plate-based dispute screen as two stacked fragments: a plate picker in the top
 * container and the common dispute form below. Both share the activity-scoped
 * DisputeCommonViewModel. The invoice arrives as the "INVOICE" intent extra and only its toll bill
 * number is passed on to the picker. Analytics tracking follows onResume and onPause.
 */
package com.rentatro.ezpass.dispute;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.model.ptb_invoice.Invoice;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.google.android.material.appbar.MaterialToolbar;

public class DisputeSelectedPlateActivity extends SignupBaseSessionActivity {

    /**
     * Mode tag for this screen. The same text is given as a literal to
     * DisputeCommonPartFragment.newInstance below.
     */
    public static final String DISPUTE_SELECTED_PLATES="DISPUTE_SELECTED_PLATES";

    Invoice invoice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dispute_selected_plate);
        MaterialToolbar toolbar = findViewById(R.id.transDisputeToolbar);


        // Null when the extra is absent. DisputeSelectedPlatesFragment.newInstance then falls back
        // to an empty bill number.
        invoice = getIntent().getParcelableExtra("INVOICE");
        connectToolbar(toolbar, getString(R.string.dispute_selected_plates_label),false);


        // On recreation the FragmentManager restores both fragments itself, so adding them again
        // would stack duplicates.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            DisputeSelectedPlatesFragment newFragment = DisputeSelectedPlatesFragment.newInstance(invoice);
            ft.add(R.id.fragment_containerTop, newFragment);
            ft.commit();

            // A second transaction for the lower container. Both commits are asynchronous and run
            // in the order they were committed.
            FragmentTransaction ft2 = fm.beginTransaction();
            DisputeCommonPartFragment newFragment2 = DisputeCommonPartFragment.newInstance(true, "DISPUTE_SELECTED_PLATES");
            ft2.add(R.id.fragment_container, newFragment2);

            ft2.commit();
        }


    }

    @Override
    public void onPause() {
        // Tracking is paused before the superclass pause runs, the reverse of the order used in
        // onResume.
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        // Reports the plate-dispute page state on every resume, with no error message in the last
        // argument.
        AdobeCalls.trackStateAccountInfo(getString(R.string.paytollbill_disputeplate),
                getString(R.string.paytollbill), AdobeCalls.getLanguage(),
                getString(R.string.paytollbill),
                getString(R.string.paytollbill_dispute),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true", AdobeCallsUtils.getLoginMethodType(), "false", null,
                null);

    }
}
