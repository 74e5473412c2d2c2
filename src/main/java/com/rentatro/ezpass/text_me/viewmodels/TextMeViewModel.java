/*
 * Sends a text-me request through the retrofit API and reports its progress, result and errors
 * through LiveData that the screen observes. textMe runs the call on an io thread. When the
 * subscription starts, VISIBLE is posted to the progress state, and then handleResponse or
 * handleFailure runs on the main thread. A successful body goes to response, while failures go to
 * error handling inherited from BaseViewModel, whose errorData is exposed by getErrorData.
 */
package com.rentatro.ezpass.text_me.viewmodels;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.text_me.datamodels.SuccessResponse;
import com.rentatro.ezpass.text_me.datamodels.TextMeRequest;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import dispute.callbacks.DisputeUtils;

public class TextMeViewModel  extends BaseViewModel {

    private MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
    private MutableLiveData<SuccessResponse> response = new MutableLiveData<>();

    /**
     * Runs when the subscription starts, before the call finishes, so the progress bar shows for
     * the whole request.
     */
    private void handleSubscribe(Disposable d) throws Exception {

        progressBarState.postValue(View.VISIBLE);

    }

    /**
     * Reached when the call itself throws rather than returning a response, as with a network
     * error. The error is handed on before the progress bar is hidden.
     */
    private void handleFailure(Throwable e) throws Exception {
        handleServerError( e);
        progressBarState.postValue(View.GONE);
    }

    /**
     * Passes View.GONE and progressBarState to DisputeUtils together with the response. Only a
     * successful response posts its body. A failed response with no error body posts nothing from
     * here.
     */
    private void handleResponse(Response<SuccessResponse> value) throws Exception {
        if (DisputeUtils.postAndCheckSuccess(View.GONE, progressBarState, value)) {
            response.postValue(value.body());
        } else if (value.errorBody() != null) {
            handleError(value);
        }
    }

    public LiveData<ErrorState> getErrorData() {
        return errorData;
    }

    public LiveData<Integer> getProgressBarState()
    {
        return progressBarState;
    }


    public LiveData<SuccessResponse> getResponse()
    {
        return response;
    }

    /**
     * Each call starts an independent request. Overlapping calls all post their progress and
     * results to the same LiveData objects.
     */
    public void textMe(TextMeRequest request)
    {
        NJZPASSApp.getsRetrofitApi().textMe (request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::handleSubscribe)
                .subscribe(this::handleResponse, this::handleFailure);
    }
}
