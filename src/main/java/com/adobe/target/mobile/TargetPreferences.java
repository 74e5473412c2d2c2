package com.adobe.target.mobile;

import android.content.Context;
import android.content.SharedPreferences;

import com.adobe.marketing.mobile.TargetParameters;

import java.util.Map;

/**
 * <h1>TargetPreferences</h1>
 *
 * Represents the TargetPreferences dao
 */
class TargetPreferences {
    private SharedPreferences preferences;
    /**
     * One editor is created and reused for every write; each apply() commits it asynchronously.
     */
    private SharedPreferences.Editor editor;
    private JsonFactory jsonFactory;
    private static TargetPreferences instance;

    /**
     * All keys live in the "app_preferences" file in private mode.
     */
    private TargetPreferences(final Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        editor = preferences.edit();
        jsonFactory = new DefaultJsonFactory();
    }

    /**
     * initializes the TargetPreferences dao
     * 
     * @param context Android context
     */
    public static void init(Context context) {
        // Each call replaces the previous instance; the last context passed wins.
        instance = new TargetPreferences(context);
    }

    /**
     * Gets the current {@link TargetPreferences}.
     * @return the current {@link TargetPreferences}.
     */
    public static TargetPreferences getInstance() {
        if (instance != null) {
            return instance;
        }
        // Every accessor fails with this unchecked exception until init has run once.
        throw new TargetException("Please initialize TargetPreferences at least once");
    }

    /**
     * Saves RequestParams
     * 
     * @param targetParameters request parameters param
     */
    public void setRequestParams(final TargetParameters targetParameters) {
        JsonFactory.JsonObject jsonData = TargetParameterUtils.targetParametersToJson(targetParameters, jsonFactory);
        String stjsonData = null;
        // Empty parameters are stored as null. SharedPreferences treats putString with null as
        // removing the key, so the getter then sees no stored value.
        if (!TargetUtils.isObjectEmpty(jsonData)) {
            stjsonData = jsonData.toString();
        }
        editor.putString("request_params", stjsonData).apply();
    }

    /**
     * Sets global request params
     * 
     * @param targetParameters targetParams
     */
    public void setGlobalRequestParams(final TargetParameters targetParameters) {
        JsonFactory.JsonObject jsonData = TargetParameterUtils.targetParametersToJson(targetParameters, jsonFactory);
        String stjsonData = null;
        // Same empty-to-null rule as setRequestParams, stored under a separate key.
        if (!TargetUtils.isObjectEmpty(jsonData)) {
            stjsonData = jsonData.toString();
        }
        editor.putString("request_params_global", stjsonData).apply();
    }

    /**
     * Sets global config map in shared preferences
     *
     * @param configMap map
     */
    public void setConfigData(final Map<String, String> configMap) {
        // Unlike the request params, an empty map is still stored as its JSON text.
        JsonFactory.JsonObject configMapJsonObject = jsonFactory.objectFromMapRaw(configMap);
        editor.putString("config_data", configMapJsonObject.toString()).apply();
    }

    /**
     * Gets config map
     *
     * @return map
     */
    public Map<String, String> getConfigData() {
        // With no stored config, null is passed to parseObject.
        String data = preferences.getString("config_data", null);
        return jsonFactory.toMap(jsonFactory.parseObject(data));
    }

    /**
     * Returns the global request parameters
     * 
     * @return {@link TargetParameters}
     */
    public TargetParameters getGlobalRequestParams() {
        String globalParamsStr = preferences.getString("request_params_global", null);
        JsonFactory.JsonObject globalParams = jsonFactory.parseObject(globalParamsStr);
        return TargetParameterUtils.jsonToTargetParameters(globalParams, jsonFactory);
    }

    /**
     * Returns the request parameters
     * 
     * @return {@link TargetParameters}
     */
    public TargetParameters getRequestParams() {
        String requestParamsStr = preferences.getString("request_params", null);
        JsonFactory.JsonObject requestParams = jsonFactory.parseObject(requestParamsStr);
        return TargetParameterUtils.jsonToTargetParameters(requestParams, jsonFactory);
    }

