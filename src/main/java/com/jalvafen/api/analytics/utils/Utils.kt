/*
 * Gathers device and session facts into shared AnalyticsConstants state and turns that state into
 * the JSON body for upload. The add-methods append orientation entries and motion flags to a
 * FormSession beforehand. getPostPayload then reads the flags and collected objects, clears the
 * parts meant to be sent once, and serialises the result. Several helpers catch failures and
 * record them in AnalyticsConstants.analyticsLog under a class-name key instead of throwing.
 */
package com.jalvafen.api.analytics.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.util.Size
import android.view.Surface
import android.view.WindowInsets
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.jalvafen.api.analytics.AnalyticsCollector
import com.jalvafen.api.analytics.AnalyticsConstants
import com.jalvafen.api.analytics.SensorData
import com.jalvafen.api.analytics.model.AnalyticsErrorLog
import com.jalvafen.api.analytics.model.FormSession
import com.jalvafen.api.analytics.model.PostPayLoad
import com.jalvafen.api.analytics.model.ScreenOrientationSession
import java.io.DataOutputStream
import java.io.File
import java.util.UUID

object Utils {

    /**
     * A null object and a Gson failure both yield an empty string; only the failure is logged.
     */
    private fun getJsonString(`object`: Any?): String {
        return if (`object` == null) "" else try {
            val gson = Gson()
            gson.toJson(`object`).toString()
        } catch (e: Exception) {
            logException("Utils", e)
            ""
        }
    }

