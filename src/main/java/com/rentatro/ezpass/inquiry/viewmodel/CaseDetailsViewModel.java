/*
 * Loads a service case and its comment history over Retrofit, downloads every attachment URL
 * listed in the history items, and writes the downloaded bytes, names and type codes back into the
 * same response objects before publishing them through LiveData. Two flows share this shape: one
 * uses the S token with the standard endpoints, the other the T token with the TBM endpoints, and
 * each has a comment-sending call that reloads the case when the send succeeds. Each load fetches
 * the case on the io scheduler, builds one download Single per non-empty URL slot, zips them, and
 * matches the results back to slots by URL. Both flows share btnState, progressBarState,
 * caseDetailsList and the inherited errorData: subscription hooks post false and View.GONE, and
 * later steps post true and View.VISIBLE back.
 */
package com.rentatro.ezpass.inquiry.viewmodel;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.errors.Error;
import com.rentatro.ezpass.inquiry.model.Attachments;
import com.rentatro.ezpass.inquiry.model.CaseDetailsResponse;
import com.rentatro.ezpass.inquiry.model.FileInfoModel;
import com.rentatro.ezpass.inquiry.model.SendCommentModel;
import com.rentatro.ezpass.inquiry.model.SrHistoryItem;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Results are delivered with postValue, which LiveData allows from a background thread; the
 * case-details chains never switch to the main thread.
 */
public class CaseDetailsViewModel extends BaseViewModel {

    /**
     * Receives the merged CaseDetailsResponse only after every attachment download has been
     * written into its history item; getServiceHistory reads it.
     */
    public final MutableLiveData<CaseDetailsResponse> caseDetailsList = new MutableLiveData<>();
    /**
     * Gets View.GONE when a case load or comment send is subscribed, and View.VISIBLE when its
     * result or error is handled.
     */
    public MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
    /**
     * False while a load or send is running and true once it ends; observers get it read-only
     * through getBtnState.
     */
    private MutableLiveData<Boolean> btnState = new MutableLiveData<>();
    /**
     * Holds the subscriptions from getCaseDetailsList, sendCommentToApi and sendCommentToTBMApi so
     * that onCleared can dispose them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private MutableLiveData<FileInfoModel> fileByteArray = new MutableLiveData<>();

    /**
     * Turns one download response into a FileInfoModel labelled with the requested URL, so
     * attachFilesToHistory can find the matching slot. Any exception posts an ErrorState with code
     * -1 and returns a new model with no fields set here. This includes a null body, or a missing
     * filename header whose null value makes contains throw. The map step still emits a value, so
     * the zip keeps the other downloads.
     */
    private FileInfoModel buildFileInfo(String fileUrl, Response<ResponseBody> response) throws Exception {
        try {

            // bytes() reads the whole body into memory; this array is what ends up on the
            // attachment.
            byte[] bytes = response.body().bytes();

            FileInfoModel fileInfoModel = new FileInfoModel();
            fileInfoModel.setFileByteArray(bytes);

            Headers h = response.headers();
            // The label is the URL, not the file name, because the attach step matches results to
            // slots by URL.
            fileInfoModel.setFileUrlLabel(fileUrl);
            fileInfoModel.setFileName(h.get("filename"));

            // Type code 2 is for the document names, 1 for the image names and 0 for anything
            // else. Matching is a case-sensitive substring test without a dot, and documents are
            // tested first. For example, "notes.docx" contains "doc" and gives 2, "photo.png"
            // gives 1, and "PHOTO.PNG" matches nothing and gives 0.
            int type = 0;
            if (h.get("filename").contains("pdf") || h.get("filename").contains("csv") || h.get("filename").contains("doc") || h.get("filename").contains("docx") || h.get("filename").contains("xls") || h.get("filename").contains("xlsx")) {
                type = 2;
            } else if (h.get("filename").contains("png") || h.get("filename").contains("jpg") || h.get("filename").contains("jpeg") || h.get("filename").contains("tiff") || h.get("filename").contains("bmp")) {
                type = 1;
            }
            fileInfoModel.setFileType(type);
            return fileInfoModel;
        } catch (Exception e) {
            errorData.postValue(new ErrorState(null, -1, Error.CONTACT_US_ERROR));
            return new FileInfoModel();
        }
    }

