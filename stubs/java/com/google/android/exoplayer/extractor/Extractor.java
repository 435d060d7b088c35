/*
 * Plain stand-in for ExoPlayer r1's Extractor (see ../ExoPlayer.java): nothing is extracted.
 */
package com.google.android.exoplayer.extractor;

public interface Extractor {
}
