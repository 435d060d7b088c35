/*
 * Converts Java values into msgpack Value trees and back, and packs them into base64 text for
 * storage. objectToValue walks nested maps, collections, arrays and PropertyContainer values
 * through arrayToValue and mapToValue. valueToObject reverses that walk. encodeObject packs the
 * tree with the shared MessagePack and base64-encodes it through Strings, and decodeObject undoes
 * both steps. Types outside the supported set are stored by their toString text, so they decode as
 * strings.
 */
package com.dortaro.moca.utils;

import com.dortaro.moca.core.PropertyContainer;

import org.msgpack.MessagePack;
import org.msgpack.packer.BufferPacker;
import org.msgpack.type.MapValue;
import org.msgpack.type.Value;
import org.msgpack.type.ValueFactory;

import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Converts property values between Java objects and msgpack values, and stores them as base64
 * msgpack text. Integers read back as Long, decimals as Double, arrays as Object[], maps as
 * Map&lt;String, Object&gt;; dates are kept as milliseconds.
 */
public final class PropertyCodec {

    /**
     * One shared MessagePack; each call creates its own packer or unpacker, so no packing state
     * carries over between calls.
     */
    private static final MessagePack MSGPACK = new MessagePack();

    private PropertyCodec() {
    }

    /**
     * The order of checks matters: a ready Value passes through untouched, and Float/Double are
     * tested before the general Number case so 2.5f stays 2.5 instead of being truncated by
     * longValue to 2.
     */
    public static Value objectToValue(Object o) {
        if (o == null) {
            return ValueFactory.createNilValue();
        }
        if (o instanceof Value) {
            return (Value) o;
        }
        if (o instanceof Boolean) {
            return ValueFactory.createBooleanValue((Boolean) o);
        }
        if (o instanceof Float || o instanceof Double) {
            return ValueFactory.createFloatValue(((Number) o).doubleValue());
        }
        if (o instanceof Number) {
            return ValueFactory.createIntegerValue(((Number) o).longValue());
        }
        // A Date becomes its epoch milliseconds, so it reads back as a plain Long, not a Date.
        if (o instanceof Date) {
            return ValueFactory.createIntegerValue(((Date) o).getTime());
        }
        if (o instanceof PropertyContainer) {
            return mapToValue(((PropertyContainer) o).asValueMap());
        }
        if (o instanceof Map) {
            return mapToValue((Map<?, ?>) o);
        }
        if (o instanceof Collection) {
            return arrayToValue(((Collection<?>) o).toArray());
        }
        if (o instanceof Object[]) {
            return arrayToValue((Object[]) o);
        }
        // Fallback for any other type, such as an enum or a Character: the value is stored and
        // read back as its string form.
        return ValueFactory.createRawValue(o.toString());
    }

    private static Value arrayToValue(Object[] items) {
        Value[] values = new Value[items.length];
        for (int i = 0; i < items.length; i++) {
            values[i] = objectToValue(items[i]);
        }
        return ValueFactory.createArrayValue(values);
    }

    /**
     * Keys and values alternate in one flat array of twice the map's size; each key is stringified
     * with String.valueOf, so a null key becomes the text "null" and a key of 7 becomes "7".
     */
    private static Value mapToValue(Map<?, ?> map) {
        Value[] kvs = new Value[map.size() * 2];
        int i = 0;
        for (Map.Entry<?, ?> e : map.entrySet()) {
            kvs[i++] = ValueFactory.createRawValue(String.valueOf(e.getKey()));
            kvs[i++] = objectToValue(e.getValue());
        }
        return ValueFactory.createMapValue(kvs);
    }

    public static Object valueToObject(Value v) {
        if (v == null || v.isNilValue()) {
            return null;
        }
        if (v.isBooleanValue()) {
            return v.asBooleanValue().getBoolean();
        }
        if (v.isIntegerValue()) {
            // Every integer width comes back as Long, so an Integer 5 written earlier reads back
            // as Long 5.
            return v.asIntegerValue().getLong();
        }
        if (v.isFloatValue()) {
            return v.asFloatValue().getDouble();
        }
        if (v.isRawValue()) {
            return v.asRawValue().getString();
        }
        if (v.isArrayValue()) {
            Value[] items = v.asArrayValue().getElementArray();
            Object[] out = new Object[items.length];
            for (int i = 0; i < items.length; i++) {
                out[i] = valueToObject(items[i]);
            }
            return out;
        }
        // Only a map remains after the checks above; its keys were written as raw strings by
        // mapToValue, so they decode to String.
        MapValue map = v.asMapValue();
        Map<String, Object> out = new HashMap<>(map.size());
        for (Map.Entry<Value, Value> e : map.entrySet()) {
            out.put((String) valueToObject(e.getKey()), valueToObject(e.getValue()));
        }
        return out;
    }

    public static String encodeObject(Object o) throws IOException {
        BufferPacker packer = MSGPACK.createBufferPacker();
        packer.write(objectToValue(o));
        return Strings.toBase64(packer.toByteArray());
    }

    public static String encodeObject(Map<String, Value> map) throws IOException {
        // The cast to Object selects the general overload; without it this call would resolve to
        // itself.
        return encodeObject((Object) map);
    }

    /**
     * A stored null (a property set without value) decodes to null.
     */
    public static Object decodeObject(String encoded) throws IOException {
        // A missing stored string decodes to null without touching the unpacker.
        if (encoded == null) {
            return null;
        }
        Value value = MSGPACK.createBufferUnpacker(Strings.fromBase64(encoded)).readValue();
        return valueToObject(value);
    }
}
