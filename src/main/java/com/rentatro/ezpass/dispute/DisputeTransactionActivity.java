/*
 * Sets its layout and, on first creation only, adds a DisputeCommonPartFragment built with the
 * no-argument constructor. Unlike the other dispute activities, it supplies no arguments bundle or
 * mode tag. On recreation the FragmentManager restores the fragment, which is why the add is
 * skipped.
 */
package com.rentatro.ezpass.dispute;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;

public class DisputeTransactionActivity extends SignupBaseSessionActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dispute_transaction);

        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            DisputeCommonPartFragment newFragment = new DisputeCommonPartFragment();
            ft.add(R.id.fragment_container, newFragment);
            ft.commit();
        }
    }
}
