/*
 * Runs one device-data collection through the DataCollector singleton and records its outcome in
 * the shared AnalyticsConstants object. startDeviceDataCollection sets up the collector with the
 * stored context, merchant id, environment and a location setting, checks the session and merchant
 * ids, then starts collection for the session. On completion, formatDeviceData turns the
 * collector's raw string map into a DeviceData, and a post payload is sent. Every path sets
 * deviceDataCollectionStatus, and AnalyticsConstants.merchantId and environment must be set before
 * starting.
 */
package com.jalvafen.api.analytics

import android.Manifest
import android.content.Context
import com.jalvafen.api.DataCollector
import com.jalvafen.api.analytics.model.DeviceData
import com.jalvafen.api.analytics.network.PostData
import com.jalvafen.api.analytics.utils.Utils

class DeviceDataCollector(application: Context) {
    /**
     * Used to set up the collector, to check the location permission and to send the post payload.
     */
    var context :Context

    init {
        context = application
    }

    fun formatDeviceData(data : HashMap<String, String>) {
         try {
             AnalyticsConstants.deviceData = DeviceData()
             AnalyticsConstants.deviceData!!.apply {
                 city = if(data["city"] != null) data["city"] else null
                 country = data["country"]?.let { data["country"] }
                 device_cookie =  data["dc"]?.let { data["dc"] }
                 device_cookie_elapsed_time =  if(data["dc_et"] != null) data["dc_et"]!!.toDoubleOrNull() else null
                 fingerprint_collector_elapsed_time =  if(data["fingerprint_et"] != null) data["fingerprint_et"]!!.toDoubleOrNull() else null
                 geocoding_elapsed_time =  if(data["geocoding_et"] != null) data["geocoding_et"]!!.toDoubleOrNull() else null
                 // toBoolean gives true only for "true" in any letter case, so any other present
                 // value gives false.
                 is_instant_app = if(data["fst"] != null) data["fst"]?.toBoolean() else null
                 iso_country_code = data["iso_country_code"]?.let { data["iso_country_code"] }
                 language = data["ln"]?.let { data["ln"] }
                 language_elapsed_time = if(data["ln_et"] != null) data["ln_et"]!!.toDoubleOrNull() else null
                 // A Long parse, so a decimal such as "12.5" gives null.
                 last_modified_time = if(data["ltm"] != null) data["ltm"]!!.toLongOrNull() else null
                 latitude = if(data["lat"] != null) data["lat"]!!.toDoubleOrNull() else null
                 longitude = if(data["lon"] != null) data["lon"]!!.toDoubleOrNull() else null
                 model = data["mdl"]?.let { data["mdl"] }
                 model_elapsed_time = if(data["mdl_et"] != null) data["mdl_et"]!!.toDoubleOrNull() else null
                 old_device_cookie = data["odc"]?.let { data["odc"] }
                 old_device_cookie_elapsed_time = if(data["odc_et"] != null) data["odc_et"]!!.toDoubleOrNull() else null
                 org_name = data["org_name"]?.let { data["org_name"] }
                 os_version = data["os"]?.let { data["os"] }
                 os_version_elapsed_time = if(data["os_et"] != null) data["os_et"]!!.toDoubleOrNull() else null
                 postal_code = data["postal_code"]?.let { data["postal_code"] }
                 region = data["region"]?.let { data["region"] }
                 screen_available = data["sa"]?.let { data["sa"] }
                 screen_available_elapsed_time = if(data["sa_et"] != null) data["sa_et"]!!.toDoubleOrNull() else null
                 sdk_type = data["st"]?.let { data["st"] }
                 sdk_version = data["sv"]?.let { data["sv"] }
                 street = data["street"]?.let { data["street"] }
                 system_collector_elapsed_time = if(data["system_et"] != null) data["system_et"]!!.toDoubleOrNull() else null
                 timezone_august =  data["ta"]?.let { data["ta"] }
                 timezone_february = data["tf"]?.let { data["tf"] }
                 timezone_now = data["t0"]?.let { data["t0"] }
                 location_collector_elapsed_time = if(data["location_et"] != null) data["location_et"]!!.toDoubleOrNull() else null
                 timezone_august_elapsed_time = if(data["ta_et"] != null) data["ta_et"]!!.toDoubleOrNull() else null
                 timezone_february_elapsed_time = if(data["tf_et"] != null) data["tf_et"]!!.toDoubleOrNull() else null
                 timezone_now_elapsed_time = if(data["t0_et"] != null) data["t0_et"]!!.toDoubleOrNull() else null
                 total_client_time = if(data["e"] != null) data["e"]!!.toLongOrNull() else null
                 total_client_time_elapsed_time = if(data["e_et"] != null) data["e_et"]!!.toDoubleOrNull() else null
                 // Memory is kept as the raw string, not parsed.
                 total_memory = if(data["dmm"] != null) data["dmm"]?.let { data["dmm"] } else null
                 total_memory_elapsed_time = if(data["dmm_et"] != null) data["dmm_et"]!!.toDoubleOrNull() else null
             }
        } catch(e : NumberFormatException) {
            Utils.logException("DeviceDataCollector", e)
        } catch (e : NullPointerException) {
            Utils.logException("DeviceDataCollector", e)
        } catch (e : Exception) {
            Utils.logException("DeviceDataCollector", e)
        }
    }

