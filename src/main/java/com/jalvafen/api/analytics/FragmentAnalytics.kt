/*
 * Turns each resume and pause of a fragment in one FragmentManager into the start and end of a
 * screen session. Both callbacks write shared AnalyticsConstants state (session id, start time,
 * screen name, FormSession) and hand a payload to PostData. The pause side reads the start time
 * stored on resume to compute the screen's total time. The application class registers a new
 * instance on each activity resume, and the pause callback removes that instance once the activity
 * has flagged a pause.
 */
package com.jalvafen.api.analytics

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.jalvafen.api.analytics.model.FormSession
import com.jalvafen.api.analytics.network.PostData
import com.jalvafen.api.analytics.utils.TimeUtils
import com.jalvafen.api.analytics.utils.Utils

class FragmentAnalytics(private val activity: Activity) {

    /**
     * Passing false limits the callbacks to fragments added to this manager, so nested child
     * fragments open no sessions of their own.
     */
    fun registerFragmentCallbacks(fragmentManager: FragmentManager) {
        fragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false)
    }

    /**
     * Removes only this instance's callbacks. Clearing the pause flag means a later fragment pause
     * unregisters nothing until the activity pauses again.
     */
    fun unRegisterFragmentCallbacks(fragmentManager: FragmentManager) {
        fragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)
        AnalyticsConstants.isActivityPaused = false
    }

    private val fragmentLifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks =
        object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, fragment: Fragment) {
                super.onFragmentResumed(fm, fragment)
                try {
                    // Fragments without a view are skipped, since the collector at the end is
                    // given this view.
                    val fragmentView = fragment.view
                    if (fragmentView != null && AnalyticsConstants.collectAnalyticsScreenLevel) {
                        // A new id and start time are taken on every resume, so returning to a
                        // fragment opens a new session. The start time is kept until the matching
                        // pause reads it.
                        AnalyticsConstants.formSessionId = Utils.getUUID()
                        AnalyticsConstants.screenStartTimestamp = TimeUtils.currentTime
                        AnalyticsConstants.screenName = fragment.javaClass.simpleName
                        val formSession = AnalyticsConstants.formSession
                        if (formSession == null) {
                            AnalyticsConstants.formSession = FormSession()
                        } else {
                            AnalyticsConstants.formSession = formSession
                        }
                        BatteryDataCollector(activity).collectBatteryInformation()
                        Utils.addOrientationSession(AnalyticsConstants.formSession, activity)
                        Utils.addSensorData(AnalyticsConstants.formSession!!, activity)
                        AnalyticsConstants.formSession!!.is_rooted = Utils.isDeviceRooted()
                        AnalyticsConstants.formSession!!.screen_start_timestamp =
                            AnalyticsConstants.screenStartTimestamp

                        AnalyticsConstants.formSession!!.screen_name = AnalyticsConstants.screenName
                        PostData(Utils.getPostPayload(), activity)
                        val context = fragment.context
                        if (context != null) {
                            // Constructed only for its side effects and not kept. It is skipped
                            // when the fragment has no context.
                            AnalyticsCollector(fragmentView, context)
                        }
                    }
                } catch (e: Exception) {
                    Utils.logException("", e)
                }
            }

            override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
                super.onFragmentPaused(fm, f)
                try {
                    // If the activity has already flagged a pause, this instance unregisters
                    // itself, so the fresh instance from the next activity resume is not added on
                    // top of it.
                    if (AnalyticsConstants.isActivityPaused) unRegisterFragmentCallbacks(fm)
                    if (AnalyticsConstants.collectAnalyticsScreenLevel) {
                        if (AnalyticsConstants.formSession == null)
                            AnalyticsConstants.formSession = FormSession()

                        val analyticsCollector = AnalyticsCollector(activity)
                        analyticsCollector.submitInputSession()
                        AnalyticsConstants.formSession!!.submission_type = "Tapped"
                        AnalyticsConstants.formSession!!.submission_timestamp =
                            TimeUtils.currentTime
                        AnalyticsConstants.formSession!!.screen_stop_timestamp =
                            TimeUtils.currentTime
                        AnalyticsConstants.formSession!!.screen_start_timestamp =
                            AnalyticsConstants.screenStartTimestamp
                        AnalyticsConstants.formSession!!.screen_name =
                            AnalyticsConstants.screenName
                        // Measured from the start time the last resume stored, so a pause with no
                        // resume before it uses whatever start time the previous screen left.
                        AnalyticsConstants.formSession!!.ms_screen_total_time =
                            TimeUtils.getTimeDiff(
                                AnalyticsConstants.screenStartTimestamp,
                                AnalyticsConstants.formSession!!.submission_timestamp
                            )

                        PostData(Utils.getPostPayload(), activity)
                    }
                    // Set after every fragment pause, whether or not it collected, so switching
                    // screen-level collection off skips only the current screen.
                    AnalyticsConstants.collectAnalyticsScreenLevel = true
                } catch (e: Exception) {
                    Utils.logException("", e)
                }
            }
        }

}
