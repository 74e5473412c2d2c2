/*
 * Hooks activity lifecycle events for the whole app and turns them into analytics work controlled
 * by flags in AnalyticsConstants. Start and stop manage the sensor listeners and battery
 * receivers, and a count of started activities decides when the sensors are released. For an
 * activity with no fragments, resume and pause open and close a screen session directly. When
 * fragments are present, resume hands screen tracking to a FragmentAnalytics instance instead.
 * Pause also sets the shared pause flag that FragmentAnalytics reads to unregister itself.
 */
package com.jalvafen.api.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.jalvafen.api.analytics.model.FormSession
import com.jalvafen.api.analytics.network.PostData
import com.jalvafen.api.analytics.utils.TimeUtils
import com.jalvafen.api.analytics.utils.Utils

/**
 * Subclasses that override onCreate must call super, or the callbacks are never registered.
 */
open class JalvafenAnalyticsApplication : Application(), Application.ActivityLifecycleCallbacks {

    private var startedActivityCount = 0

    override fun onCreate() {
        super.onCreate()
        AnalyticsConstants.collectDeviceDataForSession = true
        registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {
        // Counted before the ready check because onActivityStopped decrements without one;
        // counting after it would let stops outnumber starts.
        startedActivityCount++
        if (!AnalyticsConstants.isReadyToCollect) return

        try {
            if (AnalyticsConstants.collectAnalyticsAppLevel) {
                Log.d("DataCollector", "Registering sensors")
                SensorData.getSensorDataObj(activity).registerAllSensors()
                Log.d("DataCollector", "Registering battery broadcast receiver")
                BatteryDataCollector.registerAllReceivers(activity)
            } else {
                // With app-level and screen-level collection both off, this application stops
                // receiving every activity callback.
                if (!AnalyticsConstants.collectAnalyticsScreenLevel) {
                    unregisterActivityLifecycleCallbacks(this)
                }
            }
        } catch (e: Exception) {
            Utils.logException(javaClass.simpleName, e)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (!AnalyticsConstants.isReadyToCollect) return

        try {
            var fragmentsAvailable = false
            var fragmentManager: FragmentManager? = null

            if (activity is FragmentActivity) {
                fragmentManager = activity.supportFragmentManager
                // Only a FragmentActivity whose support manager holds at least one fragment counts
                // as having fragments; a plain Activity is tracked as a single screen.
                fragmentsAvailable = fragmentManager.fragments.size != 0
            }

            // The else branch runs when fragments exist or when screen-level collection is off.
            // Either way fragment callbacks are registered, and their pause handler turns
            // screen-level collection back on.
            if (!fragmentsAvailable && AnalyticsConstants.collectAnalyticsScreenLevel) {

                AnalyticsConstants.formSessionId = Utils.getUUID()
                AnalyticsConstants.screenStartTimestamp = TimeUtils.currentTime
                // localClassName drops only the app package, so an activity in a subpackage is
                // named like "ui.LoginActivity", while fragments use the bare simple class name.
                AnalyticsConstants.screenName = activity.localClassName

                val formSession: FormSession? = AnalyticsConstants.formSession
                if (formSession == null) {
                    AnalyticsConstants.formSession = FormSession()
                } else {
                    AnalyticsConstants.formSession = formSession
                }

                BatteryDataCollector(activity).collectBatteryInformation()

                Utils.addOrientationSession(AnalyticsConstants.formSession, activity)

                //Sensor value collection logic here STARTS
                Utils.addSensorData(AnalyticsConstants.formSession!!, activity)
                //Sensor value collection logic here ENDS

                AnalyticsConstants.formSession!!.is_rooted = Utils.isDeviceRooted()
                AnalyticsConstants.formSession!!.screen_start_timestamp = AnalyticsConstants.screenStartTimestamp
                AnalyticsConstants.formSession!!.screen_name = AnalyticsConstants.screenName

                PostData(Utils.getPostPayload(), activity)

                // The first child of android.R.id.content is the root of the layout set with
                // setContentView, so the collector gets the activity's own views rather than the
                // window decor.
                val rootView = (activity.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
                AnalyticsCollector(rootView, activity)

            } else {
                // Cleared before registering so the new callbacks stay registered through fragment
                // pauses until the activity itself pauses.
                AnalyticsConstants.isActivityPaused = false
                val fragmentAnalytics = FragmentAnalytics(activity)
                fragmentAnalytics.registerFragmentCallbacks(fragmentManager!!)
            }
        } catch (e: Exception) {
            Utils.logException(javaClass.simpleName, e)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        try {
            var fragmentsAvailable = false
            if (activity is FragmentActivity) {
                val supportFragmentManager = activity.supportFragmentManager
                fragmentsAvailable = supportFragmentManager.fragments.size != 0
            }
            // Closes the screen opened on resume, reusing the start time and name stored there.
            // There is no ready check here, so this runs on every pause.
            if (!fragmentsAvailable && AnalyticsConstants.collectAnalyticsScreenLevel) {

                val formSession: FormSession? = AnalyticsConstants.formSession
                if (formSession == null) {
                    AnalyticsConstants.formSession = FormSession()
                } else {
                    AnalyticsConstants.formSession = formSession
                }
                AnalyticsCollector(activity).submitInputSession()
                AnalyticsConstants.formSession!!.screen_name = AnalyticsConstants.screenName
                AnalyticsConstants.formSession!!.submission_type = "Tapped"
                AnalyticsConstants.formSession!!.submission_timestamp = TimeUtils.currentTime
                AnalyticsConstants.formSession!!.screen_stop_timestamp = TimeUtils.currentTime
                AnalyticsConstants.formSession!!.screen_start_timestamp =
                    AnalyticsConstants.screenStartTimestamp
                AnalyticsConstants.formSession!!.ms_screen_total_time = TimeUtils.getTimeDiff(
                    AnalyticsConstants.screenStartTimestamp,
                    AnalyticsConstants.formSession!!.submission_timestamp
                )
                PostData(Utils.getPostPayload(), activity)
            } else if (!fragmentsAvailable) {
                // With no fragments and screen-level collection off, nothing is posted and the
                // flag is turned back on, so switching it off skips just this screen.
                AnalyticsConstants.collectAnalyticsScreenLevel = true
            }
            // Set on every pause for FragmentAnalytics to read when its fragments pause.
            AnalyticsConstants.isActivityPaused = true
        } catch (e: Exception) {
            Utils.logException(javaClass.simpleName, e)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        try {
            // Sensors are held until the last started activity stops; battery receivers only
            // between onActivityStarted and onActivityStopped.
            startedActivityCount--
            if (startedActivityCount <= 0) {
                // Clamped so that extra stops cannot drive the count negative. For example,
                // starting A then B gives 2; stopping A leaves 1 and keeps the sensors; stopping B
                // gives 0 and releases them.
                startedActivityCount = 0
                SensorData.getSensorDataObj(activity).unRegisterAllSensors()
            }
            BatteryDataCollector.unRegisterReceivers(activity)
        } catch (e: java.lang.Exception) {
            Utils.logException(javaClass.simpleName, e)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
