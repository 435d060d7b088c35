/*
 * Wraps another JSON adapter so that JSON null reads as a Java null and a Java null writes as JSON
 * null. Every non-null case goes to the delegate.
 */
package json.adapters;

import json.JsonAdapter;
import json.JsonReader;
import json.JsonWriter;

public final class NullSafeJsonAdapter<T> extends JsonAdapter<T> {

    public final JsonAdapter<T> delegate;

    public NullSafeJsonAdapter(JsonAdapter<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public final T fromJson(JsonReader reader) {
        if (reader.peek() == JsonReader.Token.NULL) {
            // The null token must be consumed so the reader moves past it; returning without this
            // call would leave it for the next read.
            reader.nextNull();
            return null;
        }
        return delegate.fromJson(reader);
    }

    @Override
    public final void toJson(JsonWriter writer, T value) {
        if (value == null) {
            writer.nullValue();
        } else {
            delegate.toJson(writer, value);
        }
    }

    @Override
    public final String toString() {
        // For example, a delegate that prints as "Foo" yields "Foo.nullSafe()".
        return delegate + ".nullSafe()";
    }
}
