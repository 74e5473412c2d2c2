package com.jalvafen.api.analytics.model

/**
 *  Data model that contains the analytics data associated with a screen orientation value.
 */
data class ScreenOrientationSession constructor(
       var screen_orientation_timestamp: Long = 0,
       var screen_orientation: String? = null,
       var screen_orientation_session_id: String? = null
)
