package com.rentatro.ezpass.tbm_view_more.view_model;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.tbm_view_more.model.CategoryRequestModel;
import com.rentatro.ezpass.tbm_view_more.model.FeedbackParameterModel;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import retrofit2.Response;

public class CategoryViewModel extends BaseViewModel {
    public MutableLiveData<FeedbackParameterModel> CategoryList;
    public LiveData<FeedbackParameterModel> CategoryResult;
    private Disposable disposable = null;
    private MutableLiveData<Integer> progressBarState = new MutableLiveData<>();

    public CategoryViewModel() {
        CategoryList = new MutableLiveData<>();
        // CategoryResult is the same object as CategoryList, exposed read-only, so observers of
        // CategoryResult receive every value posted to CategoryList.
        CategoryResult = CategoryList;
    }

    /**
     * This method is used to request the feedback category list
     *
     * @param categoryRequestModel is the input data for the category list request
     */
    public void CategoryList(CategoryRequestModel categoryRequestModel) {

        // The call runs on the IO scheduler and results arrive on the main thread. Each call
        // overwrites the stored disposable, so onCleared disposes only the most recent request.
        disposable = NJZPASSApp.getsRetrofitApi().CategoryList(categoryRequestModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onRequestSubscribed)
                .subscribe(this::onResponseReceived, this::onRequestFailed);
    }

    /**
     * This method is called when an error occurs while processing the network call
     * @param it is the object containing information about the error
     */
    private void onRequestFailed(Throwable it) {
        handleServerError(it);
        progressBarState.postValue(View.GONE);
    }

    /**
     * This method is called when network call is subscribed and is waiting for a response
     * @param it is the object for network call
     */
    private void onRequestSubscribed(Disposable it) {
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * This method is called when a response is received for the network call
     * @param it is the response received from the network call
     */
    private void onResponseReceived(Response<FeedbackParameterModel> it) {
        if(it.isSuccessful()){
            if (it.errorBody() == null) {
                // A successful response posts its body to CategoryList. requireNonNull makes a
                // missing body throw rather than post null to observers.
                CategoryList.postValue(Objects.requireNonNull(it.body()));
            }
        }else if (it.errorBody() != null) {
            handleError(it);
        }
        // This runs on every response path, including an unsuccessful one with no error body, so
        // the progress bar is hidden after any response.
        progressBarState.postValue(View.GONE);
    }

    public LiveData<ErrorState> getErrorData() {
        return errorData;
    }

    public LiveData<Integer> getProgressBarState() {
        return progressBarState;
    }

    @Override
    public void onCleared() {
        // Disposing stops callbacks from reaching LiveData after the ViewModel is cleared.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onCleared();
    }
}
