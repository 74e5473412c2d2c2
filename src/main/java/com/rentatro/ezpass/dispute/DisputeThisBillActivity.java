/*
 * Hosts the whole-bill dispute screen as two stacked fragments: a summary of the invoice in the
 * top container and the common dispute form, in DISPUTE_THIS_BILL mode, below. Both share the
 * activity-scoped DisputeCommonViewModel. The invoice comes from the "INVOICE" intent extra.
 * Analytics tracking follows onResume and onPause.
 */
package com.rentatro.ezpass.dispute;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.model.ptb_invoice.Invoice;
import com.rentatro.ezpass.ptb.model.InvoiceTransaction;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;

public class DisputeThisBillActivity extends SignupBaseSessionActivity {
    /**
     * Mode tag passed to DisputeCommonPartFragment, so the shared form knows it is disputing a
     * whole bill.
     */
    public static final String DISPUTE_THIS_BILL = "DISPUTE_THIS_BILL";
    ArrayList<InvoiceTransaction> invoiceTransactionList;
    Invoice invoice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_general_dispute);
        MaterialToolbar toolbar = findViewById(R.id.transDisputeToolbar);
        connectToolbar(toolbar, getString(R.string.dispute_this_bill_label));
        // Each of these is null when the matching extra is missing. A null invoice yields a
        // summary list with no rows.
        this.invoiceTransactionList = getIntent().getParcelableArrayListExtra("invoiceTransactionKey");
        this.invoice = getIntent().getParcelableExtra("INVOICE");

        // Fragments are added only on first creation, because the FragmentManager restores them
        // after recreation and adding them again would duplicate them.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            DisputeThisBillFragment newFragment = DisputeThisBillFragment.newInstance(this.invoice);
            ft.add(R.id.fragment_containerTop, newFragment);
            ft.commit();

            // The lower form is committed in its own transaction after the summary, and the
            // commits run in that order.
            FragmentTransaction ft2 = fm.beginTransaction();
            DisputeCommonPartFragment newFragment2 = DisputeCommonPartFragment.newInstance(true, DISPUTE_THIS_BILL);
            ft2.add(R.id.fragment_container, newFragment2);

            ft2.commit();
        }
    }

    @Override
    public void onPause() {
        // Tracking pauses before the superclass pause, mirroring the start that follows
        // super.onResume.
        AdobeCalls.pauseAdobeLifeCycle();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        // Reports the bill-dispute page on every resume, with no error message in the last
        // argument.
        AdobeCalls.trackStateAccountInfo(getString(R.string.paytollbill_disputebill),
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
