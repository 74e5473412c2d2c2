/*
 * Item-click listener for adapter views such as drop-down lists; it holds a target and one payload
 * and routes each selection to a handler chosen by caseId. On a click it passes the payload with
 * the AdapterView, the clicked row view, its position and its row id, so the handler can look up
 * the chosen entry in the payload. Ten handlers are reachable: cases 0 to 8 and a default.
 */
package com.rentatro.ezpass.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.rentatro.ezpass.dispute.DisputeCommonPartFragment;
import com.rentatro.ezpass.dispute.adapters.MissingEnteryPlazaAdapter;
import com.rentatro.ezpass.fragment.SecurityQuestionsFragment;
import com.rentatro.ezpass.nixie.views.SecurityQuestionAnswerActivity;
import com.rentatro.ezpass.paybill.fragment.CreditCardAddFragment;
import com.rentatro.ezpass.ptb.model.InvoiceTransaction;
import com.rentatro.ezpass.signupflow.activities.ContactInformationActivity;
import com.rentatro.ezpass.signupflow.activities.SecurityActivity;
import com.rentatro.ezpass.signupflow.activities.SelectedPlansActivity;
import com.rentatro.ezpass.tags.activity.RequestTagsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DropDownItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Values 0 through 8 map to named handlers. Anything else, including 9 or a negative number,
     * reaches the RequestTagsActivity vehicle-code handler.
     */
    public final int caseId;
    /**
     * Usually the screen that owns the list. In case 2 it is an InvoiceTransaction instead, so its
     * required type depends on caseId.
     */
    public final Object target;
    /**
     * Payload handed back to the handler, and its required type varies by case: List or ArrayList
     * in most cases, an ArrayAdapter in case 5 and a Map in the default case.
     */
    public final Object value;

    public DropDownItemClickListener(Object target, Object value, int caseId) {
        this.caseId = caseId;
        this.target = target;
        this.value = value;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        switch (this.caseId) {
            case 0:
                EditSecuritySettingsAndEmail_New.onStatementDeliveryItemSelected((EditSecuritySettingsAndEmail_New) this.target, (ArrayList) this.value, adapterView, view, i, j);
                break;
            case 1:
                DisputeCommonPartFragment.onEntryPlazaSelected((DisputeCommonPartFragment) this.target, (List) this.value, adapterView, view, i, j);
                break;
            case 2:
                // The static handler is declared on the nested TransactionViewHolder type, and the
                // target here is the transaction rather than a screen.
                MissingEnteryPlazaAdapter.TransactionViewHolder.onTransactionItemSelected((InvoiceTransaction) this.target, (List) this.value, adapterView, view, i, j);
                break;
            case 3:
                SecurityQuestionsFragment.onQuestionItemSelected((SecurityQuestionsFragment) this.target, (List) this.value, adapterView, view, i, j);
                break;
            case 4:
                SecurityQuestionAnswerActivity.onAvailableQuestionSelected((SecurityQuestionAnswerActivity) this.target, (List) this.value, adapterView, view, i, j);
                break;
            case 5:
                ((CreditCardAddFragment) this.target).onPaymentTypeSelected((ArrayAdapter) this.value, adapterView, view, i, j);
                break;
            case 6:
                ContactInformationActivity.callOnStatementModeSelected((ContactInformationActivity) this.target, (ArrayList) this.value, adapterView, view, i, j);
                break;
            case 7:
                SecurityActivity.onSecurityQuestionSelected((SecurityActivity) this.target, (List) this.value, adapterView, view, i, j);
                break;
            case 8:
                SelectedPlansActivity.onTagItemSelected((SelectedPlansActivity) this.target, (List) this.value, adapterView, view, i, j);
                break;
            default:
                ((RequestTagsActivity) this.target).onVehicleCodeSelected((Map) this.value, adapterView, view, i, j);
                break;
        }
    }
}
