/*
 * Maps one value to another inside an RxJava chain, with the mapping fixed by the index given at
 * construction. Some indices turn text into a String, two pass an array through, one rewrites a
 * Response body in place, and most hand a Retrofit Response or a Throwable to a static mapper
 * elsewhere. Indices outside 0 to 10 use the default mapper.
 */
package callback.dispatch;

import com.rentatro.ezpass.closure.activites.ReasonsActivity;
import com.rentatro.ezpass.collections.viewmodel.CollectionViewModel;
import com.rentatro.ezpass.dispute.DisputeCommonPartFragment;
import com.rentatro.ezpass.dispute.viewmodel.DisputeCommonViewModel;
import com.rentatro.ezpass.inquiry.activity.CreateACaseActivity;
import com.rentatro.ezpass.inquiry.viewmodel.CaseDetailsViewModel;
import com.rentatro.ezpass.nixie.views.SecurityQuestionAnswerActivity;
import com.rentatro.ezpass.tbm.view_model.TBMInvoiceTransactionViewModel;
import com.rentatro.ezpass.worker.UpdateTokenWorker;

import io.reactivex.functions.Function;

import retrofit2.Response;

public final class IndexedFunction implements Function {
    public final int index;

    public IndexedFunction(int index) {
        this.index = index;
    }

    @Override
    public final Object apply(Object it) throws Exception {
        switch (index) {
            case 0:
                return TBMInvoiceTransactionViewModel.mapResponse((Response) it);
            case 1:
                // Cases 1 and 4 both return the sequence's String form; a null input throws
                // NullPointerException.
                return ((CharSequence) it).toString();
            case 2:
                return DisputeCommonPartFragment.remainingCharacters((String) it);
            case 3:
                return CreateACaseActivity.getRemainingCharacters((String) it);
            case 4:
                CharSequence it2 = (CharSequence) it;
                int activityId = SecurityQuestionAnswerActivity.SUCCESS_ACTIVITY_ID;
                return it2.toString();
            case 5:
                // Cases 5 and 6 expect an Object[] array; other types throw ClassCastException.
                // CaseDetailsViewModel zips the attachment downloads and hands the array on unchanged.
                return (Object[]) it;
            case 6:
                // Returns the same array object, so later operators see any change made to it.
                return (Object[]) it;
            case 7:
                return UpdateTokenWorker.mapTokenResponse((Response) it);
            case 8:
                return UpdateTokenWorker.mapTokenError((Throwable) it);
            case 9:
                return ReasonsActivity.getRemainingCharacters((String) it);
            case 10:
                // CollectionViewModel copies the transactions into the item-type list before delivery.
                Response collectionResponse = (Response) it;
                com.rentatro.ezpass.ptb.model.InvoiceTransactionResponseModel collectionBody =
                        (com.rentatro.ezpass.ptb.model.InvoiceTransactionResponseModel) collectionResponse.body();
                // The copy runs only for a successful response with a body and no error; otherwise
                // the response goes on untouched.
                if (collectionResponse.isSuccessful() && collectionBody != null && collectionBody.getError() == null) {
                    java.util.ArrayList<com.rentatro.ezpass.model.transactions.TransactionItemType> list = new java.util.ArrayList<>();
                    // Each transaction is added in order to a new list, which then replaces the
                    // item-type list on the same body object.
                    collectionBody.getTransactionList().forEach(list::add);
                    collectionBody.setTransactionItemTypes(list);
                }
                // Both paths return the original Response, so the change shows only through its
                // body.
                return collectionResponse;
            default:
                return DisputeCommonViewModel.mapResponse((Response) it);
        }
    }
}
