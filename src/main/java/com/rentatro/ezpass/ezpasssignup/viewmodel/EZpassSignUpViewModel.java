/*
 * Holds the observable state for EZpass sign-up: a progress-bar state, and an eligibility result
 * that is written through the private mutable LiveData and read through the public LiveData view.
 */
package com.rentatro.ezpass.ezpasssignup.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.ezpasssignup.model.EligibleResponseModel;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.disposables.CompositeDisposable;

public class EZpassSignUpViewModel extends BaseViewModel {

    public MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final MutableLiveData<EligibleResponseModel> _eligibleResult = new MutableLiveData<>();
    public LiveData<EligibleResponseModel> eligibleResult = _eligibleResult;

    @Override
    public void onCleared() {
        if (disposables != null) {
            // Ends every subscription held in the composite when the ViewModel is cleared; a
            // disposed CompositeDisposable also disposes anything added to it later.
            disposables.dispose();
        }
        super.onCleared();
    }
}
