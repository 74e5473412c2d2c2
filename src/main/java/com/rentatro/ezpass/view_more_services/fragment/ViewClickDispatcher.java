/*
 * Click listener that carries a target and an extra argument and, by kind, calls a target method
 * or static helper with both of them plus the clicked view. The argument supplies context such as
 * a view model, an edit field, a list item or a nested listener. Kinds 2 and 3 act directly on
 * views instead. Any kind outside 0 to 8 is treated as a transaction-item click on a
 * StvaTransactionViewHolder.
 */
package com.rentatro.ezpass.view_more_services.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentatro.ezpass.closure.activites.AccountSummaryActivity;
import com.rentatro.ezpass.closure.activites.TagActivity;
import com.rentatro.ezpass.closure.viewmodel.CloseAccountViewModel;
import com.rentatro.ezpass.ptb.transferToEZpass.fragment.TransferToEZPassLoginFragment;
import com.rentatro.ezpass.search_plate.viewmodel.SearchByPlateViewModel;
import com.rentatro.ezpass.stva.datamodels.stvaTransaction.TransactionListItem;
import com.rentatro.ezpass.stva.view.StvaTransactionViewHolder;
import com.rentatro.ezpass.twofactorauth.adapter.DeviceVerificationAdapter;
import com.rentatro.ezpass.view_more_services.dialog.SecurityCodeDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.timepicker.MaterialTimePicker;

// Lambda class
public final class ViewClickDispatcher implements View.OnClickListener {

    public final int kind;
    public final Object target;
    /**
     * Second captured value, whose expected type depends on kind; a mismatch fails with
     * ClassCastException only when the view is clicked.
     */
    public final Object argument;

    public ViewClickDispatcher(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: ((SecurityCodeViolationsFragment) this.target).sendVerificationCode((SearchByPlateViewModel) this.argument, view); return;
            case 1: ((VerificationCellPhoneFragment) this.target).sendPhoneVerification((SearchByPlateViewModel) this.argument, view); return;
            // Runs the supplied listener first and only then dismisses the Snackbar held in
            // target, so one click both triggers the action and closes the bar.
            case 2: ((View.OnClickListener) this.argument).onClick(view); ((Snackbar) this.target).dismiss(); return;
            // Redirects the click to the time picker's OK button found inside the argument
            // ViewGroup; if the group holds no such button, findViewById yields null and the call
            // throws NullPointerException.
            case 3: ((ViewGroup) this.argument).findViewById(com.google.android.material.R.id.material_timepicker_ok_button).performClick(); return;
            case 4: DeviceVerificationAdapter.handleItemClick((DeviceVerificationAdapter) this.target, (DeviceVerificationAdapter.ViewHolder) this.argument, view); return;
            case 5: SecurityCodeDialog.onSubmitClicked((SecurityCodeDialog) this.target, (TextInputEditText) this.argument, view); return;
            case 6: TransferToEZPassLoginFragment.openForgotUsername((TransferToEZPassLoginFragment) this.target, (TextView) this.argument, view); return;
            case 7: AccountSummaryActivity.onItemClicked((AccountSummaryActivity) this.target, (String) this.argument, view); return;
            case 8: TagActivity.onReturnClicked((TagActivity) this.target, (CloseAccountViewModel) this.argument, view); return;
            default: StvaTransactionViewHolder.dispatchItemClick((StvaTransactionViewHolder) this.target, (TransactionListItem) this.argument, view); return;
        }
    }
}
