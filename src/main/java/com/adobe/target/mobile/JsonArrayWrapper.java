/*
 * Puts an org.json array behind the JsonFactory.JsonArray interface. Reads hand nested objects and
 * arrays back wrapped, and writes turn wrapped values into org.json ones by reparsing their
 * toString text. add and optArray write at index length(), so each call grows the array by one.
 */
package com.adobe.target.mobile;

import com.adobe.target.mobile.JsonFactory.JsonArray;
import com.adobe.target.mobile.JsonFactory.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapts an org.json JSONArray to JsonFactory.JsonArray. JSONException is rethrown as
 * JsonConversionException.
 */
class JsonArrayWrapper implements JsonFactory.JsonArray {
    private JSONArray array;

    public JsonArrayWrapper(JSONArray array) {
        this.array = array;
    }

    @Override
    public Object get(int index) throws JsonConversionException {
        try {
            // Nested containers come back wrapped so callers stay on the JsonFactory types;
            // strings, numbers, booleans or JSONObject.NULL are returned as stored.
            Object getObject = array.get(index);
            if (getObject instanceof JSONObject) {
                return new JsonObjectWrapper((JSONObject) getObject);
            } else if (getObject instanceof JSONArray) {
                return new JsonArrayWrapper((JSONArray) getObject);
            } else {
                return array.get(index);
            }
        } catch (JSONException ex) {
            throw new JsonConversionException(ex);
        }
    }
    
    @Override
    public JsonObject getObject(int index) throws JsonConversionException {
        try {
            // getJSONObject throws when the index is out of range or the element is not an object,
            // and this surfaces as JsonConversionException.
            return new JsonObjectWrapper(array.getJSONObject(index));
        } catch (JSONException ex) {
            throw new JsonConversionException(ex);
        }
    }

    public JsonArray putValue(int index, Object value) throws JsonConversionException {
        try {
            if (value instanceof JsonObject) {
                // Rebuilds the value from its JSON text, so the array holds a separate copy and
                // later changes to the passed object do not show here.
                array.put(index, new JSONObject(value.toString()));
                return this;
            } else if (value instanceof JsonArray) {
                array.put(index, new JSONArray(value.toString()));
                return this;
            }
            // org.json pads with nulls when index is past the end, and throws on a negative index.
            array.put(index, value);
            return this;
        } catch (Exception ex) {
            throw new JsonConversionException(ex);
        }
    }

    public JsonArray putString(int index, String value) throws JsonConversionException {
        try {
            array.put(index, value);
            return this;
        } catch (Exception ex) {
            throw new JsonConversionException(ex);
        }
    }

    /**
     * A null value stores null at index. The JSONObject built here is not a JsonObject, so
     * putValue stores it through the plain put branch.
     */
    public JsonArray putObject(int index, JsonObject value) throws JsonConversionException {
        try {
            if (value == null) {
                return putValue(index, null);
            }
            return putValue(index, new JSONObject(value.toString()));
        } catch (JSONException ex) {
            throw new JsonConversionException(ex);
        }
    }

    @Override
    public JsonArray add(JsonObject value) throws JsonConversionException {
        // Appending at length() places the object last; a two-element array receives it at index
        // 2.
        return putObject(array.length(), value);
    }

    @Override
    public JsonArray optArray(String value) throws JsonConversionException {
        // Appends value as a string element at index length(), growing the array by one.
        return putString(array.length(), value);
    }

    @Override
    public int length() {
        return array.length();
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
