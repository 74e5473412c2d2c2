/*
 * Fetches recent transactions, and the child transactions of one toll transaction, through the
 * app's Retrofit API, running each call on the io scheduler and delivering results on the main
 * thread. Both loads set progressBarState to VISIBLE on subscribe and to GONE in every response or
 * error path, so they share one progress indicator. Successful bodies go to transactions or
 * cbdtransaction. An error body goes to handleError, a failed response without one goes to
 * errorData as an internal server error, and a thrown error goes to handleServerError.
 */
package com.rentatro.ezpass.home.view_model;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.errors.Error;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.recent_transactions.RecentTransaction;
import com.rentatro.ezpass.model.recent_transactions.RecentTransactionResponseModel;
import com.rentatro.ezpass.model.transactions.CBDChildTransactionResponseModel;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.view_model.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * Loads the account's recent transactions for the Home tab (getRecentTransactions).
 * progressBarState carries a View visibility (VISIBLE while loading, GONE after).
 */
public class TransactionViewModel extends BaseViewModel {

    private final MutableLiveData<List<RecentTransaction>> transactions = new MutableLiveData<>();
    private final MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
    /**
     * Holds the subscriptions of both loads so they can be disposed when the view model is
     * cleared.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /** Child (lane) transactions of one toll transaction, for CBDTollTransactionActivity. */
    public final MutableLiveData<CBDChildTransactionResponseModel> cbdtransaction = new MutableLiveData<>();

    public LiveData<List<RecentTransaction>> getTransactions() {
        return transactions;
    }

    public LiveData<Integer> getProgressBarState() {
        return progressBarState;
    }

    public LiveData<ErrorState> getErrorData() {
        return errorData;
    }

    /**
     * Each call adds a new subscription and does not cancel earlier ones, so repeated calls can
     * each deliver a result.
     */
    public void loadRecentTransactions() {
        disposables.add(NJZPASSApp.getsRetrofitApi().getRecentTransactions(GenerateToken.getS_TOKEN())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> progressBarState.postValue(View.VISIBLE))
                .subscribe(this::onRecentTransactionsResponse, this::onRecentTransactionsError));
    }

    private void onRecentTransactionsResponse(Response<RecentTransactionResponseModel> response) {
        // The progress state is hidden before the response is inspected, so every outcome, success
        // or failure, ends the loading state.
        progressBarState.postValue(View.GONE);
        if (response.isSuccessful() && response.body() != null) {
            transactions.postValue(parseTransactionResponse(this, response));
        } else if (response.errorBody() != null) {
            handleError(response);
        } else {
            // Reached when the response failed and has no error body; the ErrorState keeps the
            // HTTP code.
            errorData.postValue(new ErrorState(null, response.code(), Error.INTERNAL_SERVER_ERROR));
        }
    }

    /** The recent transactions of a successful response, in server order. */
    public static List<RecentTransaction> parseTransactionResponse(TransactionViewModel viewModel, Response response) {
        // Returns an empty list, never null, when the body, its transaction list or the inner
        // transaction array is missing.
        ArrayList<RecentTransaction> list = new ArrayList<>();
        RecentTransactionResponseModel body = (RecentTransactionResponseModel) response.body();
        if (body != null && body.getTransactionList() != null && body.getTransactionList().getTransaction() != null) {
            body.getTransactionList().getTransaction().forEach(transaction -> collectRecentTransaction(viewModel, list, transaction));
        }
        return list;
    }

    public static void collectRecentTransaction(TransactionViewModel viewModel, ArrayList list, RecentTransaction transaction) {
        // Appends the transaction as it is, which keeps the server's order.
        list.add(transaction);
    }

    /** Loads the child transactions of a lane transaction (cbdChildTransactions) into cbdtransaction. */
    public void getCBDLoadChildTransactions(String laneTransactionId) {
        // Uses the same progress and error handling as the recent-transactions load, and a thrown
        // error also goes through onRecentTransactionsError.
        disposables.add(NJZPASSApp.getsRetrofitApi().cbdChildTransactions(GenerateToken.getS_TOKEN(), laneTransactionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> progressBarState.postValue(View.VISIBLE))
                .subscribe(this::onChildTransactionsResponse, this::onRecentTransactionsError));
    }

    private void onChildTransactionsResponse(Response<CBDChildTransactionResponseModel> response) {
        progressBarState.postValue(View.GONE);
        if (response.isSuccessful() && response.body() != null) {
            cbdtransaction.postValue(response.body());
        } else if (response.errorBody() != null) {
            handleError(response);
        } else {
            errorData.postValue(new ErrorState(null, response.code(), Error.INTERNAL_SERVER_ERROR));
        }
    }

    /**
     * Both loads share this handler, so a network failure in either one clears the progress state
     * and reports through handleServerError.
     */
    private void onRecentTransactionsError(Throwable throwable) {
        progressBarState.postValue(View.GONE);
        handleServerError(throwable);
    }

    @Override
    protected void onCleared() {
        // clear disposes every pending call, so no callback posts to LiveData after the view model
        // is gone.
        disposables.clear();
        super.onCleared();
    }
}
