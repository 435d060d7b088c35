/*
 * Plain stand-in for ExoPlayer r1's MediaCodecAudioTrackRenderer (see ExoPlayer.java in this
 * folder): holds the volume it is sent; plays no sound.
 */
package com.google.android.exoplayer;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public class MediaCodecAudioTrackRenderer extends MediaCodecTrackRenderer {
  public static final int MSG_SET_VOLUME = 1;

  private float volume = 1f;

  public MediaCodecAudioTrackRenderer(ExtractorSampleSource source, MediaCodecSelector selector) {
    super(source, selector);
  }

  @Override
  public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
    if (messageType == MSG_SET_VOLUME) {
      volume = (Float) message;
    }
  }

  public float getVolume() {
    return volume;
  }
}
