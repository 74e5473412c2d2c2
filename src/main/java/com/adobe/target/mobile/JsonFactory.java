/*
 * Declares the JSON layer the editor works against: a factory that parses text and converts maps
 * and lists, plus array and object views with typed put, get and opt members. The get members
 * declare JsonConversionException, while the opt members take a default instead. The default
 * methods map short overloaded names onto the typed members. They also add two lookups built from
 * opt and get: value, and a generic get with a default.
 */
package com.adobe.target.mobile;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

interface JsonFactory {
  JsonObject parseObject(String raw);
  JsonObject objectFromMap(Map map);
  JsonObject objectFromMapRaw(Map<?,?> map);
  Map<String, String> toMap(JsonObject jsonObject);
  JsonArray parseArray(String raw);
  List toList(JsonArray array);

  interface JsonArray {
    int length();
    Object get(int index) throws JsonConversionException;
    JsonObject getObject(int index) throws JsonConversionException;
    JsonArray add(JsonObject object) throws JsonConversionException;
    JsonArray optArray(String key) throws JsonConversionException;

  }

  interface JsonObject {
    JsonObject putDouble(String key, double value) throws JsonConversionException;

    JsonObject putInt(String key, int value) throws JsonConversionException;

    JsonObject putLong(String key, long value) throws JsonConversionException;

    JsonObject putBoolean(String key, boolean value) throws JsonConversionException;

    /**
     * putString and putJsonObject declare no checked exception, unlike the other put members, so
     * string and object puts need no try block.
     */
    JsonObject putString(String key, String value);

    JsonObject putJsonArray(String key, JsonArray value) throws JsonConversionException;

    JsonObject putJsonObject(String key, JsonObject object);

    Object get(String key) throws JsonConversionException;

    double optDouble(String key, double defaultValue);

    int optInt(String key, int defaultValue);

    long optLong(String key, long defaultValue);

    String optString(String key, String defaultValue);

    JsonObject getJsonObject(String key) throws JsonConversionException;

    JsonObject optJsonObject(String key);

    JsonArray getJsonArray(String key) throws JsonConversionException;

    JsonArray optJsonArray(String key);

    double getDouble(String key) throws JsonConversionException;
    long getLong(String key) throws JsonConversionException;
    int getInt(String key) throws JsonConversionException;
    String getString(String key) throws JsonConversionException;
    boolean getBoolean(String key) throws JsonConversionException;

    Object opt(String key);
    Iterator<String> keys();
    int length();

    void remove(String key);

    // The short names used by part of the editor stand for the typed members above.
    default JsonObject put(String key, double value) throws JsonConversionException { return putDouble(key, value); }

    /**
     * Overloads resolve by the static argument type: an int such as a view height goes to putInt,
     * a long to putLong, and a boolean to putBoolean.
     */
    default JsonObject put(String key, int value) throws JsonConversionException { return putInt(key, value); }

    default JsonObject put(String key, long value) throws JsonConversionException { return putLong(key, value); }

    default JsonObject put(String key, boolean value) throws JsonConversionException { return putBoolean(key, value); }

    default JsonObject put(String key, String value) { return putString(key, value); }

    default JsonObject put(String key, JsonArray value) throws JsonConversionException { return putJsonArray(key, value); }

    default JsonObject put(String key, JsonObject object) { return putJsonObject(key, object); }

    default JsonObject putObject(String key, JsonObject object) { return putJsonObject(key, object); }

    default JsonObject getObject(String key) throws JsonConversionException { return getJsonObject(key); }

    default JsonObject optObject(String key) { return optJsonObject(key); }

    default JsonArray getArray(String key) throws JsonConversionException { return getJsonArray(key); }

    default JsonArray optArray(String key) { return optJsonArray(key); }

    /**
     * This two-argument getString never throws, unlike the one-argument member; it is optString
     * under another name.
     */
    default String getString(String key, String defaultValue) { return optString(key, defaultValue); }

    /** The value under key with nested objects and arrays wrapped, or null when absent. */
    default Object value(String key) {
      try {
        // opt is checked first so an absent key returns null without calling get, and a conversion
        // failure from get is also turned into null.
        return opt(key) == null ? null : get(key);
      } catch (JsonConversionException e) {
        return null;
      }
    }

    /**
     * The value under key, or defaultValue when it is absent or JSON null. Numbers are converted to
     * the type of a Long, Integer or Double default.
     */
    @SuppressWarnings("unchecked")
    default <T> T get(String key, T defaultValue) {
      Object v = value(key);
      // A value whose equals reports true for null, as a JSON null marker object may, is treated
      // like an absent key.
      if (v == null || v.equals(null)) {
        return defaultValue;
      }
      if (v instanceof Number) {
        Number n = (Number) v;
        // Only Number values are converted. A stored Integer 7 with default 0L returns Long 7, and
        // a stored Double 2.9 with Integer default 0 returns 2, truncated by intValue.
        if (defaultValue instanceof Long) return (T) Long.valueOf(n.longValue());
        if (defaultValue instanceof Integer) return (T) Integer.valueOf(n.intValue());
        if (defaultValue instanceof Double) return (T) Double.valueOf(n.doubleValue());
      }
      // Any other pairing is an unchecked cast, so a Number stored under a key that is read with a
      // String default fails with ClassCastException where the caller uses the result.
      return (T) v;
    }
  }
}
