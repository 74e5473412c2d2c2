/*
 * Loads a user's transactions page by page for the Android Paging library, calling the
 * transactions endpoint through Retrofit and RxJava and reporting progress, emptiness and errors
 * through LiveData fields. loadInitial fetches the first page with the search model as given, and
 * loadAfter moves the model's start index past the items received so far before fetching the next
 * page. Each response is turned into an item list on the IO thread and then handled on the main
 * thread, where the handlers advance the counters, post states and pass the items to the paging
 * callback. The last params and callbacks are kept so that the no-argument loadAfter can retry
 * whichever load is still outstanding.
 */
package com.rentatro.ezpass.transactions.pagination;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.ItemKeyedDataSource;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.StatusCall;
import com.rentatro.ezpass.errors.Error;
import com.rentatro.ezpass.model.ApiError;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.transactions.SearchTransactionsModel;
import com.rentatro.ezpass.model.transactions.Transaction;
import com.rentatro.ezpass.model.transactions.TransactionItemType;
import com.rentatro.ezpass.model.transactions.TransactionResponseModel;
import com.rentatro.ezpass.service.NetworkState;
import com.rentatro.ezpass.utils.GenerateSearchTransactionModel;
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

public class TransactionsDataSource extends ItemKeyedDataSource<Integer, TransactionItemType> {

    /**
     * Subscription of the latest request; each new load overwrites it, and clearObservers disposes
     * whichever one is current.
     */
    protected Disposable disposable = null;
    /**
     * Set to LOADING, LOADED or FAILED for the first page and for later pages, while
     * paginationNetworkState tracks later pages only.
     */
    MutableLiveData<NetworkState> networkState;
    MutableLiveData<NetworkState> paginationNetworkState;
    /**
     * Set true when the first page is empty or fails and false otherwise; later pages never change
     * it.
     */
    MutableLiveData<Boolean> emptyListState;
    public MutableLiveData<ErrorState> errorData;
    /**
     * The same search model is sent with every request: loadAfter sets its start index and the
     * handlers add to its local total count, so it carries paging progress from one request to the
     * next.
     */
    private SearchTransactionsModel stm;

    /**
     * 1-based index of the next item to request; it starts at 1 and grows by each successful
     * page's transaction count, e.g. 1 + 10 = 11 after a 10-item first page.
     */
    private int pageIndex = 1;
    /**
     * Date keys of every loaded item, taken from the transaction date or the posting date
     * depending on the search date type; being a set, it keeps each date once.
     */
    private Set<String> dates;
    /**
     * Server-reported total, set only from the first page; loadAfter stops requesting once
     * pageIndex passes it.
     */
    private int totalCount = 0;


    /**
     * Arguments of the last loads, kept for loadAfter(); outerParams is cleared after a later page
     * succeeds, and outerInitialCallback after the first page fails.
     */
    private LoadParams<Integer> outerParams = null;
    private LoadCallback<TransactionItemType> outerCallback = null;
    private LoadInitialParams<Integer> initialParams = null;
    private LoadInitialCallback<TransactionItemType> outerInitialCallback = null;

    /**
     * With no filter model, a default search model is built from the TRANSACTION_DATE_RANGE value
     * of the status-call response, which Integer.parseInt must be able to read as a number.
     * accountType is dereferenced only when filterModel is null, so it must be non-null in that
     * case.
     */
    public TransactionsDataSource(SearchTransactionsModel filterModel, String accountType) {
        networkState = new MutableLiveData<>();
        paginationNetworkState = new MutableLiveData<>();
        emptyListState = new MutableLiveData<>();
        errorData = new MutableLiveData<>();
        dates = new HashSet<>();
        if (null==filterModel && accountType.equalsIgnoreCase("BUSINESS")){
            this.stm = GenerateSearchTransactionModel.getDefaultInstance(Integer.parseInt(Utils.checkStatusCallInfo(StatusCallSingleton.getInstance().getStatusCallResponse(),StatusCall.TRANSACTION_DATE_RANGE)));
        }else if(null==filterModel){
            this.stm = GenerateSearchTransactionModel.getDefaultInstance(Integer.parseInt(Utils.checkStatusCallInfo(StatusCallSingleton.getInstance().getStatusCallResponse(), StatusCall.TRANSACTION_DATE_RANGE)));
        }else{
            this.stm = filterModel;
        }
    }

    /**
     * Disposing the current request keeps its handlers from running; this does nothing before any
     * load has started.
     */
    public void clearObservers() {
        if (disposable != null) disposable.dispose();
    }

