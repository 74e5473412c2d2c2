/*
 * Holds four optional credential strings and turns them into a JSON object that leaves out any
 * value that is null or empty.
 */
package com.adobe.target.mobile;

import com.adobe.target.mobile.JsonFactory.JsonObject;

class AuthData {
    private String clientId;
    private String authToken;
    private String tenantId;
    private String imsOrgId;

    private static final JsonFactory jsonFactory = new DefaultJsonFactory();

    public AuthData(
            final String clientId,
            final String authToken,
            final String tenantId,
            final String imsOrgId) {
        this.clientId = clientId;
        this.authToken = authToken;
        this.tenantId = tenantId;
        this.imsOrgId = imsOrgId;
    }

    /**
     * Leaves every field null, so passing such an instance to toJson yields an empty object.
     */
    public AuthData() {}

    /**
     * Reads only the fields of the passed authData, not those of this instance. Returns null for a
     * null argument or when a conversion fails; for example, AuthData("c", null, "", "o") yields
     * an object holding only clientId and imsOrgId.
     */
    public JsonObject toJson(final AuthData authData) {
        if (authData == null) {
            return null;
        }
        try {
            // The unreachable throw makes the try block look as if it can throw the checked
            // exception, so the catch clause below is allowed.
            if (false) {
                // putString throws JsonConversionException without declaring it
                throw (JsonConversionException) null;
            }
            // Starts from an empty object; the literal "{}" is non-null and parses, so neither
            // null-returning path of parseObject is taken.
            JsonObject authDataJson = jsonFactory.parseObject("{}");
            if (!TargetUtils.isNullOrEmpty(authData.getAuthToken())) {
                authDataJson.putString("authToken", authData.getAuthToken());
            }

            if (!TargetUtils.isNullOrEmpty(authData.getClientId())) {
                authDataJson.putString("clientId", authData.getClientId());
            }

            if (!TargetUtils.isNullOrEmpty(authData.getTenantId())) {
                authDataJson.putString("tenantId", authData.getTenantId());
            }
            if (!TargetUtils.isNullOrEmpty(authData.getImsOrgId())) {
                authDataJson.putString("imsOrgId", authData.getImsOrgId());
            }

            return authDataJson;

        } catch (final JsonConversionException e) {
            TargetLog.debug(TargetConstants.extensionName, "Unable to create authData" + e);
            return null;
        }
    }

    public String getClientId() {
        return clientId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getImsOrgId() {
        return imsOrgId;
    }
}