    // Compares the display rotation with the usable window size (without navigation bars and cutouts)
    private fun getScreenOrientation(context: Activity): String {
        val screenOrientation: String
        val wm = context.windowManager
        val display = context.display
        val rotation = display?.rotation
        val windowMetrics = wm.currentWindowMetrics
        val windowInsets = windowMetrics.windowInsets
        val insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars() or WindowInsets.Type.displayCutout())
        val insetsWidth = insets.right + insets.left
        val insetsHeight = insets.top + insets.bottom
        val b = windowMetrics.bounds
        val size = Size(b.width() - insetsWidth, b.height() - insetsHeight)
        val height = size.height
        val width = size.width
        // The first condition holds when the natural orientation is portrait, so rotations map
        // straight to names: ROTATION_90 with a usable 2000 by 1000 area gives LANDSCAPE.
        // Otherwise the names swap, so a natural-landscape screen at ROTATION_0, 1280 by 800, also
        // gives LANDSCAPE. A square area falls to the second branch, and a null rotation yields
        // SCREEN_ORIENTATION_LANDSCAPE.
        screenOrientation = if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width || (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height) {
            when (rotation) {
                Surface.ROTATION_0 -> "PORTRAIT"
                Surface.ROTATION_90 -> "LANDSCAPE"
                Surface.ROTATION_180 -> "REVERSE_PORTRAIT"
                Surface.ROTATION_270 -> "REVERSE_LANDSCAPE"
                else -> "SCREEN_ORIENTATION_PORTRAIT"
            }
        } else {
            when (rotation) {
                Surface.ROTATION_0 -> "LANDSCAPE"
                Surface.ROTATION_90 -> "PORTRAIT"
                Surface.ROTATION_180 -> "REVERSE_LANDSCAPE"
                Surface.ROTATION_270 -> "REVERSE_PORTRAIT"
                else -> "SCREEN_ORIENTATION_LANDSCAPE"
            }
        }
        return screenOrientation
    }

    /**
     * A null session is a no-op; otherwise the list is created on first use, and each call appends
     * one entry with the current orientation, time and a fresh id.
     */
    fun addOrientationSession(formSession: FormSession?, context: Activity) {
        formSession?.let { session ->
            if (session.screen_orientation_sessions == null) session.screen_orientation_sessions =
                ArrayList()
            val orientationSession = ScreenOrientationSession()
            orientationSession.screen_orientation = getScreenOrientation(context)
            orientationSession.screen_orientation_timestamp = TimeUtils.currentTime
            orientationSession.screen_orientation_session_id = getUUID()
            session.screen_orientation_sessions?.add(orientationSession)
        }
    }

    /**
     * All four flags come from one SensorData object; if a call throws, flags set before it stay
     * set and the rest keep their prior values.
     */
    fun addSensorData(formSession: FormSession, context: Context) {
        try {
            val sensorData = SensorData.getSensorDataObj(context)
            formSession.is_gyroscope = sensorData.deviceInMotionWithGyro()
            formSession.is_accelerometer = sensorData.deviceInMotionWithAccel()
            formSession.is_magnetometer = sensorData.deviceInMotionWithMagne()
            formSession.is_device_motion = sensorData.deviceInMotion()
        } catch (e: Exception) {
            logException("Utils", e)
        }
    }

    fun getCopiedString(context: Context): String? {
        return try {
            val clipboard = context
                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip: ClipData? = clipboard.primaryClip
            if (clip != null && clip.itemCount > 0) {
                // Only the first clip item is read, and an item with no text gives null.
                val clipboardText = clip.getItemAt(0)
                if (clipboardText.text == null) null else clipboardText.text
                    .toString()
            } else {
                null
            }
        } catch (e: Exception) {
            AnalyticsConstants.analyticsLog?.put("Utils",
                AnalyticsErrorLog(e.toString(), e.localizedMessage))
            null
        }
    }

    fun getPostPayload(): String {
        val postPayLoad = PostPayLoad()
        // Device data goes out once per session: the flag is cleared after it is attached, so
        // later payloads omit it until the flag is set again.
        if (AnalyticsConstants.collectDeviceDataForSession && AnalyticsConstants.deviceData != null) {
            postPayLoad.device_data = AnalyticsConstants.deviceData
            AnalyticsConstants.collectDeviceDataForSession = false
        }
        // Form data is sent only when both collection levels are on; it is tagged with the current
        // ids and then detached, so the next call finds no form session.
        if (AnalyticsConstants.collectAnalyticsScreenLevel && AnalyticsConstants.collectAnalyticsAppLevel) {
            postPayLoad.form_data = AnalyticsConstants.formSession
            postPayLoad.form_data?.form_session_id = AnalyticsConstants.formSessionId
            postPayLoad.form_data?.screen_name = AnalyticsConstants.screenName
            AnalyticsConstants.formSession = null
        }
        if (postPayLoad.device_data != null || postPayLoad.form_data != null) {
            postPayLoad.merchant_id = AnalyticsConstants.merchantId
            postPayLoad.session_id = AnalyticsCollector.getSessionId()
        }
        val isDataAvailable = postPayLoad.device_data != null || postPayLoad.form_data != null
        // With neither part present the payload is null and serialises to an empty string, which
        // PostData treats as nothing to send.
        val `object`: Any? = if (isDataAvailable) postPayLoad else null
        return getJsonString(`object`)
    }

    fun getUUID(): String {
            val randomUUIDString = UUID.randomUUID().toString()
            // Dropping the hyphens leaves 32 hex characters.
            return randomUUIDString.replace("-", "")
        }

    fun validateRegexSessionId(text: String?): Boolean {
        // Accepts 1 to 36 letters, digits, hyphens or underscores, so a hyphenated UUID passes;
        // null gives false.
        return text?.matches("^[A-Za-z0-9-_]{1,36}$".toRegex()) ?: false
    }

    fun validateRegexMerchantId(text: String?): Boolean {
        // Exactly 6 or 15 digits; a 7-digit value fails.
        return text?.matches("(^\\d{6}$)|(^\\d{15}$)".toRegex()) ?: false
    }

    fun validateRegexURL(text: String?): Boolean {
        return text?.matches("^https?://[\\w-]+(\\.[\\w-]+)+(/[^?]*)?$".toRegex()) ?: false
    }

    fun logException(className: String, exception: Exception) {
        AnalyticsConstants.analyticsLog?.put(
            className,
            AnalyticsErrorLog(exception.toString(), exception.localizedMessage)
        )
    }

    // Treats the device as rooted when an "su" shell can be started
    fun isDeviceRooted(): Boolean {
        return try {
            // A missing su binary makes exec throw, giving false; the exit status from waitFor
            // does not affect the result.
            val process = Runtime.getRuntime().exec("su", null, File("/"))
            val os = DataOutputStream(process.outputStream)
            os.writeBytes("pwd\n")
            // Sending exit lets the shell end, so waitFor can return.
            os.writeBytes("exit\n")
            os.flush()
            process.waitFor()
            process.destroy()
            true
        } catch (ignored: Exception) {
            false
        }
    }

    fun isHardwareKeyboardAvailable(context: Context): Boolean {
        // Any keyboard value other than KEYBOARD_NOKEYS, including KEYBOARD_UNDEFINED, counts as
        // available.
        return context.resources.configuration.keyboard != Configuration.KEYBOARD_NOKEYS
    }

    fun isPermissionGranted(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED
    }
}
