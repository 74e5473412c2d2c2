/*
 * Runs the anonymous plate-search, login and verification requests. Each request method sends one
 * Retrofit call through RxJava on the io scheduler and handles the outcome on the Android main
 * thread. Most of them set a progress LiveData to VISIBLE on subscribe. Most response handlers
 * pass View.GONE and that LiveData to DisputeUtils.postAndCheckSuccess, and its boolean decides
 * between publishing the body and calling the inherited handleError. Stream failures go to
 * handleServerError. The three anonymous logins share responseResult, and
 * ptbSecurityCodeProgressBarState is shared by those logins and the OTP and email calls.
 */
package com.rentatro.ezpass.search_plate.viewmodel;

import android.view.View;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.model.ptb_invoice.PTBInvoices;
import com.rentatro.ezpass.search_plate.model.LoginAnonymousAddRequest;
import com.rentatro.ezpass.search_plate.model.LoginAnonymousCellOTP;
import com.rentatro.ezpass.search_plate.model.LoginAnonymousCellPhoneModel;
import com.rentatro.ezpass.search_plate.model.LoginAnynomusRequest;
import com.rentatro.ezpass.search_plate.model.ResponseModel;
import com.rentatro.ezpass.search_plate.model.SearchByPlateModel;
import com.rentatro.ezpass.search_plate.model.SecurityCodeModel;
import com.rentatro.ezpass.search_plate.model.VerificationPhoneModel;
import com.rentatro.ezpass.search_plate.model.VerificationResponseModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignupVerificationRequest;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.SignupOtpResponse;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.view_model.BaseViewModel;
import com.rentatro.ezpass.view_more_services.model.ViolationInfo;
import com.rentatro.ezpass.view_more_services.model.ViolationModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import dispute.callbacks.DisputeUtils;

public class SearchByPlateViewModel extends BaseViewModel {

    /**
     * Receives only the email-verification subscription. The other request methods store theirs in
     * disposable instead.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Reassigned by every request method except getEmailVerificationRequestFromAccount, so it
     * refers to the latest of those subscriptions. onCleared disposes the one held here.
     */
    private Disposable disposable = null;
    /**
     * Hold View visibility constants (VISIBLE or GONE) so the screen can show or hide progress per
     * request group.
     */
    public MutableLiveData<Integer> ptbInvoiceProgressBarState = new MutableLiveData<>();
    public MutableLiveData<Integer> ptbVerificationProgressBarState = new MutableLiveData<>();
    public MutableLiveData<Integer> ptbSecurityCodeProgressBarState = new MutableLiveData<>();
    private MutableLiveData<PTBInvoices> _ptbInvoiceResult = new MutableLiveData<>();
    public LiveData<PTBInvoices> ptbInvoiceResult = _ptbInvoiceResult;
    private MutableLiveData<Pair<ViolationInfo, ViolationModel>> _violationResult = new MutableLiveData<>();
    public LiveData<Pair<ViolationInfo, ViolationModel>> violationResult = _violationResult;
    /**
     * Receives the authorization header of a successful invoice response, which a caller can pass
     * back as the ptbToken argument of loginAnonymousCellPhone or loginAnonymousAddress.
     */
    private MutableLiveData<String> _ptbTokenResult = new MutableLiveData<>();
    public LiveData<String> ptbTokenResult = _ptbTokenResult;

    private MutableLiveData<VerificationResponseModel> _verifyResult = new MutableLiveData<>();
    public LiveData<VerificationResponseModel> verifyResult = _verifyResult;

    private MutableLiveData<VerificationResponseModel> _securityCodeVerifyResult = new MutableLiveData<>();
    public LiveData<VerificationResponseModel> securityCodeVerifyResult = _securityCodeVerifyResult;

    public LiveData<SignupOtpResponse> verificationResult;
    private final MutableLiveData<SignupOtpResponse> _verificationResult = new MutableLiveData<>();

    /**
     * Written by loginAnonymous, loginAnonymousCellPhone and loginAnonymousAddress. An observer
     * therefore sees the body of whichever finished last and cannot tell the three apart from this
     * value alone.
     */
    private MutableLiveData<ResponseModel> _responseResult = new MutableLiveData<>();
    public LiveData<ResponseModel> responseResult = _responseResult;

