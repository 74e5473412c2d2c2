/*
 * Runs the vehicle network calls through Retrofit and RxJava, and turns their outcomes into
 * LiveData that the screens observe. Each public request method reads a token, runs the call on
 * the io scheduler, and delivers results on the main thread. The start, success and error
 * callbacks are objects built with an index, and they reach the private handlers through the
 * static invoke methods. The handlers post progress visibility, button enablement, data and
 * errors, and error reporting goes through helpers inherited from BaseViewModel. The tag/license
 * filter needs two calls in order: the vehicle list result rebuilds the shared list, then starts
 * the transponder request, whose result appends to that list and posts it.
 */
package com.rentatro.ezpass.vehicle.view_model;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.add_funds.AddFundsConsumer;
import com.rentatro.ezpass.add_funds.view.VehicleListResponseHandler;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.vehicle.DeleteVehicleRequestModel;
import com.rentatro.ezpass.model.vehicle.DeleteVehicleResponseModel;
import com.rentatro.ezpass.model.vehicle.RequestVehicle;
import com.rentatro.ezpass.model.vehicle.Vehicle;
import com.rentatro.ezpass.model.vehicle.VehicleAllowedModel;
import com.rentatro.ezpass.model.vehicle.VehicleListResponse;
import com.rentatro.ezpass.model.vehicle.update_vehicle.request.UpdateVehicleRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.VehicleHttp;
import com.rentatro.ezpass.tags.model.TransponderTags;
import com.rentatro.ezpass.transactions.model.CustomFilterModel;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.view_model.BaseViewModel;

import app.vehicle.callbacks.VehicleConsumer;

import dispute.callbacks.DisputeUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * errorData, handleError, handleServerError and handleSomeCommonErrors are not declared in this
 * class, so they come from BaseViewModel.
 */
public class VehicleViewModel extends BaseViewModel {
    private MutableLiveData<Integer> errorCodeAddVehicle = new MutableLiveData();
    /**
     * Written only through setValidation; no request in this class changes it.
     */
    private MutableLiveData<Integer> validation = new MutableLiveData();
    /**
     * Filled, together with the two counts below, by the download result handler, which posts them
     * as total count, then list, then count.
     */
    private MutableLiveData<List<Vehicle>> mVehicleLiveData = new MutableLiveData();
    private MutableLiveData<Integer> mVehicleTotalCount = new MutableLiveData();
    private MutableLiveData<Integer> mVehicleCount = new MutableLiveData();
    private MutableLiveData<List<CustomFilterModel>> _tagLicenseFilterLiveData = new MutableLiveData();
    /**
     * Read-only view of the same LiveData instance, so observers see every post made to the
     * private field.
     */
    public LiveData<List<CustomFilterModel>> tagLicenseFilterLiveData = _tagLicenseFilterLiveData;
    private MutableLiveData<List<VehicleHttp>> mVehicleModelLiveData = new MutableLiveData();
    /**
     * Receives VISIBLE when a request is subscribed and GONE when its result or error has been handled.
     */
    private MutableLiveData<Integer> progressBarState = new MutableLiveData();
    /**
     * Receives the RequestVehicle that was sent, not the server's reply, once the save call
     * succeeds.
     */
    private MutableLiveData<RequestVehicle> addedVehicle = new MutableLiveData();
    private MutableLiveData<DeleteVehicleResponseModel> deleteVehicle = new MutableLiveData();
    private MutableLiveData<Object> updateVehicle = new MutableLiveData();
    private MutableLiveData<VehicleAllowedModel> vehicleAllowed = new MutableLiveData();
    /**
     * Posted false when a delete or update starts, and true on their failure paths and on upload
     * failures. An upload start does not post false.
     */
    private MutableLiveData<Boolean> btnState = new MutableLiveData<>();
    /**
     * Holds only the latest subscription. Every request method overwrites it; all subscriptions
     * are also kept in mDisposables, which onCleared disposes.
     */
    private Disposable mDisposable;
    /**
     * Each request adds its subscription here, so clearing the view model can cancel every request
     * still running, not only the latest one.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Shared buffer for the tag/license filter. Vehicle rows are added first, then transponder
     * rows are appended, and this same instance is posted. A new vehicle list result starts a
     * fresh list.
     */
    private List<CustomFilterModel> list = new ArrayList<>();
    public MutableLiveData<Map<String, String>> makers = new MutableLiveData<>();
    public MutableLiveData<Map<String, String>> types = new MutableLiveData<>();
    public MutableLiveData<Map<String, String>> axles = new MutableLiveData<>();
    public MutableLiveData<Map<String, String>> businessTypes = new MutableLiveData<>();


