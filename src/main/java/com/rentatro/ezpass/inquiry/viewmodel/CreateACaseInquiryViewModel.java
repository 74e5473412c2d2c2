/*
 * Drives the create-a-case screen through three separate network calls: one for the inquiry types,
 * one for the reasons that go with a chosen type and account type, and one that submits the case.
 * Each call runs on the io scheduler, delivers on the main thread, and reports through public
 * LiveData fields that the screen observes. Every call sets progressBarState to VISIBLE when it
 * subscribes and to GONE when it ends, whether it succeeded or failed. Every subscription joins
 * one CompositeDisposable, which is cleared in onCleared so pending calls stop delivering after
 * that.
 */
package com.rentatro.ezpass.inquiry.viewmodel;

import android.widget.ProgressBar;

import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.errors.Error;
import com.rentatro.ezpass.inquiry.model.createacase.CreateCaseRequestModel;
import com.rentatro.ezpass.inquiry.model.createacase.CreateCaseResponseModel;
import com.rentatro.ezpass.inquiry.model.createacase.InquiryTypeResponseModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CreateACaseInquiryViewModel extends BaseViewModel {

    public final MutableLiveData<InquiryTypeResponseModel> inquiryTypeResponseModel = new MutableLiveData<>();
    public final MutableLiveData<CreateCaseResponseModel> createCaseResult = new MutableLiveData<>();
    /**
     * Receives an ErrorState only when a call succeeds but has an empty body; other failed
     * responses and thrown errors go to the inherited handleError and handleServerError instead.
     */
    public MutableLiveData<ErrorState> errorData = new MutableLiveData<>();
    /**
     * Holds ProgressBar.VISIBLE or ProgressBar.GONE. Overlapping calls share this field, so the
     * first call to finish hides the bar even while another call is still running.
     */
    public MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
    /**
     * Holds the raw text of the reason response rather than a parsed model.
     */
    public final MutableLiveData<String> inquiryReasonResponseModel = new MutableLiveData<>();
    /**
     * Collects the subscriptions from all three calls so that onCleared can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * This api makes the network call to get the inquiry type for the create a case flow
     */
    public void getInquiryType() {
        Disposable disposable = null;
        // The language code from Utils selects the language of the returned types, and
        // doOnSubscribe shows the progress bar before the request goes out.
        disposable = NJZPASSApp.getsRetrofitApi()
                .getInquiryType(Utils.getLangCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable1 -> progressBarState.postValue(ProgressBar.VISIBLE))
                .subscribe(response -> {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {

                            inquiryTypeResponseModel.postValue(response.body());
                        } else {
                            // A successful status with no body is reported with the response code,
                            // so observers of inquiryTypeResponseModel never receive null.
                            errorData.postValue(new ErrorState(null, response.code(), Error.OVERVIEW_ERROR));
                        }

                    } else {
                        // An unsuccessful response with no error body reports nothing; it only
                        // hides the progress bar.
                        if (response.errorBody() != null) {
                            handleError(response);
                        }
                    }
                    // Runs after every response branch, so the bar is hidden whether the result
                    // was data, an error state or nothing.
                    progressBarState.postValue(ProgressBar.GONE);

                }, throwable -> {
                    handleServerError(throwable);
                    progressBarState.postValue(ProgressBar.GONE);
                });
        // Tracked so the request is cancelled if the view model is cleared before the response
        // arrives.
        disposables.add(disposable);
    }

    /**
     * This api makes the network call to get the inquiry reason for the create a case flow
     *
     * @param inquiryType type of inquiry
     * @param accountType private/business
     */
    public void getInquiryReason(String inquiryType, String accountType) {
        Disposable disposable;
        // Reduces the account type to exactly BUSINESS or PRIVATE. For example, "business" in any
        // letter case gives BUSINESS, while null, "private" or any other value such as "corporate"
        // gives PRIVATE.
        if (accountType != null) {
            accountType = accountType.equalsIgnoreCase("BUSINESS") ? "BUSINESS" : "PRIVATE";
        } else {
            accountType = "PRIVATE";
        }
        disposable = NJZPASSApp.getsRetrofitApi()
                .getInquiryReason(inquiryType, Utils.getLangCode(), accountType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable1 -> progressBarState.postValue(ProgressBar.VISIBLE))
                .subscribe(response -> {
                    if (response.isSuccessful()) {

                        // The whole body is read as a string and posted unchanged for the screen
                        // to interpret.
                        String inQuiryType = response.body().string();
                        inquiryReasonResponseModel.postValue(inQuiryType);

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

    /**
     * This api makes the network call to create a case
     * @param inquiryReason category of the case
     * @param inquiryType sub category of the case
     * @param customerQuery query written by user in description field
     * @param fileBase64 attached file content
     * @param customerEmail for which the case is to be created
     */
    public void callCreateCaseAPI(String inquiryReason, String inquiryType, String customerQuery, String fileBase64, String customerEmail) {
        // Builds the request: the reason goes into category and the type into subcategory. The
        // single email fills both the address field and the confirmation field, and saving the
        // email is turned off.
        CreateCaseRequestModel createCaseRequestModel = new CreateCaseRequestModel();
        createCaseRequestModel.setCategory(inquiryReason);
        createCaseRequestModel.setSubCategory(inquiryType);
        createCaseRequestModel.setFiles(fileBase64);
        createCaseRequestModel.setDescription(customerQuery);
        createCaseRequestModel.setEmailAddress(customerEmail);
        createCaseRequestModel.setConfirmEmailaddress(customerEmail);
        createCaseRequestModel.setSaveEmail(false);
        // The stored S token is passed as the first argument to createCaseAPI, along with the
        // request.
        String token = GenerateToken.getS_TOKEN();
        Disposable disposable = NJZPASSApp.getsRetrofitApi()
                .createCaseAPI(token, createCaseRequestModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable1 -> progressBarState.postValue(ProgressBar.VISIBLE))
                .subscribe(response -> {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            createCaseResult.postValue(response.body());
                        } else {
                            // As in getInquiryType, an empty successful body becomes an error
                            // state instead of a null result.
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

    @Override
    protected void onCleared() {
        super.onCleared();
        // clear() cancels every pending call but leaves the container usable for later additions.
        disposables.clear();
    }
}
