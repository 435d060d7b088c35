/*
 * Plain stand-in for ExoPlayer r1's TrackRenderer (see ExoPlayer.java in this folder): what the
 * player prepares; it renders nothing.
 */
package com.google.android.exoplayer;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {
  final ExtractorSampleSource source;

  protected TrackRenderer(ExtractorSampleSource source) {
    this.source = source;
  }

  @Override
  public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
  }
}
