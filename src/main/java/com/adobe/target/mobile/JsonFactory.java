package com.adobe.target.mobile;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON abstraction used by the editor. The get methods declare JsonConversionException, while the
 * opt methods take or return a fallback instead.
 */
interface JsonFactory {
  JsonObject2 parseObject(String raw);
  JsonObject2 objectFromMap(Map map);
  JsonObject2 objectFromMapRaw(Map<?,?> map);
  Map<String, String> toMap(JsonObject2 jsonObject2);
  JsonArray parseArray(String raw);
  List toList(JsonArray array);

  interface JsonArray {
    int length();
    Object get(int index) throws JsonConversionException;
    JsonObject2 getObject(int index) throws JsonConversionException;
    JsonArray add(JsonObject2 object) throws JsonConversionException;
    JsonArray optArray(String key) throws JsonConversionException;

  }

  /**
   * buildViewMetadata turns a list of these into a string and parses it back, so toString must
   * produce JSON.
   */
  interface JsonObject2 {
    JsonObject2 put(String key, double value) throws JsonConversionException;

    JsonObject2 put(String key, int value) throws JsonConversionException;

    JsonObject2 put(String key, long value) throws JsonConversionException;

    JsonObject2 put(String key, boolean value) throws JsonConversionException;

    JsonObject2 put(String key, String value);

    JsonObject2 put(String key, JsonArray value) throws JsonConversionException;

    JsonObject2 put(String key, JsonObject2 object);

    Object get(String key) throws JsonConversionException;

    double optDouble(String key, double defaultValue);

    int optInt(String key, int defaultValue);

    long optLong(String key, long defaultValue);

    String optString(String key, String defaultValue);

    JsonObject2 getObject(String key) throws JsonConversionException;

    JsonObject2 optObject(String key);

    JsonArray getArray(String key) throws JsonConversionException;

    JsonArray optArray(String key);

    double getDouble(String key) throws JsonConversionException;
    long getLong(String key) throws JsonConversionException;
    int getInt(String key) throws JsonConversionException;
    String getString(String key) throws JsonConversionException;
    boolean getBoolean(String key) throws JsonConversionException;

    Object opt(String key);
    Iterator<String> keys();
    int length();

    void remove(String key);
  }
}
