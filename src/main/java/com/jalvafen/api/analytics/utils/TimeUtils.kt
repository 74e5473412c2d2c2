/*
 * Measures elapsed milliseconds between two timestamps and time spent per key.
 */
package com.jalvafen.api.analytics.utils

object TimeUtils {
    val currentTime: Long
        get() = System.currentTimeMillis()

    fun getTimeDiff(startTime: Long?, endTime: Long?): Int {
        return (endTime!! - startTime!!).toInt()
    }

    /**
     * Integer division happens first, so 1000 ms over 3 keys gives 333.0; zero keys yields 0f.
     */
    fun getMsPerCharacter(startTime: Long, endTime: Long, noOfKeys: Int): Float {
        return try {
            getTimeDiff(startTime, endTime).div(noOfKeys).toFloat()
        } catch (e: ArithmeticException) {
            Utils.logException("TimeUtils", e)
            0f
        }
    }
}
