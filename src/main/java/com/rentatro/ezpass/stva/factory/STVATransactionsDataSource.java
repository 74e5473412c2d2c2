/*
 * Loads toll transactions page by page into a forward-only, item-keyed paged list and reports
 * progress, emptiness, header figures and errors through LiveData fields. loadInitial() and
 * loadAfter() send the request model through Retrofit with RxJava. A map step on the IO thread
 * turns the body's transaction models into list items, and main-thread handlers then advance
 * pageIndex, record totals and pass the items to the paging callback. pageIndex is written into
 * the request as its start index, so the request object is mutable state shared between calls.
 * Pending params and callbacks are kept so the no-arg loadAfter() can retry after a failure.
 */
package com.rentatro.ezpass.stva.factory;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.ItemKeyedDataSource;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.errors.Error;
import com.rentatro.ezpass.model.ApiError;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.service.NetworkState;
import com.rentatro.ezpass.stva.datamodels.GenerateStvaSearchTransactionRequestModel;
import com.rentatro.ezpass.stva.datamodels.StvaSearchTransactionRequestModel;
import com.rentatro.ezpass.stva.datamodels.stvaTransaction.StvaDashboardHeaderData;
import com.rentatro.ezpass.stva.datamodels.stvaTransaction.StvaTollTransactionListResponse;
import com.rentatro.ezpass.stva.datamodels.stvaTransaction.TransactionListItem;
import com.rentatro.ezpass.utils.GenerateToken;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Response;

public class STVATransactionsDataSource extends ItemKeyedDataSource<Integer, StvaTransactionItemType> {
    /**
     * The request in flight; each load replaces it and clearObservers() disposes it.
     */
    protected Disposable disposable = null;
    /**
     * Params and callback of the last page request, kept for the no-arg loadAfter() retry;
     * outerParams is cleared once a page succeeds.
     */
    private LoadParams<Integer> outerParams = null;
    private LoadCallback<StvaTransactionItemType> outerCallback = null;
    /**
     * Kept so a first load that ended without calling its callback can be rerun by the no-arg
     * loadAfter().
     */
    private LoadInitialParams<Integer> initialParams = null;
    private LoadInitialCallback<StvaTransactionItemType> outerInitialCallback = null;
    /**
     * One-based position of the next transaction to request; it grows by the size of each returned
     * page and is sent as the start index.
     */
    private int pageIndex =1;
    private StvaSearchTransactionRequestModel stm;
    /**
     * Posting dates seen so far across every page loaded by this source.
     */
    private Set<String> dates = new HashSet<>();
    MutableLiveData<NetworkState> networkState = new MutableLiveData<>();
    MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
    MutableLiveData<StvaDashboardHeaderData> stvaDashboardHeaderDataMutableLiveData = new MutableLiveData<>();
    MutableLiveData<NetworkState> paginationNetworkState = new MutableLiveData<>();

    MutableLiveData<Boolean> emptyListState = new MutableLiveData<>();
    public MutableLiveData<ErrorState> errorData = new MutableLiveData<>();

    /**
     * Server total taken from the first successful load; while it is still 0, no later page is
     * requested, because pageIndex starts at 1.
     */
    private int totalCount=0;

    /**
     * A null request is replaced with a default built from 30 when the account type equals
     * BUSINESS ignoring case, and from 90 otherwise; the account type is read only when the
     * request is null.
     */
    public STVATransactionsDataSource(StvaSearchTransactionRequestModel stm,String accountType) {
        if (stm==null && accountType.equalsIgnoreCase("BUSINESS")){
            this.stm = GenerateStvaSearchTransactionRequestModel.getDefaultInstance(30);
        }else if (stm == null) {
            this.stm = GenerateStvaSearchTransactionRequestModel.getDefaultInstance(90);
        } else this.stm = stm;
    }

    public void clearObservers(){
        if (disposable != null){
            disposable.dispose();
        }
    }

