/*
 * Plain stand-in for ExoPlayer r1's ExtractorSampleSource (see ../ExoPlayer.java): a loader
 * thread opens the given data source and reads it while the player wants to play, so whatever the
 * data source does with the bytes (the app's reads ICY metadata) happens; the audio itself is not
 * decoded. A file of known length that starts with an MPEG layer III frame (after an ID3v2 tag, if
 * any) gets a duration from that frame's bit rate; a live stream has none. Load errors go to the
 * EventListener on the event handler.
 */
package com.google.android.exoplayer.extractor;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer.ExoPlayer;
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
    void onPrepared(long durationMs);

    void onEnded();
  }

  private static final int READ_SIZE = 8 * 1024;
  private static final int[] MPEG1_LAYER3_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
  private static final int[] MPEG2_LAYER3_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};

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
      long length = dataSource.open(new DataSpec(uri));
      byte[] buffer = new byte[bufferSize];
      long durationMs = length > 0 ? probeDurationMs(length, buffer) : ExoPlayer.UNKNOWN_TIME;
      if (canceled) {
        dataSource.close();
        return;
      }
      callback.onPrepared(durationMs);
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

  /** Reads the file's first frame header: length in bits over the bit rate gives milliseconds. */
  private long probeDurationMs(long length, byte[] buffer) throws IOException {
    if (!readFully(buffer, 10)) {
      return ExoPlayer.UNKNOWN_TIME;
    }
    long audioLength = length;
    if (buffer[0] == 'I' && buffer[1] == 'D' && buffer[2] == '3') {
      int tagSize = (buffer[6] & 0x7f) << 21 | (buffer[7] & 0x7f) << 14 | (buffer[8] & 0x7f) << 7 | (buffer[9] & 0x7f);
      audioLength -= 10 + tagSize;
      for (int left = tagSize; left > 0; left -= Math.min(left, buffer.length)) {
        if (!readFully(buffer, Math.min(left, buffer.length))) {
          return ExoPlayer.UNKNOWN_TIME;
        }
      }
      if (!readFully(buffer, 4)) {
        return ExoPlayer.UNKNOWN_TIME;
      }
    }
    int version = (buffer[1] >> 3) & 3;
    int layer = (buffer[1] >> 1) & 3;
    int bitrateIndex = (buffer[2] >> 4) & 0xf;
    boolean frameSync = (buffer[0] & 0xff) == 0xff && (buffer[1] & 0xe0) == 0xe0;
    if (!frameSync || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15) {
      return ExoPlayer.UNKNOWN_TIME;
    }
    int kbps = (version == 3 ? MPEG1_LAYER3_KBPS : MPEG2_LAYER3_KBPS)[bitrateIndex];
    return audioLength * 8 / kbps;
  }

  private boolean readFully(byte[] buffer, int length) throws IOException {
    for (int filled = 0; filled < length; ) {
      int read = dataSource.read(buffer, filled, length - filled);
      if (read == -1) {
        return false;
      }
      filled += read;
    }
    return true;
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