    /**
     * Sets narada url in shared preferences
     * @param naradaUrl the part of the host that selects the narada server
     */
    public void setNaradaUrl(final String naradaUrl) {
        // Only the host fragment is passed in; the stored value is the full wss URL built around
        // it.
        final String naradaURL = "wss://relay-" + naradaUrl + ".service.example";
        editor.putString("narada_url", naradaURL).apply();
    }


    /**
     * Sets narada client id in shared preferences
     * @param naradaClientId The narada client id
     */
    public void setNaradaClientId(final String naradaClientId) {
        editor.putString("narada_client_id", naradaClientId).apply();
    }

    /**
     * Sets narada web client id in shared preferences
     * @param naradaWebClientId the narada web client id
     */
    public void setNaradaWebclientId(final String naradaWebClientId) {
        editor.putString("narada_webclient_id", naradaWebClientId).apply();
    }

    /**
     * Returns the set narada url
     * @return naradaUrl
     */
    public String getNaradaUrl() {
        return preferences.getString("narada_url",null);
    }

    /**
     * Returns the set narada client id
     * @return naradaClientId
     */
    public String getNaradaClientId() {
        return preferences.getString("narada_client_id", null);
    }

    /**
     * Returns the set narada web client id
     * @return naradaWebClientId
     */
    public String getNaradaWebclientId() {
        return preferences.getString("narada_webclient_id", null);
    }

    /**
     * Returns the a bool to check if user has selected narada
     * @return bool
     */
    public boolean isNaradaSelected() {
        // False until setNaradaSelected has stored a value.
        return preferences.getBoolean("narada_selected", false);
    }

    /**
     * Set the currently selected lifecycle metrics params
     * 
     * @param lifecycleParams lifecycle map params
     */
    public void setLifeCycleParams(final String lifecycleParams) {
        editor.putString("life_cycle_params", lifecycleParams).apply();
    }

    /**
     * Set the currently selected identity metrics params
     * 
     * @param identityParams identity map params
     */
    public void setIdentityParams(final String identityParams) {
        editor.putString("identity_params", identityParams).apply();
    }

    /**
     * Returns the currently selected lifecycle context data from preferences
     * @return lifecycle context data map, or null if no lifecycle params are stored
     * @throws JsonConversionException if the lifecycle data cannot be converted
     */
    public Map<String, String> getLifeCycleContextData() throws JsonConversionException {
        String lifeCycleStr = preferences.getString("life_cycle_params", null);
        // The stored string is the whole lifecycle JSON; only its nested context-data object is
        // returned as a map.
        JsonFactory.JsonObject lifeCycleData = jsonFactory.parseObject(lifeCycleStr);
        Map<String, String> lifeCycleMap = null;

        // The method returns null only when parsing yields no object.
        if (lifeCycleData != null) {
            JsonFactory.JsonObject lifeCycleContextData = lifeCycleData
                    .getJsonObject(TargetConstants.LifecycleKey.LIFECYCLE_CONTEXT_DATA.getValue());
            lifeCycleMap = jsonFactory.toMap(lifeCycleContextData);
        }
        return lifeCycleMap;
    }

    /**
     * Set the currently activity which is destroyed
     * 
     * @param activityName activity name
     */
    public void setLastActivityDestroyed(final String activityName) {
        editor.putString("last_activity_destroyed", activityName).apply();
    }

    /**
     * Sets whether narada is selected
     *
     * @param isNaradaSelected to check if viaduct creation is required
     */
    public void setNaradaSelected(final boolean isNaradaSelected) {
        editor.putBoolean("narada_selected", isNaradaSelected).apply();
    }

