/*
 * Plain stand-in for ExoPlayer r1 (com.google.android.exoplayer, not served by any registry):
 * the player interface, its states and listeners, as MusicService's ExoPlayerStreamingPlayer
 * calls them. No decoding: the stand-in reads the stream through the app's data source, so its
 * ICY metadata reaches the app, and reports the player states.
 */
package com.google.android.exoplayer;

import android.os.Looper;

public interface ExoPlayer {

  int STATE_IDLE = 1;
  int STATE_PREPARING = 2;
  int STATE_BUFFERING = 3;
  int STATE_READY = 4;
  int STATE_ENDED = 5;

  long UNKNOWN_TIME = -1;

  /** A renderer or other part that takes messages through {@link #sendMessage}. */
  interface ExoPlayerComponent {
    void handleMessage(int messageType, Object message) throws ExoPlaybackException;
  }

  /** Called on the thread that created the player. */
  interface Listener {
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    void onPlayWhenReadyCommitted();

    void onPlayerError(ExoPlaybackException error);
  }

  final class Factory {
    private Factory() {
    }

    public static ExoPlayer newInstance(int rendererCount, int minBufferMs, int minRebufferMs) {
      Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
      return new ExoPlayerImpl(looper);
    }
  }

  void addListener(Listener listener);

  void prepare(TrackRenderer... renderers);

  void setPlayWhenReady(boolean playWhenReady);

  boolean isPlayWhenReadyCommitted();

  void seekTo(long positionMs);

  void stop();

  void release();

  void sendMessage(ExoPlayerComponent target, int messageType, Object message);

  long getDuration();

  long getCurrentPosition();
}
