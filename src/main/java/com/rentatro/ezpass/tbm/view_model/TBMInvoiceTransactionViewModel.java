/*
 * Loads invoice transactions and downloads a transaction's front and back files through the shared
 * Retrofit API, publishing results as LiveData for the UI. Each request runs on the io scheduler
 * and is observed on the main thread. Its response goes to a handler that posts either the data or
 * an ErrorState through errorData from BaseViewModel, and hides the shared progress state.
 * Transaction loads run through a SerialDisposable, so a new load cancels the old one. Every
 * subscription is also collected so all of them are disposed when the model is cleared.
 */
package com.rentatro.ezpass.tbm.view_model;

import android.os.StrictMode;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.errors.Error;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.transactions.TransactionItemType;
import com.rentatro.ezpass.ptb.model.AllInvoiceTransactionResponseModel;
import com.rentatro.ezpass.ptb.model.GetAllInvoiceTransactionsModel;
import com.rentatro.ezpass.ptb.model.PlateNumberList;
import com.rentatro.ezpass.ptb.model.TransactionList;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.SerialDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class TBMInvoiceTransactionViewModel extends BaseViewModel {
    private static final String TAG = TBMInvoiceTransactionViewModel.class.getCanonicalName();

    /**
     * Holds only the most recent subscription of any kind; each request overwrites it, so earlier
     * ones are reachable only through mDisposables.
     */
    private Disposable mDisposable = null;
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * The transactions load in flight. Starting a new one cancels it, so rows asked for under
     * replaced criteria never arrive.
     */
    private final SerialDisposable mTransactionsLoad = new SerialDisposable();
    private Set<String> dates = new HashSet<>();

    private MutableLiveData<List<TransactionItemType>> transactions = new MutableLiveData<List<TransactionItemType>>();
    private MutableLiveData<List<TransactionItemType>> allTransactions = new MutableLiveData<List<TransactionItemType>>();
    private MutableLiveData<TransactionList> tbmTransactionsModel = new MutableLiveData<TransactionList>();
    private MutableLiveData<List<PlateNumberList>> plateNumberLiveData = new MutableLiveData<>();
    /**
     * Shared by all three requests: each posts View.VISIBLE when subscribed and View.GONE from its
     * handler, so overlapping requests toggle the same indicator.
     */
    public MutableLiveData<Integer> progressBarState = new MutableLiveData<Integer>();
    /**
     * Copies the transactions in the body's TransactionList into a new list of TransactionItemType
     * and stores it back on the body, giving the UI a flat list. It runs inside map on the io
     * thread before delivery, and leaves unsuccessful or error-carrying responses untouched.
     */
    private static Response<AllInvoiceTransactionResponseModel>
            extractTransactionItems(Response<AllInvoiceTransactionResponseModel> response) {

        if (response.isSuccessful() && response.body().getError() == null) {
            List<TransactionItemType> transactionItems = new ArrayList<TransactionItemType>();
            response.body().getTransactionList().getTransaction()
                    .forEach(transactionItem -> transactionItems.add(transactionItem));
            response.body().setTransactionItemTypes(transactionItems);
        }
        return response;
    }

    public LiveData<List<TransactionItemType>> getAllTransactions() {
        return allTransactions;
    }

    public LiveData<List<TransactionItemType>> getTransactions() {
        return transactions;
    }

    /**
     * The front download posts its bytes to _fileByte1 and the back download posts to _fileByte2.
     */
    public MutableLiveData<byte[]> _fileByte1 = new MutableLiveData<>();
    public MutableLiveData<byte[]> _fileByte2 = new MutableLiveData<>();

    public LiveData<TransactionList> getTbmTransactionsModel() {
        return tbmTransactionsModel;
    }

    public LiveData<List<PlateNumberList>> getPlateNumberData() {
        return plateNumberLiveData;
    }

    public LiveData<Integer> getProgressBarState() {
        return progressBarState;
    }

    /**
     * Starts a load for the given criteria, sending the token from GenerateToken with the call.
     * The response is flattened by extractTransactionItems before it reaches
     * handleTransactionsResponse on the main thread.
     */
    public void loadAllTransactions(GetAllInvoiceTransactionsModel getAllInvoiceTransactionsModel) {

        mDisposable = NJZPASSApp.getsRetrofitApi().getAllInvoiceTransactions(GenerateToken.getT_TOKEN(), getAllInvoiceTransactionsModel)
                .map(response -> extractTransactionItems(response))
                .doOnSubscribe(disposable -> setTransactionsLoading(disposable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleTransactionsResponse(response), throwable -> handleTransactionsFailure(throwable));
        // SerialDisposable.set disposes whatever it held before, cancelling an earlier load still
        // in flight.
        mTransactionsLoad.set(mDisposable);
        mDisposables.add(mDisposable);

    }

    /**
     * This doOnSubscribe sits before subscribeOn, so it can run on an io thread; postValue is safe
     * from any thread.
     */
    public void setTransactionsLoading(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * Success with no body error posts both the raw TransactionList and the flat item list. A body
     * error becomes an ErrorState carrying error_description, or the error text when the
     * description is null. An unsuccessful response goes to handleError only when it has an error
     * body; otherwise nothing is posted.
     */
    public void handleTransactionsResponse(Response<AllInvoiceTransactionResponseModel> response) throws Exception {
        if (response.isSuccessful()) {
            if (response.body().getError() == null) {
                tbmTransactionsModel.postValue(response.body().getTransactionList());
                allTransactions.postValue(response.body().getTransactionItemTypes());
                progressBarState.postValue(View.GONE);
            } else {
                errorData.postValue(new ErrorState(response.body().getError_description() != null
                        ? response.body().getError_description() : response.body().getError(), response.code(), null));
                progressBarState.postValue(View.GONE);
            }
        } else {
            if (response.errorBody() != null) {
                handleError(response);
                progressBarState.postValue(View.GONE);
            }
        }

    }

    /**
     * Network or conversion failures go to handleServerError from BaseViewModel, after which the
     * progress state is hidden.
     */
    public void handleTransactionsFailure(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    /**
     * Downloads the back file for a transaction; errors from the stream are passed to
     * handleServerError.
     */
    public void getFileDownloadBack(String transactionID) {
        mDisposable = NJZPASSApp.getsRetrofitApi().getTBMDownloadFile(GenerateToken.getT_TOKEN(),
                transactionID).doOnSubscribe(disposable -> setFileBackLoading(disposable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleFileBackResponse(response), throwable -> handleServerError(throwable));
        mDisposables.add(mDisposable);
        progressBarState.postValue(View.GONE);
    }

    public void setFileBackLoading(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * A successful response with a null body only hides the progress state, unlike the front
     * download, which reports an error in that case.
     */
    public void handleFileBackResponse(Response<ResponseBody> response) throws Exception {
        if (response != null) {
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    // Reading the body happens on the main thread
                    StrictMode.ThreadPolicy policy =
                            new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    // bytes() reads the whole body into memory. An IOException thrown here is
                    // caught by RxJava's lambda observer and delivered to the error consumer.
                    _fileByte2.postValue(response.body().bytes());
                    progressBarState.postValue(View.GONE);
                } else {
                    progressBarState.postValue(View.GONE);
                }
            } else {
                if (response.errorBody() != null) {
                    handleError(response);
                    progressBarState.postValue(View.GONE);
                }
            }
        }
    }

    /**
     * Works like the back download, but posts to _fileByte1 and reports stream failures as
     * STATEMENT_NOT_OBTAINED_ERROR.
     */
    public void getFileDownloadFront(String transactionID) {
        mDisposable = NJZPASSApp.getsRetrofitApi().getTBMDownloadFile(GenerateToken.getT_TOKEN(),
                transactionID).doOnSubscribe(disposable -> setFileFrontLoading(disposable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleFileFrontResponse(response), throwable -> handleFileFrontFailure(throwable));
        mDisposables.add(mDisposable);
        progressBarState.postValue(View.GONE);
    }

    public void setFileFrontLoading(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    public void handleFileFrontResponse(Response<ResponseBody> response) throws Exception {
        if (response != null) {
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    // Reading the body happens on the main thread
                    StrictMode.ThreadPolicy policy =
                            new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    _fileByte1.postValue(response.body().bytes());
                    progressBarState.postValue(View.GONE);
                } else {
                    // A successful status with no body is still reported as a failed download.
                    errorData.postValue(new ErrorState(null, response.code(), Error.STATEMENT_NOT_OBTAINED_ERROR));
                    progressBarState.postValue(View.GONE);
                }
            } else {
                if (response.errorBody() != null) {
                    handleError(response);
                    progressBarState.postValue(View.GONE);
                }
            }
        }
    }

    public void handleFileFrontFailure(Throwable throwable) throws Exception {
        // -1 is passed as the code because a thrown failure carries no HTTP status.
        errorData.postValue(new ErrorState(throwable, -1, Error.STATEMENT_NOT_OBTAINED_ERROR));
        progressBarState.postValue(View.GONE);
    }

    @Override
    public void onCleared() {
        // Each request overwrites mDisposable, so every subscription is also kept in mDisposables
        // and disposed here.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        // After dispose, CompositeDisposable also disposes anything added to it later, so requests
        // started after clearing are cancelled at once.
        mDisposables.dispose();
        super.onCleared();
    }

    // ---- static entry points for the merged-lambda dispatchers
    public static Response<AllInvoiceTransactionResponseModel> mapResponse(Response<AllInvoiceTransactionResponseModel> response) {
        // Delegates to extractTransactionItems so code outside the class can apply the same
        // flattening.
        return extractTransactionItems(response);
    }
}
