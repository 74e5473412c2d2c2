/*
 * Holds the state the dispute screens share: setters store the user's picks, such as a
 * transaction, bill, plates or transaction list, so later screens can observe them. Network calls
 * go through NJZPASSApp's Retrofit API, subscribe on the io thread, observe on the main thread and
 * are kept in one CompositeDisposable that onCleared empties. Responses post to the LiveData that
 * screens observe, while failures go to BaseViewModel's handleError or handleServerError. The
 * static handlers at the end carry the shared show-progress, hide-progress and report-error steps
 * for callbacks routed in from outside.
 */
package com.rentatro.ezpass.dispute.viewmodel;

import android.util.Pair;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.dispute.model.DisputeFileUploadResponseModel;
import com.rentatro.ezpass.dispute.model.DisputeTransactionRequestModel;
import com.rentatro.ezpass.dispute.model.DisputeTransactionResponseModel;
import com.rentatro.ezpass.dispute.model.EntryPlazaResponseModel;
import com.rentatro.ezpass.dispute.model.FileUploadModel;
import com.rentatro.ezpass.dispute.model.SubCategoryResponseModel;
import com.rentatro.ezpass.model.CommonResponseModel;
import com.rentatro.ezpass.model.ptb_invoice.Invoice;
import com.rentatro.ezpass.model.tbm.EzpassMaxTollRequestModel;
import com.rentatro.ezpass.model.transactions.ChildTransactionsItem;
import com.rentatro.ezpass.model.transactions.Transaction;
import com.rentatro.ezpass.model.transactions.TransactionItemType;
import com.rentatro.ezpass.ptb.model.EntryPlazaRequestModel;
import com.rentatro.ezpass.ptb.model.InvoicePlateDetailsModel;
import com.rentatro.ezpass.ptb.model.InvoiceTransaction;
import com.rentatro.ezpass.ptb.model.PlateListModel;
import com.rentatro.ezpass.ptb.model.missingEntryPlazaTransactions.TbmMaxTollDetailsRequest;
import com.rentatro.ezpass.ptb.model.missingEntryPlazaTransactions.TbmMaxTollDetailsResponse;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * Shared by the dispute screens (toll-account transaction, CBD child, bill-by-mail bill, plates,
 * transactions, missing entry plaza), the case screens and the residency / registration uploads.
 * Each request posts VISIBLE to progressBarState on subscribe and GONE when it ends. Toll-account
 * calls send the session token, bill-by-mail calls the temporary bill token.
 */
public class DisputeCommonViewModel extends BaseViewModel {

    public MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
    public final MutableLiveData<SubCategoryResponseModel> subCategoryResultData = new MutableLiveData<>();
    public final MutableLiveData<DisputeTransactionResponseModel> transactionDisputeResult = new MutableLiveData<>();
    public final MutableLiveData<CommonResponseModel> ezpassmaxTollDisputeResultData = new MutableLiveData<>();
    public final MutableLiveData<DisputeFileUploadResponseModel> fileUploadResult = new MutableLiveData<>();
    public final MutableLiveData<List<PlateListModel>> selectedPlatesObj = new MutableLiveData<>();
    public final MutableLiveData<Transaction> selectedDisputeObj = new MutableLiveData<>();
    public final MutableLiveData<ChildTransactionsItem> selectedCBDDisputeObj = new MutableLiveData<>();
    public final MutableLiveData<Invoice> selectedThisBill = new MutableLiveData<>();
    public final MutableLiveData<ArrayList<InvoiceTransaction>> selectedDisputeList = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showConfirmEmailObserver = new MutableLiveData<>();
    public final MutableLiveData<ArrayList<PlateListModel>> invoicePlateDetailsModelMutableLiveData = new MutableLiveData<>();
    /** Posted once the missing-entry-plaza dispute is accepted; the value is the untyped body. */
    public final MutableLiveData<Object> entryPlazaDisputeResultData = new MutableLiveData<>();
    public final MutableLiveData<TbmMaxTollDetailsResponse> tbmMaxTollDetailsCount = new MutableLiveData<>();
    public final MutableLiveData<List<TransactionItemType>> tbmMaxTollDetailsResponse = new MutableLiveData<>();
    /** (response, exit plaza asked for). */
    private final MutableLiveData<Pair<EntryPlazaResponseModel, String>> entryPlazaLiveData = new MutableLiveData<>();
    /** (error, adapter position) when the entry plazas of one row could not be loaded. */
    public final MutableLiveData<Pair<Object, Integer>> adapterErrorData = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Exposes the entry-plaza result read-only so only this class can post to it.
     */
    public LiveData<Pair<EntryPlazaResponseModel, String>> getEntryPlazaLiveData() {
        return entryPlazaLiveData;
    }

