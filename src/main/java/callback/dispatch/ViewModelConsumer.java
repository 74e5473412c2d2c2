/*
 * Forwards RxJava events to the invoice-transaction view model, one instance per event kind, in
 * three groups of three indices for transactions, file front and file back. In the first two
 * groups the indices take, in order, a Throwable, the subscription's Disposable and the Response.
 * The file-back group differs: its Throwable goes to handleServerError, then come its Disposable
 * and its Response. Any index from 8 up, or below 0, handles a file-back Response.
 */
package callback.dispatch;

import com.rentatro.ezpass.tbm.view_model.TBMInvoiceTransactionViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class ViewModelConsumer implements Consumer {
    public final int index;
    public final TBMInvoiceTransactionViewModel model;

    public ViewModelConsumer(TBMInvoiceTransactionViewModel model, int index) {
        this.index = index;
        this.model = model;
    }

    @Override
    public final void accept(Object it) throws Exception {
        int index = this.index;
        TBMInvoiceTransactionViewModel model = this.model;
        switch (index) {
            case 0:
                model.handleTransactionsFailure((Throwable) it);
                return;
            case 1:
                model.setTransactionsLoading((Disposable) it);
                return;
            case 2:
                model.handleTransactionsResponse((Response) it);
                return;
            case 3:
                model.handleFileFrontFailure((Throwable) it);
                return;
            case 4:
                model.setFileFrontLoading((Disposable) it);
                return;
            case 5:
                model.handleFileFrontResponse((Response) it);
                return;
            case 6:
                model.handleServerError((Throwable) it);
                return;
            case 7:
                model.setFileBackLoading((Disposable) it);
                return;
            default:
                model.handleFileBackResponse((Response) it);
        }
    }
}
