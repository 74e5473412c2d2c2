/*
 * Runs two signup requests on an IO thread and delivers their results on the main thread: it
 * creates the account holder from the shared SignUpBaseRequestModel, and it checks whether a
 * username is free. Both requests share progressBarState, which is shown on subscribe and hidden
 * in every response and error path. Both are also held in the disposables container that onCleared
 * empties. The account signup writes the returned account id and reference number back into the
 * shared model, where later signup steps read the account id.
 */
package com.rentatro.ezpass.signupflow.viewmodels;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.UsernameAvailableRequest;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.AccountHolderSignupResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.UsernameAvailableResponse;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import retrofit2.Response;

public class UsernamePassViewModel extends BaseViewModel {
    public MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Receives the full availability response body; its content is not checked here.
     */
    public final MutableLiveData<UsernameAvailableResponse> verificationResult =
            new MutableLiveData<>();
    /**
     * Only ever set to true, on status code "0" with message "SUCCESS".
     */
    public final MutableLiveData<Boolean> accountHolderSignupResult = new MutableLiveData<>();

    public void doAccountSignup() {
        // Sends the account holder model exactly as it stands in the shared request model when the
        // call is made.
        final Disposable disposable =
                NJZPASSApp.getsRetrofitApi()
                        .accountHolderSignup(
                                SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::showAccountSignupLoading)
                        .subscribe(this::handleAccountSignupResponse, this::handleAccountSignupError);
        disposables.add(disposable);
    }

    public void getUsernameAvailableRequest(UsernameAvailableRequest requestBody) {
        // A null request does nothing: no call and no progress change.
        if (requestBody != null) {
            final Disposable disposable = NJZPASSApp.getsRetrofitApi().getUsernameAvailableRequest(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::showAvailabilityLoading)
                    .subscribe(this::handleAvailabilityResponse, this::handleAvailabilityError);
            disposables.add(disposable);
        }
    }

    @Override
    public void onCleared() {
        // Cancels pending requests so their handlers stop posting after the ViewModel is cleared.
        disposables.dispose();
        super.onCleared();
    }

    public void showAvailabilityLoading(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    public void handleAccountSignupResponse(Response response) throws Exception {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                AccountHolderSignupResponse data = (AccountHolderSignupResponse) response.body();
                // The account id and reference number are stored before the status check, so they
                // are kept even when the status is not a success.
                SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().
                        setAccountId(data.getAccountId());
                SignUpBaseRequestModel.getInstance().setReferenceNumber(data.getReferenceNumber());
                if (Objects.equals(data.getStatusCode(), "0") && Objects.equals(
                        data.getMessage(), "SUCCESS")) {
                    accountHolderSignupResult.postValue(true);
                }
            } else {
                // A successful status with an empty body becomes an overview error.
                errorData.postValue(new ErrorState(null, response.code(),
                        com.rentatro.ezpass.errors.Error.OVERVIEW_ERROR));
            }
        } else if (response.errorBody() != null) {
            // Error bodies go to the base class handler; a failure without one only hides the
            // progress bar.
            handleError(response);
        }
        progressBarState.postValue(View.GONE);
    }

    public void handleAccountSignupError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    public void showAccountSignupLoading(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    public void handleAvailabilityResponse(Response response) throws Exception {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                // An empty body posts nothing and raises no error, unlike the account signup path.
                verificationResult.postValue((UsernameAvailableResponse) response.body());
            }
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        // The bar is shared with the account signup call, so if both requests are running, the
        // first to finish hides it.
        progressBarState.postValue(View.GONE);
    }

    public void handleAvailabilityError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }
}