    @Override
    public void onCleared() {
        // The single-subscription check runs first; that subscription is also in the composite,
        // and disposing it twice has no further effect.
        Disposable disposable = this.mDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.mDisposable.dispose();
        }
        // After CompositeDisposable is disposed, it disposes anything added later at once, so a
        // request made after onCleared is cancelled immediately.
        this.mDisposables.dispose();
        super.onCleared();
    }

    public void getTransponder(String title) {
        // The token is read again on every call, so each request uses whatever value GenerateToken
        // holds at that moment.
        String mToken = GenerateToken.getS_TOKEN();
        // All four filter arguments are empty strings. The title is given to the success callback
        // so that the result handler can name the transponder header row.
        Disposable disposable = NJZPASSApp.getsRetrofitApi().getTransponder(mToken, "", "", "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new VehicleConsumer(this, 0))
                .subscribe(new AddFundsConsumer(this, title, 7), new VehicleConsumer(this, 7));
        // The reference is overwritten without disposing the earlier subscription, so an earlier
        // request keeps running and can still post its results.
        this.mDisposable = disposable;
        this.mDisposables.add(disposable);
    }

    public void getVehicleList(String vTitle, String tTitle) {
        String mToken = GenerateToken.getS_TOKEN();
        // By position against downloadVehicleList, this asks for the list with an empty active
        // search, count, plate number and start index, and "N" in the isReviewed slot.
        Disposable disposable = NJZPASSApp.getsRetrofitApi().getVehicleList(mToken, "",
                        "", "", "", "N")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new VehicleConsumer(this, 2))
                .subscribe(new VehicleListResponseHandler(this, 2, vTitle, tTitle),
                        new VehicleConsumer(this, 3));
        this.mDisposable = disposable;
        this.mDisposables.add(disposable);
    }

    public void deleteVehicle(DeleteVehicleRequestModel requestBody) {
        String mToken = GenerateToken.getS_TOKEN();
        // The delete start callback posts VISIBLE and disables the button, so the UI cannot send a
        // second delete while this one runs.
        Disposable disposable = NJZPASSApp.getsRetrofitApi()
                .deleteVehicle(mToken, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new VehicleConsumer(this, 11))
                .subscribe(new VehicleConsumer(this, 12), new VehicleConsumer(this, 13));
        this.mDisposable = disposable;
        this.mDisposables.add(disposable);
    }

    public void updateVehicle(UpdateVehicleRequestModel requestBody) {
        String mToken = GenerateToken.getS_TOKEN();
        // Same pattern as delete: the start disables the button, and only failure paths enable it
        // again.
        Disposable disposable = NJZPASSApp.getsRetrofitApi().updateVehicle(mToken, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new VehicleConsumer(this, 8))
                .subscribe(new VehicleConsumer(this, 9), new VehicleConsumer(this, 10));
        this.mDisposable = disposable;
        this.mDisposables.add(disposable);
    }

    public void downloadVehicleList(String count, String startIndex, String plateNumber, String activeSearch, String isReviewed) {
        String mToken = GenerateToken.getS_TOKEN();
        // The arguments are reordered, not passed in parameter order. The API takes activeSearch,
        // count, plateNumber, startIndex, isReviewed, while this method receives count,
        // startIndex, plateNumber, activeSearch, isReviewed.
        Disposable disposable = NJZPASSApp.getsRetrofitApi()
                .getVehicleList(mToken, activeSearch, count, plateNumber, startIndex, isReviewed)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new VehicleConsumer(this, 4))
                .subscribe(new VehicleConsumer(this, 5), new VehicleConsumer(this, 6));
        this.mDisposable = disposable;
        this.mDisposables.add(disposable);
    }

    public void uploadVehicle(RequestVehicle requestBody) {
        String mToken = GenerateToken.getS_TOKEN();
        // requestBody is captured by the success callback, so that the upload result handler can
        // post the request itself as the added vehicle.
        Disposable disposable = NJZPASSApp.getsRetrofitApi().saveVehicle(mToken, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new VehicleConsumer(this, 14))
                .subscribe(new AddFundsConsumer(this, requestBody, 6), new VehicleConsumer(this, 1));
        this.mDisposable = disposable;
        this.mDisposables.add(disposable);
    }

    public void setValidation(Integer i) {
        // Uses setValue, which LiveData only allows on the main thread, unlike the postValue calls
        // the handlers use.
        this.validation.setValue(i);
    }

    public LiveData<Integer> getErrorCodeAddVehicle() {
        return this.errorCodeAddVehicle;
    }

    public LiveData<ErrorState> getErrorData() {
        // Shared error stream from BaseViewModel. The handlers here post TAGS_NOT_OBTAINED_ERROR
        // to it directly and route other failures through the base helpers.
        return this.errorData;
    }

    public LiveData<Integer> getValidation() {
        return this.validation;
    }

    
    public LiveData<List<Vehicle>> getVehicleLiveData() {
        return this.mVehicleLiveData;
    }

    public LiveData<Integer> getTotalCount() {
        return this.mVehicleTotalCount;
    }

    public LiveData<Integer> getCount() {
        return this.mVehicleCount;
    }

    public LiveData<List<VehicleHttp>> getVehicleData() {
        return this.mVehicleModelLiveData;
    }

    public LiveData<Integer> getProgressBarState() {
        return this.progressBarState;
    }

    public LiveData<RequestVehicle> getAddedVehicle() {
        return this.addedVehicle;
    }

    public LiveData<DeleteVehicleResponseModel> getDeleteVehicle() {
        return this.deleteVehicle;
    }

    public LiveData<Object> getUpdateVehicle() {
        return this.updateVehicle;
    }

    public LiveData<Boolean> getBtnState() {
        return this.btnState;
    }

    /**
     * Returned as MutableLiveData, so callers can write to it; no method in this class sets a
     * value.
     */
    public MutableLiveData<VehicleAllowedModel> getVehicleAllowed() {
        return this.vehicleAllowed;
    }

    private void getVehicleListError(Throwable th) throws Exception {
        // Network or parsing failures land here, not in the result handler, so getTransponder is
        // not chained from this path.
        handleServerError(th);
        this.progressBarState.postValue(View.GONE);
    }

    private void deleteVehicleStart(Disposable disposable) throws Exception {
        // Disabling the button at subscribe time blocks repeat taps until a result or error
        // handler decides otherwise.
        this.progressBarState.postValue(View.VISIBLE);
        this.btnState.postValue(Boolean.valueOf(false));
    }

    private void getTransponderStart(Disposable disposable) throws Exception {
        this.progressBarState.postValue(View.VISIBLE);
    }

    private void getVehicleListStart(Disposable disposable) throws Exception {
        this.progressBarState.postValue(View.VISIBLE);
    }

    private void updateVehicleStart(Disposable disposable) throws Exception {
        this.progressBarState.postValue(View.VISIBLE);
        this.btnState.postValue(Boolean.valueOf(false));
    }

    private void downloadVehicleListStart(Disposable disposable) throws Exception {
        this.progressBarState.postValue(View.VISIBLE);
    }

    /**
     * Unlike delete and update, upload leaves btnState alone at start, although its error paths
     * still post true.
     */
    private void uploadVehicleStart(Disposable disposable) throws Exception {
        this.progressBarState.postValue(View.VISIBLE);
    }

    private void onGetTransponderResult(String title, Response<TransponderTags> response) throws Exception {
        // GONE is posted before any branch, so even a response whose body throws while being read
        // has already hidden the progress.
        this.progressBarState.postValue(View.GONE);
        if (response.isSuccessful()) {
            // A successful status can still carry an error body. That case goes to the else
            // branch, which posts the list as it stands together with TAGS_NOT_OBTAINED_ERROR.
            if (response.errorBody() == null) {
                CustomFilterModel customFilterModel = new CustomFilterModel();
                customFilterModel.setHeader(true);
                customFilterModel.setName(title);
                // The header row is added only for a non-empty list. For example, two transponders
                // append a header named title and two rows after any vehicle rows, three rows in
                // all; zero transponders append nothing.
                if (!response.body().getTransponderList().isEmpty()) {
                    this.list.add(customFilterModel);
                }
                for (int i = 0; i < response.body().getTransponderList().size(); i++) {
                    CustomFilterModel customFilterModel2 = new CustomFilterModel();
                    customFilterModel2.setHeader(false);
                    customFilterModel2.setName(response.body().getTransponderList().get(i).getTransponderNumber());
                    this.list.add(customFilterModel2);
                }
                // Posts the same list instance that onGetVehicleListResult created, now holding
                // both vehicle and transponder rows.
                this._tagLicenseFilterLiveData.postValue(this.list);
            } else {
                this._tagLicenseFilterLiveData.postValue(this.list);
                // The code from the HTTP response is passed into ErrorState, with a null first
                // argument.
                this.errorData.postValue(new ErrorState(null, response.code(), com.rentatro.ezpass.errors.Error.TAGS_NOT_OBTAINED_ERROR));
                this.progressBarState.postValue(View.GONE);
            }
        }  else if (response.errorBody() != null){
            handleError(response);
            this._tagLicenseFilterLiveData.postValue(this.list);
        }
        // Posted on every path, so some branches emit GONE twice.
        this.progressBarState.postValue(View.GONE);
    }

    /**
     * Adds vehicle rows under a header named vTitle, then chains the transponder request for tTitle.
     * The progress stays VISIBLE until that second request finishes.
     */
    private void onGetVehicleListResult(String vTitle, String tTitle, Response<VehicleListResponse> response) throws Exception {
        // A fresh list is created on every call, even a failed one, so stale rows from an earlier
        // filter load never leak into this one.
        this.list = new ArrayList<>();
        if (response.isSuccessful()) {
            CustomFilterModel customFilterModel = new CustomFilterModel();
            customFilterModel.setHeader(true);
            customFilterModel.setName(vTitle);
            // As with transponders, the header is added only when there is at least one vehicle,
            // so an empty account gets no vehicle section at all.
            if (!response.body().getVehicleList().isEmpty()) {
                this.list.add(customFilterModel);
            }
            for (int i = 0; i < response.body().getVehicleList().size(); i++) {
                CustomFilterModel customFilterModel2 = new CustomFilterModel();
                customFilterModel2.setHeader(false);
                // Each row is the plate state, a space, then the plate number. A plate with state
                // X and number 12 becomes "X 12".
                customFilterModel2.setName(response.body().getVehicleList().get(i).getPlateInfo().getState() + " " + response.body().getVehicleList().get(i).getPlateInfo().getNumber());
                this.list.add(customFilterModel2);
            }
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        // Called on both success and failure, so the transponder rows and the final post of the
        // list still happen when the vehicle part failed.
        getTransponder(tTitle);
    }

    private void deleteVehicleResult(Response<DeleteVehicleResponseModel> response) throws Exception {
        // The helper receives GONE and the progress LiveData; when it reports success, the body is
        // posted and the method returns before the error path.
        if (DisputeUtils.postAndCheckSuccess(View.GONE, this.progressBarState, response)) {
            this.deleteVehicle.postValue(response.body());
            return;
        }
        if (response.errorBody() != null) {
            // Re-enables the button only when there is an error body to report. A failure without
            // one leaves the button as the start callback set it.
            this.btnState.postValue(true);
            handleError(response);
        }
    }

    private void updateVehicleResult(Response<Object> response) throws Exception {
        // Mirrors deleteVehicleResult; the update body is posted as a plain Object, because the
        // response type is Object.
        if (DisputeUtils.postAndCheckSuccess(View.GONE, this.progressBarState, response)) {
            this.updateVehicle.postValue(response.body());
            return;
        }
        if (response.errorBody() != null) {
            this.btnState.postValue(true);
            handleError(response);
        }
    }

    private void onDownloadVehicleListResult(Response<VehicleListResponse> response) throws Exception {
        if (response.isSuccessful()) {
            // The three values are posted separately, so an observer of one of them cannot assume
            // that the other two have already changed.
            this.mVehicleTotalCount.postValue(response.body().getTotalCount());
            this.mVehicleLiveData.postValue(response.body().getVehicleList());
            this.mVehicleCount.postValue(response.body().getCount());
        } else if (response.errorBody() != null) {
            handleError(response);
        }
        // Posted after either branch, including a failure without an error body, so the progress
        // always ends for a completed response.
        this.progressBarState.postValue(View.GONE);
    }

    private void uploadVehicleResult(RequestVehicle requestVehicle, Response response) throws Exception {
        if (response.isSuccessful()) {
            // Posts the request that was sent. The response body is ignored, so fields that the
            // server fills in are not seen here.
            this.addedVehicle.postValue(requestVehicle);
        } else if (response.errorBody() != null) {
            // The single code "5501" is passed in a mutable list together with
            // VEHICLE_ALREADY_EXISTED_FOR_OTHER_ACCOUNT to the base helper, which decides how that
            // code is reported.
            handleSomeCommonErrors(response, new ArrayList<>(Collections.singletonList("5501")), com.rentatro.ezpass.errors.Error.VEHICLE_ALREADY_EXISTED_FOR_OTHER_ACCOUNT);
            // setValue is usable here because observeOn delivers this handler on the main thread;
            // elsewhere the button state uses postValue.
            this.btnState.setValue(true);
        }
        this.progressBarState.postValue(View.GONE);
    }

    /**
     * Runs for thrown failures rather than HTTP error responses, and always re-enables the button
     * so the user can retry the save.
     */
    private void uploadVehicleError(Throwable th) throws Exception {
        handleServerError(th);
        this.progressBarState.postValue(View.GONE);
        this.btnState.postValue(true);
    }

    private void getTransponderError(Throwable th) throws Exception {
        // The list is posted before reporting the error, so a failed transponder call still
        // delivers the vehicle rows that were already collected.
        this._tagLicenseFilterLiveData.postValue(this.list);
        handleServerError(th);
        this.progressBarState.postValue(View.GONE);
    }

    private void deleteVehicleError(Throwable th) throws Exception {
        // Re-enables the button before reporting, so that the user can retry the delete after a
        // thrown failure.
        this.btnState.postValue(true);
        handleServerError(th);
        this.progressBarState.postValue(View.GONE);
    }

    private void updateVehicleError(Throwable th) throws Exception {
        this.btnState.postValue(true);
        handleServerError(th);
        this.progressBarState.postValue(View.GONE);
    }

    /**
     * Download failures leave the list and counts unchanged and only report the error and end the
     * progress.
     */
    private void downloadVehicleListError(Throwable th) throws Exception {
        handleServerError(th);
        this.progressBarState.postValue(View.GONE);
    }

    // Entry points for the callback classes; checked exceptions are rethrown unchanged.
    public static void invokeDeleteVehicleError(VehicleViewModel model, Throwable th) {
        try {
            model.deleteVehicleError(th);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Takes a raw Response, which is passed on as an unchecked conversion to the typed private
     * handler.
     */
    public static void invokeDownloadVehicleListResult(VehicleViewModel model, Response response) {
        try {
            model.onDownloadVehicleListResult(response);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public static void invokeDownloadVehicleListStart(VehicleViewModel model, Disposable disposable) {
        try {
            model.downloadVehicleListStart(disposable);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public static void invokeGetTransponderError(VehicleViewModel model, Throwable th) {
        try {
            model.getTransponderError(th);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public static void invokeUploadVehicleError(VehicleViewModel model, Throwable th) {
        try {
            model.uploadVehicleError(th);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Receives both titles from the list response handler, so the transponder request can be
     * started with the right header name.
     */
    public static void invokeGetVehicleListResult(VehicleViewModel model, String vTitle, String tTitle, Response response) {
        try {
            model.onGetVehicleListResult(vTitle, tTitle, response);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public static void invokeGetVehicleListStart(VehicleViewModel model, Disposable disposable) {
        try {
            model.getVehicleListStart(disposable);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public static void invokeGetTransponderStart(VehicleViewModel model, Disposable disposable) {
        try {
            model.getTransponderStart(disposable);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public static void invokeUpdateVehicleStart(VehicleViewModel model, Disposable disposable) {
        try {
            model.updateVehicleStart(disposable);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public static void invokeDownloadVehicleListError(VehicleViewModel model, Throwable th) {
        try {
            model.downloadVehicleListError(th);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * The RequestVehicle passed here is the one captured when uploadVehicle subscribed.
     */
    public static void invokeUploadVehicleResult(VehicleViewModel model, RequestVehicle requestVehicle, Response response) {
        try {
            model.uploadVehicleResult(requestVehicle, response);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public static void invokeDeleteVehicleStart(VehicleViewModel model, Disposable disposable) {
        try {
            model.deleteVehicleStart(disposable);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public static void invokeUpdateVehicleResult(VehicleViewModel model, Response response) {
        try {
            model.updateVehicleResult(response);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public static void invokeGetVehicleListError(VehicleViewModel model, Throwable th) {
        try {
            model.getVehicleListError(th);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public static void invokeUploadVehicleStart(VehicleViewModel model, Disposable disposable) {
        try {
            model.uploadVehicleStart(disposable);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public static void invokeUpdateVehicleError(VehicleViewModel model, Throwable th) {
        try {
            model.updateVehicleError(th);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public static void invokeDeleteVehicleResult(VehicleViewModel model, Response response) {
        try {
            model.deleteVehicleResult(response);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public static void invokeGetTransponderResult(VehicleViewModel model, String title, Response response) {
        try {
            model.onGetTransponderResult(title, response);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Generic throw idiom: T is inferred as RuntimeException at each call site, so a checked
     * exception thrown by a handler escapes without being wrapped or declared.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Never returns normally. The RuntimeException return type only lets callers write "throw
        // rethrowUnchecked(...)" so that the compiler sees the catch block end in a throw.
        throw (T) thrown;
    }

}
