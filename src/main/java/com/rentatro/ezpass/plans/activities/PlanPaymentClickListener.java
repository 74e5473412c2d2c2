/*
 * One click listener shared by two uses: the payment screen's add card and add bank buttons, and a
 * residency plan button helper in Utils, with fields holding different objects per use.
 */
package com.rentatro.ezpass.plans.activities;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.plans.datamodels.response.planlist.Plan;

import java.util.ArrayList;

public final class PlanPaymentClickListener implements View.OnClickListener {
    public final int type;
    /**
     * Typed as KeyEvent.Callback because both Button and Activity implement it, letting one field
     * hold the payment activity or the residency button.
     */
    public final KeyEvent.Callback host;
    public final Object source;
    public final Object item;
    public final boolean flag;
    public final Object extra;

    /**
     * This constructor always sets type 2, so its listener always reaches the Utils branch; the
     * fields hold the activity as source and the two listeners as item and extra.
     */
    public PlanPaymentClickListener(Button button, Activity activity, View.OnClickListener listener, boolean flag, View.OnClickListener secondListener) {
        this.type = 2;
        this.host = button;
        this.source = activity;
        this.item = listener;
        this.flag = flag;
        this.extra = secondListener;
    }

    /**
     * Here source is a String, item a Plan and extra an ArrayList, matching what the add card and
     * add bank handlers read; type should be 0 or 1, since any other value sends these objects to
     * the Utils branch and its casts fail.
     */
    public PlanPaymentClickListener(PlanPaymentActivity planPaymentActivity, boolean flag, String source, Plan plan, ArrayList arrayList, int type) {
        this.type = type;
        this.host = planPaymentActivity;
        this.flag = flag;
        this.source = source;
        this.item = plan;
        this.extra = arrayList;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                PlanPaymentActivity.openAddCreditCard((PlanPaymentActivity) this.host, this.flag, (String) this.source, (Plan) this.item, (ArrayList) this.extra, view);
                return;
            case 1:
                PlanPaymentActivity.openAddBankAccount((PlanPaymentActivity) this.host, this.flag, (String) this.source, (Plan) this.item, (ArrayList) this.extra, view);
                return;
            default:
                // Fields are cast back to the types the first constructor stored, which only holds
                // when that constructor built this listener.
                Utils.onResidencyPlanButtonClicked((Button) this.host, (Activity) this.source, (View.OnClickListener) this.item, this.flag, (View.OnClickListener) this.extra, view);
                return;
        }
    }
}
