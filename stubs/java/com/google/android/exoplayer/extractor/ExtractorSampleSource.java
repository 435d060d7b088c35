/*
 * Plain stand-in for ExoPlayer r1's ExtractorSampleSource (see ../ExoPlayer.java): a loader
 * thread opens the given data source and reads it while the player wants to play, so whatever the
 * data source does with the bytes (the app's reads ICY metadata) happens; the audio itself is not
 * decoded. Load errors go to the EventListener on the event handler.
 */
package com.google.android.exoplayer.extractor;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;

import java.io.IOException;

public final class ExtractorSampleSource {

  public interface EventListener {
    void onLoadError(int sourceId, IOException e);
  }

  /** The player's side: told when the stream is open and when it has ended. */
  public interface Callback {
    void onPrepared();

    void onEnded();
  }

  private static final int READ_SIZE = 8 * 1024;

  private final Uri uri;
  private final DataSource dataSource;
  private final int bufferSize;
  private final Handler eventHandler;
  private final EventListener eventListener;
  private final int eventSourceId;
  private final Object lock = new Object();
  private boolean loading;
  private volatile boolean canceled;

  public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator,
      int requestedBufferSize, Handler eventHandler, EventListener eventListener,
      int eventSourceId, Extractor... extractors) {
    this.uri = uri;
    this.dataSource = dataSource;
    this.bufferSize = Math.max(1, Math.min(requestedBufferSize, READ_SIZE));
    this.eventHandler = eventHandler;
    this.eventListener = eventListener;
    this.eventSourceId = eventSourceId;
  }

  public void start(final Callback callback, boolean loading) {
    setLoading(loading);
    Thread loader = new Thread(new Runnable() {
      @Override
      public void run() {
        load(callback);
      }
    }, "ExtractorSampleSource:Loader");
    loader.setDaemon(true);
    loader.start();
  }

  public void setLoading(boolean loading) {
    synchronized (lock) {
      this.loading = loading;
      lock.notifyAll();
    }
  }

  /** Stops loading and closes the data source, which ends a read that is waiting. */
  public void cancel() {
    canceled = true;
    setLoading(false);
    try {
      dataSource.close();
    } catch (IOException ignored) {
      // closing only
    }
  }

  private void load(Callback callback) {
    try {
      dataSource.open(new DataSpec(uri));
      if (canceled) {
        dataSource.close();
        return;
      }
      callback.onPrepared();
      byte[] buffer = new byte[bufferSize];
      while (waitForLoading()) {
        if (dataSource.read(buffer, 0, buffer.length) == -1) {
          callback.onEnded();
          break;
        }
      }
      if (!canceled) {
        dataSource.close();
      }
    } catch (final IOException e) {
      if (!canceled) {
        eventHandler.post(new Runnable() {
          @Override
          public void run() {
            if (!canceled) {
              eventListener.onLoadError(eventSourceId, e);
            }
          }
        });
      }
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  private boolean waitForLoading() throws InterruptedException {
    synchronized (lock) {
      while (!loading && !canceled) {
        lock.wait();
      }
    }
    return !canceled;
  }
}
