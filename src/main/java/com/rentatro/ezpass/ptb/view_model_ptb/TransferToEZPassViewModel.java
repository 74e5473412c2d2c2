/*
 * Handles two requests from the transfer-to-E-ZPass flow: a login with account number and
 * password, and an invoice dispute keyed by invoice id. Each request runs on the io scheduler, is
 * observed on the main thread, and posts either its body to a LiveData or an error through the
 * errorData and handlers inherited from BaseViewModel. progressBarState is driven the reverse way
 * to PTBViewModel's bar: it is set to GONE when a request starts and to VISIBLE when a failure is
 * reported, and a success leaves it GONE. All subscriptions go into one composite that onCleared
 * clears.
 */
package com.rentatro.ezpass.ptb.view_model_ptb;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.errors.Error;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.ptb.transferToEZpass.model.invoiceHomeDispute.InvoiceHomeDisputeRequestModel;
import com.rentatro.ezpass.ptb.transferToEZpass.model.invoiceHomeDispute.InvoiceHomeDisputeResponseModel;
import com.rentatro.ezpass.ptb.transferToEZpass.model.loginModel.TransferToEZPassLoginRequestModel;
import com.rentatro.ezpass.ptb.transferToEZpass.model.loginModel.TransferToEZPassLoginResponseModel;
import com.rentatro.ezpass.utils.BiometricDataUtils;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class TransferToEZPassViewModel extends BaseViewModel {
    private CompositeDisposable disposables = new CompositeDisposable();
    public MutableLiveData<Integer> progressBarState = new MutableLiveData<>();

    private MutableLiveData<TransferToEZPassLoginResponseModel> _result = new MutableLiveData<>();
    public LiveData<TransferToEZPassLoginResponseModel> result = _result;


    private MutableLiveData<InvoiceHomeDisputeResponseModel> _invoiceHomeDisputeResult = new MutableLiveData<>();
    public LiveData<InvoiceHomeDisputeResponseModel> invoiceHomeDisputeResult = _invoiceHomeDisputeResult;

    /**
     * The request model takes the password before the account number. The biometric token is saved
     * inside doOnSuccess, which sits above subscribeOn and observeOn, so it runs on the io thread
     * before transferLoginResponse runs on the main thread; an exception thrown there reaches
     * transferLoginError instead.
     */
    public void transferToEZPassLogin(String accountNumber, String password) {
        TransferToEZPassLoginRequestModel transferToEZPassLoginRequestModel = new TransferToEZPassLoginRequestModel(password, accountNumber);
        String getTBMTOKEN = GenerateToken.getT_TOKEN();
        Disposable disposable = NJZPASSApp.getsRetrofitApi()
                .tbmLoginRequest(getTBMTOKEN,transferToEZPassLoginRequestModel)
                .doOnSuccess(TransferToEZPassViewModel::saveBiometricRefreshToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::transferLoginSubscribe)
                .subscribe(
                        e -> transferLoginResponse(accountNumber, password, e),
                        this::transferLoginError);
        disposables.add(disposable);
    }


    /**
     * Stores the refresh token only when the device supports biometrics, the HTTP call succeeded
     * and the login body reports no error.
     */
    private static void saveBiometricRefreshToken(Response<TransferToEZPassLoginResponseModel> response) throws Exception {
        if (BiometricDataUtils.getIsBIOSupported() && response.isSuccessful()
                && response.body().getLogin().getError() == null) {
            BiometricDataUtils.setBIORefreshToken(response.body().getLogin().getRefreshToken());
        }
    }


    private void transferLoginSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.GONE);
    }


    /**
     * On a clean login, the account number and password are written onto the login object before
     * posting, so observers of result receive the credentials together with the server reply. A
     * login error inside a successful reply becomes an ErrorState whose message joins the body's
     * string form and the error description with a newline.
     */
    private void transferLoginResponse(String accountNumber, String password, Response<TransferToEZPassLoginResponseModel> response) throws Exception {
        if (response.isSuccessful()) {
            if(response.body().getLogin().getError()==null) {
                response.body().getLogin().setValue(accountNumber);
                response.body().getLogin().setPassword(password);
                _result.postValue(response.body());
            } else {
                errorData.postValue(new ErrorState(
                        response.body()+" \n "+response.body().getLogin().getError_description(),
                        response.code(), null));
                progressBarState.postValue(View.VISIBLE);
            }
        } else if (response.errorBody() != null) {
            // 401, 403 and 502 skip handleError and report the status code itself as the message,
            // for example the text "401" with code 401.
            if (response.code() == 401 || response.code() == 403 || response.code() == 502) {
                errorData.postValue(new ErrorState(
                        String.valueOf(response.code()),
                        response.code(), null));
                progressBarState.postValue(View.VISIBLE);
            } else {
                handleError(response);
                progressBarState.postValue(View.VISIBLE);
            }
        }
    }

    private void transferLoginError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.VISIBLE);
    }


    /**
     * Sends the dispute with only the invoice id and the request body, with no token, and posts
     * the reply to invoiceHomeDisputeResult.
     */
    public void invoiceHomeDispute(String invoiceId, InvoiceHomeDisputeRequestModel request) {
        Disposable disposable = NJZPASSApp.getsRetrofitApi()
                .invoiceHomeDispute(invoiceId,request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::invoiceHomeDisputeSubscribe)
                .subscribe(
                        e -> invoiceHomeDisputeResponse(e),
                        this::invoiceHomeDisputeError);
        disposables.add(disposable);
    }


    private void invoiceHomeDisputeSubscribe(Disposable disposable) throws Exception {
        progressBarState.postValue(View.GONE);
    }


    private void invoiceHomeDisputeResponse(Response<InvoiceHomeDisputeResponseModel> response) throws Exception {
        if (response.isSuccessful()) {
            if(response.errorBody() ==null) {
                _invoiceHomeDisputeResult.postValue(response.body());
            } else {
                errorData.postValue(new ErrorState(null,
                        response.code(), Error.TOLL_BILL_NOT_SUPPORT_ERROR));
                progressBarState.postValue(View.VISIBLE);
            }
        } else if (response.errorBody() != null) {
            handleError(response);
            progressBarState.postValue(View.VISIBLE);
        }
    }

    private void invoiceHomeDisputeError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * clear() disposes every pending request but, unlike dispose(), leaves the composite usable
     * for later additions.
     */
    @Override
    protected void onCleared() {
        disposables.clear();
        super.onCleared();
    }
}
