/*
 * Converts in both directions between Java maps, lists and arrays and the JSON wrapper types built
 * on org.json. Outgoing values go through toJsonValue, which keeps scalars and wrappers and
 * recurses through toJsonArray and toJsonObject for arrays and maps. Incoming values go through
 * toPlainValue, which recurses through toMap and toList to unwrap nested objects and arrays. Parse
 * and conversion failures mostly become null results or skipped entries with a log line, but
 * objectFromMapRaw lets some runtime exceptions through.
 */
package com.adobe.target.mobile;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DefaultJsonFactory provides default implementation for creating JsonObjectWrapper and
 * JsonArrayWrapper.
 */
class DefaultJsonFactory implements JsonFactory {

    /**
     * returns the equivalent Object which is JsonObject/JsonArray/JsonValue
     *
     * @param object
     * @return Object
     */
    private Object toJsonValue(final Object object) {
        // Null stays null. Wrappers and boxed scalars come back unchanged; collections, arrays and
        // maps are rebuilt as org.json containers; any other type ends as null.
        if (object == null) {
            return null;
        }

        if (object instanceof JsonArray) {
            return object;
        }

        if (object instanceof JsonObject) {
            return object;
        }

        if (object instanceof Boolean) {
            return object;
        }

        if (object instanceof Byte) {
            return object;
        }

        if (object instanceof Character) {
            return object;
        }

        if (object instanceof Double) {
            return object;
        }

        if (object instanceof Float) {
            return object;
        }

        if (object instanceof Integer) {
            return object;
        }

        if (object instanceof Long) {
            return object;
        }

        if (object instanceof Short) {
            return object;
        }

        if (object instanceof String) {
            return object;
        }

        // The JSONArray constructor takes the collection's elements as they are, without passing
        // them through this method.
        if (object instanceof Collection) {
            return new JSONArray((Collection) object);
        }

        // Reflection in toJsonArray accepts primitive arrays such as int[], which none of the
        // instanceof checks above can match.
        if (object.getClass().isArray()) {
            return toJsonArray(object);
        }

        // Please keep this as the last one
        if (object instanceof Map) {
            return toJsonObject((Map<?, ?>) object);
        }

        // An unsupported type such as a Date becomes null, and org.json's put with a null value
        // removes the key, so such entries disappear from objectFromMapRaw results.
        return null;
    }

    /**
     * returns map representation of given JsonObject
     *
     * @param jsonObject
     * @return map
     */
    @Override
    public Map<String, String> toMap(final JsonObject jsonObject) {
        // Only entries whose plain value is a String survive. A number, nested object or array
        // fails the String cast and is logged and skipped, so {"a":"x","b":1} gives {a=x}. A null
        // object yields null rather than an empty map.
        if (jsonObject == null) {
            return null;
        }

        final Iterator<String> keys = jsonObject.keys();
        Map<String, String> res = new HashMap<>();
        while (keys.hasNext()) {
            final String key = keys.next();
            try {
                res.put(key, (String) toPlainValue(jsonObject.get(key)));
            } catch (JsonConversionException conv) {
                TargetLog.warning(
                        TargetConstants.extensionName,
                        "Unable to convert jsonObject key %s into map, %s" + key + conv);
            } catch (ClassCastException cast) {
                TargetLog.warning(
                        TargetConstants.extensionName,
                        "Unable to convert jsonObject key %s into map, %s" + key + cast);
            }
        }

        return res;
    }

    /**
     * returns JsonObject for the given object
     *
     * @param object
     * @return JsonObject if no exception occured else null
     */
    @Override
    public JsonObject objectFromMapRaw(final Map<?, ?> object) {
        // A null map throws NullPointerException at entrySet, and a key that is not a String
        // throws ClassCastException at the cast. Neither is caught here; only JSONException is.
        JSONObject json;

        try {
            json = new JSONObject("{}");
            for (final Map.Entry<?, ?> stringObjectEntry : object.entrySet()) {
                final Map.Entry<?, ?> objectEntry = (Map.Entry<?, ?>) stringObjectEntry;
                final String key = (String) objectEntry.getKey();
                // Null keys are rejected here, unlike toJsonObject, which skips them.
                if (key == null) {
                    throw new NullPointerException("key == null");
                }
                json.put(key, toJsonValue(objectEntry.getValue()));
            }

            return new JsonObjectWrapper(json);
        } catch (final JSONException e) {
            TargetLog.debug(
                    TargetConstants.extensionName,
                    "JsonException while converting map to json object " + e);
            return null;
        }
    }

