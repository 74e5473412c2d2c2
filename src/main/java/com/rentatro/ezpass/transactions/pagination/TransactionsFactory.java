/*
 * Supplies a ViewModel that exposes a paged transaction list together with loading, empty-list and
 * error states. The provider factory holds the search model and account type and passes them to
 * each TransactionsVM it builds. The ViewModel plugs a TransactionsDataSourceFactory into
 * LivePagedListBuilder and maps each state through the factory's current data source, so the
 * states follow whichever source is live after an invalidation.
 */
package com.rentatro.ezpass.transactions.pagination;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.transactions.SearchTransactionsModel;
import com.rentatro.ezpass.model.transactions.TransactionItemType;
import com.rentatro.ezpass.service.NetworkState;
import com.rentatro.ezpass.utils.Consts;

public class TransactionsFactory extends ViewModelProvider.NewInstanceFactory
{

    private SearchTransactionsModel stm;

    private String accountType;

    public TransactionsFactory(SearchTransactionsModel stm, String accountType) {
        this.stm = stm;
        this.accountType = accountType;
    }
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass)
    {
        return (T) new TransactionsVM(stm, accountType);
    }

    /**
     * As an inner class, each instance keeps a reference to its enclosing factory.
     */
    public class TransactionsVM extends ViewModel
    {

        private TransactionsDataSourceFactory dataSourceFactory;
        private LiveData<PagedList<TransactionItemType>> transactionList;
        private LiveData<NetworkState> networkState;
        private LiveData<NetworkState> paginationNetworkState;
        private LiveData<Boolean> emptyListState;
        private LiveData<ErrorState> errorData;
        /**
         * Visibility value for a progress bar; both updateFilterParams and clearItems post
         * View.GONE.
         */
        public MutableLiveData<Integer> progressBarState = new MutableLiveData<>();

        public TransactionsVM(SearchTransactionsModel stm, String accountType) {
            dataSourceFactory = new TransactionsDataSourceFactory(stm, accountType);

            // With placeholders disabled, the list holds only loaded items; the initial and later
            // load sizes come from Consts.
            PagedList.Config pagedListConfig =
                    (new PagedList.Config.Builder()).setEnablePlaceholders(false).setInitialLoadSizeHint(Consts.INIT_PAGE_COUNT_LIMIT.shortValue())
                            .setPageSize(Consts.PAGE_COUNT_LIMIT.shortValue())
                            .build();

            transactionList = (new LivePagedListBuilder(dataSourceFactory, pagedListConfig)).build();
            // switchMap re-subscribes whenever the factory posts a new source, so observers stop
            // reading a source that has been invalidated.
            networkState = Transformations.switchMap(dataSourceFactory.getMutableLiveData(), source -> source.networkState);
            paginationNetworkState = Transformations.switchMap(dataSourceFactory.getMutableLiveData(), source -> source.paginationNetworkState);
            emptyListState = Transformations.switchMap(dataSourceFactory.getMutableLiveData(), source -> source.emptyListState);
            errorData = Transformations.switchMap(dataSourceFactory.getMutableLiveData(), source -> source.errorData);
            // create is called here so the factory already holds a source when onCleared or
            // loadAfter reach it; the paged-list builder calls create again when it builds its
            // list, replacing that reference.
            dataSourceFactory.create();
        }

        @Override
        public void onCleared() {
            super.onCleared();
            if (dataSourceFactory != null){
                dataSourceFactory.clearObservers();
            }
        }

        public LiveData<PagedList<TransactionItemType>> getTransactionList() {
            return transactionList;
        }

        public LiveData<NetworkState> getNetworkState() {
            return networkState;
        }

        public LiveData<NetworkState> getPaginationNetworkState() {
            return paginationNetworkState;
        }

        public LiveData<Boolean> getEmptyListState() {
            return emptyListState;
        }

        public LiveData<ErrorState> getErrorData() {
            return errorData;
        }

        /**
         * Only the new filter is stored here; the list changes after clearItems invalidates the
         * current source.
         */
        public void updateFilterParams(SearchTransactionsModel newStm) {
            if (dataSourceFactory!=null)
            dataSourceFactory.updateFilterParams(newStm);
            progressBarState.postValue(View.GONE);
        }
        /**
         * Invalidating the source behind the current list makes the builder call create again,
         * which reads the stored filter and starts over from the first page. This needs the list
         * LiveData to already hold a value.
         */
        public void clearItems() {
            progressBarState.postValue(View.GONE);
            transactionList.getValue().getPagingSource().invalidate();
        }

        /**
         * Retries the latest source's outstanding load through TransactionsDataSource.loadAfter().
         */
        public void loadAfter() {
            if (dataSourceFactory!=null)
            dataSourceFactory.loadAfter();
        }
    }
}