    /**
     * The S token is read when this method is called, not when the Single is subscribed; the
     * request runs on the io scheduler and each response is converted by buildFileInfo.
     */
    public Single<FileInfoModel> downloadFile(String fileUrl) {
        String token = GenerateToken.getS_TOKEN();
        return NJZPASSApp.getsRetrofitApi()
                .getDownloadFileAPI(token, fileUrl)
                .subscribeOn(Schedulers.io())
                .map(response -> buildFileInfo(fileUrl, response));
    }


    /**
     * Used as a doOnSubscribe callback, so the button is disabled as soon as the case request is
     * subscribed; the Disposable parameter only fits the Consumer signature.
     */
    private void disableButton(Disposable disposable) throws Exception {
        btnState.postValue(false);
    }

    /**
     * Only builds the request; nothing is sent until the returned Single is subscribed.
     */
    private Single<Response<CaseDetailsResponse>> fetchCaseDetails(String caseNumber) {
        String token = GenerateToken.getS_TOKEN();
        return NJZPASSApp.getsRetrofitApi()
                .getCaseDetailsList(token, caseNumber)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Emits the raw case response when the call failed or there is nothing to download; otherwise
     * it emits the same response after the downloads are merged into it. handleCaseDetailsResponse
     * casts the Object back.
     */
    public Single<Object> fetchDataAndDownloadFiles(String caseNumber) {
        return fetchCaseDetails(caseNumber)
                .doOnSubscribe(this::disableButton)
                .flatMap(response -> {
                    // An unsuccessful response skips the downloads and passes through unchanged,
                    // so the button is re-enabled here because no attach step will run.
                    if (!response.isSuccessful()) {
                        btnState.postValue(true);
                        return Single.just(response);
                    }
                    // A null body or history list throws inside this lambda, and RxJava routes
                    // that exception to the subscriber's error consumer.
                    List<SrHistoryItem> srHistoryItemList = response.body().getSrHistoryList().getSrHistory();
                    // Holds one download per non-empty slot, in item order and then slot order 1
                    // to 4. For example, items A with url1 and url3 and B with url2 give three
                    // Singles: A1, A3, B2.
                    List<Single<FileInfoModel>> fileSingles = new ArrayList<>();

                    for (SrHistoryItem item : srHistoryItemList) {
                        Attachments attachment = item.getAttachments();

                        if (!TextUtils.isEmpty(attachment.getFileUrl1())) {
                            fileSingles.add(downloadFile(attachment.getFileUrl1()));
                        }
                        if (!TextUtils.isEmpty(attachment.getFileUrl2())) {
                            fileSingles.add(downloadFile(attachment.getFileUrl2()));
                        }
                        if (!TextUtils.isEmpty(attachment.getFileUrl3())) {
                            fileSingles.add(downloadFile(attachment.getFileUrl3()));
                        }
                        if (!TextUtils.isEmpty(attachment.getFileUrl4())) {
                            fileSingles.add(downloadFile(attachment.getFileUrl4()));
                        }
                    }

                    // Single.zip over an empty source list signals NoSuchElementException instead
                    // of emitting, so without this guard a history with no attachments would go
                    // down the error path.
                    if (fileSingles.isEmpty()) {
                        btnState.postValue(true);
                        return Single.just(response);
                    }

                    // The inner zip gathers the download results into an Object[] in fileSingles
                    // order, and the outer zip pairs that array with the response already
                    // received. If any download fails, the whole zip fails and nothing is merged.
                    return Single.zip(Single.just(response), Single.zip(fileSingles, (Object[] files) -> files), (resp, files) -> attachFilesToHistory(resp, files));
                });
    }

    /**
     * Writes each downloaded file into every attachment slot whose URL equals its label ignoring
     * case, so it depends on buildFileInfo labelling results with the requested URL. The work is
     * files times items: 3 files and 2 items make 6 item visits, each testing up to 4 slots. A URL
     * present in two slots gets the same bytes in both, and the response body is changed in place
     * and returned.
     */
    private Response<CaseDetailsResponse> attachFilesToHistory(Response<CaseDetailsResponse> response, Object[] files) throws Exception {
        CaseDetailsResponse ordersResponse = response.body();
        List<SrHistoryItem> serviceHistory = ordersResponse.getSrHistoryList().getSrHistory();

        // Each element is cast to FileInfoModel because every zipped source is a
        // Single<FileInfoModel>.
        for (int i = 0; i < files.length; i++) {
            FileInfoModel resultValues = (FileInfoModel) files[i];
            for (int j = 0; j < serviceHistory.size(); j++) {
                SrHistoryItem serviceHistoryItem = serviceHistory.get(j);
                Attachments attachment = serviceHistoryItem.getAttachments();

                // Empty slots are skipped, so a blank URL is never compared with a label.
                if (!TextUtils.isEmpty(attachment.getFileUrl1())) {
                    if (attachment.getFileUrl1().equalsIgnoreCase(resultValues.getFileUrlLabel())) {
                        attachment.setFileByte1(resultValues.getFileByteArray());
                        attachment.setFileName1(resultValues.getFileName());
                        attachment.setFileType1(resultValues.getFileType());
                    }
                }
                if (!TextUtils.isEmpty(attachment.getFileUrl2())) {
                    if (attachment.getFileUrl2().equalsIgnoreCase(resultValues.getFileUrlLabel())) {
                        attachment.setFileByte2(resultValues.getFileByteArray());
                        attachment.setFileName2(resultValues.getFileName());
                        attachment.setFileType2(resultValues.getFileType());
                    }
                }
                if (!TextUtils.isEmpty(attachment.getFileUrl3())) {
                    if (attachment.getFileUrl3().equalsIgnoreCase(resultValues.getFileUrlLabel())) {
                        attachment.setFileByte3(resultValues.getFileByteArray());
                        attachment.setFileName3(resultValues.getFileName());
                        attachment.setFileType3(resultValues.getFileType());
                    }
                }
                if (!TextUtils.isEmpty(attachment.getFileUrl4())) {
                    if (attachment.getFileUrl4().equalsIgnoreCase(resultValues.getFileUrlLabel())) {
                        attachment.setFileByte4(resultValues.getFileByteArray());
                        attachment.setFileName4(resultValues.getFileName());
                        attachment.setFileType4(resultValues.getFileType());
                    }
                }
            }
        }

        // Re-enables the button once every slot is filled; the progress value is posted afterwards
        // in applyCaseDetailsResponse.
        btnState.postValue(true);

        return response;
    }

    /**
     * Posts View.GONE at subscription; applyCaseDetailsResponse and applyCaseDetailsError post
     * View.VISIBLE when the chain ends.
     */
    private void showProgress(Disposable d) throws Exception {
        progressBarState.postValue(View.GONE);
    }

    /**
     * Publishes the body only when the call succeeded and a body exists. A successful call with no
     * body posts an ErrorState with the HTTP code, and a failed call goes to the inherited
     * handleError only if it has an error body. The progress value is posted on every path.
     */
    private void applyCaseDetailsResponse(Response<CaseDetailsResponse> response) throws Exception {
        if (response.isSuccessful()) {
            if (response.body() != null) caseDetailsList.postValue(response.body());
            else
                errorData.postValue(new ErrorState(null, response.code(), Error.CONTACT_US_ERROR));
        } else if (response.errorBody() != null) handleError(response);
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * Network and mapping errors land here, including a download that failed inside the zip; the
     * button is re-enabled because the attach step never ran.
     */
    private void applyCaseDetailsError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.VISIBLE);
        btnState.postValue(true);
    }