     /**
      * Reports an invalid session or merchant at once through onFailure and does not start
      * collection. Otherwise the outcome arrives later through the handler passed to
      * collectForSession.
      */
     fun startDeviceDataCollection(onCompletion : (String?) -> Unit, onFailure : (String?, DataCollector.Error) -> Unit) {
         val kdc = DataCollector.getInstance()
         kdc.context = context
         var constants = AnalyticsConstants
         // A missing or empty session id is replaced with a fresh UUID, so the check below runs on
         // either a given id or a generated one.
         if(constants.sessionId.isNullOrEmpty()) {
             AnalyticsCollector.setSessionId(Utils.getUUID())
         }

         if(!Utils.validateRegexSessionId(constants.sessionId!!)) {
             constants.deviceDataCollectionStatus = CollectionStatus.FAILED
             constants.deviceDataCollectionStatus?.error = DataCollector.Error.INVALID_SESSION
             onFailure(constants.sessionId, DataCollector.Error.INVALID_SESSION)
             return
         }

         // A null or empty merchant id counts as invalid before the regex is tried.
         if(constants.merchantId.isNullOrEmpty() || !Utils.validateRegexMerchantId(constants.merchantId!!)) {
             constants.deviceDataCollectionStatus = CollectionStatus.FAILED
             constants.deviceDataCollectionStatus?.error = DataCollector.Error.INVALID_MERCHANT
             onFailure(constants.sessionId, DataCollector.Error.INVALID_MERCHANT)
             return
         }

         kdc.merchantID = constants.merchantId!!
         // Throws if no environment has been stored.
         kdc.environment = constants.environment!!
         val isAppPrivilegePermitted = Utils.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
         // Location is collected only when fine location permission is granted, and skipped
         // otherwise.
         kdc.locationCollectorConfig = if(isAppPrivilegePermitted) DataCollector.LocationConfig.COLLECT else DataCollector.LocationConfig.SKIP
         // Marked in progress before the async call, and the handler later overwrites it with
         // COMPLETED or FAILED.
         constants.deviceDataCollectionStatus = CollectionStatus.INPROGRESS
         kdc.collectForSession(
             AnalyticsCollector.getSessionId(),
             object : DataCollector.CompletionHandler {
                 override fun completed(session_id: String?) {
                     constants.deviceDataCollectionStatus = CollectionStatus.COMPLETED
                     // Parsing and posting happen only when the collector produced data, but
                     // onCompletion runs either way.
                     if(kdc.deviceData != null) {
                         formatDeviceData(kdc.deviceData!!)
                         PostData(Utils.getPostPayload(), context)
                     }
                     onCompletion(session_id)
                 }

                 override fun failed(
                     session_id: String?,
                     error: DataCollector.Error
                 ) {
                     // The collector's error is recorded on the status and passed on unchanged.
                     constants.deviceDataCollectionStatus = CollectionStatus.FAILED
                     constants.deviceDataCollectionStatus?.error = error
                     onFailure(session_id, error)
                 }
             }
         )
    }

    /**
     * Each constant is a single shared instance, so an error set on FAILED stays on it until the
     * next failure overwrites it.
     */
    enum class CollectionStatus(private var collectionStatus: String) {
        INPROGRESS("INPROGRESS"),
        FAILED("FAILED"),
        COMPLETED("COMPLETED"),
        NOT_STARTED("NOT_STARTED");

        var error : DataCollector.Error? = null
    }
}
