/*
 * Creates the paging data source for the toll transaction list from a stored search request and
 * account type, and keeps the most recent instance. Each create() builds a fresh source, publishes
 * it through the LiveData and remembers it. clearObservers() and loadAfter() forward to that
 * remembered source, so create() must have run before either is called. A request set by
 * updateFilterParams() only reaches sources created after it.
 */
package com.rentatro.ezpass.stva.factory;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.rentatro.ezpass.stva.datamodels.StvaSearchTransactionRequestModel;

public class STVADashboardTransactionDataSourceFactory extends DataSource.Factory<Integer, StvaTransactionItemType> {

    private MutableLiveData<STVATransactionsDataSource> mutableLiveData;
    private StvaSearchTransactionRequestModel stm;
    private STVATransactionsDataSource keyedItemDataSource=null;
    private String accountType;

    public STVADashboardTransactionDataSourceFactory(StvaSearchTransactionRequestModel stm,String accountType) {
        this.mutableLiveData = new MutableLiveData<>();
        this.stm = stm;
        this.accountType = accountType;
    }

    public void clearObservers(){
        keyedItemDataSource.clearObservers();
    }

    @NonNull
    @Override
    public DataSource<Integer, StvaTransactionItemType> create() {
        keyedItemDataSource = new STVATransactionsDataSource(stm,accountType);
        // postValue is used so that create() can be called from any thread; observers receive the
        // new source asynchronously.
        mutableLiveData.postValue(keyedItemDataSource);
        return keyedItemDataSource;
    }

    public MutableLiveData<STVATransactionsDataSource> getMutableLiveData() {
        return mutableLiveData;
    }

    public void loadAfter(){
        keyedItemDataSource.loadAfter();
    }
    public void updateFilterParams(StvaSearchTransactionRequestModel stm){
        this.stm = stm;
    }

}
