package es.melrevex.group.presentationlayer.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import es.melrevex.group.presentationlayer.R;

/**
 * View binding for R.layout.view_ripple_sound (the live sound animation): a layout whose views
 * have no ids, so the binding holds its root alone.
 */
public final class ViewRippleSoundBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ViewRippleSoundBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a FrameLayout; anything else throws ClassCastException.
   */
  @NonNull
  public static ViewRippleSoundBinding bind(@NonNull View rootView) {
    return new ViewRippleSoundBinding((FrameLayout) rootView);
  }
}
