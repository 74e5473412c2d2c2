/*
 * Forwards the three kinds of event from an RxJava subscription to the toll-bills view model, one
 * instance per kind. Index 0 reports the Disposable as loading, 1 hands over the Response, and any
 * other index treats the value as the failure Throwable.
 */
package callback.dispatch;

import com.rentatro.ezpass.tbm.view_model.TollBillsViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class TollBillsConsumer implements Consumer {
    public final int index;
    public final TollBillsViewModel model;

    public TollBillsConsumer(TollBillsViewModel model, int index) {
        this.index = index;
        this.model = model;
    }

    @Override
    public final void accept(Object it) throws Exception {
        int index = this.index;
        TollBillsViewModel model = this.model;
        switch (index) {
            case 0:
                model.setStatementsLoading((Disposable) it);
                return;
            case 1:
                model.handleStatementsResponse((Response) it);
                return;
            default:
                model.handleStatementsFailure((Throwable) it);
        }
    }
}
