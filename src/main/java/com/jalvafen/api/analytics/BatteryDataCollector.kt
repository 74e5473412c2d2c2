/*
 * Reads one snapshot of battery state and appends it as a BatterySession to the shared
 * AnalyticsConstants.formSession. The constructor fetches the sticky battery-changed intent once.
 * The intent-based getters decode that snapshot, while the BatteryManager and PowerManager getters
 * query live values each time they are read. The companion keeps one shared BatteryInfoReceiver.
 * registerAllReceivers attaches it for power and battery-low broadcasts, and each broadcast builds
 * a fresh collector. AnalyticsApplication registers the receiver on activity start and unregisters
 * it on stop.
 */
package com.jalvafen.api.analytics

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager

import androidx.annotation.RequiresApi

import com.jalvafen.api.analytics.model.BatterySession
import com.jalvafen.api.analytics.model.FormSession
import com.jalvafen.api.analytics.utils.TimeUtils
import com.jalvafen.api.analytics.utils.Utils

import java.util.ArrayList

open class BatteryDataCollector(var context: Context) {
    private val POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile"
    /**
     * Passing a null receiver registers nothing and only returns the current sticky battery
     * broadcast. Because of this, level, source, status, technology, health, temperature, scale
     * and voltage all reflect the moment of construction.
     */
    private val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED), Context.RECEIVER_NOT_EXPORTED)!!
    private val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager

    //Battery level as a fraction of 100
    private val batteryLevel
        get() = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1).toFloat() / 100

    //Power source 0=Battery, 1=AC, 2=Usb, 4=Wireless
    private val powerSource: String get() = when (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)) {
        // Only exact codes match. A missing extra gives -1, and a combined value such as 3 also
        // falls through to UNKNOWN.
        0 -> "DEVICE BATTERY"
        1 -> "AC"
        2 -> "USB"
        4 -> "WIRELESS"
        else -> "UNKNOWN"
    }
    //Scale of battery level reporting
    private val batteryScale get() = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1)
    //Battery voltage in millivolts
    private val batteryVoltage get() = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1)
    //Battery charging status
    private val batteryState: String
        get() = when (intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
            // A missing extra gives -1, which maps to the same UNKNOWN label as
            // BATTERY_STATUS_UNKNOWN, so the payload cannot tell these two cases apart.
            BatteryManager.BATTERY_STATUS_UNKNOWN -> "UNKNOWN"
            BatteryManager.BATTERY_STATUS_CHARGING -> "CHARGING"
            BatteryManager.BATTERY_STATUS_DISCHARGING -> "DISCHARGING"
            BatteryManager.BATTERY_STATUS_NOT_CHARGING -> "NOT CHARGING"
            BatteryManager.BATTERY_STATUS_FULL -> "FULL"
            else -> "UNKNOWN"
        }
    //Battery technology, NiMH, Li-ion
    private val batteryTechnology get() = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)
    /*
    Battery health (unknown: 1, good: 2, overheat: 3, dead: 4, over voltage: 5, failure: 6, cold: 7)
    Any other value is represented as unknown
    */
    private val batteryHealth: String get() = when (intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)) {
        BatteryManager.BATTERY_HEALTH_UNKNOWN -> "UNKNOWN"
        BatteryManager.BATTERY_HEALTH_GOOD -> "GOOD"
        BatteryManager.BATTERY_HEALTH_OVERHEAT -> "OVERHEAT"
        BatteryManager.BATTERY_HEALTH_DEAD -> "DEAD"
        BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> "OVER VOLTAGE"
        BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> "FAILED"
        BatteryManager.BATTERY_HEALTH_COLD -> "COLD"
        else -> "UNKNOWN"
    }
    //Battery temperature in tenths of a degree Centigrade
    private val batteryTemperature get() = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0).toFloat() / 10
    /**
     * The annotation only marks the getter. collectBatteryInformation checks the SDK level before
     * reading it. The Long milliseconds value is narrowed to Int here.
     */
    @get:RequiresApi(Build.VERSION_CODES.P)
    //time remaining
    private val batteryChargeTimeRemaining get() = batteryManager.computeChargeTimeRemaining().toInt()
    //Check battery saver mode
    private val isBatterySaverMode: Boolean
        get() {
            // This value is queried on every access rather than taken from the snapshot intent.
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            return powerManager.isPowerSaveMode
        }
    //Battery capacity
    private val batteryCapacity: Double
        get() {
            var capacity = 0.0
            try {
                // Instantiates the internal PowerProfile class by reflection and asks it for the
                // average power stored under the battery.capacity key. Any failure, including a
                // missing class or method or a failed cast to Double, is printed, and the getter
                // returns 0.0.
                val powerProfile = Class.forName(POWER_PROFILE_CLASS).getConstructor(Context::class.java).newInstance(context)
                val method = Class.forName(POWER_PROFILE_CLASS).getMethod("getAveragePower", String::class.java)
                capacity = method.invoke(powerProfile, "battery.capacity") as Double
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return capacity
        }

    /**
     * Reads a live value from BatteryManager on each access, not from the snapshot intent.
     */
    private val batteryChargeCounter get() = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)

    private val batteryCurrent get() = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)

    /**
     * Returns without touching formSession when batteryDataCollectionFlag is off or the technology
     * extra is null or empty. Otherwise it appends exactly one new session, so the resume path and
     * every broadcast each add another entry to the same list.
     */
    fun collectBatteryInformation() {
        if (!AnalyticsConstants.batteryDataCollectionFlag) return
        if (batteryTechnology.isNullOrEmpty()) return
        AnalyticsConstants.formSession = AnalyticsConstants.formSession ?: FormSession()
        // Creates the list only when it is absent, so earlier sessions for the same formSession
        // are kept.
        AnalyticsConstants.formSession!!.battery_sessions = AnalyticsConstants.formSession!!.battery_sessions ?: ArrayList()
        val batterySession = BatterySession()
        batterySession.battery_session_id = Utils.getUUID()
        batterySession.battery_timestamp = TimeUtils.currentTime
        batterySession.battery_health = batteryHealth
        batterySession.battery_level = batteryLevel
        batterySession.battery_source = powerSource
        batterySession.battery_technology = batteryTechnology
        batterySession.battery_temperature_degrees_celsius = batteryTemperature
        batterySession.battery_state = batteryState
        batterySession.battery_voltage_millivolts = batteryVoltage
        batterySession.battery_capacity_milliamp_hour = batteryCapacity
        batterySession.battery_scale = batteryScale
        // Below API 28 this field keeps the default value that BatterySession gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            batterySession.battery_charge_time_remaining_ms = batteryChargeTimeRemaining
        }
        batterySession.is_battery_saver_mode = isBatterySaverMode
        batterySession.battery_property_current_now_microamps = batteryCurrent
        batterySession.battery_property_charge_counter_microamp_hour = batteryChargeCounter
        AnalyticsConstants.formSession!!.battery_sessions!!.add(batterySession)
    }

    /**
     * A single receiver instance is held so that the instance registered in registerAllReceivers
     * is the same one passed to unregisterReceiver later.
     */
    companion object {
        var batteryInfoReceiver: BatteryInfoReceiver? = null
        private fun getBatteryReceiver(): BatteryInfoReceiver {
            if (batteryInfoReceiver == null) {
                batteryInfoReceiver = BatteryInfoReceiver()
            }
            return batteryInfoReceiver!!
        }

        fun registerAllReceivers(context: Context) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED)
            intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED)
            intentFilter.addAction(Intent.ACTION_BATTERY_LOW)
            intentFilter.addAction(Intent.ACTION_BATTERY_OKAY)
            context.registerReceiver(getBatteryReceiver(), intentFilter)
        }

        fun unRegisterReceivers(context: Context) {
            // Android throws IllegalArgumentException when the receiver is not registered.
            // onActivityStopped calls this on every stop, not only when the started count reaches
            // zero, and catches the exception.
            context.unregisterReceiver(getBatteryReceiver())
        }
    }
}
