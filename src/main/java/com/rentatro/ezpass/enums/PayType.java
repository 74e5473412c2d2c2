/*
 * Pairs each pay type with a display label read from string resources.
 */
package com.rentatro.ezpass.enums;

import app.format.ComposeUtils;

import com.rentatro.ezpass.R;

public enum PayType {
    /**
     * Labels are read once, when the enum class first loads, so ComposeUtils.getAppResources()
     * must already work by then. A later change of locale does not update them. PPT and PAYPERTRIP
     * share one label.
     */
    AUTOPAY( ComposeUtils.getAppResources().getString(R.string.autoreplenishment)),
    PPT( ComposeUtils.getAppResources().getString(R.string.pay_per_trip_title)),
    PAYPERTRIP( ComposeUtils.getAppResources().getString(R.string.pay_per_trip_title)),
    MANUAL( ComposeUtils.getAppResources().getString(R.string.manual_replenishment_label));

    private String  niceName;

    PayType(String niceName) {
        this.niceName = niceName;
    }

    public String getNiceName() {
        return niceName;
    }
}
