package json.core;

import builtins.TextSerializer;
import descriptors.DescriptorFactory;
import internal.JsonParseException;
import internal.StringLexer;

public final class JsonNodes {
    public static final int marker;

    static {
        marker = 0;
        // Runs once when the class loads; the created descriptor is not stored.
        DescriptorFactory.create("kotlinx.serialization.json.JsonUnquotedLiteral", TextSerializer.INSTANCE);
    }

    // Parses the value's content as a long and narrows it to an int, rejecting values out of range.
    public static final int toInt(JsonValue value) {
        long parsed;
        try {
            parsed = new StringLexer(value.getContent()).readLong();
        } catch (JsonParseException e) {
            throw new NumberFormatException(e.getMessage());
        }
        // The range check follows parsing as a long: 2147483648 parses but throws here, while
        // -2147483648 passes.
        if (-2147483648L > parsed || parsed > 2147483647L) {
            throw new NumberFormatException(value.getContent() + " is not an Int");
        }
        return (int) parsed;
    }
}
