package com.rentatro.ezpass.pay_types.view_model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.rentatro.ezpass.pay_types.enums.StatusLine;

/**
 * Step shown in the status line of the pay-type switch screens; the host activity observes it and
 * its fragments post their step (shared through the activity's ViewModelProvider).
 */
public class ManualStatusLineViewModel extends ViewModel {
    public MutableLiveData<StatusLine> statusLine = new MutableLiveData<>();
}
