/*
 * Each public method builds the service call for one kind of document and passes it, with a base
 * name and a type, to download, which is the shared path for all of them. download subscribes on
 * the io scheduler, reads the body into a byte array there, and hands the response and the bytes
 * to onDownloaded on the main thread. Failures of the call itself go to onDownloadError.
 * onDownloaded ends the progress state, then sets fileName before pdfbyteResult, or reports
 * through the base class error handlers. All subscriptions live in one CompositeDisposable, which
 * onCleared clears.
 */
package com.rentatro.ezpass.view_model;

import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.errors.Error;
import com.rentatro.ezpass.model.transactions.SearchTransactionsModel;
import com.rentatro.ezpass.model.transactions.StvaTransactionExportRequestModel;
import com.rentatro.ezpass.model.transactions.TransactionExportRequestModel;
import com.rentatro.ezpass.model.vehicle.VehicleRequestModel;
import com.rentatro.ezpass.stva.datamodels.StvaSearchTransactionRequestModel;
import com.rentatro.ezpass.utils.GenerateToken;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Downloads documents as bytes: a statement or toll-bill PDF (PdfViewerActivity) and the PDF/CSV
 * exports of transactions, vehicles, tags and STVA transactions. The bytes go to pdfbyteResult and
 * the file name (from Content-Disposition, else built from the export and its type) to fileName.
 * progressBarState carries a View visibility (VISIBLE while downloading, GONE after).
 */
public class PdfViewModel extends BaseViewModel {

    public final MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
    public final MutableLiveData<byte[]> pdfbyteResult = new MutableLiveData<>();
    public final MutableLiveData<String> fileName = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** A statement by file id, or with isTBM a toll-bill invoice PDF by file name. */
    public void getPdf(String name, boolean isTBM) {
        // A toll bill uses the T token with null as its third argument; a statement uses the S
        // token. Either way the name is also the base for a fallback file name.
        if (isTBM) {
            download(NJZPASSApp.getsRetrofitApi().getInvoicePDF(GenerateToken.getT_TOKEN(), name, null), name, "pdf");
        } else {
            download(NJZPASSApp.getsRetrofitApi().getPdf(GenerateToken.getS_TOKEN(), name), name, "pdf");
        }
    }

    public void getTransactionFile(SearchTransactionsModel model, String type) {
        // Copies the search fields into the export request; the type is set on the body and is
        // also passed to the call.
        TransactionExportRequestModel request = new TransactionExportRequestModel();
        request.setStartDate(model.getStartDate());
        request.setEndDate(model.getEndDate());
        request.setSearchDate(model.getSearchDateType());
        request.setTransactionType(model.getTransactionType());
        request.setStartIndex(model.getStartIndex());
        request.setCount(model.getNumberOfResults());
        request.setTransponderNumber(model.getTagNumber());
        request.setPlateNumber(model.getLicenseNumber());
        request.setMaxTolls(model.getMaxTolls());
        request.setTransponderOrPlateNumber(model.getTransponderOrPlateNumber());
        request.setType(type);
        download(NJZPASSApp.getsRetrofitApi().getTransactionExport(GenerateToken.getS_TOKEN(), request, type), "Transactions", type);
    }

    public void getStvaTransactionFile(StvaSearchTransactionRequestModel model, String type) {
        StvaTransactionExportRequestModel request = new StvaTransactionExportRequestModel();
        request.setStartDate(model.getStartDate());
        request.setEndDate(model.getEndDate());
        request.setSearchDate(model.getSearchDate());
        request.setStartIndex(model.getStartIndex());
        request.setCount(model.getCount());
        request.setPlateNumber(model.getPlateNumber());
        // The transaction type is copied only when present; otherwise the request keeps its own
        // value.
        if (model.getTransactionType() != null) {
            request.setTransactionType(model.getTransactionType());
        }
        request.setType(type);
        download(NJZPASSApp.getsRetrofitApi().getStvaTransactionExport(GenerateToken.getS_TOKEN(), request, type), "Transactions", type);
    }

    public void getPdfVehicles(VehicleRequestModel model) {
        // model.getType() is both a query argument and the extension used for a fallback file
        // name.
        download(NJZPASSApp.getsRetrofitApi().getPDFVehicles(GenerateToken.getS_TOKEN(), model.getActiveSearch(),
                model.getCount(), model.getPlateNumber(), model.getStartIndex(), model.getType()), "Vehicles", model.getType());
    }

    public void getTransponderExport(String type, String activeSearch, String count, String startIndex, String transponderNumber) {
        download(NJZPASSApp.getsRetrofitApi().getTransponderExport(GenerateToken.getS_TOKEN(), activeSearch, count,
                startIndex, transponderNumber, type), "Tags", type);
    }

    private void download(Single<Response<ResponseBody>> call, String baseName, String type) {
        disposables.add(call
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> progressBarState.postValue(0))
                .map(response -> {
                    // A failed response or a missing body gives null bytes, which onDownloaded
                    // turns into an error.
                    if (response.isSuccessful() && response.body() != null) {
                        // The stream is read here, off the main thread, and then closed.
                        try (ResponseBody body = response.body()) {
                            // map has to return a single value, so the response and the bytes
                            // travel as a pair: index 0 is the response, index 1 the bytes or
                            // null.
                            return new Object[]{response, body.bytes()};
                        }
                    }
                    return new Object[]{response, null};
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onDownloaded((Response<?>) result[0], (byte[]) result[1], baseName, type),
                        this::onDownloadError));
    }

    private void onDownloaded(Response<?> response, byte[] bytes, String baseName, String type) {
        // On the main thread: setValue keeps the order progress, name, bytes for the observers.
        progressBarState.setValue(8);
        // A zero-length body counts the same as a missing one: a successful response reports
        // STATEMENT_NOT_OBTAINED_ERROR, a failed one reports its own error.
        if (bytes != null && bytes.length > 0) {
            fileName.setValue(fileNameOf(response, baseName, type));
            pdfbyteResult.setValue(bytes);
        } else if (response.isSuccessful()) {
            handleError(response, Error.STATEMENT_NOT_OBTAINED_ERROR);
        } else {
            handleError(response);
        }
    }

    private void onDownloadError(Throwable throwable) {
        progressBarState.setValue(8);
        handleServerError(throwable);
    }

    private static String fileNameOf(Response<?> response, String baseName, String type) {
        // Example: "attachment; filename=\"stmt.pdf\"; size=10" leaves "\"stmt.pdf\"; size=10"
        // after the marker; removing the quotes gives "stmt.pdf; size=10", and cutting at ';'
        // gives "stmt.pdf".
        String disposition = response.headers().get("Content-Disposition");
        if (disposition != null) {
            int index = disposition.indexOf("filename=");
            if (index >= 0) {
                String name = disposition.substring(index + "filename=".length()).replace("\"", "").trim();
                int end = name.indexOf(';');
                if (end >= 0) name = name.substring(0, end).trim();
                if (!name.isEmpty()) return name;
            }
        }
        // Fallback example: base "Vehicles" and type "CSV" give "Vehicles_" plus the current
        // millis plus ".csv". A base that already ends in ".csv" is used unchanged.
        String extension = type == null || type.isEmpty() ? "pdf" : type.toLowerCase();
        String name = baseName == null || baseName.isEmpty() ? "Document" : baseName;
        return name.toLowerCase().endsWith("." + extension) ? name : name + "_" + System.currentTimeMillis() + "." + extension;
    }

    @Override
    protected void onCleared() {
        // Disposing pending downloads keeps their callbacks from setting values on a cleared
        // model.
        disposables.clear();
        super.onCleared();
    }
}
