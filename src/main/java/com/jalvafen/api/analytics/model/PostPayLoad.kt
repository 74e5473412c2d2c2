/*
 * Bundles device and form data with merchant and session ids, all nullable.
 */
package com.jalvafen.api.analytics.model

data class PostPayLoad(
    var device_data: DeviceData? = null,
    var form_data: FormSession? = null,
    var merchant_id: String? = null,
    var session_id: String? = null,
)
