/*
 * getStatementByDate sends the date range with the session token, and onStatementsResponse splits
 * the outcome three ways. A body that holds a statement response goes to searchStatementResult, an
 * error body goes to the base handleError, and anything else becomes an ErrorState carrying
 * STATEMENTS_NOT_OBTAINED_ERROR. Network failures go through onStatementsError. Both handlers hide
 * the progress before anything else.
 */
package com.rentatro.ezpass.view_model;

import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.errors.Error;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.SearchDateModel;
import com.rentatro.ezpass.model.SearchStatementModel;
import com.rentatro.ezpass.utils.GenerateToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * Searches the account's statements between two dates (getStatementsByDate) for StatementsFragment.
 * progressBarState carries a View visibility (VISIBLE while searching, GONE after).
 */
public class StatementsViewModel extends BaseViewModel {

    public final MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
    public final MutableLiveData<SearchStatementModel> searchStatementResult = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void getStatementByDate(String startDate, String endDate) {
        disposables.add(NJZPASSApp.getsRetrofitApi()
                .getStatementsByDate(GenerateToken.getS_TOKEN(), new SearchDateModel(startDate, endDate))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> progressBarState.postValue(0))
                .subscribe(this::onStatementsResponse, this::onStatementsError));
    }

    private void onStatementsResponse(Response<SearchStatementModel> response) {
        progressBarState.postValue(8);
        // A successful body whose getStatementResponse() is null counts as a failure, not as an
        // empty result.
        if (response.isSuccessful() && response.body() != null && response.body().getStatementResponse() != null) {
            searchStatementResult.postValue(response.body());
        } else if (response.errorBody() != null) {
            handleError(response);
        } else {
            // Example: HTTP 200 with no statement response and no error body gives
            // ErrorState(null, 200, STATEMENTS_NOT_OBTAINED_ERROR).
            errorData.postValue(new ErrorState(null, response.code(), Error.STATEMENTS_NOT_OBTAINED_ERROR));
        }
    }

    private void onStatementsError(Throwable throwable) {
        progressBarState.postValue(8);
        handleServerError(throwable);
    }

    @Override
    protected void onCleared() {
        // Disposing the pending search keeps its callbacks from posting into a cleared model.
        disposables.clear();
        super.onCleared();
    }
}
