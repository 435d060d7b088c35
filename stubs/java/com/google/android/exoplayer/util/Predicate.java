/*
 * Plain stand-in for ExoPlayer r1's Predicate (see ../ExoPlayer.java).
 */
package com.google.android.exoplayer.util;

public interface Predicate<T> {
  boolean evaluate(T input);
}
