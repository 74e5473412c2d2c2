/*
 * Uploads up to four files as separate multipart requests and publishes each server result through
 * its own numbered LiveData, so the four uploads report independently. Each uploadFileN builds the
 * request, runs the call on the IO scheduler and sends the subscribe, response and error events to
 * its numbered private handlers on the main thread. All four uploads share progressBarStateCU,
 * which is set to VISIBLE on subscribe and to GONE on every response or error. All subscriptions
 * live in one CompositeDisposable that onCleared disposes, cancelling calls still in flight.
 * Static forwarders give code outside the class access to each private handler.
 */
package com.rentatro.ezpass.contact_us.view_model_contact;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.model.contact_us_model.UploadFile;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class ContactUsViewModel extends BaseViewModel {

    /**
     * Holds View visibility constants and is shared by all four uploads, so when two run at once
     * the first to finish sets GONE while the other is still pending.
     */
    public MutableLiveData<Integer> progressBarStateCU = new MutableLiveData<>();
    /**
     * Private mutable holder paired with a read-only public LiveData view; the same pattern
     * repeats for results 2 to 4, and only the matching response handler ever posts to each
     * holder.
     */
    private final MutableLiveData<UploadFile> _uploadFileResult1 = new MutableLiveData<UploadFile>();
    public LiveData<UploadFile> uploadFileResult1 = _uploadFileResult1;

    private final MutableLiveData<UploadFile> _uploadFileResult2 = new MutableLiveData<UploadFile>();
    public LiveData<UploadFile> uploadFileResult2 = _uploadFileResult2;

    private final MutableLiveData<UploadFile> _uploadFileResult3 = new MutableLiveData<UploadFile>();
    public LiveData<UploadFile> uploadFileResult3 = _uploadFileResult3;

    private final MutableLiveData<UploadFile> _uploadFileResult4 = new MutableLiveData<UploadFile>();
    public LiveData<UploadFile> uploadFileResult4 = _uploadFileResult4;

    /**
     * Collects every upload subscription so onCleared can cancel them together; once disposed, a
     * CompositeDisposable disposes anything added to it later instead of keeping it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCleared() {
        // Disposing here stops callbacks from reaching this view model and its LiveData after its
        // owner is gone.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        super.onCleared();
    }

    /**
     * Sends file as one multipart part and reports into result 1; the file is read when the
     * request body is written, so it must still exist when the IO thread sends it. uploadFile2 to
     * uploadFile4 differ only in which numbered handlers and LiveData they use.
     */
    public void uploadFile1(File file){

        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The form field is named "file" and the part's filename is the file's own name, so
        // /cache/scan.jpg is sent as scan.jpg.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // subscribeOn moves the network call to the IO pool and observeOn delivers the loading,
        // result and error callbacks on the main thread; the returned Disposable is kept for
        // onCleared.
        disposables.add(NJZPASSApp.getsRetrofitApi()
                .uploadFile(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showUploadFile1Loading(disposable))
                .subscribe(
                        response -> handleUploadFile1Response(response),
                        throwable -> handleUploadFile1Error(throwable)));

    }

    public void uploadFile2(File file){

        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        disposables.add(NJZPASSApp.getsRetrofitApi()
                .uploadFile(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showUploadFile2Loading(disposable))
                .subscribe(
                        response -> handleUploadFile2Response(response),
                        throwable -> handleUploadFile2Error(throwable)));

    }

    public void uploadFile3(File file){

        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        disposables.add(NJZPASSApp.getsRetrofitApi()
                .uploadFile(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showUploadFile3Loading(disposable))
                .subscribe(
                        response -> handleUploadFile3Response(response),
                        throwable -> handleUploadFile3Error(throwable)));

    }

    public void uploadFile4(File file){

        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        disposables.add(NJZPASSApp.getsRetrofitApi()
                .uploadFile(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showUploadFile4Loading(disposable))
                .subscribe(
                        response -> handleUploadFile4Response(response),
                        throwable -> handleUploadFile4Error(throwable)));

    }

    /**
     * Posts the body to result 1 only when the status is successful and the body is non-null; a
     * 2xx with an empty body posts nothing, and a failed status reaches handleError only when an
     * error body is present. The spinner is hidden in every case.
     */
    private void handleUploadFile1Response(Response<UploadFile> response){
        if(response.isSuccessful()){
            if(response.body()!=null){
                _uploadFileResult1.postValue(response.body());
            }
        }else{
            if(response.errorBody()!=null){
                handleError(response);
            }
        }
        progressBarStateCU.postValue(View.GONE);
    }

    /**
     * Runs on subscribe, before the request is sent, so the spinner shows for the whole call.
     */
    private void showUploadFile1Loading(Disposable disposable){
        progressBarStateCU.postValue(View.VISIBLE);
    }


    /**
     * Network or parsing failures arrive here instead of as a Response; handleServerError receives
     * the throwable and the spinner is hidden.
     */
    private void handleUploadFile1Error(Throwable throwable) {
        handleServerError(throwable);
        progressBarStateCU.postValue(View.GONE);
    }

    private void handleUploadFile2Response(Response<UploadFile> response){
        if(response.isSuccessful()){
            if(response.body()!=null){
                _uploadFileResult2.postValue(response.body());
            }
        }else{
            if(response.errorBody()!=null){
                handleError(response);
            }
        }
        progressBarStateCU.postValue(View.GONE);
    }

    private void showUploadFile2Loading(Disposable disposable){
        progressBarStateCU.postValue(View.VISIBLE);
    }


    private void handleUploadFile2Error(Throwable throwable) {
        handleServerError(throwable);
        progressBarStateCU.postValue(View.GONE);
    }

    private void handleUploadFile3Response(Response<UploadFile> response){
        if(response.isSuccessful()){
            if(response.body()!=null){
                _uploadFileResult3.postValue(response.body());
            }
        }else{
            if(response.errorBody()!=null){
                handleError(response);
            }
        }
        progressBarStateCU.postValue(View.GONE);
    }

    /**
     * Counterpart of handleUploadFile1Response for result 4, with the same rules for a null body
     * and a missing error body.
     */
    private void handleUploadFile4Response(Response<UploadFile> response){
        if(response.isSuccessful()){
            if(response.body()!=null){
                _uploadFileResult4.postValue(response.body());
            }
        }else{
            if(response.errorBody()!=null){
                handleError(response);
            }
        }
        progressBarStateCU.postValue(View.GONE);
    }

    private void showUploadFile3Loading(Disposable disposable){
        progressBarStateCU.postValue(View.VISIBLE);
    }

    private void showUploadFile4Loading(Disposable disposable){
        progressBarStateCU.postValue(View.VISIBLE);
    }


    /**
     * The error paths for uploads 3 and 4 work like upload 1: they hand the throwable to
     * handleServerError, then hide the shared spinner.
     */
    private void handleUploadFile3Error(Throwable throwable) {
        handleServerError(throwable);
        progressBarStateCU.postValue(View.GONE);
    }

    private void handleUploadFile4Error(Throwable throwable) {
        handleServerError(throwable);
        progressBarStateCU.postValue(View.GONE);
    }


    // Static entry points named as the merged-lambda dispatcher classes call them.
    public static void onUploadFile1Subscribe(ContactUsViewModel contactUsViewModel, Disposable disposable) {
        contactUsViewModel.showUploadFile1Loading(disposable);
    }

    /**
     * Each static forwarder takes the target view model explicitly and calls the matching private
     * handler; the raw Response is passed through unchecked, so it must carry an UploadFile body.
     */
    public static void onUploadFile1Success(ContactUsViewModel contactUsViewModel, Response response) {
        contactUsViewModel.handleUploadFile1Response(response);
    }

    public static void onUploadFile1Error(ContactUsViewModel contactUsViewModel, Throwable throwable) {
        contactUsViewModel.handleUploadFile1Error(throwable);
    }

    public static void onUploadFile2Subscribe(ContactUsViewModel contactUsViewModel, Disposable disposable) {
        contactUsViewModel.showUploadFile2Loading(disposable);
    }

    public static void onUploadFile2Success(ContactUsViewModel contactUsViewModel, Response response) {
        contactUsViewModel.handleUploadFile2Response(response);
    }

    public static void onUploadFile2Error(ContactUsViewModel contactUsViewModel, Throwable throwable) {
        contactUsViewModel.handleUploadFile2Error(throwable);
    }

    public static void onUploadFile3Subscribe(ContactUsViewModel contactUsViewModel, Disposable disposable) {
        contactUsViewModel.showUploadFile3Loading(disposable);
    }

    public static void onUploadFile3Success(ContactUsViewModel contactUsViewModel, Response response) {
        contactUsViewModel.handleUploadFile3Response(response);
    }

    public static void onUploadFile3Error(ContactUsViewModel contactUsViewModel, Throwable throwable) {
        contactUsViewModel.handleUploadFile3Error(throwable);
    }

    public static void onUploadFile4Subscribe(ContactUsViewModel contactUsViewModel, Disposable disposable) {
        contactUsViewModel.showUploadFile4Loading(disposable);
    }

    public static void onUploadFile4Success(ContactUsViewModel contactUsViewModel, Response response) {
        contactUsViewModel.handleUploadFile4Response(response);
    }

    public static void onUploadFile4Error(ContactUsViewModel contactUsViewModel, Throwable throwable) {
        contactUsViewModel.handleUploadFile4Error(throwable);
    }
}