    /**
     * These selection setters use setValue, so they must be called on the main thread.
     */
    public void onSelectedDisputeObj(Transaction transaction) {
        selectedDisputeObj.setValue(transaction);
    }

    public void onSelectedCBDDisputeObj(ChildTransactionsItem item) {
        selectedCBDDisputeObj.setValue(item);
    }

    public void onSelectedThisBillObj(Invoice invoice) {
        selectedThisBill.setValue(invoice);
    }

    public void onSelectedDisputeList(ArrayList<InvoiceTransaction> list) {
        selectedDisputeList.setValue(list);
    }

    public void setSelectedPlatesObj(List<PlateListModel> plates) {
        selectedPlatesObj.setValue(plates);
    }

    /**
     * isTbm true picks the bill token from getT_TOKEN, and false picks the session token from
     * getS_TOKEN.
     */
    private static String token(boolean isTbm) {
        return isTbm ? GenerateToken.getT_TOKEN() : GenerateToken.getS_TOKEN();
    }

    /**
     * The disposable is ignored; postValue lets this run from whatever thread subscribes.
     */
    private void showProgress(Disposable d) {
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * Hides the progress bar before reporting, so an error never leaves the spinner showing.
     */
    private void onFailure(Throwable throwable) {
        progressBarState.postValue(View.GONE);
        handleServerError(throwable);
    }

    /** Dispute reasons of the given category ("TRANSACTION DISPUTE" or "INVOICE DISPUTE"). */
    public void getSubCategoryData(boolean isTbm, String category, String language, String accountType) {
        // A successful response with a body ends in subCategoryResultData, through
        // onDisputeReasonsResponse.
        disposables.add(NJZPASSApp.getsRetrofitApi()
                .getSubCategoryData(token(isTbm), category, language, accountType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showProgress)
                .subscribe(response -> onDisputeReasonsResponse(this, response), this::onFailure));
    }

    public void generalDisputeTransaction(DisputeTransactionRequestModel request) {
        sendDispute(false, request);
    }

    public void sendTBMDispute(DisputeTransactionRequestModel request) {
        sendDispute(true, request);
    }

    /**
     * Only the endpoint and the token differ by isTbm; both results go through
     * onDisputeSubmitResponse into transactionDisputeResult.
     */
    private void sendDispute(boolean isTbm, DisputeTransactionRequestModel request) {
        disposables.add((isTbm
                ? NJZPASSApp.getsRetrofitApi().getTBMDispute(token(true), request)
                : NJZPASSApp.getsRetrofitApi().getTransactionDispute(token(false), request))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showProgress)
                .subscribe(response -> onDisputeSubmitResponse(this, response), this::onFailure));
    }

    public void sendEzpassMaxTollDispute(EzpassMaxTollRequestModel request) {
        disposables.add(NJZPASSApp.getsRetrofitApi()
                .sendEzpassMaxTollDispute(token(false), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showProgress)
                .subscribe(response -> {
                    progressBarState.postValue(View.GONE);
                    // A successful response posts its body even when that body is null, so
                    // observers must allow for null.
                    if (response.isSuccessful()) ezpassmaxTollDisputeResultData.postValue(response.body());
                    else handleError(response);
                }, this::onFailure));
    }

