/*
 * Turns PropertyContainer objects into MessagePack bytes and wraps them, or a JSON string, as a
 * record holding a base64 payload and a token from Strings.md5WithSecret over the raw payload and
 * the app secret. The Builder collects containers, and build() packs them as one map or as an
 * array of maps. buildAsArray always packs an array. unpackObjectRecord reads back the single-map
 * form written by packObjectRecord. Both record fields are set only in the constructors.
 */
package com.dortaro.moca.cloud;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.core.PropertyContainer;
import com.dortaro.moca.utils.Strings;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.msgpack.MessagePack;
import org.msgpack.packer.BufferPacker;
import org.msgpack.packer.Packer;
import org.msgpack.type.Value;
import org.msgpack.unpacker.BufferUnpacker;
import org.msgpack.unpacker.Unpacker;

/**
 * MOCA record. Contains a base64 encoded payload and its signed token.
 */
public class Record {

    private String _payloadBase64;
    private String _payloadToken;

    /**
     * Create new record with explicit payload
     * @param jsonPayload message payload
     */
    protected Record(String jsonPayload) {
        // The token is computed over the raw JSON text, not its base64 form, and needs the app
        // secret from MOCA.
        _payloadToken = Strings.md5WithSecret(jsonPayload, MOCA.getAppSecret());
        _payloadBase64 = Strings.toBase64String(jsonPayload);
    }

    protected Record(byte[] data) {
        // Same pairing for binary data: the token is over the raw bytes and the payload is their
        // base64 encoding.
        _payloadToken = Strings.md5WithSecret(data, MOCA.getAppSecret());
        _payloadBase64 = Strings.toBase64(data);
    }

    protected Record(JSONObject jsonPayload) {
        this(jsonPayload.toString());
    }

    public String getPayloadToken() {
        return _payloadToken;
    }

    public String getPayloadBase64() {
        return _payloadBase64;
    }

    /**
     * Create new record builder
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        /**
         * The LinkedList keeps insertion order, which becomes the element order of a packed array.
         */
        List<PropertyContainer> _list = new LinkedList<PropertyContainer>();

        /**
         * Adds object
         * @param map object
         */
        public Builder add(PropertyContainer map) {
            _list.add(map);
            return this;
        }

        /**
         * Build record
         * @throws IOException
         */
        public Record build() throws IOException {
            final int size = _list.size();
            // A single container is packed as a bare map, not a one-element array; one container
            // gives a map, and three give an array of three maps. Use buildAsArray when the
            // receiver always expects an array.
            if (size == 1) {
                return new Record(packObjectRecord(_list.get(0)));
            } else if (size > 0) {
                return new Record(packObjectArrayRecord(_list));
            } else {
                throw new IllegalStateException("Cannot build empty record");
            }
        }

        /**
         * Build record as array
         * @throws IOException
         */
        public Record buildAsArray() throws IOException {
            final int size = _list.size();
            if (size > 0) {
                return new Record(packObjectArrayRecord(_list));
            } else {
                // An empty builder cannot produce a record from either build method.
                throw new IllegalStateException("Cannot build empty record");
            }


        }
    }

    public static byte[] packObjectArrayRecord(List<PropertyContainer> list) throws IOException {
        MessagePack messagePack = new MessagePack();
        BufferPacker packer = messagePack.createBufferPacker();
        // The array header declares the count up front, so exactly list.size() maps must follow.
        packer.writeArrayBegin(list.size());
        for (PropertyContainer container : list) {
            writeSVMap(packer, container.asValueMap());
        }
        packer.writeArrayEnd();
        return packer.toByteArray();
    }

    public static byte[] packObjectRecord(PropertyContainer container) throws IOException {
        MessagePack messagePack = new MessagePack();
        BufferPacker packer = messagePack.createBufferPacker();
        // No array header is written here, so the top level of the output is the map itself.
        writeSVMap(packer, container.asValueMap());
        return packer.toByteArray();
    }

    public static PropertyContainer unpackObjectRecord(byte data[]) throws IOException {
        MessagePack messagePack = new MessagePack();
        BufferUnpacker unpacker = messagePack.createBufferUnpacker(data);
        // This only fits bytes whose top level is a single map, as written by packObjectRecord.
        Map<String, Value> values = readSVMap(unpacker);
        return new PropertyContainer(values);
    }

    private static void writeSVMap(Packer packer, Map<String, Value> map) throws IOException {
        // The entry count is written first, then each key string followed by its Value, matching
        // the order readSVMap expects.
        packer.writeMapBegin(map.size());
        for (Map.Entry<String, Value> entry : map.entrySet()) {
            packer.write(entry.getKey());
            packer.write(entry.getValue());
        }
        packer.writeMapEnd();
    }

    private static Map<String, Value> readSVMap(Unpacker unpacker) throws IOException {
        int size = unpacker.readMapBegin();
        // Keys are read as strings into a HashMap, so entry order is lost and a repeated key keeps
        // its last value.
        Map<String, Value> values = new HashMap<String, Value>(size);
        for (int i = 0; i < size; i++) {
            String key = unpacker.readString();
            Value value = unpacker.readValue();
            values.put(key, value);
        }
        // The map is closed only after exactly size key/value pairs have been read.
        unpacker.readMapEnd();
        return values;
    }

}
