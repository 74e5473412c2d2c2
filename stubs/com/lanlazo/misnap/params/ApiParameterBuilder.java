/*
 * Stand-in for the outside MiSnap SDK's parameter builder (not served by any registry): collects
 * parameters into a JSONObject.
 */
package com.lanlazo.misnap.params;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiParameterBuilder {
    private final JSONObject params = new JSONObject();

    public ApiParameterBuilder addParam(String key, String value) {
        try {
            params.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    public ApiParameterBuilder addParam(String key, int value) {
        try {
            params.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    public JSONObject build() {
        return params;
    }
}
