/*
 * Keeps one process-wide listener on the accelerometer, gyroscope and magnetometer and reduces
 * each reading to "in motion or not" flags, which callers poll through the four getters. The
 * application's activity start and stop callbacks call registerAllSensors and
 * unRegisterAllSensors. Unregistering also resets every flag to false, so stale motion is not
 * reported while no listener is active.
 */
package com.jalvafen.api.analytics

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

// This class is a singleton class.
class SensorData private constructor(context: Context) : SensorEventListener {

    /**
     * Taken from the context passed on first creation; contexts passed to later getSensorDataObj
     * calls are ignored.
     */
    private val sensorManager: SensorManager =
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /**
     * Set by whichever of the three sensors reported last, so it does not combine them. An
     * accelerometer reading with any non-zero axis sets it true, and a following all-zero
     * gyroscope reading sets it false again while isDeviceInMotionWithAccel stays true.
     */
    private var isDeviceInMotion = false
    private var isDeviceInMotionWithAccel = false
    private var isDeviceInMotionWithGyro = false
    private var isDeviceInMotionWithMagne = false

    companion object {
        var sensorData: SensorData? = null

        fun getSensorDataObj(context: Context): SensorData {
            if (sensorData == null) {
                sensorData = SensorData(context)
            }
            return sensorData!!
        }
    }

    fun deviceInMotion(): Boolean {
        return isDeviceInMotion
    }

    fun deviceInMotionWithAccel(): Boolean {
        return isDeviceInMotionWithAccel
    }

    fun deviceInMotionWithGyro(): Boolean {
        return isDeviceInMotionWithGyro
    }

    fun deviceInMotionWithMagne(): Boolean {
        return isDeviceInMotionWithMagne
    }

    override fun onSensorChanged(sensorEvent: SensorEvent?) {
        // Only these three types change state; events from any other sensor type fall through the
        // when with no effect. A reading counts as motion when any of the first three values is
        // non-zero, so (0, 0, 0.2) is motion and (0, 0, 0) is not.
        when (sensorEvent!!.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> {
                if (sensorEvent.values[0] != 0.0f ||
                    sensorEvent.values[1] != 0.0f ||
                    sensorEvent.values[2] != 0.0f
                ) {
                    isDeviceInMotion = true
                    isDeviceInMotionWithAccel = true
                } else {
                    isDeviceInMotion = false
                    isDeviceInMotionWithAccel = false
                }
            }
            Sensor.TYPE_GYROSCOPE -> {
                if (sensorEvent.values[0] != 0.0f ||
                    sensorEvent.values[1] != 0.0f ||
                    sensorEvent.values[2] != 0.0f
                ) {
                    isDeviceInMotion = true
                    isDeviceInMotionWithGyro = true
                } else {
                    isDeviceInMotion = false
                    isDeviceInMotionWithGyro = false
                }
            }
            Sensor.TYPE_MAGNETIC_FIELD -> {
                if (sensorEvent.values[0] != 0.0f ||
                    sensorEvent.values[1] != 0.0f ||
                    sensorEvent.values[2] != 0.0f
                ) {
                    isDeviceInMotion = true
                    isDeviceInMotionWithMagne = true
                } else {
                    isDeviceInMotion = false
                    isDeviceInMotionWithMagne = false
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    private fun registerAccelerometerSensor() {
        // A sensor the device lacks is skipped, so its flag stays false for as long as this
        // listener runs.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            sensorManager.registerListener(
                this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
    }

    private fun registerGyroscopeSensor() {
        if (sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null) {
            sensorManager.registerListener(
                this,
                sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE),
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
    }

    private fun registerMagnetometerSensor() {
        if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
            sensorManager.registerListener(
                this,
                sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
    }

    fun registerAllSensors() {
        registerGyroscopeSensor()
        registerAccelerometerSensor()
        registerMagnetometerSensor()
    }

    fun unRegisterAllSensors() {
        // Unregistering this listener removes it from every sensor at once, so one call covers all
        // three registrations.
        sensorManager.unregisterListener(this)
        isDeviceInMotion =false
        isDeviceInMotionWithGyro = false
        isDeviceInMotionWithAccel = false
        isDeviceInMotionWithMagne = false
    }
}
