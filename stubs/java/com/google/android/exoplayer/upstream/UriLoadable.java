/*
 * Plain stand-in for ExoPlayer r1's UriLoadable (see ../ExoPlayer.java): only its Parser.
 */
package com.google.android.exoplayer.upstream;

import com.google.android.exoplayer.ParserException;

import java.io.IOException;
import java.io.InputStream;

public final class UriLoadable {
  private UriLoadable() {
  }

  public interface Parser<T> {
    T parse(String connectionUrl, InputStream inputStream) throws ParserException, IOException;
  }
}
