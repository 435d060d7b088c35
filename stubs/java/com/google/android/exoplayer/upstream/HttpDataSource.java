/*
 * Plain stand-in for ExoPlayer r1's HttpDataSource (see ../ExoPlayer.java).
 */
package com.google.android.exoplayer.upstream;

import java.io.IOException;

public interface HttpDataSource extends DataSource {

  /**
   * Unlike ExoPlayer's, this exception carries no DataSpec of the failing request.
   */
  class HttpDataSourceException extends IOException {
    public HttpDataSourceException(String message) {
      super(message);
    }

    public HttpDataSourceException(IOException cause) {
      super(cause);
    }
  }

  @Override
  long open(DataSpec dataSpec) throws HttpDataSourceException;

  @Override
  int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException;

  @Override
  void close() throws HttpDataSourceException;

  void setRequestProperty(String name, String value);
}
