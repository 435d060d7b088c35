/*
 * Wraps an inflated bottom-play layout. bind looks up the forward, play and rewind image views by
 * id under the root, in that order, and builds the binding from the three views it finds. getRoot
 * hands back the root LinearLayout.
 */
package es.melrevex.group.presentationlayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.melrevex.group.presentationlayer.R;

/**
 * View binding for R.layout.full_player_bottom_play (the rewind, play and forward buttons).
 * Every public field is non-null after bind.
 */
public final class FullPlayerBottomPlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView fullPlayerImgForward;

  @NonNull
  public final ImageView fullPlayerImgPlay;

  @NonNull
  public final ImageView fullPlayerImgRewind;

  private FullPlayerBottomPlayBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView fullPlayerImgForward, @NonNull ImageView fullPlayerImgPlay,
      @NonNull ImageView fullPlayerImgRewind) {
    this.rootView = rootView;
    this.fullPlayerImgForward = fullPlayerImgForward;
    this.fullPlayerImgPlay = fullPlayerImgPlay;
    this.fullPlayerImgRewind = fullPlayerImgRewind;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The first id not found throws NullPointerException naming it. rootView must be a
   * LinearLayout.
   */
  @NonNull
  public static FullPlayerBottomPlayBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump to the shared error path, with id still
    // holding the id that was not found.
    missingId: {
      id = R.id.full_player__img__forward;
      ImageView fullPlayerImgForward = ViewBindings.findChildViewById(rootView, id);
      if (fullPlayerImgForward == null) {
        break missingId;
      }

      id = R.id.full_player__img__play;
      ImageView fullPlayerImgPlay = ViewBindings.findChildViewById(rootView, id);
      if (fullPlayerImgPlay == null) {
        break missingId;
      }

      // If forward and play are found but rewind is not, id holds the rewind id when the block
      // breaks, so the message names the rewind view.
      id = R.id.full_player__img__rewind;
      ImageView fullPlayerImgRewind = ViewBindings.findChildViewById(rootView, id);
      if (fullPlayerImgRewind == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views.
      return new FullPlayerBottomPlayBinding((LinearLayout) rootView, fullPlayerImgForward,
          fullPlayerImgPlay, fullPlayerImgRewind);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