    @Override
    public JsonObject objectFromMap(Map object) {
        // The map goes straight to org.json's JSONObject constructor and skips toJsonValue, so
        // org.json itself decides how nested values are stored.
        if (object == null) {
            return null;
        }

        return new JsonObjectWrapper(new JSONObject(object));
    }

    /**
     * returns actual value for the given object/jsonValue
     *
     * @param object
     * @return Object
     */
    private Object toPlainValue(final Object object) {
        // Unwraps nested wrappers recursively through toMap and toList; scalars come back as
        // stored.
        if (object == null) {
            return null;
        }

        if (object instanceof JsonObject) {
            return toMap((JsonObject) object);
        }

        if (object instanceof JsonArray) {
            return toList((JsonArray) object);
        }

        return object;
    }

    /**
     * returns list for the given JsonArray
     *
     * @param jsonArray
     * @return list
     */
    @Override
    public List toList(final JsonArray jsonArray) {
        // A null array yields an empty list, whereas toMap returns null for a null object. An
        // element whose get fails is skipped, so every later element moves down by one index.
        if (jsonArray == null) {
            return new ArrayList<>();
        }

        final List<Object> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                final Object value = jsonArray.get(i);
                list.add(toPlainValue(value));
            } catch (JsonConversionException conv) {
                TargetLog.warning(
                        TargetConstants.extensionName,
                        "Unable to convert jsonArray into list: " + conv);
            }
        }

        return list;
    }

    /**
     * returns JsonObject for the given string
     *
     * @param object
     * @return JsonObject null in case of any exception
     */
    @Override
    public JsonObject parseObject(final String object) {
        // Returns null both for null input and for text org.json cannot parse, so callers cannot
        // tell the two cases apart.
        if (object == null) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(object);
            return new JsonObjectWrapper(json);
        } catch (JSONException json) {
            return null;
        }
    }

    /**
     * returns JsonArray for the given string
     *
     * @param object
     * @return JsonArray
     */
    @Override
    public JsonArray parseArray(final String object) {
        if (object == null) {
            return null;
        }

        try {
            final JSONArray json = new JSONArray(object);
            return new JsonArrayWrapper(json);
        } catch (JSONException json) {
            return null;
        }
    }

    /**
     * returns JsonArray for the given Object
     *
     * @param object
     * @return JsonArray
     */
    private JSONArray toJsonArray(final Object object) {
        // Uses java.lang.reflect.Array, so an int[] {1, 2} is read as boxed Integers and becomes
        // [1,2]; nested arrays recurse through toJsonValue.
        if (object == null) {
            return null;
        }
        if (!object.getClass().isArray()) {
            return null;
        }

        JSONArray array = new JSONArray();
        int length = Array.getLength(object);

        for (int i = 0; i < length; i++) {
            Object element = Array.get(object, i);
            array.put(toJsonValue(element));
        }

        return array;
    }

    /**
     * return JsonObject for the given object
     *
     * @param object
     * @return JSONObject, or null if the map is null
     */
    private JSONObject toJsonObject(final Map<?, ?> object) {
        if (object == null) {
            return null;
        }

        Map<String, Object> map = new HashMap<>();

        for (final Map.Entry mapEntry : object.entrySet()) {
            Object key = mapEntry.getKey();
            Object value = mapEntry.getValue();

            // Keys are turned into strings and null keys are skipped. Keys whose strings collide,
            // such as Integer 1 and String "1", share one entry, and the one met later in
            // iteration wins.
            if (key != null) {
                map.put(key.toString(), toJsonValue(value));
            }
        }

        return new JSONObject(map);
    }
}
