/*
 * Plain stand-in for ExoPlayer r1's MediaCodecTrackRenderer (see ExoPlayer.java in this folder):
 * no codec is used.
 */
package com.google.android.exoplayer;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public abstract class MediaCodecTrackRenderer extends TrackRenderer {
  protected MediaCodecTrackRenderer(ExtractorSampleSource source, MediaCodecSelector selector) {
    super(source);
  }
}