    /**
     * There is no observeOn here, so both handlers run on the thread that delivered the result and
     * rely on postValue.
     */
    @SuppressLint("CheckResult")
    public void getCaseDetailsList(String caseNumber) {
        disposables.add(fetchDataAndDownloadFiles(caseNumber)
                .doOnSubscribe(this::showProgress)
                .subscribe(
                        this::handleCaseDetailsResponse,
                        this::handleCaseDetailsError
                ));
    }

    /**
     * The cast matches what both branches of fetchDataAndDownloadFiles emit.
     */
    private void handleCaseDetailsResponse(Object obj) throws Exception {
        applyCaseDetailsResponse((Response<CaseDetailsResponse>) obj);
    }

    private void handleCaseDetailsError(Throwable throwable) throws Exception {
        applyCaseDetailsError(throwable);
    }

    /**
     * Call this only after caseDetailsList has a value, or requireNonNull throws
     * NullPointerException. It returns a new list holding the same SrHistoryItem objects, so
     * adding or removing entries leaves the LiveData's list alone, but changing an item does not.
     */
    public List<SrHistoryItem> getServiceHistory() {
        CaseDetailsResponse data = caseDetailsList.getValue();
        Objects.requireNonNull(data);
        List<SrHistoryItem> history = data.getSrHistoryList().getSrHistory();
        return new ArrayList<>(history);
    }

