/*
 * Callbacks that show loaded track info, or a failure message together with the request that was
 * sent.
 */
package io.buildup.newplayer.mvp.view;

import io.buildup.newplayer.model.domain.TrackInfo;

public interface TrackInfoPlayerFullView {

  void showTrackInfo(TrackInfo trackInfo);

  void showTrackInfoFailure(String message, String requestSent);


  /**
   * Implementation that ignores both callbacks.
   */
  TrackInfoPlayerFullView NO_OP = new TrackInfoPlayerFullView() {
    @Override public void showTrackInfo(TrackInfo trackInfo) {}
    @Override public void showTrackInfoFailure(String message, String requestSent) {}
  };

}
