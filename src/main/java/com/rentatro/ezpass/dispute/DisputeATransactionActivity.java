/*
 * Hosts the dispute screen: it reads the chosen invoice transactions from the launching intent and
 * stacks two fragments, the transaction list on top and the common dispute part below it. On each
 * resume and pause it starts or pauses the Adobe lifecycle and reports this page's state.
 */
package com.rentatro.ezpass.dispute;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.ptb.model.InvoiceTransaction;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;

public class DisputeATransactionActivity extends SignupBaseSessionActivity {

    /**
     * Handed to DisputeCommonPartFragment by newInstance together with a true flag.
     */
    public static final String DISPUTE_A_TRANSACTION = "DISPUTE_A_TRANSACTION";
    ArrayList<InvoiceTransaction> invoiceTransactionList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispute_atransaction);
        MaterialToolbar materialToolbar = findViewById(R.id.transDisputeToolbar);
        connectToolbar(materialToolbar, getString(R.string.dispute_a_transaction_label), true);
        // The key matches the one DisputeATransactionListActivity writes; a missing extra yields
        // null, which the fragment later replaces with an empty list.
        invoiceTransactionList = getIntent().getParcelableArrayListExtra("invoiceTransactionKey");

        // Adds the fragments only on first creation; after recreation the FragmentManager restores
        // both itself, and adding them again would stack duplicates in each container.
        if (savedInstanceState == null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            DisputeATransactionFragment fragmentDispute = DisputeATransactionFragment.newInstance(invoiceTransactionList);
            transaction.add(R.id.fragment_containerTop, fragmentDispute);
            transaction.commit();


            // A separate transaction queued after the first, so the top fragment is added before
            // the lower one.
            FragmentTransaction transaction1 = manager.beginTransaction();
            DisputeCommonPartFragment fragment2 = DisputeCommonPartFragment.newInstance(true, DISPUTE_A_TRANSACTION);
            transaction1.add(R.id.fragment_container, fragment2);
            transaction1.commit();
        }
    }


    @Override
    public void onPause() {
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();

        // Reports the dispute page view; the final null means no error message, unlike the
        // fragment's error path.
        AdobeCalls.trackStateAccountInfo(getString(R.string.paytollbill_dispute), getString(R.string.paytollbill),
                AdobeCalls.getLanguage(), getString(R.string.paytollbill), getString(R.string.paytollbill_dispute),
                AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(),
                "false", null, null);

    }
}