    public LiveData<Boolean> getBtnState() {
        return btnState;
    }

    /**
     * Start hook for a comment send, which posts View.GONE and disables the button until the
     * response arrives.
     */
    private void startSendComment(Disposable d) throws Exception {
        progressBarState.postValue(View.GONE);
        btnState.postValue(false);
    }

    /**
     * A successful send reloads the case through getCaseDetailsList using the SR number from the
     * sent model, so the button stays disabled until that reload ends. A failed send with an error
     * body is reported and re-enables the button. A failed send without an error body only posts
     * the progress value.
     */
    private void applySendCommentResponse(SendCommentModel sendCommentModel, Response<?> response) throws Exception {
        if (response.isSuccessful()) {
            getCaseDetailsList(sendCommentModel.getSrNumber());
        } else if (response.errorBody() != null) {
            handleError(response);
            btnState.postValue(true);
        }
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * No reload follows an error, so the button is re-enabled here.
     */
    private void applySendCommentError(Throwable throwable) throws Exception {
        // Handle error from API
        handleServerError(throwable);
        progressBarState.postValue(View.VISIBLE);
        btnState.postValue(true);
    }

    private void handleSendCommentResponse(SendCommentModel sendCommentModel, Response<?> response) throws Exception {
        applySendCommentResponse(sendCommentModel, response);
    }

    private void handleSendCommentError(Throwable throwable) throws Exception {
        applySendCommentError(throwable);
    }

    /**
     * Unlike the case-details path, results are observed on the main thread. The subscription is
     * kept in disposables.
     */
    public void sendCommentToApi(SendCommentModel sendCommentModel) {
        // The S token is read once when this method runs; observeOn sends both handlers to the
        // main thread.
        String token = GenerateToken.getS_TOKEN();
        Disposable disposable = NJZPASSApp.getsRetrofitApi()
                .sendComment(token, sendCommentModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::startSendComment)
                .subscribe(
                        response -> handleSendCommentResponse(sendCommentModel, response),
                        this::handleSendCommentError
                );
        // Adding it here lets onCleared dispose the request if the ViewModel is cleared before the
        // send finishes.
        disposables.add(disposable);
    }



    /**
     * TBM counterpart of buildFileInfo with a broader name and type lookup. The name comes from
     * the filename header, then from a filename= parameter in Content-Disposition, then falls back
     * to "attachment_" plus the URL. The catch behaves the same as in buildFileInfo.
     */
    private FileInfoModel buildTbmFileInfo(String fileUrl, Response<ResponseBody> response) throws Exception {
        try {

            byte[] bytes = response.body().bytes();

            FileInfoModel fileInfoModel = new FileInfoModel();
            fileInfoModel.setFileByteArray(bytes);

            Headers h = response.headers();
            fileInfoModel.setFileUrlLabel(fileUrl);

            String nm = h.get("filename");
            if (TextUtils.isEmpty(nm)) {
                nm = h.get("filename");
            }
            if (TextUtils.isEmpty(nm)) {
                // For example, a Content-Disposition of attachment; filename="notice.pdf" yields
                // the text after the 9 characters of filename=, and the quotes are stripped to
                // leave notice.pdf.
                String cd = h.get("Content-Disposition");
                if (!TextUtils.isEmpty(cd)) {
                    String lcd = cd.toLowerCase(Locale.US);
                    // Searching a lowercase copy lets "FileName=" match as well, while the
                    // substring is cut from the original so the name keeps its case.
                    int idx = lcd.indexOf("filename=");
                    if (idx != -1) {
                        nm = cd.substring(idx + 9).trim();
                        if (nm.startsWith("\"")) nm = nm.substring(1);
                        if (nm.endsWith("\"")) nm = nm.substring(0, nm.length() - 1);
                    }
                }
            }

            // The fallback makes nm non-empty before the lowercase and contains calls below run.
            if (TextUtils.isEmpty(nm)) {
                nm = "attachment_" + fileUrl;
            }
            fileInfoModel.setFileName(nm);

            // Lowercasing with Locale.US makes the extension tests case-insensitive: "SCAN.TIFF"
            // becomes "scan.tiff", matches ".tif" and gives 1.
            String lowerName = nm.toLowerCase(Locale.US);

            int type = 0;
            // A missing Content-Type becomes an empty string, so the contains and startsWith tests
            // below fail instead of throwing.
            String contentType = h.get("Content-Type");
            String lowerType = contentType == null ? "" : contentType.toLowerCase(Locale.US);

            // Document tests come first, so a name such as "report.pdf" or a Content-Type of
            // application/pdf gives 2 even if an image extension also appears.
            if (lowerName.contains(".pdf") || lowerName.contains(".csv")
                    || lowerName.contains(".doc") || lowerName.contains(".docx")
                    || lowerName.contains(".xls") || lowerName.contains(".xlsx")
                    || lowerType.contains("application/pdf")) {
                type = 2; // Document
            } else if (lowerName.contains(".png") || lowerName.contains(".jpg")
                    || lowerName.contains(".jpeg") || lowerName.contains(".tif") || lowerName.contains(".tiff")
                    || lowerName.contains(".bmp") || lowerType.startsWith("image/")) {
                type = 1; // Image
            } else {
                // Unknown extension: treat as image if the bytes decode as a bitmap
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // inJustDecodeBounds reads only the image header without allocating pixels; if the
                // bytes do not decode as an image, outWidth and outHeight are not positive and the
                // type stays 0.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
                if (opts.outWidth > 0 && opts.outHeight > 0) type = 1;
            }

            fileInfoModel.setFileType(type);
            return fileInfoModel;
        } catch (Exception e) {
            errorData.postValue(new ErrorState(null, -1, Error.CONTACT_US_ERROR));
            return new FileInfoModel();
        }
    }

    /**
     * Same as downloadFile but uses the T token and the TBM download endpoint, so results carry
     * the names and types from buildTbmFileInfo.
     */
    public Single<FileInfoModel> tbmDownloadFile(String fileUrl) {
        String token = GenerateToken.getT_TOKEN();
        return NJZPASSApp.getsRetrofitApi()
                .getTBMDownloadFileAPI(token, fileUrl)
                .subscribeOn(Schedulers.io())
                .map(response -> buildTbmFileInfo(fileUrl, response));
    }

    /**
     * TBM counterpart of fetchDataAndDownloadFiles, with the same slot order and zip merge. The
     * body is read with no success check, so a null body or history list throws inside the lambda
     * and reaches handleTbmCaseDetailsError.
     */
    public Single<Object> tbmFetchDataAndDownloadFiles(String caseNumber) {
        return fetchTBMCaseDetails(caseNumber)
                .doOnSubscribe(this::disableTbmButton)
                .flatMap(response -> {
                    List<SrHistoryItem> srHistoryItemList = response.body().getSrHistoryList().getSrHistory();
                    List<Single<FileInfoModel>> fileSingles = new ArrayList<>();

                    for (SrHistoryItem item : srHistoryItemList) {
                        Attachments attachment = item.getAttachments();

                        if (!TextUtils.isEmpty(attachment.getFileUrl1())) {
                            fileSingles.add(tbmDownloadFile(attachment.getFileUrl1()));
                        }
                        if (!TextUtils.isEmpty(attachment.getFileUrl2())) {
                            fileSingles.add(tbmDownloadFile(attachment.getFileUrl2()));
                        }
                        if (!TextUtils.isEmpty(attachment.getFileUrl3())) {
                            fileSingles.add(tbmDownloadFile(attachment.getFileUrl3()));
                        }
                        if (!TextUtils.isEmpty(attachment.getFileUrl4())) {
                            fileSingles.add(tbmDownloadFile(attachment.getFileUrl4()));
                        }
                    }

                    // Guards against zipping an empty list, which would signal an error instead of
                    // emitting the response.
                    if (fileSingles.isEmpty()) {
                        btnState.postValue(true);
                        return io.reactivex.Single.just(response);
                    }

                    // The results arrive in fileSingles order, and any failed download fails the
                    // whole merge.
                    return Single.zip(Single.just(response), Single.zip(fileSingles, (Object[] files) -> files), (resp, files) -> attachTbmFilesToHistory(resp, files));
                });
    }

    /**
     * Only builds the TBM request with the T token read now; it runs on io once subscribed.
     */
    private Single<Response<CaseDetailsResponse>> fetchTBMCaseDetails(String caseNumber) {
        String token = GenerateToken.getT_TOKEN();
        return NJZPASSApp.getsRetrofitApi()
                .getTBMCaseDetailsList(token, caseNumber)
                .subscribeOn(Schedulers.io());
    }

    private void disableTbmButton(Disposable disposable) throws Exception {
        btnState.postValue(false);
    }

    /**
     * Uses the same matching as attachFilesToHistory: each result fills every slot whose URL
     * equals its label ignoring case, and the same response is changed in place and returned.
     */
    private Response<CaseDetailsResponse> attachTbmFilesToHistory(Response<CaseDetailsResponse> response, Object[] files) throws Exception {
        CaseDetailsResponse ordersResponse = response.body();
        List<SrHistoryItem> serviceHistory = ordersResponse.getSrHistoryList().getSrHistory();

        for (int i = 0; i < files.length; i++) {
            FileInfoModel resultValues = (FileInfoModel) files[i];
            for (int j = 0; j < serviceHistory.size(); j++) {
                SrHistoryItem serviceHistoryItem = serviceHistory.get(j);
                Attachments attachment = serviceHistoryItem.getAttachments();

                if (!TextUtils.isEmpty(attachment.getFileUrl1())) {
                    if (attachment.getFileUrl1().equalsIgnoreCase(resultValues.getFileUrlLabel())) {
                        attachment.setFileByte1(resultValues.getFileByteArray());
                        attachment.setFileName1(resultValues.getFileName());
                        attachment.setFileType1(resultValues.getFileType());
                    }
                }
                if (!TextUtils.isEmpty(attachment.getFileUrl2())) {
                    if (attachment.getFileUrl2().equalsIgnoreCase(resultValues.getFileUrlLabel())) {
                        attachment.setFileByte2(resultValues.getFileByteArray());
                        attachment.setFileName2(resultValues.getFileName());
                        attachment.setFileType2(resultValues.getFileType());
                    }
                }
                if (!TextUtils.isEmpty(attachment.getFileUrl3())) {
                    if (attachment.getFileUrl3().equalsIgnoreCase(resultValues.getFileUrlLabel())) {
                        attachment.setFileByte3(resultValues.getFileByteArray());
                        attachment.setFileName3(resultValues.getFileName());
                        attachment.setFileType3(resultValues.getFileType());
                    }
                }
                if (!TextUtils.isEmpty(attachment.getFileUrl4())) {
                    if (attachment.getFileUrl4().equalsIgnoreCase(resultValues.getFileUrlLabel())) {
                        attachment.setFileByte4(resultValues.getFileByteArray());
                        attachment.setFileName4(resultValues.getFileName());
                        attachment.setFileType4(resultValues.getFileType());
                    }
                }
            }
        }

        btnState.postValue(true);
        return response;
    }

    private void showTbmProgress(Disposable d) throws Exception {
        progressBarState.postValue(View.GONE);
    }

    /**
     * Follows the same publishing rules as applyCaseDetailsResponse; both flows post to the one
     * caseDetailsList, so observers see whichever load posted last.
     */
    private void applyTbmCaseDetailsResponse(Response<CaseDetailsResponse> response) throws Exception {
        if (response.isSuccessful()) {
            if (response.body() != null) caseDetailsList.postValue(response.body());
            else
                errorData.postValue(new ErrorState(null, response.code(), Error.CONTACT_US_ERROR));
        } else if (response.errorBody() != null) handleError(response);
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * Re-enables the button after any failure in the TBM chain, including a failed download.
     */
    private void applyTbmCaseDetailsError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.VISIBLE);
        btnState.postValue(true);
    }

