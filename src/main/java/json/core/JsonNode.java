/*
 * Root of the JSON tree types; its companion returns the one shared node serializer.
 */
package json.core;

import serialization.TypeSerializer;

public abstract class JsonNode {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final TypeSerializer<JsonNode> serializer() {
            return JsonNodeSerializer.INSTANCE;
        }
    }
}
