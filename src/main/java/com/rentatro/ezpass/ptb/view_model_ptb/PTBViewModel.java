/*
 * Drives the pay-toll-bill screens. Each public method starts one Retrofit call on the io
 * scheduler and handles its result on the Android main thread. Results reach screens through
 * paired fields: a private MutableLiveData written here and a public LiveData that observers read.
 * Failures go to the errorData, handleError and handleServerError members inherited from
 * BaseViewModel. Every request except the status call shares one progress-bar LiveData, so
 * overlapping requests overwrite each other's state. Invoice details and status-call results are
 * also stored in app-wide singletons, and every subscription is tracked so onCleared can cancel
 * any still in flight.
 */
package com.rentatro.ezpass.ptb.view_model_ptb;

import android.os.StrictMode;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.common.PTBCallSingleton;
import com.rentatro.ezpass.common.StatusCallTBMSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.errors.Error;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.PTBInvoiceRes;
import com.rentatro.ezpass.model.ptb_invoice.DetailInvoice;
import com.rentatro.ezpass.model.ptb_invoice.PTBInvoices;
import com.rentatro.ezpass.model.status_call.StatusCallTBMResponse;
import com.rentatro.ezpass.ptb.model.QRCodeResult;
import com.rentatro.ezpass.ptb.model.Suspension;
import com.rentatro.ezpass.ptb.service.PayTollBillService;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Response;

public  class PTBViewModel extends BaseViewModel {



    /**
     * _ptbInvoiceResult carries the invoice list from getDetails, while _ptbInvoicesResResult
     * carries the reply to postPTBInvoice; each is exposed through the read-only field below it.
     */
    private MutableLiveData<PTBInvoices> _ptbInvoiceResult = new MutableLiveData<>();
    private MutableLiveData<PTBInvoiceRes> _ptbInvoicesResResult = new MutableLiveData<>();
    public LiveData<PTBInvoices> ptbInvoiceResult = _ptbInvoiceResult;
    public LiveData<PTBInvoiceRes> ptbInvoiceResResult = _ptbInvoicesResResult;

    /**
     * Holds the authorization header returned with a successful postPTBInvoice body; it is null
     * when the reply has no such header.
     */
    private MutableLiveData<String> _ptbTokenResult = new MutableLiveData<>();
    public LiveData<String> ptbTokenResult = _ptbTokenResult;


    /**
     * Decoded QR-code result from getDecode; a successful reply with an empty body posts null
     * here.
     */
    private MutableLiveData<QRCodeResult> _ptbResult = new MutableLiveData<>();
    public LiveData<QRCodeResult> ptbResult = _ptbResult;



    /**
     * Shared by every request in this class: each PTB call sets it to VISIBLE when it subscribes
     * and back to GONE when it ends, except a successful PDF download, which leaves it VISIBLE:
     * the PDF screen reads VISIBLE as "show the PDF and its share icon" and hides its own bar once
     * the file is written.
     */
    public MutableLiveData<Integer> ptbInvoiceProgressBarState = new MutableLiveData<>();

    /**
     * Suspension details from suspensionDetail; a successful reply with an empty body posts null
     * here.
     */
    private MutableLiveData<Suspension> _suspensionResult = new MutableLiveData<>();
    public LiveData<Suspension> suspensionResult = _suspensionResult;


    /**
     * Raw bytes of whichever PDF download finished last; invoice and correspondence downloads both
     * post here, so an observer cannot tell which request produced them.
     */
    private MutableLiveData<byte[]> _pdfByte = new MutableLiveData<>();
    public LiveData<byte[]> pdfbyteResult = _pdfByte;

    /**
     * Holds only the most recent subscription, because each public call overwrites it; the
     * composite below keeps all of them.
     */
    private Disposable disposable = null;

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Filled only by executeStatusCall, and only when the reply does not trigger a logout.
     */
    private MutableLiveData<StatusCallTBMResponse> _statusCallResult= new MutableLiveData<>();
    public LiveData<StatusCallTBMResponse> statusCallResult = _statusCallResult;

