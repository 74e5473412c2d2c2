/*
 * Holds one touch sample: its timestamp plus optional position and size.
 */
package com.jalvafen.api.analytics.model

data class TouchCoordinate(
    var timeStamp: Long = 0L,
    var x: Double? = null,
    var y: Double? = null,
    var height: Int? = null,
    var width: Int? = null
)
