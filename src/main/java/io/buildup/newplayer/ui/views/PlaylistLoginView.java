/*
 * Placeholder telling the user that playlists need a signed-in user. It inflates its layout into
 * itself, applies fonts, and fills the body with HTML-formatted text from a string resource.
 */
package io.buildup.newplayer.ui.views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import buildup.util.FontUtils;

import io.buildup.newplayer.R;

public class PlaylistLoginView extends LinearLayout {

  private TextView title;
  private TextView text;

  public PlaylistLoginView(Context context) {
    super(context);
    setUpViews(getContext());
  }

  public PlaylistLoginView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setUpViews(context);
  }

  private void setUpViews(Context context) {
    LayoutInflater.from(context).inflate(R.layout.view_playlist_login, this, true);
    title = findViewById(R.id.title_only_users_login);
    text = findViewById(R.id.text_playlist_login);
    FontUtils.applyFontRegularBold(context, title);
    FontUtils.applyFontRegular(context, text);
    // The resource is parsed as HTML, so markup in it is rendered as styled text instead of shown
    // literally.
    text.setText(Html.fromHtml(context.getString(R.string.playlist_login)));
  }
}
