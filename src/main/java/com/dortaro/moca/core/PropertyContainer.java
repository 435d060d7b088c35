/*
 * Stores named properties as msgpack Value objects in a string-keyed map, and converts them
 * through PropertyCodec on the way in and out so callers set and read plain Java objects. Every
 * typed getter goes through getProperty, then checks the decoded object's runtime type and returns
 * null or the caller's default when it doesn't fit. The backing map can be shared: the Map
 * constructor and the protected constructor keep the given map, and asValueMap and propertySet
 * hand out the map or its key view. Changes made through one holder therefore show in all of them.
 * JSON export decodes each value and wraps it with JSONObject.wrap.
 */
package com.dortaro.moca.core;

import android.support.annotation.NonNull;

import com.dortaro.moca.MOCAException;
import com.dortaro.moca.MOCAPropertyContainer;
import com.dortaro.moca.utils.PropertyCodec;
import com.dortaro.moca.utils.logger.MLog;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.msgpack.type.Value;

/**
 * Basic implementation of the property container
 *
 */
public class PropertyContainer implements MOCAPropertyContainer, Serializable {

    /**
     * Maps each property name to its encoded Value; equals and hashCode both tolerate it being
     * null, which happens only if the Map constructor is given null.
     */
    private Map<String, Value> _properties;

    public PropertyContainer() {
        _properties = new HashMap<>();
    }

    public PropertyContainer(int initialSize) {
        _properties = new HashMap<>(initialSize);
    }

    protected PropertyContainer(@NonNull PropertyContainer properties) {
        // Shares the other container's map rather than copying it, so a put through either
        // container is seen by both.
        _properties = properties._properties;
    }

    /**
     * Create property container from the valuemap. Note that the map is not copied.
     * @param properties
     */
    public PropertyContainer(Map<String, Value> properties) {
        _properties = properties;
    }

    /**
     * Encodes each entry one at a time through setProperty into a new map, so the source map is
     * not kept, unlike with the Map constructor.
     */
    public static PropertyContainer fromObjectMap(Map<String, Object> map) {
        PropertyContainer out = new PropertyContainer(map.size());
        for (Map.Entry<String, Object> e : map.entrySet()) {
            out.setProperty(e.getKey(), e.getValue());
        }
        return out;
    }

    /**
     * The value is encoded before the put; setting an existing name replaces its earlier value.
     */
    public void setProperty(String name, Object value) {
        Value v = PropertyCodec.objectToValue(value);
        _properties.put(name, v);
    }

    public void setProperty(Dimension dimension, Object value) {
        Value v = PropertyCodec.objectToValue(value);
        _properties.put(dimension.getName(), v);
    }

    /**
     * A missing name gives v == null, which is passed to PropertyCodec.valueToObject unchanged;
     * every typed getter below relies on this method.
     */
    public Object getProperty(String name) {
        Value v = _properties.get(name);
        return PropertyCodec.valueToObject(v);
    }

