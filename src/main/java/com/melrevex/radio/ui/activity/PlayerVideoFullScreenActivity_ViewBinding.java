/*
 * Binds the video activity's three view fields by resource id under a root view, and nulls them
 * again in unbind. A missing id or a view of the wrong type makes the constructor throw. unbind
 * clears the stored target first, so a second call throws IllegalStateException.
 */
package com.melrevex.radio.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrevex.radio.R;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

public class PlayerVideoFullScreenActivity_ViewBinding implements Unbinder {
  private PlayerVideoFullScreenActivity target;

  @UiThread
  public PlayerVideoFullScreenActivity_ViewBinding(PlayerVideoFullScreenActivity target) {
    // Searches the whole window's decor view, so it must be created after the activity's content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayerVideoFullScreenActivity_ViewBinding(PlayerVideoFullScreenActivity target,
      View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.retry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'retry'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerVideoFullScreenActivity target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.progressBar = null;
    target.retry = null;
  }
}
