/*
 * Binds the full-player main content layout, whose root is a ConstraintLayout. inflate builds the
 * tree from R.layout.full_player_main_content and passes the root to bind. bind looks up each
 * required child by id and either returns a binding holding them all or throws a
 * NullPointerException naming the first id absent. Many ids match those used by the full-player
 * fragment binding, but each lookup is confined to the given root, so each binding resolves them
 * only inside its own tree. Unlike that binding, this one has no nested bindings: every field is a
 * plain view.
 */
package es.melrevex.group.presentationlayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.melrevex.group.presentationlayer.R;

/**
 * Implements ViewBinding, with getRoot() narrowed here to ConstraintLayout.
 */
public final class FullPlayerMainContentBinding implements ViewBinding {
  /**
   * Set from the view passed to bind after a cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public fields are final and non-null, assigned once by the private constructor after bind has
   * found each view.
   */
  @NonNull
  public final FrameLayout fragmentFullPlayerContainerGradient;

  @NonNull
  public final AppCompatSeekBar fragmentFullPlayerSeekbarProgress;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout playerBtnShare;

  @NonNull
  public final ImageView playerImgCover;

  @NonNull
  public final ImageView playerImgGroup;

  @NonNull
  public final ImageView playerImgHidePlayer;

  @NonNull
  public final AppCompatTextView playerLabelInfo;

  @NonNull
  public final AppCompatTextView playerLabelSubTitle;

  @NonNull
  public final AppCompatTextView playerLabelSubTitleSong;

  @NonNull
  public final AppCompatTextView playerLabelTimeEnd;

  @NonNull
  public final AppCompatTextView playerLabelTimeInit;

  @NonNull
  public final AppCompatTextView playerLabelTitle;

  @NonNull
  public final AppCompatTextView playerLabelTitleSong;