    /**
     * A decoded value that is not a Map throws MOCAException with InvalidDataType; a null result
     * also fails the instanceof check. The returned container is built fresh by fromObjectMap, so
     * editing it does not change this one.
     */
    public PropertyContainer getContainerProperty(String key) {
        Object rawValue = getProperty(key);
        if (!(rawValue instanceof Map)) {
            throw new MOCAException(MOCAException.ErrorCode.InvalidDataType, "Expected property container for key " + key);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> map = (Map<String, Object>)rawValue;
        return PropertyContainer.fromObjectMap(map);
    }

    public Object getProperty(Dimension dimension) {
        return getProperty(dimension.getName());
    }

    @Override
    public Set<String> propertySet() {
        return _properties.keySet();
    }

    public boolean containsProperty(String name) {
        return _properties.containsKey(name);
    }

    public boolean containsProperty(Dimension dimension) {
        return _properties.containsKey(dimension.getName());
    }

    public int size() {
        return _properties.size();
    }

    public long getLongProperty(Dimension dimension, long defaultValue) {
        return getLongProperty(dimension.getName(), defaultValue);
    }

    /**
     * Only Long and Integer are accepted; a Double such as 2.5 or a String "5" returns
     * defaultValue. This differs from getLongProperty(String), which narrows any Number.
     */
    public long getLongProperty(String key, long defaultValue) {
        Object value = getProperty(key);
        if (value == null)
            return defaultValue;
        if (value instanceof Long)
            return (Long)value;
        if (value instanceof Integer)
            return Long.valueOf((Integer)value);
        return defaultValue;
    }

    /**
     * Same Long/Integer rule as the overload above, but answers null where that one returns a
     * default.
     */
    public Long getLongProperty(Dimension dimension) {
        Object value = getProperty(dimension.getName());
        if (value == null)
            return null;
        if (value instanceof Long)
            return (Long)value;
        if (value instanceof Integer)
            return (long)(Integer)value;
        return null;
    }

    public String getStringProperty(Dimension dimension) {
        return getStringProperty(dimension.getName());
    }

    /**
     * A Long is read as milliseconds since the epoch, so 0L gives the epoch Date; an Integer is
     * not accepted and falls through to defaultDate.
     */
    public Date getDateProperty(Dimension dimension, Date defaultDate) {
        Object value = getProperty(dimension.getName());
        if (value == null)
            return defaultDate;
        if (value instanceof Long) {
            return new Date((Long)value);
        } else if (value instanceof  Date) {
            return (Date)value;
        }
        return defaultDate;
    }

    /**
     * If keys are intersecting than values will be replaced.
     * @param properties - set of properties to add to this container
     */
    public void putAll(@NonNull PropertyContainer properties) {
        // Copies the other container's encoded Values directly without re-encoding them; for keys
        // present in both, the argument's value wins.
        _properties.putAll(properties._properties);
    }

    /**
     * Unlike the container overload, each raw object is encoded through setProperty.
     */
    public void putAll(Map<String, Object> properties) {
        for (Map.Entry<String, Object> e : properties.entrySet()) {
            setProperty(e.getKey(), e.getValue());
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{\n");
        for (String key : _properties.keySet()) {
            // Prints the encoded Value objects, not the decoded Java objects.
            builder.append(key + " = " + _properties.get(key) + "\n");
        }
        builder.append("}\n");
        return builder.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PropertyContainer)) return false;

        PropertyContainer that = (PropertyContainer) o;

        // Compares the encoded Value maps, so equality rests on Value.equals; hashCode uses the
        // same map so that equal containers hash alike.
        if (_properties != null ? !_properties.equals(that._properties) : that._properties != null)
            return false;

        return true;
    }

    @Override
    public Long getLongProperty(String key) {
        Object v = getProperty(key);
        // Any Number is narrowed with longValue, so 2.9 becomes 2.
        if (v != null && v instanceof Number) {
            return ((Number)v).longValue();
        }
        return null;
    }

    @Override
    public Integer getIntegerProperty(String key) {
        Object v = getProperty(key);
        if (v != null && v instanceof Number) {
            // intValue truncates and can wrap around: a Long of 4294967297 gives 1.
            return ((Number)v).intValue();
        }
        return null;
    }

    @Override
    public String getStringProperty(String key) {
        Object v = getProperty(key);
        if (v != null) {
            // Any non-null value is stringified, so the number 5 gives "5".
            return v.toString();
        }
        return null;
    }

    public String getStringProperty(String key, @NonNull String aDefault) {
        Object v = getProperty(key);
        if (v != null) {
            return v.toString();
        }
        return aDefault;
    }

    @Override
    public Float getFloatProperty(String key) {
        Object v = getProperty(key);
        if (v != null && v instanceof Number) {
            return ((Number)v).floatValue();
        }
        return null;
    }

    @Override
    public Double getDoubleProperty(String key) {
        Object v = getProperty(key);
        if (v != null && v instanceof Number) {
            return ((Number)v).doubleValue();
        }
        return null;
    }

    public Double getDoubleProperty(Dimension dimension) {
        return getDoubleProperty(dimension.getName());
    }

    @Override
    public Boolean getBoolProperty(String key) {
        Object v = getProperty(key);
        if (v != null && v instanceof Boolean) {
            return (Boolean)v;
        }
        return null;
    }

    @Override
    public Object[] getArrayProperty(String key) {
        Object v = getProperty(key);
        if (v != null && v.getClass().isArray()) {
            return (Object[])v;
        }
        return null;
    }

    @Override
    public String[] getStringArrayProperty(String key) {
        Object v = getProperty(key);
        if (v != null && v.getClass().isArray()) {
            Object[] arr = (Object[])v;
            // Null if any element is not a String.
            try {
                // Arrays.copyOf with String[].class stores each element into a new String array,
                // and that store is what raises ArrayStoreException. For example, {"a", 1} fails
                // at the second element.
                return Arrays.copyOf(arr, arr.length, String[].class);
            } catch (ArrayStoreException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public int hashCode() {
        return _properties != null ? _properties.hashCode() : 0;
    }

    /**
     * Returns the live backing map, not a copy; writing to it skips PropertyCodec.
     */
    public Map<String, Value> asValueMap() {
        return  _properties;
    }

    /**
     * Any JSONException is logged and an empty JSONObject is returned, so callers get either every
     * property or none.
     */
    public JSONObject asJsonObject() {
        try {
            return asJsonObjectSafe();
        } catch (JSONException ex) {
            MLog.e("Error while serializing property container to JSON: " + ex.getMessage());
            return new JSONObject();
        }
    }

    private JSONObject asJsonObjectSafe() throws JSONException {
        JSONObject object = new JSONObject();
        for (Map.Entry<String, Value> pair : _properties.entrySet()) {
            // Every value is decoded through PropertyCodec, so numbers, booleans and strings keep
            // their JSON types.
            Object value = PropertyCodec.valueToObject(pair.getValue());
            object.put(pair.getKey(), JSONObject.wrap(value));
        }
        return object;
    }
}
