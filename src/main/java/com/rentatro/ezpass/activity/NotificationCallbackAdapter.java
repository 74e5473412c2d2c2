package com.rentatro.ezpass.activity;

import androidx.activity.result.ActivityResultCallback;

import io.reactivex.functions.BiFunction;

/**
 * One object serves both as an RxJava BiFunction combining two String values and as an
 * activity-result callback that expects a Boolean.
 */
public final class NotificationCallbackAdapter implements ActivityResultCallback, BiFunction {
    public final NotificationAndAlertActivity activity;

    public NotificationCallbackAdapter(NotificationAndAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object p0, Object p1) {
        // RxJava 2 operators reject a null return from apply with NullPointerException, so
        // isFormValid must return a value.
        return NotificationAndAlertActivity.isFormValid(activity, (String)p0, (String)p1);
    }
    @Override
    public final void onActivityResult(Object it) {
        NotificationAndAlertActivity.onPermissionResult(activity, (Boolean)it);
    }
}
