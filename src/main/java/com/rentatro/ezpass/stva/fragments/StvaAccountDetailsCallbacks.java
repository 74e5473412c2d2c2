/*
 * Adapts three callback interfaces to one StvaAccountDetailsFragment: an activity result, a
 * single-button dialog click and a six-value combine function each pass their input straight to a
 * static forward method on the held fragment. The instance keeps no state besides that fragment,
 * so one object can serve all three roles.
 */
package com.rentatro.ezpass.stva.fragments;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;

import io.reactivex.functions.Function6;

public final class StvaAccountDetailsCallbacks implements CommonSingleButtonDialog.OnButtonClicked, Function6, ActivityResultCallback {
    public final StvaAccountDetailsFragment fragment;

    public StvaAccountDetailsCallbacks(StvaAccountDetailsFragment stvaAccountDetailsFragment) {
        this.fragment = stvaAccountDetailsFragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        // The raw result is cast to ActivityResult, so any other type throws ClassCastException.
        StvaAccountDetailsFragment.forwardActivityResult(this.fragment, (ActivityResult) obj);
    }

    @Override // com.rentatro.ezpass.dialog.CommonSingleButtonDialog.OnButtonClicked
    public void buttonClicked() {
        StvaAccountDetailsFragment.forwardDialogButtonClick(this.fragment);
    }

    @Override // io.reactivex.functions.Function6
    public Object apply(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6) {
        // The first five inputs must be CharSequence values and the sixth a Boolean, which is
        // unboxed here, so a null sixth value throws NullPointerException.
        return StvaAccountDetailsFragment.forwardFormValidation(this.fragment, (CharSequence) obj, (CharSequence) obj2, (CharSequence) obj3, (CharSequence) obj4, (CharSequence) obj5, ((Boolean) obj6).booleanValue());
    }
}
