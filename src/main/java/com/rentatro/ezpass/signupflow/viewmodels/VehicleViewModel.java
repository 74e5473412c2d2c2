/*
 * Keeps the editable vehicle list for signup and saves it to the server. The list lives in
 * itemsLiveData, is changed in place, and is then set again so observers refresh. While the list
 * holds fewer than MAX_ITEMS entries, a shared DUMMY_ITEM marker sits at its end, managed by
 * ensureDummyItem after each edit. addAllVehicles strips the marker and sends the vehicles with
 * the account id from SignUpBaseRequestModel. On a SUCCESS reply it stores the list on the account
 * holder model and publishes the response.
 */
package com.rentatro.ezpass.signupflow.viewmodels;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AccountHolderSignUpModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.VehicleHttp;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.VehicleHttpModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.transpondersplansrequest.VehicleList;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.AddVehicleResponseModel;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Response;

public class VehicleViewModel extends BaseViewModel {
    /**
     * Marker entry, found and removed through contains and remove, which rely on
     * VehicleHttp.equals; addAllVehicles strips it before sending.
     */
    private static final VehicleHttp DUMMY_ITEM = new VehicleHttp(true);
    private static final int MAX_ITEMS = 10;
    /**
     * Starts as an empty list from the constructor, so getValue is non-null for the edit methods.
     */
    private final MutableLiveData<List<VehicleHttp>> itemsLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
    public MutableLiveData<AddVehicleResponseModel> vehicleResponseData = new MutableLiveData<>();
    private Disposable mDisposable;

    public VehicleViewModel() {
        itemsLiveData.setValue(new ArrayList<>()); // Initialize with an empty list
    }

    public void addItem(VehicleHttp item) {
        List<VehicleHttp> currentList = itemsLiveData.getValue();
        if (currentList == null) {
            currentList = new ArrayList<>();
        }
        // Accepted while below MAX_ITEMS, or at the cap when one slot is the marker. With 9
        // vehicles plus the marker, the add makes 11 entries, removing the marker leaves 10
        // vehicles, and ensureDummyItem adds nothing; a later call at 10 vehicles is ignored.
        if(currentList.size() < MAX_ITEMS || currentList.contains(DUMMY_ITEM)) {
            currentList.add(item); // Add the new vehicle
            if(currentList.contains(DUMMY_ITEM)) {
                // The new vehicle was appended after the marker, so removing the marker here and
                // letting ensureDummyItem re-add it keeps the marker last.
                currentList.remove(DUMMY_ITEM); // Remove the dummy if it exists
            }
            ensureDummyItem(currentList); // Ensure dummy item is added if needed
            itemsLiveData.setValue(currentList); // Update LiveData
        }
    }

    public void addAllItem(List<VehicleHttp> item) {
        List<VehicleHttp> currentList = itemsLiveData.getValue();
        if (currentList == null) {
            // When there is no current list, the given items are ignored and only the marker is
            // set.
            currentList = new ArrayList<>();
        } else {
            currentList.clear();
            currentList.addAll(item);
            // A list longer than MAX_ITEMS is kept whole; ensureDummyItem then removes the marker
            // from it if one is present.
            if(currentList.size()<=MAX_ITEMS) {
                if(currentList.contains(DUMMY_ITEM)) {
                    currentList.remove(DUMMY_ITEM);
                }
            }
        }
        ensureDummyItem(currentList); // Ensure dummy item is added if needed
        itemsLiveData.setValue(currentList); // Update LiveData
    }

    public void deleteItem(int postion) {
        List<VehicleHttp> currentList = itemsLiveData.getValue();
        // Deleting the marker's own position is allowed; ensureDummyItem then appends it again at
        // the end.
        if (currentList != null && postion >= 0 && postion < currentList.size()) {
            currentList.remove(postion);
            ensureDummyItem(currentList);
            itemsLiveData.setValue(currentList); // Update LiveData
        }
    }

    public LiveData<ErrorState> getErrorData() {
        // Read-only view of the base class error state.
        return errorData;
    }

