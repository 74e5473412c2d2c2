/*
 * Runs two independent requests that share one CompositeDisposable. The status request picks the
 * English or the Spanish service method and URL and posts the body to systemStatusData; it does
 * not touch progressBarState. The cache request sends the current language code, stores a
 * successful body in CacheSingleton before signalling, and shows progress around the call. Errors
 * from both go to the base class handlers.
 */
package com.rentatro.ezpass.view_model;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.model.SystemStatusModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.utils.Consts;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * The system status check (splash, maintenance screen and the 30 s poll in the session base) and
 * the anonymous dynamic cache (drop-down lists: states, countries, questions, reasons, ...).
 * A fetched cache is kept in CacheSingleton and onUpdateDynamicCache turns true; callers reset it
 * to false once they have read the cache.
 */
public class SystemStatusViewModel extends BaseViewModel {

    public final MutableLiveData<SystemStatusModel> systemStatusData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> onUpdateDynamicCache = new MutableLiveData<>();
    public final MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void getSystemStatus(Context context) {
        // The context argument is not read; the language alone picks the URL.
        requestSystemStatus(Consts.SYSTEM_STATUS_URL_EN, false);
    }

    public void getSystemStatusSpanish(Context context) {
        requestSystemStatus(Consts.SYSTEM_STATUS_URL_ES, true);
    }

    private void requestSystemStatus(String url, boolean spanish) {
        // The one flag selects both the service method and the URL it is given.
        disposables.add((spanish ? NJZPASSApp.getsRetrofitApi().getSystemStatusSpanish(url)
                : NJZPASSApp.getsRetrofitApi().getSystemStatus(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSystemStatusResponse, this::handleServerError));
    }

    /**
     * A failed status response goes to handleError, and a network failure goes straight to
     * handleServerError, so neither leaves a value in systemStatusData.
     */
    private void onSystemStatusResponse(Response<SystemStatusModel> response) {
        if (response.isSuccessful() && response.body() != null) {
            systemStatusData.postValue(response.body());
        } else {
            handleError(response);
        }
    }

    public void getDynamicCache() {
        disposables.add(NJZPASSApp.getsRetrofitApi()
                .getDynamicCacheRequest(Utils.getLangCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> progressBarState.postValue(0))
                .subscribe(this::onDynamicCacheResponse, this::onDynamicCacheError));
    }

    private void onDynamicCacheResponse(Response<DynamicCacheResponse> response) {
        // Progress is hidden on success and on an HTTP error alike; onDynamicCacheError does the
        // same for network failures.
        progressBarState.postValue(8);
        if (response.isSuccessful() && response.body() != null) {
            // The cache is stored before posting, so an observer reacting to true already finds
            // the new lists.
            CacheSingleton.getInstance().setDynamicCacheResponse(response.body());
            // Posting true again after a caller has reset the flag to false is what signals a
            // later fetch.
            onUpdateDynamicCache.postValue(true);
        } else {
            handleError(response);
        }
    }

    private void onDynamicCacheError(Throwable throwable) {
        progressBarState.postValue(8);
        handleServerError(throwable);
    }

    @Override
    protected void onCleared() {
        // Disposing pending requests keeps their callbacks from posting into a cleared model.
        disposables.clear();
        super.onCleared();
    }
}
