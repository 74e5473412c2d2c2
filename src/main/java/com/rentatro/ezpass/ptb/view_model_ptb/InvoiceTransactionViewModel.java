/*
 * Loads the transactions of an invoice, either through a filter or for one dispute, and publishes
 * them through LiveData. In each load, the map step runs on the IO scheduler: it posts the total
 * count and stores a typed item list back into the response body. The main-thread handler then
 * posts the plain list and the typed list, or routes the error. Both loads share progressBarState,
 * mDisposable and the inherited errorData, so a second load replaces the stored subscription of
 * the first.
 */
package com.rentatro.ezpass.ptb.view_model_ptb;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.transactions.TransactionItemType;
import com.rentatro.ezpass.ptb.model.GetInvoiceTransactionsModel;
import com.rentatro.ezpass.ptb.model.InvoiceTransaction;
import com.rentatro.ezpass.ptb.model.InvoiceTransactionResponseModel;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import retrofit2.Response;

public class InvoiceTransactionViewModel extends BaseViewModel {

    private Disposable mDisposable = null;
    private Set<String> dates = new HashSet<>();
    /**
     * Holds each InvoiceTransaction as a TransactionItemType, in server order.
     */
    private MutableLiveData<List<TransactionItemType>> transactions = new MutableLiveData<>();
    /**
     * Holds the server list itself, cast to ArrayList.
     */
    private MutableLiveData<ArrayList<InvoiceTransaction>> transactionsPlainModel = new MutableLiveData<>();
    private MutableLiveData<Integer> progressBarState = new MutableLiveData<>();

    /**
     * Holds the server's count string unchanged. It is posted from the map step, before the lists
     * are published.
     */
    private final MutableLiveData<String> invoicesTotalCountLiveData = new MutableLiveData<>();

    /**
     * Adds the transaction as an item unchanged, which compiles only because InvoiceTransaction is
     * a TransactionItemType.
     */
    public static void addDisputeTransactionToList(List<TransactionItemType> items, InvoiceTransaction item) {
        items.add(item);
    }

    /**
     * A successful reply must have a body and a non-null transaction list. Otherwise
     * requireNonNull or forEach throws inside map, and RxJava sends that exception to
     * onLoadDisputeTransactionsError. Failed replies and body errors pass through unchanged.
     */
    private Response<InvoiceTransactionResponseModel> mapDisputeTransactionsResponse(Response<InvoiceTransactionResponseModel> response) {
        if (response.isSuccessful()) {
            if (Objects.requireNonNull(response.body()).getError() == null) {
                ArrayList<TransactionItemType> items = new ArrayList<>();
                String totalCount = Objects.requireNonNull(response.body()).getTotalCount();
                List<InvoiceTransaction> transactions = Objects.requireNonNull(response.body()).getTransactionList();
                // Posted before the items are built, so observers can see the new count before the
                // new list.
                updateInvoicesTotalCount(totalCount);

                // Order is kept: three transactions give three items in the same order.
                transactions.forEach(i -> addDisputeTransactionToList(items, i));
                // Stored on the same body object that the response handler later reads with
                // getTransactionItemTypes.
                response.body().setTransactionItemTypes(items);
            }
        }
        return response;
    }

    private void onLoadDisputeTransactionsSubscribe(Disposable disposable) {
        // Uses postValue because doOnSubscribe sits above subscribeOn, so it can run on an IO
        // thread.
        progressBarState.postValue(View.VISIBLE);
    }

    private void onLoadDisputeTransactionsResponse(Response<InvoiceTransactionResponseModel> response) {
        if (response.isSuccessful()) {
            if (Objects.requireNonNull(response.body()).getError() == null) {
                // The cast needs the model to return an ArrayList at runtime; any other List type
                // throws ClassCastException.
                transactionsPlainModel.postValue((ArrayList<InvoiceTransaction>) response.body().getTransactionList());
                transactions.postValue(response.body().getTransactionItemTypes());
                progressBarState.postValue(View.GONE);
            } else {
                postBodyError(response);
            }
        } else if (response.errorBody() != null) {
            // A failed reply is handled only when it has an error body. Otherwise nothing is
            // posted and progress stays visible.
            handleError(response);
            progressBarState.postValue(View.GONE);
        }
    }

    /** A successful reply whose body names an error: the error is published and the progress hidden. */
    private void postBodyError(Response<InvoiceTransactionResponseModel> response) {
        // Uses error_description when present and falls back to the error field, with the HTTP
        // status code of the reply.
        errorData.postValue(new ErrorState(response.body().getError_description() != null
                ? response.body().getError_description() : response.body().getError(), response.code(), null));
        progressBarState.postValue(View.GONE);
    }

