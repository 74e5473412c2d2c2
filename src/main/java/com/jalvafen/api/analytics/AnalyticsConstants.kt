/*
 * Keeps process-wide mutable state shared by the analytics code: flags that gate collection, the
 * current FormSession that collectors fill, and screen timing values. AnalyticsApplication and
 * BatteryDataCollector read and write these fields directly and without locking, so a value stays
 * in place across activities until some caller reassigns it.
 */
package com.jalvafen.api.analytics

import com.jalvafen.api.analytics.model.AnalyticsErrorLog
import com.jalvafen.api.analytics.model.DeviceData
import com.jalvafen.api.analytics.model.FormSession

import java.util.Hashtable

object AnalyticsConstants {
    const val LISTENER_DELEGATE = "mDelegate"
    const val LISTENER_CLICK = "mOnClickListener"
    const val LISTENER_TOUCH = "mOnTouchListener"
    const val LISTENER_DATE_CHANGE = "mOnDateChangeListener"
    const val LISTENER_FOCUS_CHANGE = "mOnFocusChangeListener"
    const val FORM_SUBMIT_BY_TAP = "Tapped"
    const val FORM_SUBMIT_BY_ENTER = "Enter"
    const val FOCUS_BY_TAP = "Tapped"
    const val FOCUS_BY_TAB = "Tabbed"
    const val TAG = "Analytics"
    var merchantId: String? = "0"
    var sessionId: String? = null
    var collectionUrl: String? = null
    /**
     * Stays false until set elsewhere. Until then, registerJalvafenEvents ignores every event.
     */
    var isReadyToCollect = false
    var collectAnalyticsScreenLevel = true
    var collectAnalyticsAppLevel = true
    var deviceData: DeviceData? = null
    /**
     * The record for the current screen. Each writer shown creates it with ?: FormSession() when
     * it is null and then sets or appends fields on the same instance.
     */
    var formSession: FormSession? = null

    var isActivityPaused = false
    var deviceDataCollectionStatus: DeviceDataCollector.CollectionStatus? = DeviceDataCollector.CollectionStatus.NOT_STARTED

    //collect the device data
    @JvmField
    var collectDeviceDataForSession = false

    //Battery data collection on/off switch
    var batteryDataCollectionFlag = true

    //Analytics log
    var analyticsLog: Hashtable<String, AnalyticsErrorLog>? = Hashtable()

    //environment
    var environment: Int? = 0

    //Current form session.
    var formSessionId: String? = null
    /**
     * Set in onActivityResumed when a screen starts. onActivityPaused subtracts it from the
     * submission time to fill ms_screen_total_time.
     */
    var screenStartTimestamp: Long? = 0
    var screenName: String? = null
}
