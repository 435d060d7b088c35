/*
 * Placeholder shown when a playlist has no entries. It inflates its layout into itself, then
 * styles the title bold and the body with the regular font.
 */
package io.buildup.newplayer.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import buildup.util.FontUtils;

import io.buildup.newplayer.R;

public class PlaylistEmptyView extends LinearLayout {

  private TextView title;
  private TextView text;

  public PlaylistEmptyView(Context context) {
    super(context);
    setUpViews(getContext());
  }

  public PlaylistEmptyView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setUpViews(context);
  }

  private void setUpViews(Context context) {
    // attachToRoot is true, so the layout's children become children of this LinearLayout and
    // findViewById can find them directly.
    LayoutInflater.from(context).inflate(R.layout.view_playlist_empty, this, true);
    title = findViewById(R.id.title_playlist_empty);
    text = findViewById(R.id.text_playlist_empty);
    FontUtils.applyFontRegularBold(context, title);
    FontUtils.applyFontRegular(context, text);
  }
}
