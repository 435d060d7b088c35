/*
 * Opens an HttpURLConnection from settings gathered by the nested Builder and sends any request
 * body before handing the connection back. The setters only record values. build() opens the
 * connection, applies method, output flag, timeout, fixed-length streaming and Content-Type, adds
 * MOCA headers through HTTPs when a payload token is set, and then writes the payload in the
 * chosen encoding. The caller gets a connection whose body has already been sent and reads the
 * response from it.
 */
package com.dortaro.moca.cloud;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpCall {

    public static class Builder {

        private URL url;
        private String method;
        private boolean doOutput = false;
        /**
         * Defaults to HTTPs.CONNECTION_TIMEOUT_MS unless setConnectionTimeout overrides it.
         */
        private int connectTimeout = HTTPs.CONNECTION_TIMEOUT_MS;
        private String encoding = "UTF-8";
        private String payloadToken;
        private String payload;
        /**
         * Boxed so that null means "not set"; while it stays null, build() leaves the connection
         * out of fixed-length streaming mode.
         */
        private Integer contentLength;
        private String contentType;

        public Builder(URL url) {
            this.url = url;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setContentLength(int contentLength) {
            this.contentLength = contentLength;
            return this;
        }

        public Builder setDoOutput(boolean value) {
            this.doOutput = value;
            return this;
        }

        public Builder setConnectionTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setEncoding(String encoding) {
            this.encoding = encoding;
            return this;
        }

        public Builder setPayloadToken(String payloadToken) {
            this.payloadToken = payloadToken;
            return this;
        }

        public Builder setPayload(String payload, String contentType) {
            this.contentType = contentType;
            // This is a character count; build() replaces it with the byte count in the configured
            // encoding whenever a payload is present.
            this.contentLength = payload.length();
            this.payload = payload;
            // Output is switched on so that build() can write the body through getOutputStream.
            this.doOutput = true;
            return this;
        }

        public HttpURLConnection build() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Method and content type are both required; build() throws IllegalArgumentException
            // if either is unset, after openConnection has already run.
            if (method == null) {
                throw new IllegalArgumentException("Missing http method");
            }
            connection.setRequestMethod(method);
            connection.setDoOutput(doOutput);
            connection.setConnectTimeout(connectTimeout);

            if (payload != null) {
                // Byte length must match what the OutputStreamWriter writes, or the fixed-length
                // body will not line up: "héllo" is 5 characters but 6 UTF-8 bytes.
                contentLength = payload.getBytes(encoding).length;
            }
            if (contentLength != null) {
                // Fixed-length mode has to be set before getOutputStream connects.
                connection.setFixedLengthStreamingMode(contentLength);
            }
            if (contentType == null) {
                throw new IllegalArgumentException("Missing http content type");
            }
            connection.setRequestProperty("Content-Type", contentType);
            if (payloadToken != null) {
                HTTPs.setMOCAHeaders(connection, payloadToken);
            }
            try {
                // An empty payload writes nothing, and its content length is 0.
                if (payload != null && payload.length() > 0) {
                    OutputStream outputStream = connection.getOutputStream();
                    BufferedWriter bufferedWriter = new BufferedWriter(
                            new OutputStreamWriter(outputStream, encoding));
                    bufferedWriter.write(payload);
                    bufferedWriter.flush();
                    // Closing the writer flushes it and closes the stream, which completes the
                    // fixed-length body.
                    bufferedWriter.close();
                    outputStream.close();
                }
            } catch (IOException e) {
                // On a write failure the connection is dropped and the exception rethrown, so the
                // caller never receives a half-written connection.
                connection.disconnect();
                throw e;
            }
            return connection;
        }
    }
}
