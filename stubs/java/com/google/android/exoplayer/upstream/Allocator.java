/*
 * Plain stand-in for ExoPlayer r1's Allocator (see ../ExoPlayer.java): nothing is buffered.
 */
package com.google.android.exoplayer.upstream;

public interface Allocator {
}
