/*
 * Sends a prepared JSON string as a fire-and-forget POST to the configured collection URL as soon
 * as an instance is built. The constructor puts the string into a Volley request whose body
 * override supplies the bytes, then adds it to one lazily created queue.
 */
package com.jalvafen.api.analytics.network

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.jalvafen.api.analytics.AnalyticsConstants
import com.jalvafen.api.analytics.utils.Utils
import org.json.JSONObject
import java.io.UnsupportedEncodingException

class PostData(
    requestBody: String,
    context: Context
) {


    /**
     * Nothing is sent when no collection URL is set or the body is empty, which is what
     * Utils.getPostPayload returns when it has no data.
     */
    init {
        val collectionUrl = AnalyticsConstants.collectionUrl
        collectionUrl?.let { url ->
            if (requestBody.isNotEmpty()) {
                val jsonObjectRequest: JsonObjectRequest =
                    object : JsonObjectRequest(
                        Request.Method.POST, url, null, { _: JSONObject? -> }, { _: VolleyError -> }
                    ) {
                        override fun getBody(): ByteArray? {
                            try {
                                return requestBody.toByteArray(charset("utf-8"))
                            } catch (exception: UnsupportedEncodingException) {
                                Utils.logException("", exception)
                                return null
                            }
                        }
                    }
                // Responses and errors are ignored, and all instances share one request
                // queue.
                queueFor(context).add(jsonObjectRequest)
            }
        }
    }

    companion object {
        private var requestQueue: RequestQueue? = null

        /**
         * Synchronized so concurrent first calls cannot build two queues; the queue is built from
         * the application context, not the caller's.
         */
        @Synchronized
        private fun queueFor(context: Context): RequestQueue =
            requestQueue ?: Volley.newRequestQueue(context.applicationContext)
                .also { requestQueue = it }
    }
}
