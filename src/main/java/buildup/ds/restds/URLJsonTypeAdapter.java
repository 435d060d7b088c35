/*
 * Gson adapter that maps java.net.URL to and from its JSON string form. Writing emits toString()
 * or JSON null. Reading turns JSON null into null, and turns any string the URL constructor
 * rejects into null rather than an error.
 */
package buildup.ds.restds;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * URLs as text; empty or malformed text reads as null.
 */
public class URLJsonTypeAdapter extends TypeAdapter<URL> {

    @Override
    public void write(JsonWriter out, URL value) throws IOException {
        out.value(value == null ? null : value.toString());
    }

    @Override
    public URL read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        try {
            return new URL(in.nextString());
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