    /**
     * Sets the marketing cloud visitor id
     * 
     * @param mid mid
     */
    public void setMarketingCloudVisitorId(final String mid) {
        editor.putString("marketing_cloud_visitor_id", mid).apply();
    }

    /**
     * Sets autoFetch bool param
     * 
     * @param val boolean
     */
    public void setAutoFetch(final boolean val) {
        editor.putBoolean("target_auto_fetch", val).apply();
    }

    /**
     * Checks if autoFetch is enabled
     * 
     * @return boolean
     */
    public boolean isAutoFetchEnabled() {
        // Auto-fetch defaults to enabled, while background fetch below defaults to disabled.
        return preferences.getBoolean("target_auto_fetch", true);
    }

    /**
     * Sets AtProperty param
     * 
     * @param atProperty correct value name
     */
    public void setAtProperty(final String atProperty) {
        editor.putString("target_at_property", atProperty).apply();
    }

    /**
     * Gets AtProperty param
     * 
     * @return String
     */
    public String getAtProperty() {
        return preferences.getString("target_at_property", null);
    }

    /**
     * Checks if client code is set
     * 
     * @return boolean
     */
    public boolean hasClientCode() {
        Map<String, String> configData = getConfigData();
        // Requires the "target.clientCode" key in the stored config map; its value is not checked.
        return !TargetUtils.isMapEmpty(configData)
                && configData.containsKey("target.clientCode");
    }

    /**
     * Sets global privacy param
     * 
     * @param val string
     */
    public void setGlobalPrivacy(final String val) {
        editor.putString("global_privacy", val).apply();
    }

    /**
     * Gets global privacy param
     * 
     * @return string
     */
    public String getGlobalPrivacy() {
        // The default is an empty string, not null, so callers get a non-null value.
        return preferences.getString("global_privacy", "");
    }

    /**
     * Returns whether preview mode is enabled
     * 
     * @return boolean
     */
    public boolean isPreviewMode() {
        return preferences.getBoolean("preview_mode", false);
    }

    /**
     * Sets preview mode
     * 
     * @param val boolean
     */
    public void setPreviewMode(final boolean val) {
        editor.putBoolean("preview_mode", val).apply();
    }

    /**
     * Returns the base Activity name
     */
    public String getBaseActivityName() {
        // "N/A" is returned when no base activity name has been stored.
        return preferences.getString("base_activity_name", "N/A");
    }

    /**
     * Returns the name of the last destroyed Activity
     */
    public String getLastActivityDestroyed() {
        // "N/A" is returned when no destroyed activity has been recorded.
        return preferences.getString("last_activity_destroyed", "N/A");
    }

    /**
     * Sets whether fetching in background is enabled
     * 
     * @param val boolean
     */
    public void setFetchBackground(final boolean val) {
        editor.putBoolean("target_fetch_background", val).apply();
    }

    /**
     * Returns whether fetching in background is enabled
     * 
     * @return boolean
     */
    public boolean isFetchBackground() {
        return preferences.getBoolean("target_fetch_background", false);
    }

    /**
     * Returns the MarketingCloudVisitorId
     * 
     * @return String
     */
    public String getMarketingCloudVisitorId() {
        // The default is an empty string, not null.
        return preferences.getString("marketing_cloud_visitor_id", "");
    }

    /**
     * Sets the base Activity name
     */
    public void setBaseActivityName(final String baseActivityName) {
        editor.putString("base_activity_name", baseActivityName)
                .apply();
    }

    /**
     * The authoring location (deep-link auth token) kept from an earlier session; none is kept
     * until a value is stored under "saved_location".
     */
    public boolean hasSavedLocation() {
        return getSavedLocation() != null;
    }

    public String getSavedLocation() {
        return preferences.getString("saved_location", null);
    }

    /**
     * True while a prefetch stored as pending under "prefetch_pending" has not been processed.
     */
    public boolean isPrefetchPending() {
        return preferences.getBoolean("prefetch_pending", false);
    }
}