    /**
     * OTP responses are kept apart from responseResult so the OTP step does not trigger the login
     * observers.
     */
    private MutableLiveData<ResponseModel> _responseOTPResult = new MutableLiveData<>();
    public LiveData<ResponseModel> responseOTPResult = _responseOTPResult;

    public SearchByPlateViewModel() {
        // Assigned here rather than inline because verificationResult is declared before
        // _verificationResult, and an initializer naming the later field would be an illegal
        // forward reference.
        verificationResult = this._verificationResult;
    }

    private MutableLiveData<Pair<ViolationInfo, ViolationModel>> _result = new MutableLiveData<Pair<ViolationInfo, ViolationModel>>();
    public LiveData<Pair<ViolationInfo, ViolationModel>> result = _result;

    /**
     * The error branch hides ptbInvoiceProgressBarState before handing the throwable on, so a
     * network failure does not leave the spinner showing.
     */
    public void getPtbInvoicesAnonymous(SearchByPlateModel searchByPlateModel) {
        disposable = NJZPASSApp.getsRetrofitApi().getPtbInvoicesAnonymous(searchByPlateModel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(disposable -> {
                handlePtbInvoicesSubscribe(disposable);
            })
            .subscribe(response -> {
                handlePtbInvoicesResponse(response);
            }, throwable -> {
                ptbInvoiceProgressBarState.postValue(View.GONE);
                handleServerError(throwable);
            });
    }

    private void handlePtbInvoicesSubscribe(Disposable disposable) {
        ptbInvoiceProgressBarState.postValue(View.VISIBLE);
    }

    private void handlePtbInvoicesResponse(Response<PTBInvoices> response) {
        // Only a true result from postAndCheckSuccess publishes anything. A failed response
        // without an error body triggers neither publishing nor handleError.
        if (DisputeUtils.postAndCheckSuccess(View.GONE,ptbInvoiceProgressBarState, response)){
            if (response.body() != null) {
                _ptbInvoiceResult.postValue(response.body());
                // OkHttp header lookup ignores case, so an "Authorization" header matches too.
                // null is posted when the header is absent.
                _ptbTokenResult.postValue(response.headers().get("authorization"));
            }
        } else if (response.errorBody() != null) {
            handleError(response);
        }
    }


    public void sendSecurityCodeToVerify(SecurityCodeModel securityCodeModel) {
        disposable = NJZPASSApp.getsRetrofitApi().validateCode(securityCodeModel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(disposable -> {
                handleSecurityCodeVerifySubscribe(disposable);
            })
            .subscribe(response -> {
                handleSecurityCodeVerifyResponse(response);
            }, throwable -> {
                handleServerError(throwable);
            });
    }

    private void handleSecurityCodeVerifySubscribe(Disposable disposable) {
        ptbSecurityCodeProgressBarState.postValue(View.GONE);
    }

    /**
     * Checks isSuccessful directly instead of going through postAndCheckSuccess. A successful body
     * whose getError() is non-null sets ptbSecurityCodeProgressBarState to VISIBLE instead of
     * publishing, as does an error response after handleError. A null body on success would throw
     * here.
     */
    private void handleSecurityCodeVerifyResponse(Response<VerificationResponseModel> response) {
        if (response.isSuccessful()) {
            if (response.body().getError() == null) {
                _securityCodeVerifyResult.postValue(response.body());
            } else ptbSecurityCodeProgressBarState.postValue(View.VISIBLE);
        } else if (response.errorBody() != null) {
            handleError(response);
            ptbSecurityCodeProgressBarState.postValue(View.VISIBLE);
        }
    }

    public void sendCellPhoneWithCodeToVerify(VerificationPhoneModel verificationPhoneModel) {
        disposable = NJZPASSApp.getsRetrofitApi().sendCellPhoneWithCodeToVerify(verificationPhoneModel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(disposable -> {
                handleCellPhoneVerifySubscribe(disposable);
            })
            .subscribe(response -> {
                handleCellPhoneVerifyResponse(response);
            }, throwable -> {
                handleServerError(throwable);
            });
    }

    private void handleCellPhoneVerifySubscribe(Disposable disposable) {
        ptbVerificationProgressBarState.postValue(View.VISIBLE);
    }

    /**
     * On success with a non-null getError(), verifyResult is left unchanged, so observers receive
     * no event for that outcome.
     */
    private void handleCellPhoneVerifyResponse(Response<VerificationResponseModel> response) {
        if (DisputeUtils.postAndCheckSuccess(View.GONE,ptbVerificationProgressBarState, response)){
            if (response.body().getError() == null) {
                _verifyResult.postValue(response.body());
            }
        } else if (response.errorBody() != null) {
            handleError(response);
        }
    }

    /**
     * ptbToken goes through Utils.getAuthToken to build the header argument. This is the only
     * difference from loginAnonymous apart from the request model.
     */
    public void loginAnonymousCellPhone(LoginAnonymousCellPhoneModel loginAnonymousCellPhoneModel, String ptbToken) {
        disposable = NJZPASSApp.getsRetrofitApi().loginAnonymousCellPhone(Utils.getAuthToken(ptbToken), loginAnonymousCellPhoneModel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(disposable -> {
                handleLoginAnonymousCellPhoneSubscribe(disposable);
            })
            .subscribe(response -> {
                handleLoginAnonymousCellPhoneResponse(response);
            }, throwable -> {
                handleLoginAnonymousCellPhoneError(throwable);
            });
    }

    private void handleLoginAnonymousCellPhoneSubscribe(Disposable disposable) {
        ptbSecurityCodeProgressBarState.postValue(View.VISIBLE);
    }

    /**
     * Same branch structure as the other login handlers: publish the body on success, or delegate
     * an error body to handleError.
     */
    private void handleLoginAnonymousCellPhoneResponse(Response<ResponseModel> response) {
        if (DisputeUtils.postAndCheckSuccess(View.GONE,ptbSecurityCodeProgressBarState, response)){
            if (response.body() != null) {
                _responseResult.postValue(response.body());
            }
        } else if (response.errorBody() != null) {
            handleError(response);

        }
    }

    /**
     * Hides the shared progress state before reporting, because the stream ended without a
     * response reaching the handler.
     */
    private void handleLoginAnonymousCellPhoneError(Throwable throwable) {
        ptbSecurityCodeProgressBarState.postValue(View.GONE);
        handleServerError(throwable);
    }

    /**
     * Sends no token argument, unlike the cell-phone and address logins, and publishes into the
     * same responseResult.
     */
    public void loginAnonymous(LoginAnynomusRequest loginAnynomusRequest) {
        disposable = NJZPASSApp.getsRetrofitApi().loginAnonymous(loginAnynomusRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(disposable -> {
                handleLoginAnonymousSubscribe(disposable);
            })
            .subscribe(response -> {
                handleLoginAnonymousResponse(response);
            }, throwable -> {
                handleLoginAnonymousError(throwable);
            });
    }

    private void handleLoginAnonymousSubscribe(Disposable disposable) {
        ptbSecurityCodeProgressBarState.postValue(View.VISIBLE);
    }

    private void handleLoginAnonymousResponse(Response<ResponseModel> response) {
        if (DisputeUtils.postAndCheckSuccess(View.GONE,ptbSecurityCodeProgressBarState, response)){
            if (response.body() != null) {
                _responseResult.postValue(response.body());
            }
        } else if (response.errorBody() != null) {
            handleError(response);
        }
    }

    private void handleLoginAnonymousError(Throwable throwable) {
        ptbSecurityCodeProgressBarState.postValue(View.GONE);
        handleServerError(throwable);
    }

    /**
     * Mirrors loginAnonymousCellPhone with an address request. Its result lands in the same
     * responseResult and its spinner uses the same ptbSecurityCodeProgressBarState.
     */
    public void loginAnonymousAddress(LoginAnonymousAddRequest loginAnonymousAddRequest, String ptbToken) {
        disposable = NJZPASSApp.getsRetrofitApi().loginAnonymousAddress(Utils.getAuthToken(ptbToken), loginAnonymousAddRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(disposable -> {
                handleLoginAnonymousAddressSubscribe(disposable);
            })
            .subscribe(response -> {
                handleLoginAnonymousAddressResponse(response);
            }, throwable -> {
                handleLoginAnonymousAddressError(throwable);
            });
    }


    private void handleLoginAnonymousAddressResponse(Response<ResponseModel> response) {
        if (DisputeUtils.postAndCheckSuccess(View.GONE,ptbSecurityCodeProgressBarState, response)){
            if (response.body() != null) {
                _responseResult.postValue(response.body());
            }
        } else if (response.errorBody() != null) {
            handleError(response);
        }
    }

    private void handleLoginAnonymousAddressError(Throwable throwable) {
        ptbSecurityCodeProgressBarState.postValue(View.GONE);
        handleServerError(throwable);
    }

    private void handleLoginAnonymousAddressSubscribe(Disposable disposable) {
        ptbSecurityCodeProgressBarState.postValue(View.VISIBLE);
    }

    public void loginAnonymousCellOTP(LoginAnonymousCellOTP loginAnonymousCellOTP) {
        // The token is fetched when the method runs, so the request carries whatever GenerateToken
        // returns at that moment rather than a caller-supplied ptbToken.
        String authToken = GenerateToken.getSearchByPlateToken();
        disposable = NJZPASSApp.getsRetrofitApi().loginAnonymousCellOTP(authToken, loginAnonymousCellOTP)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(disposable -> {
                handleLoginAnonymousCellOtpSubscribe(disposable);
            })
            .subscribe(response -> {
                handleLoginAnonymousCellOtpResponse(response);
            }, throwable -> {
                handleLoginAnonymousCellOtpError(throwable);
            });
    }

    private void handleLoginAnonymousCellOtpSubscribe(Disposable disposable) {
        ptbSecurityCodeProgressBarState.postValue(View.VISIBLE);
    }

    /**
     * Success posts to responseOTPResult rather than responseResult. Failures follow the same
     * handleError path as the logins.
     */
    private void handleLoginAnonymousCellOtpResponse(Response<ResponseModel> response) {
        if (DisputeUtils.postAndCheckSuccess(View.GONE,ptbSecurityCodeProgressBarState, response)){
            if (response.body() != null) {
                _responseOTPResult.postValue(response.body());
            }
        } else if (response.errorBody() != null) {
            handleError(response);
        }
    }

    private void handleLoginAnonymousCellOtpError(Throwable throwable) {
        ptbSecurityCodeProgressBarState.postValue(View.GONE);
        handleServerError(throwable);
    }

    public void getEmailVerificationRequestFromAccount(SignupVerificationRequest requestBody) {
        // Kept in a local so it can be added to disposables. Since that local is already in scope
        // inside its own initializer, the doOnSubscribe lambda parameter cannot also be named
        // disposable.
        Disposable disposable = NJZPASSApp.getsRetrofitApi().getEmailOrPhoneVerificationRequest(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(subscription -> {
                handleEmailVerificationSubscribe(subscription);
            })
            .subscribe(response -> {
                handleEmailVerificationResponse(response);
            }, throwable -> {
                ptbSecurityCodeProgressBarState.postValue(View.GONE);
                handleServerError(throwable);
            });
        disposables.add(disposable);
    }

    private void handleEmailVerificationSubscribe(Disposable disposable) {
        ptbSecurityCodeProgressBarState.postValue(View.VISIBLE);
    }

    /**
     * Shares ptbSecurityCodeProgressBarState with the login and OTP calls, so overlapping requests
     * toggle the same indicator.
     */
    private void handleEmailVerificationResponse(Response<SignupOtpResponse> response) {
        if (DisputeUtils.postAndCheckSuccess(View.GONE,ptbSecurityCodeProgressBarState, response)){

            if (response.body() != null) {
                _verificationResult.postValue(response.body());
                // Also stores the reference number in the SignUpBaseRequestModel singleton's
                // account-holder model. Because postValue only schedules delivery on the main
                // thread, verificationResult observers run after this write and can read the
                // number from the singleton.
                SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().setReferenceNumber(response.body().getReferenceNumber());
            }
        } else if (response.errorBody() != null) {
            handleError(response);
        }
    }

    @Override
    public void onCleared() {
        // Skips disposal when nothing was started or the stream already ended. The base class
        // cleanup runs afterward either way.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
        super.onCleared();
    }
}
