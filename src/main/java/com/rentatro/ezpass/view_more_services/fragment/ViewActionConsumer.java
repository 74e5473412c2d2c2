/*
 * RxJava Consumer that applies each accepted value to the target chosen by kind, covering fragment
 * input handlers, Android widget setters and static callbacks of UpdateTokenWorker and
 * ReasonsActivity.
 */
package com.rentatro.ezpass.view_more_services.fragment;

import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.RadioGroup;

import com.rentatro.ezpass.closure.activites.ReasonsActivity;
import com.rentatro.ezpass.worker.UpdateTokenWorker;
import com.jakewharton.rxbinding2.widget.RxRadioGroup;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

// Lambda class
public final class ViewActionConsumer implements Consumer {

    public final int kind;
    public final Object target;

    public ViewActionConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        // Kinds 0, 2, 3, 4 and the default all unbox obj, so a null Boolean or Integer there
        // throws NullPointerException.
        switch (this.kind) {
            case 0: ((SelectPlateFragment) this.target).enableViolationButton((Boolean) obj); return;
            case 1: ((VerificationCellPhoneFragment) this.target).validatePhoneInput((String) obj); return;
            case 2: ((AdapterView) this.target).setSelection((Integer) obj); return;
            case 3: ((CheckedTextView) this.target).setChecked((Boolean) obj); return;
            // A value of -1 clears the group, matching RadioGroup's no-selection id; for example,
            // 7 checks the button with id 7, while -1 unchecks every button.
            case 4: { int id = (Integer) obj; if (id == -1) ((RadioGroup) this.target).clearCheck(); else ((RadioGroup) this.target).check(id); } return;
            case 5: UpdateTokenWorker.onTokenResponse((UpdateTokenWorker) this.target, (Response) obj); return;
            default: ReasonsActivity.updateCharacterCount((ReasonsActivity) this.target, (Integer) obj); return;
        }
    }
}
