package com.adobe.target.mobile;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.adobe.target.mobile.JsonFactory.JsonArray;
import com.adobe.target.mobile.JsonFactory.JsonObject;

/**
 * JsonObjectWrapper is a wrapper around org.json's JSONObject.
 */
class JsonObjectWrapper implements JsonObject {
    /**
     * The JSONObject passed in is kept as is, not copied. Changes made through this wrapper show
     * up in that object, and the reverse is also true. Every JSONException is rethrown as
     * JsonConversionException, and the mutating methods return this so calls can be chained.
     */
    private JSONObject json;

    /**
     * constructor
     *
     * @param json the wrapped {@link JSONObject}
     */
    public JsonObjectWrapper(final JSONObject json) {
        this.json = json;
    }

    /**
     * JsonObject and JsonArray values are parsed again from their toString text. The stored entry
     * is therefore a new org.json object, and later changes to the passed wrapper do not reach
     * this object. All other values go to org.json unchanged.
     */
    public JsonObject put(final String key, final Object val) throws JsonConversionException {
        try {
            if (val instanceof JsonObject) {
                json.put(key, new JSONObject(val.toString()));
            } else if (val instanceof JsonArray) {
                json.put(key, new JSONArray(val.toString()));
            } else {
                json.put(key, val);
            }
        } catch (final JSONException e) {
            throw new JsonConversionException(e);
        }

        return this;
    }

    /**
     * returns JsonObject for the given name in this object
     *
     * @return JsonObject
     * @throws JsonConversionException
     */
    @Override
    public JsonObject getJsonObject(final String jsonKey) throws JsonConversionException {
        try {
            // A missing key or a value of the wrong type raises JSONException, which is reported
            // as JsonConversionException. The get methods below follow the same rule. The returned
            // wrapper shares the nested JSONObject, so edits made through it change this object
            // too.
            return new JsonObjectWrapper(json.getJSONObject(jsonKey));
        } catch (final JSONException e) {
            throw new JsonConversionException(e);
        }
    }

    /**
     * returns JsonArray for the given name in this object
     *
     * @return JsonArray
     * @throws JsonConversionException
     */
    @Override
    public JsonArray getJsonArray(final String jsonKey) throws JsonConversionException {
        try {
            return new JsonArrayWrapper(json.getJSONArray(jsonKey));
        } catch (final JSONException e) {
            throw new JsonConversionException(e);
        }
    }

    /**
     * returns the value mapped by a given name from this object as integer
     *
     * @return integer
     * @throws JsonConversionException
     */
    @Override
    public int getInt(final String jsonKey) throws JsonConversionException {
        try {
            return json.getInt(jsonKey);
        } catch (final JSONException e) {
            throw new JsonConversionException(e);
        }
    }

    /**
     * returns the value mapped by a given name from this object as long
     *
     * @return long
     * @throws JsonConversionException
     */
    @Override
    public long getLong(final String jsonKey) throws JsonConversionException {
        try {
            return json.getLong(jsonKey);
        } catch (final JSONException e) {
            throw new JsonConversionException(e);
        }
    }

    /**
     * return the value mapped by a given name from this object as Double
     *
     * @return double
     * @throws JsonConversionException
     */
    @Override
    public double getDouble(final String jsonKey) throws JsonConversionException {
        try {
            return json.getDouble(jsonKey);
        } catch (final JSONException e) {
            throw new JsonConversionException(e);
        }
    }

    /**
     * returns the value mapped by a given name from this object as String
     *
     * @return String
     * @throws JsonConversionException
     */
    @Override
    public String getString(final String jsonKey) throws JsonConversionException {
        try {
            return json.getString(jsonKey);
        } catch (final JSONException e) {
            throw new JsonConversionException(e);
        }
    }

