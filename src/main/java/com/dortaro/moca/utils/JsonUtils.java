/*
 * Converts org.json objects into plain Java values: jsonToMap and toJava call each other so nested
 * objects and arrays at any depth are converted, while the other two helpers pull a string set or
 * an integer out of JSON.
 */
package com.dortaro.moca.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * JSON to Java conversions.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * Nested objects become maps and arrays become Object[]; JSON null becomes null.
     */
    public static Map<String, Object> jsonToMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        // Each key maps to its converted value; a key holding JSON null stays in the map with a
        // null value.
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toJava(json.opt(key)));
        }
        return map;
    }

    private static Object toJava(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            return jsonToMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.opt(i)));
            }
            // An array such as [1, {"a": 2}] becomes an Object[] holding 1 and a map from a to 2.
            return list.toArray();
        }
        // Strings, numbers and booleans are returned as org.json gives them.
        return value;
    }

    public static Set<String> toStringSet(JSONArray array) {
        // A null array gives an empty set, and repeated strings collapse to one entry.
        Set<String> set = new HashSet<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                String s = array.optString(i, null);
                if (s != null) {
                    set.add(s);
                }
            }
        }
        return set;
    }

    /**
     * The integer under the key, or the default when it is missing or no number.
     */
    public static Integer parseInteger(JSONObject json, String key, Integer defaultValue) {
        Object value = json.opt(key);
        if (value instanceof Number) {
            // A fractional number is truncated, so 3.9 gives 3; a string is trimmed first, so " 42
            // " gives 42 while "4.2" falls back to the default.
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }
}
