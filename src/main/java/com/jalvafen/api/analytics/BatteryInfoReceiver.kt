/*
 * Appends a fresh battery snapshot to the shared form session whenever a registered power or
 * battery broadcast arrives.
 */
package com.jalvafen.api.analytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BatteryInfoReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        BatteryDataCollector(context!!).collectBatteryInformation()
    }
}