    /**
     * return the value mapped by a given name from this object as boolean
     *
     * @return boolean
     * @throws JsonConversionException
     */
    @Override
    public boolean getBoolean(final String jsonKey) throws JsonConversionException {
        try {
            return json.getBoolean(jsonKey);
        } catch (final JSONException e) {
            throw new JsonConversionException(e);
        }
    }

    /**
     * returns the value mapped by a given name from this object as Object
     *
     * @return object mapped by the key if present else null
     */
    @Override
    public Object opt(final String jsonKey) {
        // Unlike get, this hands back raw org.json values, and nested JSONObject or JSONArray
        // values are not wrapped.
        return json.opt(jsonKey);
    }

    /**
     * returns JsonObject for the given name in this object, or null if no such mapping or is not a
     * JsonObject
     *
     * @return JsonObject
     */
    @Override
    public JsonObject optJsonObject(final String jsonKey) {
        JSONObject jsonObject = json.optJSONObject(jsonKey);
        // A null result means the key is missing or its value is not an object.
        if (jsonObject != null) {
            return new JsonObjectWrapper(jsonObject);
        }
        return null;
    }

    /**
     * returns JsonArray for the given name in this object, or null if no such mapping or is not a
     * JsonArray
     *
     * @return JsonArray
     */
    @Override
    public JsonArray optJsonArray(final String jsonKey) {
        JSONArray jsonArray = json.optJSONArray(jsonKey);
        if (jsonArray != null) {
            return new JsonArrayWrapper(jsonArray);
        }
        return null;
    }

    /**
     * remove the mapping with the given key in this json object
     *
     * @param jsonKey String
     */
    @Override
    public void remove(final String jsonKey) {
        json.remove(jsonKey);
    }

    /**
     * returns the string representation of this json object
     *
     * @return string
     */
    @Override
    public String toString() {
        return json.toString();
    }

    /**
     * returns the length of the json object
     *
     * @return int
     */
    @Override
    public int length() {
        return json.length();
    }

    /**
     * returns the int value of a given jsonKey from this object
     *
     * @return the value, or defaultValue if missing or not convertible
     */
    @Override
    public int optInt(final String jsonKey, final int defaultValue) {
        return json.optInt(jsonKey, defaultValue);
    }

    /**
     * retuns the long value of a given jsonKey from this object
     *
     * @return the value, or defaultValue if missing or not convertible
     */
    @Override
    public long optLong(final String jsonKey, final long defaultValue) {
        return json.optLong(jsonKey, defaultValue);
    }

    /**
     * returns the double value of a given jsonKey from this object
     *
     * @return the value, or defaultValue if missing or not convertible
     */
    @Override
    public double optDouble(final String jsonKey, final double defaultValue) {
        return json.optDouble(jsonKey, defaultValue);
    }

    /**
     * returns the string value of a given jsonKey from this object
     *
     * @return the value, or defaultValue if missing
     */
    @Override
    public String optString(final String jsonKey, final String defaultValue) {
        return json.optString(jsonKey, defaultValue);
    }

    /**
     * add an int value to the object
     *
     * @param key String name of the key to be added
     * @param value integer value to be associated with the name
     * @return JsonObject
     * @throws JsonConversionException if an exception occurs while converting to JsonObject
     */
    @Override
    public JsonObject putInt(final String key, final int value) throws JsonConversionException {
        try {
            json.put(key, value);
        } catch (final JSONException e) {
            throw new JsonConversionException(e);
        }

        return this;
    }

    /**
     * add a long value to the object
     *
     * @param key String name of the key to be added
     * @param value long value to be associated with the name
     * @return JsonObject
     * @throws JsonConversionException if an exception occurs while converting to JsonObject
     */
    @Override
    public JsonObject putLong(final String key, final long value) throws JsonConversionException {
        try {
            json.put(key, value);
        } catch (final JSONException e) {
            throw new JsonConversionException(e);
        }

        return this;
    }

