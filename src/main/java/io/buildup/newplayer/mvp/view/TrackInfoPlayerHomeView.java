/*
 * Callbacks that receive loaded track info, or a failure message along with the request that
 * produced it.
 */
package io.buildup.newplayer.mvp.view;

import io.buildup.newplayer.model.domain.TrackInfo;

public interface TrackInfoPlayerHomeView {

  void showTrackInfo(TrackInfo trackInfo);

  void showTrackInfoFailure(String message, String requestSent);


  /**
   * Implementation whose two callbacks do nothing.
   */
  TrackInfoPlayerHomeView NO_OP = new TrackInfoPlayerHomeView() {
    @Override public void showTrackInfo(TrackInfo trackInfo) {}
    @Override public void showTrackInfoFailure(String message, String requestSent) {}
  };

}