    @Override
    @NonNull
    public Integer getKey(@NonNull StvaTransactionItemType stvaTransactionItem) {
        // The key comes from the item's own hashCode, so it depends on how each item type
        // implements it.
        return stvaTransactionItem.hashCode();
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<StvaTransactionItemType> callback) {
        // Without a token nothing is sent and the callback is never called.
        String sToken = GenerateToken.getS_TOKEN();
        if (sToken != null) {
            this.initialParams = params;
            this.outerInitialCallback = callback;
            networkState.postValue(NetworkState.LOADING);
            // Set to GONE before the request; every completion path below sets it back to VISIBLE.
            progressBarState.postValue(View.GONE);
            // map runs mapInitialResponse on the IO thread together with the request, so the
            // subscribe handlers receive bodies whose item list is already built.
            disposable = NJZPASSApp.getsRetrofitApi().getStvaTransactions(sToken, stm)
                    .map(this::mapInitialResponse)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            response -> {
                                onLoadInitialResult(callback, response);
                            },
                            throwable -> {
                                onLoadInitialError(callback, throwable);
                            }
                    );
        }
    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<StvaTransactionItemType> callback) {
        // Ignored
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<StvaTransactionItemType> callback) {
        // A page is requested only when pageIndex - 1 is a multiple of 10. Example: a first page
        // of 10 items gives 11, and 10 % 10 == 0, so loading continues; a page of 7 items then
        // gives 18, and 17 % 10 != 0, so no further page is requested.
        if ((pageIndex-1) % 10 == 0) {
            String sToken = GenerateToken.getS_TOKEN();
            // Stops once pageIndex passes the server total; a missing token also skips the
            // request.
            if (sToken != null && pageIndex<=totalCount) {
                // Disposes the previous request so only one page is in flight at a time.
                clearObservers();
                this.outerParams = params;
                this.outerCallback = callback;
                networkState.postValue(NetworkState.LOADING);
                paginationNetworkState.postValue(NetworkState.LOADING);
                // Example: after a first page of 10 items the request asks for start index 11.
                stm.setStartIndex(String.valueOf(pageIndex));
                disposable = NJZPASSApp.getsRetrofitApi().getStvaTransactions(sToken, stm)
                        .map(this::mapAfterResponse)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> onLoadAfterResult(callback, response),
                                throwable -> onLoadAfterError(throwable));
            }
        }
    }

    public void loadAfter() {
        // Retries the last pending page. Otherwise it reruns a first load whose callback has not
        // been called yet, and with neither it
        // invalidates so the factory creates a fresh source.
        if (outerParams != null && outerCallback != null) {
            loadAfter(outerParams, outerCallback);
        } else if (initialParams != null && outerInitialCallback != null) {
            loadInitial(initialParams, outerInitialCallback);
        } else {
            invalidate();
        }
    }

    /**
     * For a successful body with no error field, posts the header figures and fills the body's
     * item list from its transaction models, using an empty list when there are none. Any other
     * response passes through unchanged. progressBarState is set to VISIBLE in every case.
     */
    private Response mapInitialResponse(Response response) throws Exception {
        if (response.isSuccessful()) {
            if (((StvaTollTransactionListResponse) response.body()).getError() == null) {
                ArrayList<StvaTransactionItemType> t = new ArrayList<>();
                stvaDashboardHeaderDataMutableLiveData.postValue(new StvaDashboardHeaderData(
                        String.valueOf(((StvaTollTransactionListResponse) response.body()).getAccountBalance())
                        , ((StvaTollTransactionListResponse) response.body()).getAccountDurationFromDate()
                        , ((StvaTollTransactionListResponse) response.body()).getAccountDurationToDate()
                        , String.valueOf(((StvaTollTransactionListResponse) response.body()).getSumOfPaymentAmount())
                        , String.valueOf(((StvaTollTransactionListResponse) response.body()).getSumOfTollAmount())
                        , String.valueOf(((StvaTollTransactionListResponse) response.body()).getAccountNumber())
                        , String.valueOf(((StvaTollTransactionListResponse) response.body()).getAccountCreationDate())
                ));
                if (((StvaTollTransactionListResponse) response.body()).getTransactionModel() != null
                        && ((StvaTollTransactionListResponse) response.body()).getTransactionModel().size() > 0) {
                    ((StvaTollTransactionListResponse) response.body()).getTransactionModel()
                            .forEach(it -> {
                                this.addInitialItem(t, it);
                            });
                    ((StvaTollTransactionListResponse) response.body()).setStvaTransactionItemTypes(t);
                    emptyListState.postValue(false);
                } else {
                    emptyListState.postValue(true);
                    ((StvaTollTransactionListResponse) response.body()).setStvaTransactionItemTypes(new ArrayList<>());
                }
            }
        }
        progressBarState.postValue(View.VISIBLE);
        return response;
    }
    /**
     * Records the item's posting date in dates; the item is appended in both branches, so every
     * transaction is kept in response order.
     */
    private void addInitialItem(List<StvaTransactionItemType> items, TransactionListItem item) {
        String key = item.getPostingDate();
        if (!dates.contains(key)) {
            dates.add(key);
            items.add(item);
        } else {
            items.add(item);
        }
    }

    /**
     * Same steps as addInitialItem for later pages; dates is shared, so a date first seen on an
     * earlier page already counts as seen here.
     */
    private void addAfterItem(List<StvaTransactionItemType> items, TransactionListItem item) {
        String key = item.getPostingDate();
        if (!dates.contains(key)) {
            dates.add(key);
            items.add(item);
        } else {
            items.add(item);
        }
    }

    /**
     * For a successful body with no error, advances pageIndex by the page size, adds that size to
     * the request's local total, stores the server total, posts LOADED and the header data, and
     * passes the mapped items to the callback. A body carrying an error posts an error state
     * without calling the callback, so outerInitialCallback stays set for a retry.
     */
    private void onLoadInitialResult(LoadInitialCallback<StvaTransactionItemType> callback, Response response) throws Exception {
        if (response.isSuccessful()) {
            if (((StvaTollTransactionListResponse) response.body()).getError() == null) {
                if (((StvaTollTransactionListResponse) response.body()).getTransactionModel() != null
                        && ((StvaTollTransactionListResponse) response.body()).getTransactionModel().size() > 0) {
                    pageIndex = pageIndex + ((StvaTollTransactionListResponse) response.body()).getTransactionModel().size();
                    emptyListState.postValue(false);
                } else {
                    emptyListState.postValue(true);
                    pageIndex = pageIndex;
                }
                // A missing transaction list counts as an empty page
                stm.setTotalCountLocal(stm.getTotalCountLocal()
                        + (((StvaTollTransactionListResponse) response.body()).getTransactionModel() == null ? 0
                        : ((StvaTollTransactionListResponse) response.body()).getTransactionModel().size()));
                totalCount = ((StvaTollTransactionListResponse) response.body()).getTotalCount();
                networkState.postValue(NetworkState.LOADED);

                stvaDashboardHeaderDataMutableLiveData.postValue(new StvaDashboardHeaderData(
                        String.valueOf(((StvaTollTransactionListResponse) response.body()).getAccountBalance())
                        , ((StvaTollTransactionListResponse) response.body()).getAccountDurationFromDate()
                        , ((StvaTollTransactionListResponse) response.body()).getAccountDurationToDate()
                        , String.valueOf(((StvaTollTransactionListResponse) response.body()).getSumOfPaymentAmount())
                        , String.valueOf(((StvaTollTransactionListResponse) response.body()).getSumOfTollAmount())
                        , String.valueOf(((StvaTollTransactionListResponse) response.body()).getAccountNumber())
                        , String.valueOf(((StvaTollTransactionListResponse) response.body()).getAccountCreationDate())
                ));
                if (((StvaTollTransactionListResponse) response.body()).getStvaTransactionItemTypes().size() == 0) {
                    emptyListState.postValue(true);
                } else emptyListState.postValue(false);
                // Cleared before onResult so that the no-arg loadAfter() no longer reruns a load
                // that has finished.
                outerInitialCallback = null;
                callback.onResult(((StvaTollTransactionListResponse) response.body()).getStvaTransactionItemTypes());
            } else {
                errorData.postValue(new ErrorState(null, response.code(), Error.INTERNAL_SERVER_ERROR));
                networkState.postValue(NetworkState.FAILED);
            }
        } else if (response.errorBody() != null) {
            // The error body is parsed as ApiError. Malformed JSON keeps the HTTP code, and any
            // other parse failure reports 500. With no error body, only the progress state is
            // updated.
            Gson gson = new Gson();
            Type type = new TypeToken<ApiError>() {}.getType();
            try {
                ApiError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                errorData.postValue(new ErrorState(errorResponse, response.code(), Error.INTERNAL_SERVER_ERROR));
            } catch (JsonSyntaxException exception) {
                errorData.postValue(new ErrorState(null, response.code(), Error.INTERNAL_SERVER_ERROR));
            } catch (Exception exception) {
                errorData.postValue(new ErrorState(null, 500, Error.INTERNAL_SERVER_ERROR));
            }
            networkState.postValue(NetworkState.FAILED);
        }
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * A transport or mapping failure still completes the first load with an empty list, so the
     * paged list is built. The error is posted with code -1 and the throwable's message.
     */
    private void onLoadInitialError(LoadInitialCallback<StvaTransactionItemType> callback, Throwable throwable) throws Exception {
        if (callback != null) {
            emptyListState.postValue(true);
            outerInitialCallback = null;
            callback.onResult(new ArrayList<>());
        }
        networkState.postValue(NetworkState.FAILED);
        errorData.postValue(new ErrorState(throwable.getMessage(), -1, null));
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * The callback is not called, so outerParams and outerCallback stay set and the no-arg
     * loadAfter() retries the same page.
     */
    private void onLoadAfterError(Throwable throwable) throws Exception {
        networkState.postValue(NetworkState.FAILED);
        paginationNetworkState.postValue(NetworkState.FAILED);
        errorData.postValue(new ErrorState(throwable.getMessage(), -1, null));
    }

    /**
     * Does the same mapping as mapInitialResponse but posts no header, emptiness or progress
     * state; a null transaction list yields an empty item list.
     */
    private Response mapAfterResponse(Response response) throws Exception {
        if (response.isSuccessful()) {
            if (((StvaTollTransactionListResponse) response.body()).getError() == null) {
                ArrayList<StvaTransactionItemType> t = new ArrayList<>();
                if (((StvaTollTransactionListResponse) response.body()).getTransactionModel() != null)
                ((StvaTollTransactionListResponse) response.body()).getTransactionModel()
                        .forEach(it -> {
                            this.addAfterItem(t, it);
                        });
                ((StvaTollTransactionListResponse) response.body()).setStvaTransactionItemTypes(t);
            }
        }
        return response;
    }

    private void onLoadAfterResult(LoadCallback<StvaTransactionItemType> callback, Response response) throws Exception {
        if (response.isSuccessful()) {
            if (((StvaTollTransactionListResponse) response.body()).getError() == null) {
                // A null transaction list counts as zero items. Example: pageIndex 11 with a page
                // of 10 becomes 21.
                int size = ((StvaTollTransactionListResponse) response.body()).getTransactionModel() == null ? 0
                        : ((StvaTollTransactionListResponse) response.body()).getTransactionModel().size();
                pageIndex = pageIndex + size;
                stm.setTotalCountLocal(stm.getTotalCountLocal() + size);
                networkState.postValue(NetworkState.LOADED);
                paginationNetworkState.postValue(NetworkState.LOADED);
                // Cleared so a later no-arg loadAfter() falls back to invalidating
                // instead of repeating this page.
                outerParams = null;
                callback.onResult(((StvaTollTransactionListResponse) response.body()).getStvaTransactionItemTypes());
            } else {
                networkState.postValue(NetworkState.FAILED);
                paginationNetworkState.postValue(NetworkState.FAILED);
            }
        } else if (response.errorBody() != null) {
            // Same error-body parsing as the first load, and it also marks pagination as FAILED.
            Gson gson = new Gson();
            Type type = new TypeToken<ApiError>() {}.getType();
            try {
                ApiError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                errorData.postValue(new ErrorState(errorResponse, response.code(), Error.INTERNAL_SERVER_ERROR));
            } catch (JsonSyntaxException exception) {
                errorData.postValue(new ErrorState(null, response.code(), Error.INTERNAL_SERVER_ERROR));
            } catch (Exception exception) {
                errorData.postValue(new ErrorState(null, 500, Error.INTERNAL_SERVER_ERROR));
            }
            networkState.postValue(NetworkState.FAILED);
            paginationNetworkState.postValue(NetworkState.FAILED);
        }
    }

    /**
     * Static entry points that call the private handlers and rethrow any checked exception as a
     * RuntimeException.
     */
    public static void onLoadResponse(STVATransactionsDataSource dataSource, LoadCallback<StvaTransactionItemType> callback, Response response) {
        try {
            dataSource.onLoadAfterResult(callback, response);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void onLoadAfterError(STVATransactionsDataSource dataSource, Throwable throwable) {
        try {
            dataSource.onLoadAfterError(throwable);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