    /**
     * Covers network failures and exceptions thrown in the map step.
     */
    private void onLoadDisputeTransactionsError(Throwable throwable) {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    /**
     * Same as addDisputeTransactionToList; kept separate for the filtered-transaction path.
     */
    public static void addTransactionToList(List<TransactionItemType> items, InvoiceTransaction item) {
        items.add(item);
    }

    /**
     * Same steps as mapDisputeTransactionsResponse, including the null-body exception, for the
     * filtered load.
     */
    private Response<InvoiceTransactionResponseModel> mapTransactionsResponse(Response<InvoiceTransactionResponseModel> response) {
        if (response.isSuccessful()) {
            if (Objects.requireNonNull(response.body()).getError() == null) {
                ArrayList<TransactionItemType> items = new ArrayList<>();
                String totalCount = Objects.requireNonNull(response.body()).getTotalCount();
                List<InvoiceTransaction> transactions = Objects.requireNonNull(response.body()).getTransactionList();
                updateInvoicesTotalCount(totalCount);

                transactions.forEach(i -> addTransactionToList(items, i));
                response.body().setTransactionItemTypes(items);
            }
        }
        return response;
    }

    private void onLoadTransactionsSubscribe(Disposable disposable) {
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * Mirrors onLoadDisputeTransactionsResponse: on body errors it calls postBodyError, and a
     * failed reply without an error body posts nothing.
     */
    private void onLoadTransactionsResponse(Response<InvoiceTransactionResponseModel> response) {
        if (response.isSuccessful()) {
            if (Objects.requireNonNull(response.body()).getError() == null) {
                transactionsPlainModel.postValue((ArrayList<InvoiceTransaction>) response.body().getTransactionList());
                transactions.postValue(response.body().getTransactionItemTypes());
                progressBarState.postValue(View.GONE);
            } else {
                postBodyError(response);
            }
        } else if (response.errorBody() != null) {
            handleError(response);
            progressBarState.postValue(View.GONE);
        }
    }

    private void onLoadTransactionsError(Throwable throwable) {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    /**
     * Exposes errorData, inherited from BaseViewModel, as read-only, including errors set by
     * postBodyError.
     */
    public LiveData<ErrorState> getErrorData() {
        return errorData;
    }

    public LiveData<String> getInvoicesTotalCountLiveData() {
        return invoicesTotalCountLiveData;
    }

    public LiveData<Integer> getProgressBarState() {
        return progressBarState;
    }

    public LiveData<List<TransactionItemType>> getTransactions() {
        return transactions;
    }

    public LiveData<ArrayList<InvoiceTransaction>> getTransactionsPlainModel() {
        return transactionsPlainModel;
    }

    /**
     * Sends the dispute id with the token fetched at call time, and stores the new subscription
     * over any earlier one.
     */
    public void loadDisputeTransactions(GetInvoiceTransactionsModel getInvoiceTransactionsModel, String invoiceNumber, String disputeId) {
        mDisposable = NJZPASSApp
                .getsRetrofitApi()
                .getInvoiceDisputeTransactions(GenerateToken.getT_TOKEN(), getInvoiceTransactionsModel, invoiceNumber, disputeId)
                .map(this::mapDisputeTransactionsResponse)
                .doOnSubscribe(this::onLoadDisputeTransactionsSubscribe)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoadDisputeTransactionsResponse, this::onLoadDisputeTransactionsError);
    }

    /**
     * filterId is passed to the API as given; this class does not check it.
     */
    public void loadTransactions(GetInvoiceTransactionsModel getInvoiceTransactionsModel, String invoiceNumber, String filterId) {
        mDisposable = NJZPASSApp
                .getsRetrofitApi()
                .getInvoiceTransactions(GenerateToken.getT_TOKEN(), getInvoiceTransactionsModel, invoiceNumber, filterId)
                .map(this::mapTransactionsResponse)
                .doOnSubscribe(this::onLoadTransactionsSubscribe)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoadTransactionsResponse, this::onLoadTransactionsError);
    }

    @Override
    public void onCleared() {
        // Only the last stored subscription is disposed, and only if it is still active.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        super.onCleared();
    }

    /**
     * Uses postValue because it is called from the map step on an IO thread.
     */
    public void updateInvoicesTotalCount(String invoicesTotalCount) {
        this.invoicesTotalCountLiveData.postValue(invoicesTotalCount);
    }
}
