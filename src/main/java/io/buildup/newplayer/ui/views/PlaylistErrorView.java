/*
 * Error placeholder for a failed playlist load. It inflates the retry layout into itself and
 * applies bold, regular and semibold fonts to the title, message and try-again label.
 */
package io.buildup.newplayer.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import buildup.util.FontUtils;

import io.buildup.newplayer.R;

public class PlaylistErrorView extends LinearLayout {

  private TextView title;
  private TextView text;
  private TextView tryAgain;

  public PlaylistErrorView(Context context) {
    super(context);
    setUpViews(getContext());
  }

  public PlaylistErrorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setUpViews(context);
  }

  private void setUpViews(Context context) {
    // attachToRoot is true, so the inflated children belong to this view and the lookups that
    // follow resolve.
    LayoutInflater.from(context).inflate(R.layout.view_retry_error, this, true);
    title = findViewById(R.id.title_error);
    text = findViewById(R.id.text_error);
    tryAgain = findViewById(R.id.try_again);
    FontUtils.applyFontRegularBold(context, title);
    FontUtils.applyFontRegular(context, text);
    FontUtils.applyFontRegularSemiBold(context, tryAgain);
  }
}
