/*
 * Creates a new TransactionsDataSource whenever the Paging library asks for one, using the stored
 * search model and account type, and posts each source to a LiveData so that observers follow the
 * current one. updateFilterParams only affects sources created afterwards, so it takes effect once
 * the current source is invalidated. clearObservers and loadAfter act on the most recent source
 * and need create to have run first.
 */
package com.rentatro.ezpass.transactions.pagination;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.rentatro.ezpass.model.transactions.SearchTransactionsModel;
import com.rentatro.ezpass.model.transactions.TransactionItemType;

public class TransactionsDataSourceFactory extends DataSource.Factory<Integer, TransactionItemType> {

    /**
     * Emits each new source; the ViewModel maps over it so its state observers move to the new
     * source after an invalidation.
     */
    private MutableLiveData<TransactionsDataSource> mutableLiveData;

    private TransactionsDataSource keyedItemDataSource;

    private SearchTransactionsModel stm;
    private String accountType;

    public TransactionsDataSourceFactory(SearchTransactionsModel stm, String accountType) {
        mutableLiveData = new MutableLiveData<>();
        keyedItemDataSource = null;
        this.stm = stm;
        this.accountType = accountType;
    }

    public void clearObservers() {
        keyedItemDataSource.clearObservers();
    }

    @NonNull
    @Override
    public DataSource<Integer, TransactionItemType> create() {
        keyedItemDataSource = new TransactionsDataSource(stm, accountType);
        mutableLiveData.postValue(keyedItemDataSource);
        return keyedItemDataSource;
    }

    public void updateFilterParams(SearchTransactionsModel newStm) {
        stm = newStm;
    }

    public MutableLiveData<TransactionsDataSource> getMutableLiveData() {
        return mutableLiveData;
    }

    public void loadAfter() {
        keyedItemDataSource.loadAfter();
    }
}
