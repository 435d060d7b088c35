/*
 * Plain stand-in for ExoPlayer r1's MediaCodecSelector (see ExoPlayer.java in this folder).
 */
package com.google.android.exoplayer;

public interface MediaCodecSelector {
  MediaCodecSelector DEFAULT = new MediaCodecSelector() {
  };
}
