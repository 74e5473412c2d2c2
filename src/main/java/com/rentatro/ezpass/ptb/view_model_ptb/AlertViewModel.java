/*
 * Keeps the notification-preference rows shown on screen and sends preference updates to the
 * server. setCorrespondenceList copies each Communication into a new CorrespondenceList row and
 * replaces the whole LiveData list. getCorrespondace makes sure observers never receive a null
 * list. setPrefrences calls the API on the IO scheduler, observes on the main thread, shows
 * progress on subscribe and publishes the reply or the error. The list methods use setValue, so
 * they must be called on the main thread.
 */
package com.rentatro.ezpass.ptb.view_model_ptb;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.model.info.Communication;
import com.rentatro.ezpass.notification.model.CorrespondenceList;
import com.rentatro.ezpass.notification.model.CustomerPreferencesRequestModel;
import com.rentatro.ezpass.notification.model.NotificationResponse;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class AlertViewModel extends BaseViewModel {
    private Disposable mDisposable;
    /**
     * Always replaced as a whole list and never changed item by item, so observers receive each
     * update as a new list.
     */
    private MutableLiveData<List<CorrespondenceList>> correspondenceListMutable = new MutableLiveData<>();
    public MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
    public MutableLiveData<NotificationResponse> prefrencesResponse = new MutableLiveData<>();

    /**
     * Copies the seven preference fields of the element at defaultPosition into a new row. The
     * index must lie within the list; with three items, position 2 copies the third, and position
     * 3 throws IndexOutOfBoundsException.
     */
    @NonNull
    private static CorrespondenceList getCorrespondenceList(List<Communication> list, int defaultPosition) {

        CorrespondenceList correspondenceList = new CorrespondenceList();
        correspondenceList.setBulletin(list.get(defaultPosition).getBulletin());
        correspondenceList.setEmail(list.get(defaultPosition).getEmail());
        correspondenceList.setGroupName(list.get(defaultPosition).getGroupName());
        correspondenceList.setMail(list.get(defaultPosition).getMail());
        correspondenceList.setOutbounddialer(list.get(defaultPosition).getOutbounddialer());
        correspondenceList.setPushnotifications(list.get(defaultPosition).getPushnotifications());
        correspondenceList.setSms(list.get(defaultPosition).getSms());

        return correspondenceList;
    }

    private void onSetPrefrencesSubscribe(Disposable disposable) {
        // Called when the request is subscribed, before any reply arrives.
        progressBarState.postValue(View.VISIBLE);
    }


    /**
     * A successful response is posted even when its body is null, so observers of
     * prefrencesResponse must accept null. Progress is hidden here on success and on an error response.
     */
    private void onSetPrefrencesResponse(Response<NotificationResponse> response) {
        if (response.isSuccessful()) {
            progressBarState.postValue(View.GONE);
            NotificationResponse notificationResponse = response.body();
            prefrencesResponse.postValue(notificationResponse);

        } else if (response.errorBody() != null) {
            progressBarState.postValue(View.GONE);
            // If a failed reply has no error body, nothing is posted and the progress state stays
            // VISIBLE, as set on subscribe.
            handleError(response);
        }
    }

    /**
     * Covers failures without an HTTP reply, such as network or parsing errors.
     */
    private void onSetPrefrencesError(Throwable throwable) {
        handleServerError(throwable);
        progressBarState.postValue(View.GONE);
    }

    /**
     * Puts in an empty list on the first call. Because it uses setValue, that first call must
     * happen on the main thread.
     */
    public LiveData<List<CorrespondenceList>> getCorrespondace() {
        if (correspondenceListMutable.getValue() == null)
            correspondenceListMutable.setValue(new ArrayList<>());
        return correspondenceListMutable;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        if (mDisposable != null) {
            // Stops the pending update from posting after the ViewModel is cleared.
            mDisposable.dispose();
        }
    }

    /**
     * Null or empty input yields an empty list, not null. Two Communication items give two rows in
     * the same order.
     */
    public void setCorrespondenceList(List<Communication> clist) {
        if (clist == null || clist.isEmpty())
            correspondenceListMutable.setValue(new ArrayList<>());
        else {
            List<CorrespondenceList> correspondenceList = new ArrayList<>();
            for (int i = 0; i < clist.size(); i++) {
                correspondenceList.add(getCorrespondenceList(clist, i));
            }

            correspondenceListMutable.setValue(correspondenceList);

        }
    }

    public void setPrefrences(CustomerPreferencesRequestModel customerPreferencesRequestModel) {
        // The token is fetched fresh for each update; calling again overwrites mDisposable with
        // the new subscription.
        String token = GenerateToken.getT_TOKEN();

        mDisposable = NJZPASSApp.getsRetrofitApi()
                .updateTBMCustomerPreference(token, customerPreferencesRequestModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onSetPrefrencesSubscribe)
                .subscribe(this::onSetPrefrencesResponse, this::onSetPrefrencesError);
    }
}