    /**
     * There is no observeOn here, so the handlers run on the thread that delivered the result and
     * post through LiveData.
     */
    @SuppressLint("CheckResult")
    public void getTBMCaseDetailsList(String caseNumber) {
        tbmFetchDataAndDownloadFiles(caseNumber)
                .doOnSubscribe(this::onTbmCaseDetailsSubscribe)
                .subscribe(
                        this::handleTbmCaseDetailsResponse,
                        this::handleTbmCaseDetailsError
                );
    }

    /**
     * Start hook for the TBM load, which posts View.GONE through showTbmProgress.
     */
    private void onTbmCaseDetailsSubscribe(Disposable d) throws Exception {
        showTbmProgress(d);
    }

    private void handleTbmCaseDetailsResponse(Object obj) throws Exception {
        applyTbmCaseDetailsResponse((Response<CaseDetailsResponse>) obj);
    }

    private void handleTbmCaseDetailsError(Throwable throwable) throws Exception {
        applyTbmCaseDetailsError(throwable);
    }

    private void startSendTbmComment(Disposable d) throws Exception {
        progressBarState.postValue(View.GONE);
        btnState.postValue(false);
    }

    /**
     * A successful send reloads the TBM case with the SR number from the sent model; a failed send
     * with an error body is reported and re-enables the button.
     */
    private void applySendTbmCommentResponse(SendCommentModel sendCommentModel, Response<?> response) throws Exception {
        if (response.isSuccessful()) {
            getTBMCaseDetailsList(sendCommentModel.getSrNumber());
        } else if (response.errorBody() != null) {
            handleError(response);
            btnState.postValue(true);
        }
        progressBarState.postValue(View.VISIBLE);
    }

    private void applySendTbmCommentError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.VISIBLE);
        btnState.postValue(true);
    }

    private void handleSendTbmCommentResponse(SendCommentModel sendCommentModel, Response<?> response) throws Exception {
        applySendTbmCommentResponse(sendCommentModel, response);
    }

    private void handleSendTbmCommentError(Throwable throwable) throws Exception {
        applySendTbmCommentError(throwable);
    }

    /**
     * Same as sendCommentToApi but uses the T token and the TBM comment endpoint; results are
     * observed on the main thread and the subscription is kept in disposables.
     */
    public void sendCommentToTBMApi(SendCommentModel sendCommentModel) {
        String token = GenerateToken.getT_TOKEN();
        Disposable disposable = NJZPASSApp.getsRetrofitApi()
                .sendCommentTBM(token, sendCommentModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onSendTbmCommentSubscribe)
                .subscribe(
                        response -> handleSendTbmCommentResponse(sendCommentModel, response),
                        this::handleSendTbmCommentError
                );
        disposables.add(disposable);
    }

    private void onSendTbmCommentSubscribe(Disposable d) throws Exception {
        startSendTbmComment(d);
    }

    /**
     * clear disposes every subscription added to disposables and leaves the container usable.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }

}
