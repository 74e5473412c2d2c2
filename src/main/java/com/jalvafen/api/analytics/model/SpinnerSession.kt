/*
 * Mutable record of one spinner tap: position, selected index, timestamps and element size.
 */
package com.jalvafen.api.analytics.model

/**
 * Every field has a default, so it builds empty; non-null numbers start at 0.
 */
data class SpinnerSession(
    var spinner_session_id: String? = null,
    var spinner_tap_timestamp: Long = 0L,
    var x_coordinate: Double? = null,
    var y_coordinate: Double? = null,
    var screen_x_coordinate: Double? = null,
    var screen_y_coordinate: Double? = null,
    var selected_item_index: Int = 0,
    var selected_item_timestamp: Long = 0L,
    var element_id: Int = 0,
    var height: Int? = null,
    var width: Int? = null
)
