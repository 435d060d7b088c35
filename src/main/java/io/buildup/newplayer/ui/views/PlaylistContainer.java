/*
 * Vertical list that rebuilds its children on each call. Given playlist entries, it shows one
 * PlaylistView per usable entry. The login, empty and error methods each replace everything with a
 * single placeholder view. Every method clears existing children first, so the container only ever
 * shows one of these states.
 */
package io.buildup.newplayer.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import io.buildup.newplayer.model.domain.Playlist;

import java.util.List;

public class PlaylistContainer extends LinearLayout {
  public PlaylistContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(LinearLayout.VERTICAL);
  }

  /**
   * Null entries, and entries whose text and detail text are both null, are skipped. A
   * PlaylistView is still constructed for a skipped entry but never added. An empty list leaves
   * the container empty.
   */
  public void addPlaylist(List<Playlist> list) {
    if (getChildCount() > 0) {
      this.removeAllViews();
    }

    for (int i = 0; i < list.size(); i++) {
      PlaylistView tempView = new PlaylistView(this.getContext());
      if (list.get(i) != null) {
        if (list.get(i).getText() != null || list.get(i).getDetailText() != null) {
          tempView.setData(list.get(i));
          this.addView(tempView);
        }
      }
    }
  }

  /**
   * Replaces any existing content with the sign-in prompt view.
   */
  public void addPlaylistLoginView() {
    if (getChildCount() > 0) {
      this.removeAllViews();
    }
    this.addView(new PlaylistLoginView(this.getContext()));
  }

  /**
   * Replaces any existing content with the empty-playlist view.
   */
  public void addPlaylistEmptyView() {
    if (getChildCount() > 0) {
      this.removeAllViews();
    }
    this.addView(new PlaylistEmptyView(this.getContext()));
  }

  /**
   * Replaces any existing content with the retry-error view.
   */
  public void addPlaylistErrorView() {
    if (getChildCount() > 0) {
      this.removeAllViews();
    }
    this.addView(new PlaylistErrorView(this.getContext()));
  }
}
