/*
 * One object serving three callback roles for a single EZPassActivity: an activity-result
 * callback, a single-button dialog callback and a window-insets listener. Each method forwards
 * straight to a static method on EZPassActivity, passing the stored activity first.
 */
package com.rentatro.ezpass.activity;

import android.content.Context;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;

public final class EZPassActivityCallback implements ActivityResultCallback, CommonSingleButtonDialog.OnButtonClickedWithContext, OnApplyWindowInsetsListener {
    public final EZPassActivity activity;

    public EZPassActivityCallback(EZPassActivity eZPassActivity) {
        this.activity = eZPassActivity;
    }

    @Override // com.rentatro.ezpass.dialog.CommonSingleButtonDialog.OnButtonClickedWithContext
    public void buttonClicked(Context context) {
        EZPassActivity.finishAfterPlanPrompt(this.activity, context);
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        // The result is cast to Boolean, so this callback fits only a launcher that delivers
        // Boolean results; any other result type throws ClassCastException.
        EZPassActivity.onNotificationPermissionResult(this.activity, (Boolean) obj);
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // The insets returned by the activity's method go back to the view system unchanged as
        // this listener's result.
        return EZPassActivity.applySystemBarInsets(this.activity, view, windowInsetsCompat);
    }
}
