/*
 * Loads the list of cases for an account and exposes it to the screen through caseList and
 * progressBarState. There are two loaders, each using a different stored token: getCaseList uses
 * the S token, and getTBMCaseList uses the T token and also sorts the cases newest first before
 * posting them. Both loaders skip the request entirely when their token is null, run on the io
 * scheduler and deliver on the main thread. getServiceRequests reads whatever list was posted
 * last, so it depends on caseList already holding a value.
 */
package com.rentatro.ezpass.inquiry.viewmodel;

import android.widget.ProgressBar;

import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.errors.Error;
import com.rentatro.ezpass.inquiry.model.MyCasesModel;
import com.rentatro.ezpass.inquiry.model.ServiceRequest;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyCasesViewModel extends BaseViewModel {

    /**
     * Both loaders post to this field, so whichever response arrives last is the one observers
     * see.
     */
    public final MutableLiveData<MyCasesModel> caseList = new MutableLiveData<>();
    public MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * This api makes the network call to get the list of cases raised by a particular user
     */
    public void getCaseList(String accountId, String accountType) {
        String token = GenerateToken.getS_TOKEN();
        // Without a token no request is made, and progressBarState is left unchanged.
        if (token == null) return;
        Disposable disposable = NJZPASSApp.getsRetrofitApi()
                .getCaseList(token, accountId, accountType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable1 -> progressBarState.postValue(ProgressBar.VISIBLE))
                .subscribe(response -> {
                    if (response.isSuccessful()) {
                        // An empty successful body is ignored here, whereas getTBMCaseList reports
                        // it through errorData.
                        if (response.body() != null) {
                            caseList.postValue(response.body());
                        }
                    } else {
                        if (response.errorBody() != null) {
                            handleError(response);
                        }
                    }
                    progressBarState.postValue(ProgressBar.GONE);
                }, throwable -> {
                    handleServerError(throwable);
                    progressBarState.postValue(ProgressBar.GONE);
                });
        disposables.add(disposable);
    }

    public MyCasesViewModel() {
        super();
    }

    @Override
    public void onCleared() {
        if (disposables != null) {
            // dispose() cancels pending calls and, unlike clear(), also makes the container
            // dispose at once any subscription added to it afterwards.
            disposables.dispose();
        }
        super.onCleared();
    }


    public List<ServiceRequest> getServiceRequests() {
        // Returns a copy, so changes to the returned list leave the list held in caseList
        // untouched. It requires caseList to hold a value that has a service request list.
        return new ArrayList<ServiceRequest>(caseList.getValue().getServiceRequestList().getServiceRequest());
    }

    public void getTBMCaseList(String accountId, String accountType) {
        String token = GenerateToken.getT_TOKEN();
        if (token == null) return;
        Disposable disposable = NJZPASSApp.getsRetrofitApi()
                .getTBMCaseList(token, accountId, accountType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable1 -> progressBarState.postValue(ProgressBar.VISIBLE))
                .subscribe(response -> {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // Sorts in place before posting. Comparing o2 to o1 reverses the
                            // natural order of the created dates, so the latest case comes first.
                            response.body().getServiceRequestList().getServiceRequest().sort((o1, o2) -> o2.getCreatedDate().compareTo(o1.getCreatedDate()));
                            caseList.postValue(response.body());
                        } else {
                            // errorData is not declared in this class, so this is the field
                            // inherited from BaseViewModel.
                            errorData.postValue(new ErrorState(null, response.code(), Error.OVERVIEW_ERROR));
                        }
                    } else {
                        if (response.errorBody() != null) {
                            handleError(response);
                        }
                    }
                    progressBarState.postValue(ProgressBar.GONE);
                }, throwable -> {
                    handleServerError(throwable);
                    progressBarState.postValue(ProgressBar.GONE);
                });
        disposables.add(disposable);
    }
}