    @Override
    @NonNull
    public Integer getKey(@NonNull TransactionItemType item) {
        return item.hashCode();
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<TransactionItemType> callback) {
        String token = GenerateToken.getS_TOKEN();
        if (token != null) {
            this.initialParams = params;
            this.outerInitialCallback = callback;
            networkState.postValue(NetworkState.LOADING);
            // map runs on the IO thread, so the item list is built off the main thread, while both
            // handlers run on the main thread.
            disposable = NJZPASSApp.getsRetrofitApi().getTransactions(token, stm).map(this::mapInitialPage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> handleInitialResult(callback, result), t -> handleInitialFailure(callback, t));
        }
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<TransactionItemType> callback) {
        // Requests continue only while every page so far has added a multiple of 10 items: after a
        // 10-item first page pageIndex is 11 and (11 - 1) % 10 is 0, so loading goes on, but a
        // 7-item page gives 18 and 17 % 10 is not 0, so loading stops.
        if ((pageIndex - 1) % 10 == 0) {
            String token = GenerateToken.getS_TOKEN();
            // pageIndex must also stay within totalCount: with a total of 25, pageIndex 21 loads
            // and 31 does not.
            if (token != null && pageIndex <= totalCount) {
                // The previous request is disposed so that only one page fetch is live at a time.
                clearObservers();
                outerParams = params;
                outerCallback = callback;
                networkState.postValue(NetworkState.LOADING);
                paginationNetworkState.postValue(NetworkState.LOADING);

                // The next request starts at the first item not yet received.
                stm.setStartIndex(pageIndex);
                disposable = NJZPASSApp.getsRetrofitApi().getTransactions(token, stm).map(this::mapAfterPage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> handleAfterResult(callback, result), this::handleAfterFailure);
            }
        }
    }

    /**
     * Retries whatever is outstanding: the last later-page load if its params are still kept,
     * otherwise the first page if its callback is still held, otherwise it invalidates so that the
     * factory builds a fresh source.
     */
    public void loadAfter() {
        if (null != outerParams && null != outerCallback) loadAfter(outerParams, outerCallback);
        else if (null != initialParams && null != outerInitialCallback)
            loadInitial(initialParams, outerInitialCallback);
        else invalidate();
    }

