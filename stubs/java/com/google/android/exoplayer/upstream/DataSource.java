/*
 * Plain stand-in for ExoPlayer r1's DataSource (see ../ExoPlayer.java): a readable source.
 */
package com.google.android.exoplayer.upstream;

import java.io.IOException;

public interface DataSource {
  /** Returns the length to read, or -1 when it is not known. */
  long open(DataSpec dataSpec) throws IOException;

  /** Returns the number of bytes read, or -1 at the end of the input. */
  int read(byte[] buffer, int offset, int readLength) throws IOException;

  void close() throws IOException;
}