    public void updateItem(int position, VehicleHttp item) {
        List<VehicleHttp> currentList = itemsLiveData.getValue();
        if (currentList != null && position >= 0 && position < currentList.size()) {
            // Replacing the marker with a vehicle lets ensureDummyItem append a fresh marker while
            // the list is below MAX_ITEMS.
            currentList.set(position, item);
            ensureDummyItem(currentList); // Ensure dummy item is added if needed
            itemsLiveData.setValue(currentList); // Update LiveData
        }
    }

    public LiveData<List<VehicleHttp>> getItemsLiveData() {
        return itemsLiveData;
    }

    public LiveData<Integer> getProgressBarState() {
        return progressBarState;
    }

    private void ensureDummyItem(List<VehicleHttp> list) {
        // With 9 vehicles the marker is added, making 10 entries; with 10 vehicles plus the marker
        // (11 entries) it is removed. Only one occurrence is removed per call.
        if (list.size() < MAX_ITEMS && !list.contains(DUMMY_ITEM)) {
            list.add(DUMMY_ITEM); // Add dummy item only if there is space
        } else if (list.size() >= MAX_ITEMS && list.contains(DUMMY_ITEM)) {
            list.remove(DUMMY_ITEM); // Remove dummy item if list is full
        }
    }

    public void setVehicleModel(VehicleHttp vehicleModel) {
        if (itemsLiveData.getValue() != null) {
            // If there are existing items, add the new one
            itemsLiveData.getValue().add(vehicleModel);
        } else {
            // If there are no existing items, initialize a new list
            ArrayList<VehicleHttp> vehicleList = new ArrayList<>();
            vehicleList.add(vehicleModel);
            itemsLiveData.setValue(vehicleList);
        }
    }

    @Override public void onCleared() {
        // Cancels a save that is still in progress.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        super.onCleared();
    }


    public void addAllVehicles() {
        List<VehicleHttp> currentList = itemsLiveData.getValue();
        // Throws NullPointerException if no list is present.
        Objects.requireNonNull(currentList);
        if (currentList.contains(DUMMY_ITEM)) {
            // The marker is removed from the live list itself without notifying observers, so it
            // is not sent, and the list stored on success also lacks it.
            itemsLiveData.getValue().remove(DUMMY_ITEM);
        }
        AccountHolderSignUpModel accountHolderSignUpModel =
                SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();
        // Only the latest save is followed; an earlier one that is still running is cancelled.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = NJZPASSApp.getsRetrofitApi()
                .saveAllVehicles(
                        new VehicleHttpModel(accountHolderSignUpModel.getAccountId(),
                                new VehicleList(itemsLiveData.getValue())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::handleAddVehiclesLoading)
                .subscribe(itemData -> this.handleAddVehiclesResponse(accountHolderSignUpModel,
                                itemData),
                        this::handleAddVehiclesError);
    }

    public void handleAddVehiclesLoading(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * Static route into the private response handler for callers outside this class.
     */
    public static void onSignUpResponse(VehicleViewModel viewModel, AccountHolderSignUpModel accountHolderSignUpModel, Response response) throws Exception {
        viewModel.handleAddVehiclesResponse(accountHolderSignUpModel, response);
    }

    private void handleAddVehiclesResponse(
            AccountHolderSignUpModel accountHolderSignUpModel, Response response) throws Exception {
        if (response.isSuccessful() && response.body() != null) {
            // Hidden before the message is checked; the other branches hide it too.
            progressBarState.postValue(View.GONE); // Hide progress bar on success
            AddVehicleResponseModel data = (AddVehicleResponseModel) response.body();
            if (data != null) {

                // The message is compared ignoring case; any other message leaves both the
                // response LiveData and the model unchanged. setValue is used because save results
                // arrive on the main thread through observeOn.
                if (data.getMessage().equalsIgnoreCase("SUCCESS")) {
                    vehicleResponseData.setValue(data);
                    accountHolderSignUpModel.setVehicleList(new VehicleList(itemsLiveData.getValue()));
                }
            }

        } else if (response.errorBody() != null) {
            handleError(response);
            progressBarState.postValue(View.GONE);
        } else {
            progressBarState.postValue(View.GONE);
        }
    }

    public void handleAddVehiclesError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }
}
