/*
 * Turns lists of "~"-separated strings into ordered maps and dropdown lists, and maps booleans to
 * and from "Y"/"N" flags. Each map builder uses a LinkedHashMap so entries keep list order, with a
 * later duplicate key overwriting the value but not the position. getKeyValue swaps the two
 * segments, while getKeyValueFromList and getValueKeyFromList keep them in order; the list
 * builders keep only the second segment and put the default first.
 */
package com.rentatro.ezpass.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class ResponseUtils {

    /**
        * This method will return key value map from key value pair list
    */
    public static Map<String, String> getKeyValue(List<String> list) {
        LinkedHashMap<String, String> resultMap = new LinkedHashMap<>();
        if (list != null) {
            if (!list.isEmpty()) {
                list.forEach(key -> {
                    // Maps the second segment to the first: "A~B" puts key "B" with value "A".
                    putKeyValue(resultMap, key);
                });
            }
        }
        return resultMap;
    }

    /**
        * This method will return country or state list from value~key pair list
    */
    public static List<String> getCountryList(List<String> list, String defaultValue) {
        List<String> resultList = new ArrayList<>();
        if (defaultValue != null) {
            // The default goes first and the filter below drops entries equal to it, so it appears
            // once: default "X" with ["p~X","q~Y"] gives ["X","Y"].
            resultList.add(defaultValue);
        }
        if (list != null) {
            resultList.addAll(list.stream().filter(value -> value != null)
                    .filter(value -> value.contains("~"))
                    .map(ResponseUtils::extractCountryValue)
                    .filter(value -> isNotSameCountry(defaultValue, value))
                    .collect(Collectors.toList()));
        }
        return resultList;
    }

    /**
     * This method will return country or state list from value~key pair list
     */
    public static List<String> getStateList(List<String> list, String defaultValue) {
        List<String> resultList = new ArrayList<>();
        if (defaultValue != null) {
            resultList.add(defaultValue);
        }
        if (list != null) {
            // Same as getCountryList except an entry with no second segment, such as "A~", yields
            // "" and is kept rather than dropped.
            resultList.addAll(list.stream().filter(value -> value != null)
                    .filter(value -> value.contains("~"))
                    .map(ResponseUtils::extractStateValue)
                    .filter(value -> isNotSameState(defaultValue, value))
                    .collect(Collectors.toList()));
        }
        return resultList;
    }

    private static String extractCountryValue(String key) {
        String [] array = key.split("~");
        // split drops trailing empty strings, so "A~" gives one segment and this returns null,
        // which the null check in isNotSameCountry then filters out.
        String result = null;
        if (array.length > 1) {
            result = array[1];
        }
        return result;
    }

    private static String extractStateValue(String key) {
        String [] array = key.split("~");
        String result = "";
        if (array.length > 1) {
            result = array[1];
        }
        return result;
    }

    private static boolean isNotSameCountry(String key, String countryValue) {
        return countryValue != null && !countryValue.equals(key);
    }

    private static boolean isNotSameState(String key, String countryValue) {
        return countryValue != null && !countryValue.equals(key);
    }
    /**
        * This method will return flag value as Y or N for checkbox flag param
    */
    public static String getFlag(boolean checkBoxValue) {
        return checkBoxValue?"Y":"N";
    }

    /**
        * This method will return key from value param
    */
    public static String getKeyByValue(Map<String, String> map, String inputValue) {
        if (map != null) {
            if (!map.isEmpty()) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    // Objects.equals lets a null inputValue match a null value; the first match in
                    // insertion order wins, and "" is returned when nothing matches.
                    if (Objects.equals(inputValue, entry.getValue())) {
                        return entry.getKey();
                    }
                }
            }
        }
        return "";
    }

    /**
        * This method will put key value pair from value~key string param
    */
    static void putKeyValue(LinkedHashMap<String, String> resultMap, String key) {
        String [] array = key.split("~");
        // Entries with fewer than two segments, such as "A" or "A~", are skipped.
        if (array.length >= 2) {
            resultMap.put(array[1].trim(), array[0].trim());
        }
    }

    /**
        * This method will put key value pair from key~value string param
    */
    static void putKeyValueFromList(LinkedHashMap<String, String> resultMap, String key) {
        if (key != null) {
            if (!key.isEmpty()) {
                String [] array = key.split("~");
                // Unlike putKeyValue, the order is kept and a missing part becomes "": "A" maps
                // "A" to "", and "~B" maps "" to "B".
                resultMap.put(array.length >= 1 ? array[0].trim() : "", array.length >= 2 ? array[1].trim() : "");
            }
        }
    }

    public static Map<String, String> getKeyValueFromList(List<String> list) {
        LinkedHashMap<String, String> resultMap = new LinkedHashMap<>();
        if (list != null) {
            if (!list.isEmpty()) {
                list.forEach(key -> {
                    putKeyValueFromList(resultMap, key);
                });
            }
        }
        return resultMap;
    }

    /**
        * This method will return true if the flag param is Y (case-insensitive)
    */
    public static boolean getFlagStatus(String flag) {
        if (flag != null) {
            if (!flag.isEmpty()) {
                // Only "Y" or "y" gives true; null, empty or any other text gives false.
                return flag.equalsIgnoreCase("Y");
            }
        }
        return false;
    }

    public static Map<String, String> getValueKeyFromList(List<String> list) {
        Map<String, String> resultMap = new LinkedHashMap<>();
        if (list != null && !list.isEmpty()) {
            for (String item : list) {
                // Needs a "~" and two segments, so "A~" is dropped here although
                // getKeyValueFromList keeps it as "A" to "".
                if (item != null && item.contains("~")) {
                    String[] array = item.split("~");
                    if (array.length >= 2) {
                        String key = array[0] != null ? array[0].trim() : "";
                        String value = array[1] != null ? array[1].trim() : "";
                        resultMap.put(key, value);
                    }
                }
            }
        }
        return resultMap;
    }
}
