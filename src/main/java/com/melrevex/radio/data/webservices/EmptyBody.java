/*
 * Single shared zero-length request body labelled application/json, for requests that need a body
 * but carry no content; writeTo writes nothing and there is no file name.
 */
package com.melrevex.radio.data.webservices;

import java.io.IOException;
import java.io.OutputStream;

import retrofit.mime.TypedOutput;

public class EmptyBody implements TypedOutput {
    public final static EmptyBody INSTANCE = new EmptyBody();

    private EmptyBody() {
    }

    @Override public String fileName() {
        return null;
    }

    @Override public String mimeType() {
        return "application/json";
    }

    @Override public long length() {
        return 0;
    }

    @Override public void writeTo(OutputStream outputStream) throws IOException {
    }
}
