/*
 * Plain stand-in for ExoPlayer r1's ManifestFetcher (see ../ExoPlayer.java): singleLoad reads the
 * manifest through the given data source on a thread of its own, parses it with the given parser
 * and reports the result on the given looper.
 */
package com.google.android.exoplayer.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;
import com.google.android.exoplayer.upstream.UriLoadable;

import java.io.IOException;
import java.io.InputStream;

public class ManifestFetcher<T> {

  public interface ManifestCallback<T> {
    void onSingleManifest(T manifest);

    void onSingleManifestError(IOException e);
  }

  private final String manifestUrl;
  private final DataSource dataSource;
  private final UriLoadable.Parser<T> parser;

  public ManifestFetcher(String manifestUrl, DataSource dataSource, UriLoadable.Parser<T> parser) {
    this.manifestUrl = manifestUrl;
    this.dataSource = dataSource;
    this.parser = parser;
  }

  public void singleLoad(Looper callbackLooper, final ManifestCallback<T> callback) {
    final Handler handler = new Handler(callbackLooper);
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {
        // Only an IOException reaches onSingleManifestError here; ExoPlayer's Loader also passes
        // other exceptions from the parser to the error callback, but in this stub they escape the
        // loading thread uncaught.
        try {
          final T manifest = load();
          handler.post(new Runnable() {
            @Override
            public void run() {
              callback.onSingleManifest(manifest);
            }
          });
        } catch (final IOException e) {
          handler.post(new Runnable() {
            @Override
            public void run() {
              callback.onSingleManifestError(e);
            }
          });
        }
      }
    }, "ManifestFetcher");
    thread.setDaemon(true);
    thread.start();
  }

  private T load() throws IOException {
    dataSource.open(new DataSpec(Uri.parse(manifestUrl)));
    try {
      return parser.parse(manifestUrl, new InputStream() {
        private final byte[] one = new byte[1];

        @Override
        public int read() throws IOException {
          return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
          return length == 0 ? 0 : dataSource.read(buffer, offset, length);
        }
      });
    } finally {
      dataSource.close();
    }
  }
}
