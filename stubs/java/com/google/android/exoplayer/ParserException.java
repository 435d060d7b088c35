/*
 * Plain stand-in for ExoPlayer r1's ParserException (see ExoPlayer.java in this folder).
 */
package com.google.android.exoplayer;

import java.io.IOException;

public class ParserException extends IOException {
  public ParserException(String message) {
    super(message);
  }
}
