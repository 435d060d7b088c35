/*
 * Plain stand-in for ExoPlayer r1's MediaCodecAudioTrackRenderer (see ExoPlayer.java in this
 * folder): it takes the volume message and plays no sound.
 */
package com.google.android.exoplayer;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public class MediaCodecAudioTrackRenderer extends MediaCodecTrackRenderer {
  public static final int MSG_SET_VOLUME = 1;

  public MediaCodecAudioTrackRenderer(ExtractorSampleSource source, MediaCodecSelector selector) {
    super(source, selector);
  }
}
