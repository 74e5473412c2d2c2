package com.jalvafen.api.analytics.model

/**
 *  Data model that contains the analytics data associated with a Progress bar.
 */
data class ProgressbarSession constructor(
        var progressbar_session_id: String? = null,
        var progressbar_tap_begin_timestamp: Long = 0,
        var progressbar_tap_end_timestamp: Long = 0,
        var element_id: Int     = 0,
        var initial_progress: Int      = 0,
        var x_coordinate: Double?      = null,
        var y_coordinate: Double?      = null,
        var current_progress: Int   = 0,
        var max_progress: Int    = 0,
        var min_progress: Int? = null,
        var view_type: String? = null,
        var height: Int? = null,
        var width: Int? = null
)
