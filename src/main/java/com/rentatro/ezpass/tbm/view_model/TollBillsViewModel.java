/*
 * Searches toll bill invoice statements for a date range and publishes the response through
 * searchStatementResult, with progress and errors reported through LiveData.
 * getInvoiceStatementsByDate builds the request and subscribes on the io scheduler. The handlers
 * then post the body, delegate HTTP errors to handleError from BaseViewModel, or wrap thrown
 * failures as STATEMENTS_NOT_OBTAINED_ERROR.
 */
package com.rentatro.ezpass.tbm.view_model;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.errors.Error;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.tbm.model.InvoiceStatementRequestModel;
import com.rentatro.ezpass.tbm.model.searchTollBillInvoiceStatements.SearchTollBillInvoiceStatementsResponse;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class TollBillsViewModel extends BaseViewModel {
    private MutableLiveData<SearchTollBillInvoiceStatementsResponse> _searchStatementResult = new MutableLiveData<>();
    /**
     * Exposes the private mutable holder read-only, so only this class can post results.
     */
    public LiveData<SearchTollBillInvoiceStatementsResponse> searchStatementResult = _searchStatementResult;

    /**
     * Holds only the latest search, so onCleared disposes just that subscription.
     */
    private Disposable disposable;
    public MutableLiveData<Integer> progressBarState = new MutableLiveData<Integer>();
    public void getInvoiceStatementsByDate(String fromDate, String toDate) {


        // The end date is passed second and the start date fourth; the first and third arguments
        // are empty strings.
        InvoiceStatementRequestModel request =
                new InvoiceStatementRequestModel("", toDate, "", fromDate);

        String tToken = GenerateToken.getT_TOKEN();
        // The same token source is used as for the other TBM requests.
        disposable = NJZPASSApp.getsRetrofitApi().getInvoiceStatementsByDate(tToken, request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> setStatementsLoading(disposable))
                .subscribe(response -> handleStatementsResponse(response), throwable -> handleStatementsFailure(throwable));

    }

    public void setStatementsLoading(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * Any successful status posts the body as is, even when it is null. An unsuccessful response
     * without an error body posts nothing.
     */
    public void handleStatementsResponse(Response<SearchTollBillInvoiceStatementsResponse> response) throws Exception {
        if (response.isSuccessful()) {
            _searchStatementResult.postValue(response.body());
            progressBarState.postValue(View.GONE);
        } else {
            if (response.errorBody() != null) {
                handleError(response);
                progressBarState.postValue(View.GONE);
            }
        }

    }

    public void handleStatementsFailure(Throwable throwable) throws Exception {
        // -1 is passed as the code because a thrown failure carries no HTTP status.
        errorData.postValue(new ErrorState(throwable, -1, Error.STATEMENTS_NOT_OBTAINED_ERROR));
        progressBarState.postValue(View.GONE);
    }

    @Override
    public void onCleared() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onCleared();
    }
}
