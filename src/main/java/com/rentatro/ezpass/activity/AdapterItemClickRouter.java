/*
 * Routes list item clicks from several screens to screen-specific handlers through one listener
 * class. Each call site builds an instance with its screen object and a case number instead of
 * declaring its own listener. When the framework calls onItemClick, the stored target is cast to
 * the type that case expects, and the four click arguments are forwarded unchanged. Instances
 * share no state, and each one's behaviour is fixed when it is constructed.
 */
package com.rentatro.ezpass.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rentatro.ezpass.dispute.DisputeCommonPartFragment;
import com.rentatro.ezpass.nixie.views.SecurityQuestionAnswerActivity;
import com.rentatro.ezpass.stva.activities.StvaTransactionFilterActivity;
import com.rentatro.ezpass.tbm_view_more.view.AppFeedbackFragment;
import com.rentatro.ezpass.transactions.view.TransactionFilterActivity;
import com.rentatro.ezpass.utils.CountryStateHelper;

/**
 * Shared {@link android.widget.AdapterView.OnItemClickListener} for several screens.
 * {@link #kind} selects which handler to run; {@link #target} is the object that
 * handler receives. Any kind above 5 goes to the country handler.
 */
public final class AdapterItemClickRouter implements AdapterView.OnItemClickListener {

    /**
     * Only 0 through 5 have explicit cases, so negative values also fall to the country handler,
     * not just values above 5.
     */
    public final int kind;
    public final Object target;

    public AdapterItemClickRouter(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast runs on each click, so a target whose class does not match its kind throws
        // ClassCastException when the user taps an item, not when the router is built.
        switch (kind) {
            case 0: EditSecuritySettingsAndEmail_New
                    .onSecurityQuestionSelected((EditSecuritySettingsAndEmail_New) target, parent, view, position, id); break;
            case 1: ((DisputeCommonPartFragment) target).onDisputeTypeSelected(parent, view, position, id); break;
            case 2: SecurityQuestionAnswerActivity
                    .onQuestionSelected((SecurityQuestionAnswerActivity) target, parent, view, position, id); break;
            case 3: StvaTransactionFilterActivity
                    .onTypeSelected((StvaTransactionFilterActivity) target, parent, view, position, id); break;
            case 4: ((AppFeedbackFragment) target).enableContinueButton(parent, view, position, id); break;
            case 5: TransactionFilterActivity
                    .onItemSelected((TransactionFilterActivity) target, parent, view, position, id); break;
            default: CountryStateHelper
                    .onCountryChanged((CountryStateHelper.OnCountryChangedListener) target, parent, view, position, id); break;
        }
    }
}
