package com.jalvafen.api.analytics.enums

/**
 * Activity lifecycle events an app forwards to AnalyticsApplication.registerJalvafenEvents.
 */
enum class EventEnums {
    EVENT_STARTED,
    EVENT_RESUMED,
    EVENT_PAUSED,
    EVENT_STOPPED
}
