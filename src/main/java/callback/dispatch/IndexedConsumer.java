/*
 * Routes each element passed to accept into one list owned by the caller, with the branch fixed by
 * the index given at construction. Some branches add the element as it is; others pass the list
 * and the element to a static helper elsewhere that decides what to add. The list is held by
 * reference, so every addition lands in the caller's list. Any index outside 0 to 8, negatives
 * included, takes the default branch.
 */
package callback.dispatch;

import com.rentatro.ezpass.collections.viewmodel.CollectionViewModel;
import com.rentatro.ezpass.dispute.viewmodel.DisputeCommonViewModel;
import com.rentatro.ezpass.login.view.LoginFragment;
import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.model.status_call.CommercialEmail;
import com.rentatro.ezpass.model.transactions.TransactionItemType;
import com.rentatro.ezpass.plans.viewmodels.AddPlanViewModel;
import com.rentatro.ezpass.ptb.MissingEntryPlaza;
import com.rentatro.ezpass.ptb.model.InvoiceTransaction;
import com.rentatro.ezpass.ptb.model.TransactionItem;
import com.rentatro.ezpass.ptb.view_model_ptb.InvoiceTransactionViewModel;
import com.rentatro.ezpass.tbm.view_model.TBMInvoiceTransactionViewModel;

import java.util.ArrayList;
import java.util.function.Consumer;

import org.apache.commons.lang3.ClassUtils;

public final class IndexedConsumer implements Consumer {
    /**
     * Picks the branch for every call; being final, it makes one instance always behave the same
     * way.
     */
    public final int index;
    public final ArrayList items;

    public IndexedConsumer(ArrayList items, int index) {
        this.index = index;
        this.items = items;
    }

    @Override
    public final void accept(Object it) {
        int index = this.index;
        ArrayList items = this.items;
        switch (index) {
            case 0:
                // Each cast must match its branch's element type, or accept throws
                // ClassCastException.
                // TBMInvoiceTransactionViewModel collects each transaction item into the list.
                items.add((TransactionItem) it);
                return;
            case 1:
                LoginFragment.addCommercialEmail(items, (CommercialEmail) it);
                return;
            case 2:
                MissingEntryPlaza.addEntryPlazaRequest(items, (TransactionItemType) it);
                return;
            case 3:
                AddPlanViewModel.addPlanForModel(items, (PlansModel) it);
                return;
            case 4:
                // ClassUtils.convertClassNamesToClasses: an unknown name is added as null.
                try {
                    // The cast sits inside the try, so a non-String or null element also ends in
                    // the catch and adds null instead of throwing.
                    items.add(Class.forName((String) it));
                } catch (Exception e) {
                    items.add(null);
                }
                return;
            case 5:
                // A null element passes the cast and is added as null.
                items.add((String) it);
                return;
            case 6:
                InvoiceTransactionViewModel.addDisputeTransactionToList(items, (InvoiceTransaction) it);
                return;
            case 7:
                InvoiceTransactionViewModel.addTransactionToList(items, (InvoiceTransaction) it);
                return;
            case 8:
                // CollectionViewModel copies each transaction into the item-type list.
                items.add((InvoiceTransaction) it);
                return;
            default:
                // Every index not matched above, including 9 and negatives, ends here.
                DisputeCommonViewModel.addInvoiceTransaction(items, (InvoiceTransaction) it);
        }
    }
}