    /** Entry plazas allowed for a toll-account max-toll dispute at this exit plaza. */
    public void getEzpassEntryPlaza(String plazaId, String agencyId) {
        disposables.add(NJZPASSApp.getsRetrofitApi()
                .getEzpassEntryPlaza(token(false), plazaId, agencyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showProgress)
                .subscribe(response -> {
                    // The exit plaza id travels with the result so the observer can tell which
                    // lookup answered.
                    progressBarState.postValue(View.GONE);
                    if (response.isSuccessful() && response.body() != null)
                        entryPlazaLiveData.postValue(new Pair<>(response.body(), plazaId));
                    else handleError(response);
                }, this::onFailure));
    }

    /** Entry plazas for one bill transaction row; failures are reported per row. */
    public void getEntryPlaza(String plazaId, String agencyId, int index) {
        // No progress bar is shown for these per-row lookups. Because results arrive on the main
        // thread, setValue is used instead of postValue.
        disposables.add(NJZPASSApp.getsRetrofitApi()
                .getEntryPlaza(token(true), plazaId, agencyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The error value is either the HTTP code as an Integer or the Throwable, so
                    // observers must check its type before use.
                    if (response.isSuccessful() && response.body() != null)
                        entryPlazaLiveData.setValue(new Pair<>(response.body(), plazaId));
                    else adapterErrorData.setValue(new Pair<>(response.code(), index));
                }, throwable -> adapterErrorData.setValue(new Pair<>(throwable, index))));
    }

    /** Uploads the attachments as one multipart request; the first url of the result is the file id. */
    public void fileUpload(List<FileUploadModel> files, boolean isTbm) {
        // Each attachment becomes one "file" part sent as application/octet-stream from its local
        // copy, so every model needs a non-null file. An empty list sends a request with no parts.
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (FileUploadModel f : files) {
            parts.add(MultipartBody.Part.createFormData("file", f.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), f.getFile())));
        }
        // isTbm chooses the token and is also passed to the endpoint itself.
        disposables.add(NJZPASSApp.getsRetrofitApi()
                .uploadFileDispute(token(isTbm), parts, isTbm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> onDocumentUploadSubscribe(this, d))
                .subscribe(response -> onDocumentUploadResponse(this, response),
                        throwable -> onDocumentUploadError(this, throwable)));
    }

    public void invoicePlateDetailsApi(String tollBillNumber, String isMaxToll) {
        disposables.add(NJZPASSApp.getsRetrofitApi()
                .getTBMPlateDetails(token(true), tollBillNumber, isMaxToll)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showProgress)
                .subscribe(response -> {
                    progressBarState.postValue(View.GONE);
                    // Every plate is marked selected before posting. A missing plate list posts an
                    // empty list, so the screen still gets a result.
                    if (response.isSuccessful() && response.body() != null) {
                        InvoicePlateDetailsModel body = response.body();
                        ArrayList<PlateListModel> plates = new ArrayList<>();
                        if (body.getPlateList() != null) {
                            body.getPlateList().forEach(DisputeCommonViewModel::processPlate);
                            plates.addAll(body.getPlateList());
                        }
                        invoicePlateDetailsModelMutableLiveData.postValue(plates);
                    } else handleError(response);
                }, this::onFailure));
    }

    /** Plates arrive selected: every plate of the bill is disputed until the user unticks it. */
    public static void processPlate(PlateListModel plate) {
        plate.setSelected(true);
    }

    public void getTbmMaxTollDetails(String agencyId, String count, String startIndex, TbmMaxTollDetailsRequest request) {
        disposables.add(NJZPASSApp.getsRetrofitApi()
                .getTbmMaxTollDetails(token(true), agencyId, count, startIndex, request)
                .subscribeOn(Schedulers.io())
                .map(DisputeCommonViewModel::mapResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showProgress)
                .subscribe(response -> {
                    progressBarState.postValue(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        tbmMaxTollDetailsCount.postValue(response.body());
                        // The whole page goes to the count LiveData and its converted rows to the
                        // list LiveData.
                        tbmMaxTollDetailsResponse.postValue(response.body().getTransactionItemTypes());
                    } else handleError(response);
                }, this::onFailure));
    }

    /** Turns the max-toll list of a page into list rows (an empty page gives an empty list). */
    public static Response<TbmMaxTollDetailsResponse> mapResponse(Response<TbmMaxTollDetailsResponse> response) {
        // A null body is returned unchanged, and the subscriber then reports it through
        // handleError.
        TbmMaxTollDetailsResponse body = response.body();
        if (body != null) {
            ArrayList<TransactionItemType> items = new ArrayList<>();
            if (body.getMaxTollList() != null)
                body.getMaxTollList().forEach(t -> addInvoiceTransaction(items, t));
            body.setTransactionItemTypes(items);
        }
        return response;
    }

    /**
     * The raw List lets an InvoiceTransaction go into the List<TransactionItemType> built by
     * mapResponse without a cast.
     */
    public static void addInvoiceTransaction(List items, InvoiceTransaction transaction) {
        items.add(transaction);
    }

    public void sendMissingEntryPlaza(ArrayList<EntryPlazaRequestModel> requests) {
        disposables.add(NJZPASSApp.getsRetrofitApi()
                .sendMissingEntryPlazaDispute(token(true), requests)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showProgress)
                .subscribe(response -> {
                    progressBarState.postValue(View.GONE);
                    // A success with no body posts a plain Object, so observers are still told
                    // that the dispute went through.
                    if (response.isSuccessful())
                        entryPlazaDisputeResultData.postValue(response.body() != null ? response.body() : new Object());
                    else handleError(response);
                }, this::onFailure));
    }

    @Override
    protected void onCleared() {
        // Disposing pending requests stops their callbacks from posting after the screens are
        // gone.
        disposables.clear();
        super.onCleared();
    }

    // Rx callback handlers reached through dispute.callbacks.DisputeCommonConsumer and
    // DisputeConsumer. Each subscribe shows the progress bar, each error hides it and reports the
    // failure; a response hides it, posts its body where a screen observes one, and reports a
    // failed response.

    private static void subscribed(DisputeCommonViewModel vm) {
        // Uses postValue, so it works from the subscribe thread as well as the main thread.
        vm.progressBarState.postValue(View.VISIBLE);
    }

    private static void failed(DisputeCommonViewModel vm, Throwable throwable) {
        vm.onFailure(throwable);
    }

    /**
     * Always hides the progress bar and reports an unsuccessful response. Callers post a body only
     * when this returns true and the body is non-null.
     */
    private static boolean answered(DisputeCommonViewModel vm, Response response) {
        vm.progressBarState.postValue(View.GONE);
        if (!response.isSuccessful()) vm.handleError(response);
        return response.isSuccessful();
    }

    public static void onViolationSearchError(DisputeCommonViewModel vm, Throwable t) { failed(vm, t); }
    public static void onViolationSearchSubscribe(DisputeCommonViewModel vm, Disposable d) { subscribed(vm); }

    public static void onDisputeReasonsSubscribe(DisputeCommonViewModel vm, Disposable d) { subscribed(vm); }
    /**
     * The body is cast to SubCategoryResponseModel, so this handler only fits responses of that
     * type.
     */
    public static void onDisputeReasonsResponse(DisputeCommonViewModel vm, Response response) {
        if (answered(vm, response) && response.body() != null)
            vm.subCategoryResultData.postValue((SubCategoryResponseModel) response.body());
    }
    public static void onDisputeReasonsError(DisputeCommonViewModel vm, Throwable t) { failed(vm, t); }

    public static void onDocumentUploadSubscribe(DisputeCommonViewModel vm, Disposable d) { subscribed(vm); }
    /**
     * A successful upload posts its body to fileUploadResult, where the screen reads the file url.
     */
    public static void onDocumentUploadResponse(DisputeCommonViewModel vm, Response response) {
        if (answered(vm, response) && response.body() != null)
            vm.fileUploadResult.postValue((DisputeFileUploadResponseModel) response.body());
    }
    public static void onDocumentUploadError(DisputeCommonViewModel vm, Throwable t) { failed(vm, t); }

    public static void onDisputeSubmitSubscribe(DisputeCommonViewModel vm, Disposable d) { subscribed(vm); }
    /**
     * A successful submission posts to the same transactionDisputeResult that sendDispute feeds.
     */
    public static void onDisputeSubmitResponse(DisputeCommonViewModel vm, Response response) {
        if (answered(vm, response) && response.body() != null)
            vm.transactionDisputeResult.postValue((DisputeTransactionResponseModel) response.body());
    }
    public static void onDisputeSubmitError(DisputeCommonViewModel vm, Throwable t) { failed(vm, t); }

    public static void onAccountLookupSubscribe(DisputeCommonViewModel vm, Disposable d) { subscribed(vm); }
    /**
     * These handlers post nothing: they only hide the progress bar and report failures.
     */
    public static void onAccountLookupResponse(DisputeCommonViewModel vm, Response response) { answered(vm, response); }
    public static void onAccountLookupError(DisputeCommonViewModel vm, Throwable t) { failed(vm, t); }

    public static void onDisputeDetailsSubscribe(DisputeCommonViewModel vm, Disposable d) { subscribed(vm); }
    public static void onDisputeDetailsResponse(DisputeCommonViewModel vm, Response response) { answered(vm, response); }
    public static void onDisputeDetailsError(DisputeCommonViewModel vm, Throwable t) { failed(vm, t); }

    public static void onDisputeCancelSubscribe(DisputeCommonViewModel vm, Disposable d) { subscribed(vm); }
    public static void onDisputeCancelError(DisputeCommonViewModel vm, Throwable t) { failed(vm, t); }

    public static void onStatesSubscribe(DisputeCommonViewModel vm, Disposable d) { subscribed(vm); }
    public static void onStatesResponse(DisputeCommonViewModel vm, Response response) { answered(vm, response); }
    public static void onStatesError(DisputeCommonViewModel vm, Throwable t) { failed(vm, t); }

    public static void onVehicleLookupSubscribe(DisputeCommonViewModel vm, Disposable d) { subscribed(vm); }
    public static void onVehicleLookupResponse(DisputeCommonViewModel vm, Response response) { answered(vm, response); }
    public static void onVehicleLookupError(DisputeCommonViewModel vm, Throwable t) { failed(vm, t); }

    public static void onDisputeHistorySubscribe(DisputeCommonViewModel vm, Disposable d) { subscribed(vm); }
    public static void onDisputeHistoryResponse(DisputeCommonViewModel vm, Response response) { answered(vm, response); }
    public static void onDisputeHistoryError(DisputeCommonViewModel vm, Throwable t) { failed(vm, t); }

    public static void onDocumentDeleteSubscribe(DisputeCommonViewModel vm, Disposable d) { subscribed(vm); }
    public static void onDocumentDeleteResponse(DisputeCommonViewModel vm, Response response) { answered(vm, response); }

    public static void onContactInfoSubscribe(DisputeCommonViewModel vm, Disposable d) { subscribed(vm); }
    public static void onContactInfoResponse(DisputeCommonViewModel vm, Response response) { answered(vm, response); }
    public static void onContactInfoError(DisputeCommonViewModel vm, Throwable t) { failed(vm, t); }
}
