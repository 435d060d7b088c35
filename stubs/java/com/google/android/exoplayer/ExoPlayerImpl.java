/*
 * Plain stand-in for ExoPlayer r1's player (see ExoPlayer.java in this folder). States: prepare
 * gives PREPARING, the opened stream READY, stop IDLE, and the end of the stream ENDED: at once
 * without a duration, else once the time played reaches the duration. Listeners are called on the
 * creating thread's looper; a playWhenReady change is reported as not committed until that looper
 * has run it. The position is the time spent playing, counted from the last seek; the duration is
 * the one the sample source found, or UNKNOWN_TIME.
 */
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

import java.util.concurrent.CopyOnWriteArrayList;

final class ExoPlayerImpl implements ExoPlayer, ExtractorSampleSource.Callback {
  private final Handler handler;
  private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
  private TrackRenderer[] renderers = new TrackRenderer[0];
  private boolean playWhenReady;
  private int pendingPlayWhenReadyAcks;
  private int state = STATE_IDLE;
  private volatile boolean released;
  private long positionMs;
  private long playingSinceMs = -1;
  private long durationMs = UNKNOWN_TIME;
  private boolean sourceEnded;
  private final Runnable endCheck = new Runnable() {
    @Override
    public void run() {
      checkEnded();
    }
  };

  ExoPlayerImpl(Looper looper) {
    handler = new Handler(looper);
  }

  @Override
  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  @Override
  public synchronized void prepare(TrackRenderer... renderers) {
    stopSources();
    this.renderers = renderers;
    positionMs = 0;
    durationMs = UNKNOWN_TIME;
    sourceEnded = false;
    setState(STATE_PREPARING);
    for (TrackRenderer renderer : renderers) {
      renderer.source.start(this, playWhenReady);
    }
  }

  @Override
  public synchronized void setPlayWhenReady(final boolean playWhenReady) {
    if (this.playWhenReady == playWhenReady) {
      return;
    }
    advanceClock();
    this.playWhenReady = playWhenReady;
    advanceClock();
    pendingPlayWhenReadyAcks++;
    for (TrackRenderer renderer : renderers) {
      renderer.source.setLoading(playWhenReady);
    }
    checkEnded();
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (released) {
          return;
        }
        int playbackState = getPlaybackState();
        for (Listener listener : listeners) {
          listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
        synchronized (ExoPlayerImpl.this) {
          pendingPlayWhenReadyAcks--;
        }
        for (Listener listener : listeners) {
          listener.onPlayWhenReadyCommitted();
        }
      }
    });
  }

  @Override
  public synchronized boolean isPlayWhenReadyCommitted() {
    return pendingPlayWhenReadyAcks == 0;
  }

  private synchronized int getPlaybackState() {
    return state;
  }

  @Override
  public synchronized void seekTo(long positionMs) {
    this.positionMs = Math.max(positionMs, 0);
    playingSinceMs = -1;
    advanceClock();
    checkEnded();
  }

  @Override
  public synchronized void stop() {
    stopSources();
    setState(STATE_IDLE);
  }

  @Override
  public synchronized void release() {
    stopSources();
    released = true;
    listeners.clear();
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public void sendMessage(ExoPlayerComponent target, int messageType, Object message) {
    try {
      target.handleMessage(messageType, message);
    } catch (ExoPlaybackException e) {
      notifyError(e);
    }
  }

  @Override
  public synchronized long getDuration() {
    return durationMs;
  }

  @Override
  public synchronized long getCurrentPosition() {
    advanceClock();
    return positionMs;
  }

  @Override
  public synchronized void onPrepared(long durationMs) {
    if (state == STATE_PREPARING) {
      this.durationMs = durationMs;
      setState(STATE_READY);
    }
  }

  @Override
  public synchronized void onEnded() {
    sourceEnded = true;
    checkEnded();
  }

  /** After the whole stream was read: ENDED when the time played reaches the duration. */
  private synchronized void checkEnded() {
    handler.removeCallbacks(endCheck);
    if (!sourceEnded || state != STATE_READY) {
      return;
    }
    advanceClock();
    long remainingMs = durationMs == UNKNOWN_TIME ? 0 : durationMs - positionMs;
    if (remainingMs <= 0) {
      setState(STATE_ENDED);
    } else if (playWhenReady) {
      handler.postDelayed(endCheck, remainingMs);
    }
  }

  private void stopSources() {
    for (TrackRenderer renderer : renderers) {
      renderer.source.cancel();
    }
    renderers = new TrackRenderer[0];
  }

  /** Adds the time played since the last call, while playing and ready. */
  private void advanceClock() {
    long now = SystemClock.elapsedRealtime();
    if (playingSinceMs >= 0) {
      positionMs += now - playingSinceMs;
    }
    playingSinceMs = playWhenReady && state == STATE_READY ? now : -1;
  }

  private void setState(final int newState) {
    if (released || state == newState) {
      return;
    }
    advanceClock();
    state = newState;
    advanceClock();
    final boolean reportedPlayWhenReady = playWhenReady;
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (released) {
          return;
        }
        for (Listener listener : listeners) {
          listener.onPlayerStateChanged(reportedPlayWhenReady, newState);
        }
      }
    });
  }

  private void notifyError(final ExoPlaybackException error) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (released) {
          return;
        }
        for (Listener listener : listeners) {
          listener.onPlayerError(error);
        }
      }
    });
  }
}
