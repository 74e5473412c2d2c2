/*
 * Runs two network calls, one that prices the transponders being returned and one that closes the
 * account, and publishes each result through LiveData. Each public method reads the token from
 * GenerateToken, runs the call on the io scheduler, observes it on the main thread and adds the
 * subscription to disposables, which onCleared disposes. progressBarState goes to VISIBLE when a
 * call is subscribed and to GONE once a response or error has been handled. HTTP failures that
 * carry an error body go to BaseViewModel.handleError, and thrown failures go to
 * handleServerError.
 */
package com.rentatro.ezpass.closure.viewmodel;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.closure.model.closeAccount.CloseAccountResponse;
import com.rentatro.ezpass.closure.model.closeAccount.ClosureAccountRequest;
import com.rentatro.ezpass.closure.model.transponderPrice.TransponderPriceRequest;
import com.rentatro.ezpass.closure.model.transponderPrice.TransponderPriceResponse;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class CloseAccountViewModel extends BaseViewModel
{
    // Contains the response to the account closure transponder price request
    private final MutableLiveData<TransponderPriceResponse> _transponderPriceList = new MutableLiveData<>( );
    public LiveData<TransponderPriceResponse> transponderPriceList = _transponderPriceList;
    // Contains the response to the account closing request
    private final MutableLiveData<CloseAccountResponse> _closeAccountResponse = new MutableLiveData<>( );
    public LiveData<CloseAccountResponse> closeAccountResponse = _closeAccountResponse;
    // Subscriptions released when the view model is cleared
    private final CompositeDisposable disposables = new CompositeDisposable( );
    /**
     * Holds View.VISIBLE or View.GONE. Updates use postValue, so they work from whichever thread
     * the handler runs on.
     */
    public MutableLiveData<Integer> progressBarState = new MutableLiveData<>( );

    private void handleTransponderPriceSubscribe(Disposable disposable) {
        // here start progress bar
        progressBarState.postValue( View.VISIBLE );
    }

    /**
     * Four outcomes are possible. A success with no error body posts the body as a
     * TransponderPriceResponse. A success with an error body only hides the progress bar. A
     * failure with an error body goes to handleError. A failure without one only hides the
     * progress bar.
     */
    private void handleTransponderPriceResponse(@NonNull Response response) {
        if (response.isSuccessful( )) {
            // A successful response may still carry an error body
            if (response.errorBody( ) == null) {
                // set the data on success
                _transponderPriceList.postValue( (TransponderPriceResponse) response.body( ) );
            }
            else {
                progressBarState.postValue( View.GONE );
            }
        } else if (response.errorBody( ) != null) {
            // Delegate HTTP errors to the base handler
            handleError(response);
        }
        // Hide the progress bar
        progressBarState.postValue( View.GONE );
    }

    private void handleTransponderPriceError(Throwable e) {
        handleServerError(e);
        //stop loader
        progressBarState.postValue( View.GONE );
    }

    private void handleCloseAccountSubscribe(Disposable disposable) {

        // Show the progress bar
        progressBarState.postValue( View.VISIBLE );
    }

    /**
     * Follows the same branches as the price handler. On a clean success it first sets the
     * close-account flag on the shared StatusCallSingleton response to "N", so the flag has
     * already changed when observers react to the posted response.
     */
    private void handleCloseAccountResponse(@NonNull Response response) {
        if (response.isSuccessful( )) {
            // A successful response may still carry an error body
            if (response.errorBody( ) == null) {
                StatusCallSingleton.getInstance( ).getStatusCallResponse( ).setCloseAccountFlag("N");
                _closeAccountResponse.postValue( (CloseAccountResponse) response.body( ) );
            } else {
                // A success that still carries an error body is reported through errorData as
                // TAGS_NOT_OBTAINED_ERROR with the HTTP code, and no response object is posted.
                errorData.postValue( new ErrorState(null, response.code(), com.rentatro.ezpass.errors.Error.TAGS_NOT_OBTAINED_ERROR));
                progressBarState.postValue( View.GONE );
            }
        } else if (response.errorBody( ) != null) {
            // Delegate HTTP errors to the base handler
            handleError(response);
        }
        // Hide the progress bar
        progressBarState.postValue( View.GONE );
    }

    private void handleCloseAccountError(Throwable e) {
        handleServerError(e);
        //stop loader
        progressBarState.postValue( View.GONE );
    }

    /**
     * Each call adds a new subscription without cancelling earlier ones, so two calls made close
     * together can both post to transponderPriceList.
     */
    public void calculateTransponderPrice(TransponderPriceRequest transponderPriceRequest){
        String token = GenerateToken.getS_TOKEN();
        disposables.add(NJZPASSApp.getsRetrofitApi().transponderPrice(token, transponderPriceRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(response -> {
                    handleTransponderPriceSubscribe(response);
                }).subscribe(
                        response -> {
                            handleTransponderPriceResponse(response);
                        },
                        this::handleTransponderPriceError)
        );
    }

    /**
     * The request passed in is serialized when the call is made, so later changes to a shared
     * ClosureAccountRequest do not affect a call already in progress.
     */
    public void closeAccount(ClosureAccountRequest closureAccountRequest){
        String token = GenerateToken.getS_TOKEN();
        disposables.add(NJZPASSApp.getsRetrofitApi().closureAccount(token, closureAccountRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(response -> {
                    // here start progress bar
                    handleCloseAccountSubscribe(response);
                }).subscribe(
                        response -> {
                            handleCloseAccountResponse(response);
                        },
                        this::handleCloseAccountError)
        );
    }

    @Override
    public void onCleared() {
        super.onCleared();
        if (disposables != null) {
            // Disposing cancels calls still in flight, so their handlers do not post after the
            // view model is cleared. After this, the CompositeDisposable disposes any subscription
            // added to it at once.
            disposables.dispose( );
        }
    }
}
