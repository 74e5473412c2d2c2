/*
 * Serves an EditSecuritySettingsAndEmail_New screen in two roles. As an RxJava Function4 it
 * combines four text values into one result, and as an activity-result callback it receives the
 * result of the screen's launcher.
 */
package com.rentatro.ezpass.activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import io.reactivex.functions.Function4;

public final class EditSecuritySettingsCombiner implements ActivityResultCallback, Function4 {
    public final EditSecuritySettingsAndEmail_New activity;

    public EditSecuritySettingsCombiner(EditSecuritySettingsAndEmail_New editSecuritySettingsAndEmail_New) {
        this.activity = editSecuritySettingsAndEmail_New;
    }

    @Override // io.reactivex.functions.Function4
    public Object apply(Object obj, Object obj2, Object obj3, Object obj4) {
        // All four inputs must be CharSequence values, in the order the combining stream supplies
        // them. The value isFormValidWithFields returns is emitted unchanged.
        return EditSecuritySettingsAndEmail_New.isFormValidWithFields(this.activity, (CharSequence) obj, (CharSequence) obj2, (CharSequence) obj3, (CharSequence) obj4);
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        // The registered launcher must deliver ActivityResult values; any other type throws
        // ClassCastException here.
        EditSecuritySettingsAndEmail_New.onBiometricEnrollResult(this.activity, (ActivityResult) obj);
    }
}
