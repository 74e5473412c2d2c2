/*
 * Builds the general dispute screen from two fragments: a DisputeFragment in the top container
 * showing the transaction, and a DisputeCommonPartFragment below it. The transaction, an optional
 * linked child transaction and the NAV_FROM source all come from the launch Intent. Fragments are
 * added only on first creation, because after recreation the FragmentManager restores them itself.
 */
package com.rentatro.ezpass.dispute;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.model.transactions.ChildTransactionsItem;
import com.rentatro.ezpass.model.transactions.Transaction;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.google.android.material.appbar.MaterialToolbar;

public class GeneralDisputeActivity extends SignupBaseSessionActivity {
    /**
     * Defaults to empty, so the common fragment gets an empty string when the Intent has no
     * NAV_FROM extra.
     */
    private String navFrom = "";
    private Transaction transactionModel;
    private ChildTransactionsItem childTransactionsItem;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_dispute);
        MaterialToolbar toolbar = findViewById(R.id.transDisputeToolbar);
        connectToolbar(toolbar, getString(R.string.disputeLabel));
        if (getIntent().hasExtra("NAV_FROM")) {
            navFrom = getIntent().getStringExtra("NAV_FROM");
        }

        transactionModel = getIntent().getParcelableExtra("EXTRA_TRANSACTION_DETAIL");
        childTransactionsItem = getIntent().getParcelableExtra("CBD_LINKED_TRANSACTION_DETAIL");

        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            DisputeFragment disputeFragment = null;
            // A linked child transaction selects the newInstanceCBD variant. Otherwise only the
            // transaction is passed.
            if (childTransactionsItem != null) {
                disputeFragment = DisputeFragment.newInstanceCBD(transactionModel, childTransactionsItem);
            } else {
                disputeFragment = DisputeFragment.newInstance(transactionModel);
            }
            ft.add(R.id.fragment_containerTop, disputeFragment);
            ft.commit();

            FragmentTransaction ft2 = fm.beginTransaction();
            Fragment userFragment = DisputeCommonPartFragment.newInstanceEZPASS(false, "");
            // The common fragment receives NAV_FROM and the transaction as arguments. It is added
            // in a second transaction, committed after the top fragment's.
            Bundle extras = new Bundle();
            extras.putString("NAV_FROM", navFrom);
            extras.putParcelable("EXTRA_TRANSACTION_DETAIL", transactionModel);
            userFragment.setArguments(extras);
            ft2.add(R.id.fragment_container, userFragment);
            ft2.commit();
        }
    }
}
