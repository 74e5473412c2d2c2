package com.jalvafen.api.analytics.model

/**
 * Position of the autofill list item the user picked.
 */
data class AutofillItemCoordinate(
    var x: Double? = null,
    var y: Double? = null
)
