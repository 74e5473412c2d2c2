/*
 * Stand-in for the outside MiSnap SDK's parameter manager base (not served by any registry):
 * holds the job parameters and the document type, and reads int parameters within a range.
 */
package com.lanlazo.misnap.params;

import org.json.JSONObject;

public class BaseParamMgr {
    protected final JSONObject params;
    protected DocType docType;

    public BaseParamMgr(JSONObject params) {
        this.params = params != null ? params : new JSONObject();
        this.docType = new DocType(this.params.optString("MiSnapDocumentType", ""));
    }

    public int getIntParameterValueInRange(String key, int min, int max, int defaultValue) {
        if (params.has(key)) {
            try {
                int value = params.getInt(key);
                if (value >= min && value <= max) {
                    return value;
                }
            } catch (Exception ignored) {
            }
        }
        return defaultValue;
    }
}
