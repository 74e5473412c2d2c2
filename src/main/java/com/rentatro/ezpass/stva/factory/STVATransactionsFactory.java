/*
 * Supplies a ViewModel that pages STVA transactions and also downloads invoice files. The factory
 * keeps the search request and account type and passes them into each TransactionsVM it creates.
 * TransactionsVM builds a LivePagedList from STVADashboardTransactionDataSourceFactory, and its
 * network, progress, header, empty-list and error states are switchMapped from that factory's
 * current data source. Separately, two download methods fetch a file by invoice id on an io thread
 * and post the bytes to _fileByte1 or _fileByte2, while driving the shared ttaProgressBarState and
 * ttaErrorData. Every download subscription goes into a CompositeDisposable, which is disposed
 * when the ViewModel is cleared.
 */
package com.rentatro.ezpass.stva.factory;

import android.os.StrictMode;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.errors.Error;
import com.rentatro.ezpass.model.ApiError;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.service.NetworkState;
import com.rentatro.ezpass.stva.datamodels.StvaSearchTransactionRequestModel;
import com.rentatro.ezpass.stva.datamodels.stvaTransaction.StvaDashboardHeaderData;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.GenerateToken;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class STVATransactionsFactory extends ViewModelProvider.NewInstanceFactory {

    private StvaSearchTransactionRequestModel stm;
    private String accountType;

    public STVATransactionsFactory(StvaSearchTransactionRequestModel stm, String accountType) {
        this.stm = stm;
        this.accountType = accountType;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is never consulted, so a TransactionsVM is returned whatever class is
        // requested, cast to the caller's type.
        return (T) new TransactionsVM(stm, accountType);
    }

    /**
     * Declared as an inner class, so each instance keeps a reference to the factory that created
     * it.
     */
    public class TransactionsVM extends ViewModel {
        /**
         * Holds only the latest download subscription, because each download call overwrites it;
         * every subscription is also added to mDisposables, which is what onCleared disposes.
         */
        private Disposable mDisposable=null;
        private final CompositeDisposable mDisposables = new CompositeDisposable();
        private STVADashboardTransactionDataSourceFactory dataSourceFactory;
        private LiveData<NetworkState> networkState, paginationNetworkState;
        private LiveData<PagedList<StvaTransactionItemType>> transactionList;
        private LiveData<StvaDashboardHeaderData> stvaDashboardHeaderDataLiveData;
        public LiveData<Integer> progressBarState;
        private LiveData<ErrorState> errorData;
        private LiveData<Boolean> emptyListState;
        /**
         * _fileByte1 receives the front download and _fileByte2 the back one; both come from the
         * same endpoint and differ only in the field and callbacks they feed.
         */
        public MutableLiveData<byte[]> _fileByte1 = new MutableLiveData<>();
        public MutableLiveData<byte[]> _fileByte2 = new MutableLiveData<>();
        /**
         * Both downloads share these two fields, so with two requests in flight, the first to
         * finish hides the indicator.
         */
        public MutableLiveData<Integer> ttaProgressBarState = new MutableLiveData<>();
        public MutableLiveData<ErrorState> ttaErrorData = new MutableLiveData<>();

        public TransactionsVM(StvaSearchTransactionRequestModel stm, String accountType) {
            dataSourceFactory = new STVADashboardTransactionDataSourceFactory(stm,accountType);
            // With placeholders off, the list holds only loaded items; the first load asks for
            // INIT_PAGE_COUNT_LIMIT items and later pages PAGE_COUNT_LIMIT, each narrowed to short
            // and widened back to int.
            PagedList.Config config = (new PagedList.Config.Builder())
                    .setEnablePlaceholders(false)
                    .setInitialLoadSizeHint(Consts.INIT_PAGE_COUNT_LIMIT.shortValue())
                    .setPageSize(Consts.PAGE_COUNT_LIMIT.shortValue()).build();
            // The built LiveData asks the factory for a data source once it is observed, and asks
            // again after each invalidation.
            LivePagedListBuilder listBuilder = new LivePagedListBuilder(this.dataSourceFactory, config);
            this.transactionList = listBuilder.build();

            // Each state follows whichever data source the factory currently holds
            networkState = Transformations.switchMap(dataSourceFactory.getMutableLiveData(), source -> source.networkState);
            progressBarState = Transformations.switchMap(dataSourceFactory.getMutableLiveData(), source -> source.progressBarState);
            stvaDashboardHeaderDataLiveData = Transformations.switchMap(dataSourceFactory.getMutableLiveData(), source -> source.stvaDashboardHeaderDataMutableLiveData);
            paginationNetworkState = Transformations.switchMap(dataSourceFactory.getMutableLiveData(), source -> source.paginationNetworkState);
            emptyListState = Transformations.switchMap(dataSourceFactory.getMutableLiveData(), source -> source.emptyListState);
            errorData = Transformations.switchMap(dataSourceFactory.getMutableLiveData(), source -> source.errorData);
            dataSourceFactory.create();

        }

        /**
         * Invalidating the current paging source makes the LivePagedList fetch a new source from
         * the factory and reload from the start; transactionList must already hold a value, since
         * getValue is dereferenced directly.
         */
        public void clearItems(){
            transactionList.getValue().getPagingSource().invalidate();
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

        public LiveData<PagedList<StvaTransactionItemType>> getTransactionList() {
            return transactionList;
        }

        public LiveData<StvaDashboardHeaderData> getStvaDashboardHeaderDataLiveData() {
            return stvaDashboardHeaderDataLiveData;
        }

        /**
         * Forwards to the data source factory, where the actual loading of the next page is done.
         */
        public void loadAfter() {
            if (dataSourceFactory != null) dataSourceFactory.loadAfter();
        }

        /**
         * Passes the new search parameters to the data source factory; any reload they cause
         * happens there.
         */
        public void updateFilterParams(StvaSearchTransactionRequestModel stm) {
            if (dataSourceFactory != null) dataSourceFactory.updateFilterParams(stm);
        }

        /**
         * After dispose, a download response that arrives later reaches none of the handlers, so
         * no value is posted to a cleared ViewModel.
         */
        @Override
        public void onCleared() {
            super.onCleared();
            if (dataSourceFactory != null) dataSourceFactory.clearObservers();
            mDisposables.dispose();
        }

        /**
         * doOnSubscribe shows the indicator; the request runs on the io scheduler and its result
         * or failure is delivered on the main thread to the Front handlers.
         */
        public void getFileDownloadFront(String invoiceId) {
            String authToken = GenerateToken.getS_TOKEN();
            mDisposable = NJZPASSApp.getsRetrofitApi().getTTADownloadFile(authToken, invoiceId)
                    .doOnSubscribe(this::onFileDownloadFrontSubscribe)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onFileDownloadFrontResponse,
                            this::onFileDownloadFrontError);
            mDisposables.add(mDisposable);
        }

        /**
         * Makes the same request as getFileDownloadFront, but routes the result to the Back
         * handlers and so to _fileByte2.
         */
        public void getFileDownloadBack(String invoiceId) {
            String authToken = GenerateToken.getS_TOKEN();
            mDisposable = NJZPASSApp.getsRetrofitApi().getTTADownloadFile(authToken, invoiceId)
                    .doOnSubscribe(this::onFileDownloadBackSubscribe)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onFileDownloadBackResponse,
                            this::onFileDownloadBackError);
            mDisposables.add(mDisposable);
        }

        /**
         * postValue is used rather than setValue because doOnSubscribe runs on whichever thread
         * subscribes, which need not be the main thread.
         */
        private void onFileDownloadFrontSubscribe(Disposable disposable) throws Exception {
            ttaProgressBarState.postValue(View.VISIBLE);
        }

        /**
         * There are three outcomes: a successful response with a body posts its bytes; a
         * successful one without a body posts an ErrorState with the HTTP code and no ApiError; an
         * unsuccessful one parses its error body as ApiError, e.g. a 404 with a JSON body yields
         * ErrorState(apiError, 404, STATEMENT_NOT_OBTAINED_ERROR). A null response, or an
         * unsuccessful one without an error body, posts nothing and leaves the indicator as it
         * was.
         */
        private void onFileDownloadFrontResponse(Response response) throws Exception {
            if (response != null) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The body is read on the main thread
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(policy);
                        // bytes() reads the whole body into memory at once before it is posted.
                        _fileByte1.postValue(((ResponseBody) response.body()).bytes());
                        ttaProgressBarState.postValue(View.GONE);
                    } else {
                        ttaErrorData.postValue(new ErrorState(null, response.code(), Error.STATEMENT_NOT_OBTAINED_ERROR));
                        ttaProgressBarState.postValue(View.GONE);
                    }
                } else {
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody != null) {
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass captures ApiError as the type Gson
                        // deserializes into.
                        Type type = new TypeToken<ApiError>() {
                        }.getType();
                        ApiError errorResponse = gson.fromJson(errorBody.charStream(), type);
                        ttaErrorData.postValue(new ErrorState(errorResponse, response.code(), Error.STATEMENT_NOT_OBTAINED_ERROR));
                        ttaProgressBarState.postValue(View.GONE);
                    }
                }
            }

        }

        /**
         * Runs when the call fails without producing a Response, such as a network exception; the
         * Throwable itself is stored in the ErrorState.
         */
        private void onFileDownloadFrontError(Throwable e) throws Exception {
            // -1 marks a failure that carries no HTTP status. The progress indicator is hidden.
            ttaErrorData.postValue(new ErrorState(e, -1, Error.STATEMENT_NOT_OBTAINED_ERROR));
            ttaProgressBarState.postValue(View.GONE);

        }

        private void onFileDownloadBackSubscribe(Disposable disposable) throws Exception {
            ttaProgressBarState.postValue(View.VISIBLE);
        }

        /**
         * Mirrors onFileDownloadFrontResponse case for case, including the cases that post
         * nothing, but writes the bytes to _fileByte2.
         */
        private void onFileDownloadBackResponse(Response response) throws Exception {
            if (response != null) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The body is read on the main thread
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(policy);
                        _fileByte2.postValue(((ResponseBody) response.body()).bytes());
                        ttaProgressBarState.postValue(View.GONE);
                    } else {
                        ttaErrorData.postValue(new ErrorState(null, response.code(), Error.STATEMENT_NOT_OBTAINED_ERROR));
                        ttaProgressBarState.postValue(View.GONE);
                    }
                } else {
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody != null) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ApiError>() {
                        }.getType();
                        ApiError errorResponse = gson.fromJson(errorBody.charStream(), type);
                        ttaErrorData.postValue(new ErrorState(errorResponse, response.code(), Error.STATEMENT_NOT_OBTAINED_ERROR));
                        ttaProgressBarState.postValue(View.GONE);
                    }
                }
            }
        }

        /**
         * Same handling as the front error path, on the indicator and error fields the two
         * downloads share.
         */
        private void onFileDownloadBackError(Throwable e) throws Exception {
            // -1 marks a failure that carries no HTTP status. The progress indicator is hidden.
            ttaErrorData.postValue(new ErrorState(e, -1, Error.STATEMENT_NOT_OBTAINED_ERROR));
            ttaProgressBarState.postValue(View.GONE);

        }

    }
}
