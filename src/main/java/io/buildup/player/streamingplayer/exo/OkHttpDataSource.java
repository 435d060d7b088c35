/*
 * Opens an HTTP stream with OkHttp for ExoPlayer and hands its body bytes to read. open builds the
 * request from the stored request properties and user agent, runs it synchronously, and rejects
 * failing status codes and content types the predicate refuses, closing the response before
 * throwing. readLock ties read to closeQuietly, so the stream is never closed or nulled in the
 * middle of a read, while call is volatile so another thread can cancel it without taking the
 * lock.
 */
package io.buildup.player.streamingplayer.exo;

import com.google.android.exoplayer.upstream.DataSpec;
import com.google.android.exoplayer.upstream.HttpDataSource;
import com.google.android.exoplayer.util.Predicate;

import io.buildup.player.streamingplayer.PlayerEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP data source over OkHttp. The open response and its body stream are kept for subclasses,
 * which may replace the stream (IcyDataSource wraps it to read the stream metadata).
 */
public class OkHttpDataSource implements HttpDataSource {

    private final OkHttpClient client;
    private final String userAgent;
    private final Predicate<String> contentTypePredicate;
    private final Map<String, String> requestProperties = new HashMap<>();
    private final Object readLock = new Object();
    private volatile Call call;
    protected Response response;
    protected InputStream responseByteStream;
    protected PlayerEventListener eventListener = PlayerEventListener.NO_OP;

    /**
     * A null predicate accepts every content type.
     */
    public OkHttpDataSource(OkHttpClient client, String userAgent, Predicate<String> contentTypePredicate) {
        this.client = client;
        this.userAgent = userAgent;
        this.contentTypePredicate = contentTypePredicate;
    }

    @Override
    public void setRequestProperty(String name, String value) {
        // Guarded by the map's own monitor because properties may be set from another thread than
        // the one calling open; they are never cleared, so they apply to every later open.
        synchronized (requestProperties) {
            requestProperties.put(name, value);
        }
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        Request.Builder builder = new Request.Builder().url(dataSpec.uri.toString());
        synchronized (requestProperties) {
            for (Map.Entry<String, String> property : requestProperties.entrySet()) {
                builder.header(property.getKey(), property.getValue());
            }
        }
        if (userAgent != null) {
            // Set after the stored properties, and header replaces any earlier value, so this user
            // agent wins over a User-Agent request property.
            builder.header("User-Agent", userAgent);
        }
        try {
            call = client.newCall(builder.build());
            response = call.execute();
        } catch (IOException e) {
            throw new HttpDataSourceException(e);
        }
        if (!response.isSuccessful()) {
            // Read before closing, since closeQuietly sets response to null.
            int code = response.code();
            closeQuietly();
            throw new HttpDataSourceException("Response code: " + code + " for " + dataSpec.uri);
        }
        MediaType mediaType = response.body().contentType();
        // A body without a Content-Type gives null here, which the predicate must accept or the
        // open fails.
        String contentType = mediaType != null ? mediaType.toString() : null;
        if (contentTypePredicate != null && !contentTypePredicate.evaluate(contentType)) {
            closeQuietly();
            throw new HttpDataSourceException("Invalid content type: " + contentType);
        }
        responseByteStream = response.body().byteStream();
        return response.body().contentLength();
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
        synchronized (readLock) {
            if (responseByteStream == null) {
                throw new HttpDataSourceException("Not open");
            }
            try {
                return responseByteStream.read(buffer, offset, readLength);
            } catch (IOException e) {
                throw new HttpDataSourceException(e);
            }
        }
    }

    /**
     * May be called from another thread than the reading one: the call is cancelled first, which
     * ends a read that is waiting, and the response is closed once that read has returned.
     */
    @Override
    public void close() throws HttpDataSourceException {
        closeQuietly();
    }

    private void closeQuietly() {
        // Copied to a local because call is volatile and a concurrent open may replace it between
        // the check and the cancel.
        Call openCall = call;
        if (openCall != null) {
            openCall.cancel();
        }
        synchronized (readLock) {
            if (response != null) {
                response.close();
            }
            response = null;
            responseByteStream = null;
        }
    }
}
