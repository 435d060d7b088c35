/*
 * JSON leaf node whose text content comes from subclasses; toString returns that content
 * unchanged, and the companion returns the value serializer.
 */
package json.core;

import serialization.TypeSerializer;

public abstract class JsonValue extends JsonNode {
    public static final JsonValue.Companion Companion = new JsonValue.Companion();

    public abstract String getContent();

    @Override
    public String toString() {
        return getContent();
    }

    public static final class Companion {
        public final TypeSerializer<JsonValue> serializer() {
            return JsonValueSerializer.INSTANCE;
        }
    }
}