  /**
   * Private, so a binding can only come from bind with all views present.
   */
  private FullPlayerMainContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentFullPlayerContainerGradient,
      @NonNull AppCompatSeekBar fragmentFullPlayerSeekbarProgress,
      @NonNull LinearLayout linearLayout3, @NonNull LinearLayout playerBtnShare,
      @NonNull ImageView playerImgCover, @NonNull ImageView playerImgGroup,
      @NonNull ImageView playerImgHidePlayer, @NonNull AppCompatTextView playerLabelInfo,
      @NonNull AppCompatTextView playerLabelSubTitle,
      @NonNull AppCompatTextView playerLabelSubTitleSong,
      @NonNull AppCompatTextView playerLabelTimeEnd,
      @NonNull AppCompatTextView playerLabelTimeInit, @NonNull AppCompatTextView playerLabelTitle,
      @NonNull AppCompatTextView playerLabelTitleSong) {
    this.rootView = rootView;
    this.fragmentFullPlayerContainerGradient = fragmentFullPlayerContainerGradient;
    this.fragmentFullPlayerSeekbarProgress = fragmentFullPlayerSeekbarProgress;
    this.linearLayout3 = linearLayout3;
    this.playerBtnShare = playerBtnShare;
    this.playerImgCover = playerImgCover;
    this.playerImgGroup = playerImgGroup;
    this.playerImgHidePlayer = playerImgHidePlayer;
    this.playerLabelInfo = playerLabelInfo;
    this.playerLabelSubTitle = playerLabelSubTitle;
    this.playerLabelSubTitleSong = playerLabelSubTitleSong;
    this.playerLabelTimeEnd = playerLabelTimeEnd;
    this.playerLabelTimeInit = playerLabelTimeInit;
    this.playerLabelTitle = playerLabelTitle;
    this.playerLabelTitleSong = playerLabelTitleSong;
  }

  /**
   * Returns the root without re-checking it; it is the same object bind received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root has no layout params from a container until the caller adds it
   * somewhere.
   */
  @NonNull
  public static FullPlayerMainContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when present, supplies layout params; attaching happens only when attachToParent
   * is true, which then needs a non-null parent.
   */
  @NonNull
  public static FullPlayerMainContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root instead of the parent, and
    // bind needs that root as its rootView.
    View root = inflater.inflate(R.layout.full_player_main_content, parent, false);
    if (attachToParent) {
      // If bind below throws, the root has already been added to the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs fourteen lookups in field order and stops at the first that returns null. For example, if
   * player__label__info is absent, the first seven pass, id holds R.id.player__label__info, and
   * the exception names it.
   */
  @NonNull
  public static FullPlayerMainContentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    // The return at the end of this block is the only way out that does not throw; each break
    // lands on the lines after the block.
    missingId: {
      id = R.id.fragment_full_player__container__gradient;
      FrameLayout fragmentFullPlayerContainerGradient = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFullPlayerContainerGradient == null) {
        break missingId;
      }

      id = R.id.fragment_full_player__seekbar__progress;
      AppCompatSeekBar fragmentFullPlayerSeekbarProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFullPlayerSeekbarProgress == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.player__btn__share;
      LinearLayout playerBtnShare = ViewBindings.findChildViewById(rootView, id);
      if (playerBtnShare == null) {
        break missingId;
      }

      id = R.id.player__img__cover;
      ImageView playerImgCover = ViewBindings.findChildViewById(rootView, id);
      if (playerImgCover == null) {
        break missingId;
      }

      id = R.id.player__img__group;
      ImageView playerImgGroup = ViewBindings.findChildViewById(rootView, id);
      if (playerImgGroup == null) {
        break missingId;
      }

      id = R.id.player__img__hide_player;
      ImageView playerImgHidePlayer = ViewBindings.findChildViewById(rootView, id);
      if (playerImgHidePlayer == null) {
        break missingId;
      }

      id = R.id.player__label__info;
      AppCompatTextView playerLabelInfo = ViewBindings.findChildViewById(rootView, id);
      if (playerLabelInfo == null) {
        break missingId;
      }

      id = R.id.player__label__sub_title;
      AppCompatTextView playerLabelSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerLabelSubTitle == null) {
        break missingId;
      }

      id = R.id.player__label__sub_title_song;
      AppCompatTextView playerLabelSubTitleSong = ViewBindings.findChildViewById(rootView, id);
      if (playerLabelSubTitleSong == null) {
        break missingId;
      }

      id = R.id.player__label__time_end;
      AppCompatTextView playerLabelTimeEnd = ViewBindings.findChildViewById(rootView, id);
      if (playerLabelTimeEnd == null) {
        break missingId;
      }

      id = R.id.player__label__time_init;
      AppCompatTextView playerLabelTimeInit = ViewBindings.findChildViewById(rootView, id);
      if (playerLabelTimeInit == null) {
        break missingId;
      }

      id = R.id.player__label__title;
      AppCompatTextView playerLabelTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerLabelTitle == null) {
        break missingId;
      }

      id = R.id.player__label__title_song;
      AppCompatTextView playerLabelTitleSong = ViewBindings.findChildViewById(rootView, id);
      if (playerLabelTitleSong == null) {
        break missingId;
      }

      // Every local here has passed its null check, which is what lets the fields be marked
      // non-null.
      return new FullPlayerMainContentBinding((ConstraintLayout) rootView,
          fragmentFullPlayerContainerGradient, fragmentFullPlayerSeekbarProgress, linearLayout3,
          playerBtnShare, playerImgCover, playerImgGroup, playerImgHidePlayer, playerLabelInfo,
          playerLabelSubTitle, playerLabelSubTitleSong, playerLabelTimeEnd, playerLabelTimeInit,
          playerLabelTitle, playerLabelTitleSong);
    }
    // getResourceName gives the full resource name of the failed id, which reads better in a crash
    // log than the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception also reaches callers of inflate, so no partial binding escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
