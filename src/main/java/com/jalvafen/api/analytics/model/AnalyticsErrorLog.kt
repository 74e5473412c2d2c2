package com.jalvafen.api.analytics.model

/**
 * One logged exception: its toString() and its localized message.
 */
data class AnalyticsErrorLog(
    var error: String? = null,
    var message: String? = null
)