    /**
     * add a json array to the object
     *
     * @param key String name of the key to be added
     * @param value JsonValue to be associated with the name
     * @return JsonObject
     * @throws JsonConversionException if an exception occurs while converting to JsonObject
     */
    @Override
    public JsonObject putJsonArray(final String key, final JsonArray value)
            throws JsonConversionException {
        if (value == null) {
            // A null array goes through put. In org.json, putting null removes the key, so the key
            // ends up absent rather than mapped to JSON null.
            put(key, (Object) null);
        } else {
            try {
                // The array is parsed from its text, so this object holds its own copy.
                put(key, new JSONArray(value.toString()));
            } catch (final JSONException e) {
                throw new JsonConversionException(e);
            }
        }

        return this;
    }

    /**
     * add a json object to the object; a {@link JsonConversionException} is thrown undeclared
     *
     * @param key String name of the key to be added
     * @param value JsonValue to be associated with the name
     * @return JsonObject
     */
    @Override
    public JsonObject putJsonObject(final String key, final JsonObject value) {
        // The interface method declares no checked exception, so JsonConversionException is passed
        // out through sneakyThrow. Callers should still catch it, even though the compiler does
        // not ask them to.
        try {
            if (value == null) {
                put(key, (Object) null);
            } else {
                try {
                    put(key, new JSONObject(value.toString()));
                } catch (final JSONException e) {
                    throw new JsonConversionException(e);
                }
            }
            return this;
        } catch (final JsonConversionException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * add a double value to the object
     *
     * @param key String name of the key to be added
     * @param value double value to be associated with the name
     * @return JsonObject
     * @throws JsonConversionException if an exception occurs while converting to JsonObject
     */
    @Override
    public JsonObject putDouble(final String key, final double value)
            throws JsonConversionException {
        try {
            json.put(key, value);
        } catch (final JSONException e) {
            throw new JsonConversionException(e);
        }

        return this;
    }

    /**
     * add a string value to the object; a {@link JsonConversionException} is thrown undeclared
     *
     * @param key String name of the key to be added
     * @param value String to be associated with the name
     * @return JsonObject
     */
    @Override
    public JsonObject putString(final String key, final String value) {
        // Same undeclared rethrow as in putJsonObject.
        try {
            json.put(key, value);
        } catch (final JSONException e) {
            throw sneakyThrow(new JsonConversionException(e));
        }

        return this;
    }

    /**
     * add a boolean value to the object
     *
     * @param key String name of the key to be added
     * @param value boolean to be associated with the name
     * @return JsonObject
     * @throws JsonConversionException if an exception occurs while converting to JsonObject
     */
    @Override
    public JsonObject putBoolean(final String key, final boolean value)
            throws JsonConversionException {
        try {
            json.put(key, value);
        } catch (final JSONException e) {
            throw new JsonConversionException(e);
        }

        return this;
    }

    /**
     * return the JsonValue mapped by the given key name from the object
     *
     * @param jsonKey to be searched
     * @return Object
     * @throws JsonConversionException
     */
    @Override
    public Object get(final String jsonKey) throws JsonConversionException {
        try {
            // Nested containers are wrapped, so callers of get only ever see JsonObject or
            // JsonArray and never org.json container types. Other values are returned as stored.
            Object object = json.get(jsonKey);
            if (object instanceof JSONObject) {
                return new JsonObjectWrapper((JSONObject) object);
            }

            if (object instanceof JSONArray) {
                return new JsonArrayWrapper((JSONArray) object);
            }

            return json.get(jsonKey);
        } catch (final JSONException e) {
            throw new JsonConversionException(e);
        }
    }

    /**
     * returns iterator instance for this object
     *
     * @return iterator
     */
    @Override
    public Iterator<String> keys() {
        return json.keys();
    }

    /** Rethrows the given throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown)
            throws T {
        // T is inferred as RuntimeException at each call site, so a checked exception leaves
        // without a throws clause. This method never returns. The return type only lets callers
        // write "throw sneakyThrow(e)", so the compiler treats that statement as ending the
        // method.
        throw (T) thrown;
    }
}
