/*
 * Callbacks a screen implements to show playlists, a load failure, or an empty result.
 */
package io.buildup.newplayer.mvp.view;

import io.buildup.newplayer.model.domain.Playlist;

import java.util.List;

public interface PlaylistView {

  void displayPlaylist(List<Playlist> playlists);

  void displayPlaylistFailure();

  void displayPlaylistNoData();


  /**
   * Implementation whose three callbacks ignore their calls.
   */
  PlaylistView NO_OP = new PlaylistView() {
    @Override public void displayPlaylist(List<Playlist> playlists) {}
    @Override public void displayPlaylistFailure() {}
    @Override public void displayPlaylistNoData() {}
  };

}