    /**
     * Pages are only appended, so loading backwards does nothing and never calls the callback.
     */
    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<TransactionItemType> callback) {

    }

    /**
     * For a 2xx response with no error field, every transaction is copied into the body's item
     * list, which the handler later passes to the paging callback; any other response passes
     * through unchanged.
     */
    private Response mapInitialPage(Response<TransactionResponseModel> response) {
        if (response.isSuccessful()) {
            if (null == response.body().getError()) {
                ArrayList<TransactionItemType> transactionItemTypes = new ArrayList<>();
                response.body().getTransactionModel().forEach(transaction -> collectInitialItem(transactionItemTypes, transaction));
                response.body().setTransactionItemTypes(transactionItemTypes);
            }
        }
        return response;
    }

    private Response mapAfterPage(Response<TransactionResponseModel> response) {
        if (response.isSuccessful() && null == response.body().getError()) {
            ArrayList<TransactionItemType> transactionItemTypes = new ArrayList<>();
            response.body().getTransactionModel().forEach(transaction -> collectAfterItem(transactionItemTypes, transaction));
            response.body().setTransactionItemTypes(transactionItemTypes);
        }
        return response;
    }

    /**
     * The date key is the transaction date when the search date type is exactly "Transaction date"
     * and the posting date otherwise; the item itself is always appended.
     */
    private void collectInitialItem(List transactionItemTypes, Transaction item) {
        String date;
        if (stm.getSearchDateType().equals("Transaction date")) {
            date = item.getTransactionDate();
        } else {
            date = item.getPostingDate();
        }

        if (!dates.contains(date)) {
            dates.add(date);
        }
        transactionItemTypes.add(item);
    }

    /**
     * Works like collectInitialItem, but the dates set is shared with the first page, so a date
     * already seen earlier is not added again.
     */
    private void collectAfterItem(List transactionItemTypes, Transaction item) {
        String date;
        if (stm.getSearchDateType().equals("Transaction date")) {
            date = item.getTransactionDate();
        } else {
            date = item.getPostingDate();
        }
        if (!dates.contains(date)) {
            dates.add(date);
        }
        transactionItemTypes.add(item);
    }

    private void handleInitialResult(LoadInitialCallback<TransactionItemType> callback, Response<TransactionResponseModel> result) {
        if (result.isSuccessful()) {
            if (null == result.body().getError()) {
                // pageIndex grows by the raw transaction count, e.g. 1 + 10 = 11, so the next
                // loadAfter starts at item 11.
                pageIndex = pageIndex + result.body().getTransactionModel().size();
                stm.setTotalCountLocal(stm.getTotalCountLocal() + result.body().getTransactionModel().size());
                totalCount = result.body().getTotalCount();
                networkState.postValue(NetworkState.LOADED);
                if(result.body().getTransactionItemTypes().size()==0)
                    emptyListState.postValue(true);
                else
                    emptyListState.postValue(false);
                callback.onResult(result.body().getTransactionItemTypes());
            } else {
                emptyListState.postValue(true);
                callback.onResult(new ArrayList<>());
                outerInitialCallback = null;
                networkState.postValue(NetworkState.FAILED);
            }
        } else {
            // For a non-2xx response the error body is parsed as ApiError; malformed JSON keeps
            // the HTTP code with no detail, and any other exception is reported as 500.
            if(result.errorBody() != null) {
                Gson gson = new Gson();
                Type type = new TypeToken<ApiError>() {
                }.getType();
                try {
                    ApiError errorResponse = gson.fromJson(result.errorBody().charStream(), type);
                    errorData.postValue(new ErrorState(errorResponse, result.code(), Error.INTERNAL_SERVER_ERROR));
                } catch (JsonSyntaxException e) {
                    errorData.postValue(new ErrorState(null, result.code(), Error.INTERNAL_SERVER_ERROR));
                }catch (Exception e) {
                    errorData.postValue(new ErrorState(null,500, Error.INTERNAL_SERVER_ERROR));
                }
                networkState.postValue(NetworkState.FAILED);
            }
        }

    }

    /**
     * Lets callers outside the class send a later-page response through the same handling that
     * loadAfter uses.
     */
    public static void onLoadResponse(TransactionsDataSource dataSource, LoadCallback<TransactionItemType> callback, Response<TransactionResponseModel> result) {
        dataSource.handleAfterResult(callback, result);
    }

    /**
     * outerParams is cleared only on success; after a failure pageIndex is unchanged, so
     * loadAfter() requests the same page again with the kept params.
     */
    private void handleAfterResult(LoadCallback<TransactionItemType> callback, Response<TransactionResponseModel> result) {
        if (result.isSuccessful()) {
            if (null == result.body().getError()) {
                pageIndex = pageIndex + result.body().getTransactionModel().size();
                stm.setTotalCountLocal(stm.getTotalCountLocal() + result.body().getTransactionModel().size());
                networkState.postValue(NetworkState.LOADED);
                paginationNetworkState.postValue(NetworkState.LOADED);
                outerParams = null;
                callback.onResult(result.body().getTransactionItemTypes());
            } else {
                networkState.postValue(NetworkState.FAILED);
                paginationNetworkState.postValue(NetworkState.FAILED);

            }
        } else {
            if(result.errorBody() != null) {
                Gson gson = new Gson();
                Type type = new TypeToken<ApiError>() {
                }.getType();
                try {
                    ApiError errorResponse = gson.fromJson(result.errorBody().charStream(), type);
                    errorData.postValue(new ErrorState(errorResponse, result.code(), Error.INTERNAL_SERVER_ERROR));
                } catch (JsonSyntaxException e) {
                    errorData.postValue(new ErrorState(null, result.code(), Error.INTERNAL_SERVER_ERROR));
                }catch (Exception e) {
                    errorData.postValue(new ErrorState(null,500, Error.INTERNAL_SERVER_ERROR));
                }
                networkState.postValue(NetworkState.FAILED);
                paginationNetworkState.postValue(NetworkState.FAILED);
            }
        }
    }

    /**
     * The paging callback is not called here; the throwable's message is posted with code -1 and
     * no error type, and the kept params still allow a retry through loadAfter().
     */
    public void handleAfterFailure(Throwable throwable) {
        networkState.postValue(NetworkState.FAILED);
        paginationNetworkState.postValue(NetworkState.FAILED);
        errorData.postValue(new ErrorState(throwable.getMessage(), -1, null));
    }

    /**
     * If a callback is given, the first page is ended as an empty list and the initial callback is
     * dropped, so a later loadAfter() invalidates instead of retrying.
     */
    private void handleInitialFailure(LoadInitialCallback<TransactionItemType> callback, Throwable throwable) {
        if (callback != null) {
            emptyListState.postValue(true);
            callback.onResult(new ArrayList<>());
            outerInitialCallback = null;
        }
        networkState.postValue(NetworkState.FAILED);
        errorData.postValue(new ErrorState(throwable.getMessage(), -1, null));
    }
}