    /**
     * Refreshes the account status with the T token; with no token it returns without sending a
     * request. Unlike the other calls it never touches the progress bar, and a transport failure
     * goes straight to handleServerError.
     */
    public void executeStatusCall(){
        String t_TOKEN = GenerateToken.getT_TOKEN();
        if(t_TOKEN==null)return;
        disposable = NJZPASSApp.getsRetrofitApi().statusCallTBM(t_TOKEN)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::statusCallResponse, this::handleServerError);
        disposables.add(disposable);
    }

    /**
     * When the account type counts as the default response, the user is logged out and nothing is
     * stored or posted. Otherwise the response is saved in StatusCallTBMSingleton before it is
     * posted. A successful reply with no body, or a failed reply without an error body, is
     * ignored.
     */
    private void statusCallResponse(Response<StatusCallTBMResponse> tbmResponseResponse) {
        if (tbmResponseResponse.isSuccessful() && tbmResponseResponse.body() != null) {
            StatusCallTBMResponse response = tbmResponseResponse.body();


            if (response!=null && Utils.getDefaultResponse(response.getAccountType())) {
                Utils.logoutWithTBMStatusCallDefaultResponse(NJZPASSApp.getContext());
            } else {
                StatusCallTBMSingleton.getInstance().setStatusCallTBMResponse(response);
                    _statusCallResult.postValue(response);
                }
        } else if (tbmResponseResponse.errorBody() != null) {
            handleError(tbmResponseResponse);
        }
    }


    /**
     * Downloads one invoice PDF with the T token; the bytes land in pdfbyteResult and the shared
     * bar follows the PDF rules described on the field.
     */
    public void getInvoicePDF(String invoiceId) {
        String t_TOKEN = GenerateToken.getT_TOKEN();
        disposable = NJZPASSApp.getsRetrofitApi().getInvoicePDF(t_TOKEN,invoiceId,"1")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::getInvoicePdfSubscribe)
                    .subscribe(this::getInvoicePdfResponse, this::getInvoicePdfError);
        disposables.add(disposable);
    }
    /**
     * Downloads a correspondence PDF authenticated with the S token instead of the T token, and
     * shares pdfbyteResult and the progress bar with getInvoicePDF.
     */
    public void getCorrpondancePDF(String correspondanceNumber) {
        String s_TOKEN = GenerateToken.getS_TOKEN();
        disposable = NJZPASSApp.getsRetrofitApi().getCorrpondancePDF(s_TOKEN,correspondanceNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::getCorrespondencePdfSubscribe)
                .subscribe(this::getCorrespondencePdfResponse, this::getCorrespondencePdfError);
        disposables.add(disposable);
    }

    /**
     * Passes the flag and the invoice details to ptbInvoice without any token; the reply feeds
     * ptbInvoiceResResult and ptbTokenResult.
     */
    public void postPTBInvoice(boolean ptbCallFromEPass,DetailInvoice detailInvoice) {
        disposable =NJZPASSApp.getsRetrofitApi().ptbInvoice(1,ptbCallFromEPass,detailInvoice)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::postPTBInvoiceSubscribe)
                .subscribe(this::postPTBInvoiceResponse, this::postPTBInvoiceError);
        disposables.add(disposable);
    }

    /**
     * Exposes the shared progress state as read-only LiveData; the field itself is also public and
     * mutable.
     */
    public LiveData<Integer> getPtbInvoiceProgressBarState() {
        return ptbInvoiceProgressBarState;
    }

    /**
     * Disposing the composite cancels every request added to it, including the one still
     * referenced by disposable. After dispose() the composite also disposes any later addition at
     * once, so no request can start once this view model is cleared.
     */
    @Override
    public void onCleared() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposables.dispose();
        super.onCleared();
    }

    /**
     * Loads invoice details for a location and a preferred invoice type with the T token; the body
     * is cached in PTBCallSingleton and posted to ptbInvoiceResult.
     */
    public void getDetails(String locationId, String prefInvoiceType) {
        String t_TOKEN = GenerateToken.getT_TOKEN();
        disposable = NJZPASSApp.getsRetrofitApi().getDetails(t_TOKEN,"1",locationId, prefInvoiceType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::getDetailsSubscribe)
                .subscribe(this::getDetailsResponse, this::getDetailsError);
        disposables.add(disposable);
    }

    /**
     * Sends the scanned QR text and the isValid flag without a token and posts the decoded
     * QRCodeResult.
     */
    public void getDecode( String isValid, String qrCode) {
        disposable = NJZPASSApp.getsRetrofitApi()
                .getPtbDecodeUrl(1, isValid, qrCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::getDecodeSubscribe)
                .subscribe(this::getDecodeResponse, this::getDecodeError);
        disposables.add(disposable);
    }

    /**
     * Unlike the other calls, this one authenticates with a bearer header built from
     * PayTollBillService's auth token rather than a GenerateToken value.
     */
    public void suspensionDetail() {
        String authToken = "Bearer " + PayTollBillService.getAuthToken();
        disposable = NJZPASSApp.getsRetrofitApi()
                .getSuspension(authToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
               .doOnSubscribe(this::suspensionDetailSubscribe)
                .subscribe(this::suspensionDetailResponse, this::suspensionDetailError);
        disposables.add(disposable);
    }

    /**
     * Every outcome, including a success with a body, sets the progress bar back to GONE.
     */
    private  void postPTBInvoiceResponse(Response<PTBInvoiceRes> response) throws Exception {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                // The token is posted before the body, so an observer of ptbInvoiceResResult
                // already finds the new value in ptbTokenResult.
                _ptbTokenResult.postValue(response.headers().get("authorization"));
                _ptbInvoicesResResult.postValue(response.body());
                ptbInvoiceProgressBarState.postValue(View.GONE);
            } else {
                ptbInvoiceProgressBarState.postValue(View.GONE);
                errorData.postValue(
                        new ErrorState(
                                null,
                                response.code(),
                                Error.INVOICE_DETAILS_ERROR));
            }
        } else if (response.errorBody() != null) {
            // handleError runs before the bar is hidden; a failed reply with no error body matches
            // neither branch and leaves the bar VISIBLE from the subscribe step.
            handleError(response);
            ptbInvoiceProgressBarState.postValue(View.GONE);
        }
    }
    private void postPTBInvoiceSubscribe(Disposable d) throws Exception {
        ptbInvoiceProgressBarState.postValue(View.VISIBLE);
    }

    /**
     * Reached on a transport failure with no HTTP response; the bar is hidden first, then the
     * throwable goes to handleServerError.
     */
    private void postPTBInvoiceError(Throwable throwable) throws Exception {
        ptbInvoiceProgressBarState.postValue(View.GONE);
        handleServerError(throwable);
    }
    private void getInvoicePdfSubscribe(Disposable d) throws Exception {
        ptbInvoiceProgressBarState.postValue(View.VISIBLE);
    }

    /**
     * On success the whole body is read with bytes() into one array, so the full PDF is held in
     * memory before it reaches pdfbyteResult. An empty body or an error body hides the bar
     * instead.
     */
    private void getInvoicePdfResponse(Response<ResponseBody> response) throws Exception {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                // the body is read here, on the main thread
                StrictMode.ThreadPolicy policy =
                        new StrictMode.ThreadPolicy.Builder().permitAll().build();
                // The permit-all policy is set on the main thread and is not restored afterwards,
                // so it stays in force for later work on that thread.
                StrictMode.setThreadPolicy(policy);
                // A successful PDF download leaves the state VISIBLE, which the PDF screen reads
                // as "show the PDF"; that screen hides its own bar once the file is written.
                _pdfByte.postValue(response.body().bytes());
            } else {
                ptbInvoiceProgressBarState.postValue(View.GONE);
                errorData.postValue(
                        new ErrorState(
                                null,
                                response.code(),
                                Error.INVOICE_DETAILS_ERROR));
            }
        } else if (response.errorBody() != null) {
            handleError(response);
            ptbInvoiceProgressBarState.postValue(View.GONE);
        }
    }
    private void getInvoicePdfError(Throwable throwable) throws Exception {
        ptbInvoiceProgressBarState.postValue(View.GONE);
        handleServerError(throwable);
    }
    private void getCorrespondencePdfSubscribe(Disposable d) throws Exception {
        ptbInvoiceProgressBarState.postValue(View.VISIBLE);
    }

    /**
     * Handles a correspondence reply the same way getInvoicePdfResponse handles an invoice reply,
     * including leaving the bar VISIBLE after a successful download.
     */
    private void getCorrespondencePdfResponse(Response<ResponseBody> response) throws Exception {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                // the body is read here, on the main thread
                StrictMode.ThreadPolicy policy =
                        new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                _pdfByte.postValue(response.body().bytes());
            } else {
                ptbInvoiceProgressBarState.postValue(View.GONE);
                errorData.postValue(
                        new ErrorState(
                                null,
                                response.code(),
                                Error.INVOICE_DETAILS_ERROR));
            }
        } else if (response.errorBody() != null) {
            handleError(response);
            ptbInvoiceProgressBarState.postValue(View.GONE);
        }
    }
    private void getCorrespondencePdfError(Throwable throwable) throws Exception {
        ptbInvoiceProgressBarState.postValue(View.GONE);
        handleServerError(throwable);
    }
    private void getDetailsSubscribe(Disposable d) throws Exception {
        ptbInvoiceProgressBarState.postValue(View.VISIBLE);
    }

    private void getDetailsResponse(Response<PTBInvoices> response) throws Exception {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                // The singleton is written before the LiveData, so code that reads
                // PTBCallSingleton directly sees the same invoices that observers receive.
                PTBCallSingleton.getInstance().setPtbInvoiceRes(response.body());
                _ptbInvoiceResult.postValue(response.body());
            } else {

                errorData.postValue(
                        new ErrorState(
                                null,
                                response.code(),
                                Error.INVOICE_DETAILS_ERROR));
            }
            // Any successful reply hides the bar here, whether or not it had a body.
            ptbInvoiceProgressBarState.postValue(View.GONE);
        } else if (response.errorBody() != null) {
            handleError(response);
            ptbInvoiceProgressBarState.postValue(View.GONE);
        }
    }

    private void getDetailsError(Throwable throwable) throws Exception {
        ptbInvoiceProgressBarState.postValue(View.GONE);
        handleServerError(throwable);
    }
    private void getDecodeSubscribe(Disposable d) throws Exception {
        ptbInvoiceProgressBarState.postValue(View.VISIBLE);
    }

    /**
     * Any successful reply is posted even with a null body, so observers of ptbResult receive null
     * in that case. A failure with no error body leaves the bar VISIBLE.
     */
    private void getDecodeResponse(Response<QRCodeResult> response) throws Exception {
        if (response.isSuccessful()) {
            _ptbResult.postValue(response.body());
            ptbInvoiceProgressBarState.postValue(View.GONE);
        }
        else if (response.errorBody() != null) {
            handleError(response);
            ptbInvoiceProgressBarState.postValue(View.GONE);
        }

    }
    private void getDecodeError(Throwable throwable) throws Exception {
        ptbInvoiceProgressBarState.postValue(View.GONE);
        handleServerError(throwable);
    }

    private void suspensionDetailSubscribe(Disposable d) throws Exception {
        // This call sets the bar to VISIBLE when it starts and to GONE when it ends, whichever way
        // it ends.
        ptbInvoiceProgressBarState.postValue(View.VISIBLE);
    }

    private void suspensionDetailResponse(Response<Suspension> response) throws Exception {
        if (response.isSuccessful()) {
            // A successful reply is posted even when its body is null.
            _suspensionResult.postValue(response.body());
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        ptbInvoiceProgressBarState.postValue(View.GONE);
    }

    /**
     * Here handleServerError runs before the bar is hidden, the reverse of the order in the other
     * error handlers.
     */
    private void suspensionDetailError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        ptbInvoiceProgressBarState.postValue(View.GONE);
    }

}
