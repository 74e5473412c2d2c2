package com.jalvafen.api.analytics

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.jalvafen.api.analytics.AnalyticsConstants.FORM_SUBMIT_BY_TAP
import com.jalvafen.api.analytics.AnalyticsConstants.collectAnalyticsScreenLevel
import com.jalvafen.api.analytics.AnalyticsConstants.collectDeviceDataForSession
import com.jalvafen.api.analytics.AnalyticsConstants.formSession
import com.jalvafen.api.analytics.AnalyticsConstants.formSessionId
import com.jalvafen.api.analytics.AnalyticsConstants.isActivityPaused
import com.jalvafen.api.analytics.AnalyticsConstants.isReadyToCollect
import com.jalvafen.api.analytics.AnalyticsConstants.screenName
import com.jalvafen.api.analytics.AnalyticsConstants.screenStartTimestamp
import com.jalvafen.api.analytics.enums.EventEnums
import com.jalvafen.api.analytics.model.FormSession
import com.jalvafen.api.analytics.network.PostData
import com.jalvafen.api.analytics.utils.TimeUtils
import com.jalvafen.api.analytics.utils.Utils

object AnalyticsApplication {

    private var startedActivityCount = 0

    @JvmStatic
    fun init() {
        collectDeviceDataForSession = true
    }

    /* Triggered whenever there is an activity lifecycle event.
    * While display the static data is collected
    * @Param activity and event id(Which indicates activity state)
    * */
    @JvmStatic
    fun registerJalvafenEvents(events: EventEnums, activity: Activity) {
        // Both switches must be on, or every lifecycle event is dropped before reaching the
        // handlers below.
        if (!AnalyticsConstants.collectAnalyticsAppLevel || !AnalyticsConstants.isReadyToCollect) return
        when (events) {
            EventEnums.EVENT_STARTED -> onActivityStarted(activity)
            EventEnums.EVENT_RESUMED -> onActivityResumed(activity)
            EventEnums.EVENT_PAUSED -> onActivityPaused(activity)
            EventEnums.EVENT_STOPPED -> onActivityStopped(activity)
        }
    }

    /*To collect static data at component level an instance of
    * AnalyticsCollector class is created.
    * @param current acitivity instance
    * */
    private fun onActivityResumed(activity: Activity) {
        if (!isReadyToCollect) return
        var fragmentManager: FragmentManager? = null
        var fragmentsAvailable = false
        try {
            if (activity is FragmentActivity) {
                fragmentManager = activity.supportFragmentManager
                // Any attached fragment moves tracking to FragmentAnalytics and skips screen-level
                // collection for this activity.
                fragmentsAvailable = fragmentManager.fragments.size != 0
            }
            if (!fragmentsAvailable && collectAnalyticsScreenLevel) {
                // Each screen-level resume starts a fresh form session id and start time. The
                // FormSession object itself is reused if one already exists.
                formSessionId = Utils.getUUID()
                screenStartTimestamp = TimeUtils.currentTime

                screenName = activity.localClassName
                formSession = formSession ?: FormSession()
                // A battery snapshot is added at every screen-level resume, so battery_sessions
                // grows by one entry per screen.
                BatteryDataCollector(activity).collectBatteryInformation()
                Utils.addOrientationSession(formSession, activity)
                Utils.addSensorData(formSession!!, activity)
                formSession!!.is_rooted = Utils.isDeviceRooted()
                formSession!!.screen_start_timestamp = screenStartTimestamp
                formSession!!.screen_name = screenName
                PostData(Utils.getPostPayload(), activity)
                // android.R.id.content is the container holding the activity's layout. Child 0 is
                // that layout's root, or null if no content view was set.
                val rootView = activity.findViewById<View>(android.R.id.content) as ViewGroup
                val contentView = rootView.getChildAt(0)
                AnalyticsCollector(contentView, activity)
            } else {
                // Reached when fragments exist, or when screen-level collection is off.
                isActivityPaused = false
                val fragments = FragmentAnalytics(activity)
                fragments.registerFragmentCallbacks(fragmentManager!!)
            }
        } catch (e: Exception) {
            Utils.logException("AnalyticsApplication", e)
        }
    }

    /*Register all the sensors and a custom broadcast receiver.
    * @param current acitivity instance
    * */
    private fun onActivityStarted(activity: Activity) {
        startedActivityCount++
        if (!isReadyToCollect) return
        try {
            Log.d("DataCollector", "Registering sensors")
            // Registered here and unregistered in onActivityStopped once no started activity is
            // left, so listeners only run between the first start and the last stop.
            SensorData.getSensorDataObj(activity).registerAllSensors()
            Log.d("DataCollector", "Registering battery broadcast receiver")
            BatteryDataCollector.registerAllReceivers(activity)
        } catch (ex: Exception) {
            Utils.logException("AnalyticsApplication", ex)
        }
    }

    /*UnRegister all the sensors and a custom broadcast receiver.
    * @param current acitivity instance
    * */
    private fun onActivityStopped(activity: Activity) {
        try {
            startedActivityCount--
            if (startedActivityCount <= 0) {
                startedActivityCount = 0
                SensorData.getSensorDataObj(activity).unRegisterAllSensors()
            }
            BatteryDataCollector.unRegisterReceivers(activity)
        } catch (ex: Exception) {
            Utils.logException("AnalyticsApplication", ex)
        }
    }

    /*Trigger the AnalyticsCollector Class to collect session level
    * collect static data. AnalyticsCollector.submitInputSession is called to capture any data
    * To check if any activity-level fragments are available, the Fragment manager is used
    * This is where final post payload is prepared and
    * trigger to post all the collected data to Analytics is initiated
    * @param current acitivity instance
    * */
    private fun onActivityPaused(activity: Activity) {
        try {
            val fragments: FragmentManager
            var fragmentsAvailable = false
            if (activity is FragmentActivity) {
                fragments = activity.supportFragmentManager
                fragmentsAvailable = fragments.fragments.size != 0
            }
            if (!fragmentsAvailable && collectAnalyticsScreenLevel) {
                formSession = formSession ?: FormSession()
                // Input data is submitted before the submission and stop stamps are written.
                AnalyticsCollector(activity).submitInputSession()
                formSession!!.screen_name = screenName
                formSession!!.submission_type = FORM_SUBMIT_BY_TAP
                formSession!!.submission_timestamp = TimeUtils.currentTime
                formSession!!.screen_stop_timestamp = TimeUtils.currentTime
                formSession!!.screen_start_timestamp = screenStartTimestamp
                // Total screen time runs from the start stamp set in onActivityResumed to
                // submission_timestamp, not to screen_stop_timestamp.
                formSession!!.ms_screen_total_time = TimeUtils.getTimeDiff(screenStartTimestamp, formSession!!.submission_timestamp)
                PostData(Utils.getPostPayload(), activity)
            } else if (!fragmentsAvailable) {
                // Re-enables screen-level collection for the next screen once an activity without
                // fragments pauses.
                collectAnalyticsScreenLevel = true
            }
            // Set after either branch, but skipped if anything above throws.
            isActivityPaused = true
        } catch (e: Exception) {
            Utils.logException("AnalyticsApplication", e)
        }
    }
}
