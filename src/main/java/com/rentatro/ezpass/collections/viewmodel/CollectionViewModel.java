/*
 * Loads collection transactions through the Retrofit API and exposes three LiveData values for a
 * screen to observe: the response body, a progress bar visibility and a select-all flag.
 * loadCollectionTransactions posts View.VISIBLE when the request is subscribed. It then fills the
 * body's item type list on the io thread. On the main thread it either posts the body to
 * transactionsPlainModel or hands the failure to the BaseViewModel error handlers, then posts
 * View.GONE. The select-all flag is read and written on its own by the screen, and the load never
 * changes it.
 */
package com.rentatro.ezpass.collections.viewmodel;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.collections.model.GetCollectionTransactionRequestModel;
import com.rentatro.ezpass.errors.Error;
import com.rentatro.ezpass.model.transactions.TransactionItemType;
import com.rentatro.ezpass.ptb.model.InvoiceTransactionResponseModel;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class CollectionViewModel extends BaseViewModel {

    /**
     * Holds View visibility constants: VISIBLE while a load is running and GONE once it has ended
     * through one of the handled paths.
     */
    private final MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> selectAll = new MutableLiveData<Boolean>();
    private final MutableLiveData<InvoiceTransactionResponseModel> transactionsPlainModel = new MutableLiveData<InvoiceTransactionResponseModel>();

    public LiveData<Integer> getProgressBarState() {
        return progressBarState;
    }

    public LiveData<Boolean> getSelectAll() {

        // Lazily sets the flag to false so that observers never receive null; because setValue is
        // used, the first read must happen on the main thread.
        if (selectAll.getValue() ==null){
            selectAll.setValue(false);
        }
        return selectAll;
    }

    public LiveData<InvoiceTransactionResponseModel> getTransactionsPlainModel() {
        return transactionsPlainModel;
    }

    /**
     * The progress bar is shown on subscribe and hidden after a clean result, an error response
     * with an error body, or a network failure. A successful response whose body is null or has an
     * error is reported and also hides it. postValue is needed because doOnSubscribe runs on the io thread.
     */
    public void loadCollectionTransactions(GetCollectionTransactionRequestModel model) {

        ((NJZPASSApp.getsRetrofitApi()
                .getCollectionTransactions(GenerateToken.getT_TOKEN(), model)).map(response -> {if (response.isSuccessful() && response.body() != null && response.body().getError() == null) {
                       // Each item of getTransactionList is copied into a new ArrayList, which
                       // becomes the body's item type list. This runs on the io thread before
                       // delivery, so observers get a body whose item types are already filled.
                       ArrayList<TransactionItemType> list = new ArrayList<>();
                       (response.body()).getTransactionList().forEach(transaction -> {
                            list.add(transaction);
                       });
                       (response.body()).setTransactionItemTypes(list);
                    }
                   return response;
                }).doOnSubscribe(disposable -> progressBarState.postValue(View.VISIBLE))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()))
                .subscribe(response -> {
                            // A successful HTTP status with a body-level error, or with no body at
                            // all, is treated as a server error. The body's error, or null, is
                            // wrapped in an IllegalStateException.
                            if (response.isSuccessful()) {
                                if (response.body()!=null && response.body().getError() == null) {
                                    transactionsPlainModel.postValue(response.body());
                                    progressBarState.postValue(View.GONE);
                                } else {
                                    handleServerError(new IllegalStateException(response.body() != null ? response.body().getError() : null), Error.INTERNAL_SERVER_ERROR);
                                    progressBarState.postValue(View.GONE);
                                }
                            } else {if (response.errorBody() != null) {
                                handleError(response);
                                progressBarState.postValue(View.GONE);
                            }
                            }
                        }, throwable -> {
                            // Network and parsing failures arrive here, including any exception
                            // thrown inside the map step.
                            handleServerError(throwable);
                            progressBarState.postValue(View.GONE);

                        }

                );

    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll.setValue(selectAll);
    }
}
