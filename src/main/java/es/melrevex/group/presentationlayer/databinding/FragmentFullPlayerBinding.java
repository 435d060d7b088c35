/*
 * Wraps the full-player fragment layout. inflate builds the view tree from
 * R.layout.fragment_full_player and hands it to bind, which finds each required child by id and
 * returns a binding holding typed references to all of them. bind throws a NullPointerException
 * naming the first id it cannot find, so a constructed binding never holds a missing view. The
 * bottom play bar and the ripple view are exposed as their own binding objects rather than as bare
 * views. The fields are final and set once, so callers can read the views but cannot swap them.
 */
package es.melrevex.group.presentationlayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.melrevex.group.presentationlayer.R;

/**
 * Implements ViewBinding so code that only knows the interface can still reach the layout root
 * through getRoot().
 */
public final class FragmentFullPlayerBinding implements ViewBinding {
  /**
   * The root of the inflated tree; bind casts the incoming view to CoordinatorLayout, so a layout
   * whose root is another class fails there with a ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Every public field is non-null because the constructor is only reached after bind has found
   * each view.
   */
  @NonNull
  public final FrameLayout fragmentFullPlayerContainerGradient;

  @NonNull
  public final AppCompatSeekBar fragmentFullPlayerSeekbarProgress;

  /**
   * Holds the binding built from the view found under its id, so that view's children are reached
   * through this object.
   */
  @NonNull
  public final FullPlayerBottomPlayBinding fullPlayerContainerBottomPlay;

  @NonNull
  public final LinearLayout playerBtnShare;

  @NonNull
  public final LinearLayout playerContainerBackRadio;

  @NonNull
  public final LinearLayout playerContainerBroadcast;

  @NonNull
  public final ConstraintLayout playerContainerRoot;

  @NonNull
  public final ImageView playerImgBackRadio;

  @NonNull
  public final ImageView playerImgCover;

  @NonNull
  public final ImageView playerImgGroup;

  @NonNull
  public final ImageView playerImgHidePlayer;

  @NonNull
  public final TextView playerLabelBackRadio;

  @NonNull
  public final TextView playerLabelBroadcast;

  @NonNull
  public final AppCompatTextView playerLabelInfo;

  @NonNull
  public final AppCompatTextView playerLabelPreTitle;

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
   * Declared as a plain View, so any view class placed under this id satisfies the lookup.
   */
  @NonNull
  public final View playerViewBg;

  /**
   * Binding built from the ripple view in the same way as the bottom play bar's.
   */
  @NonNull
  public final ViewRippleSoundBinding playerViewRipple;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found; it just stores each reference.
   */
  private FragmentFullPlayerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout fragmentFullPlayerContainerGradient,
      @NonNull AppCompatSeekBar fragmentFullPlayerSeekbarProgress,
      @NonNull FullPlayerBottomPlayBinding fullPlayerContainerBottomPlay,
      @NonNull LinearLayout playerBtnShare, @NonNull LinearLayout playerContainerBackRadio,
      @NonNull LinearLayout playerContainerBroadcast,
      @NonNull ConstraintLayout playerContainerRoot, @NonNull ImageView playerImgBackRadio,
      @NonNull ImageView playerImgCover, @NonNull ImageView playerImgGroup,
      @NonNull ImageView playerImgHidePlayer, @NonNull TextView playerLabelBackRadio,
      @NonNull TextView playerLabelBroadcast, @NonNull AppCompatTextView playerLabelInfo,
      @NonNull AppCompatTextView playerLabelPreTitle,
      @NonNull AppCompatTextView playerLabelSubTitle,
      @NonNull AppCompatTextView playerLabelSubTitleSong,
      @NonNull AppCompatTextView playerLabelTimeEnd,
      @NonNull AppCompatTextView playerLabelTimeInit, @NonNull AppCompatTextView playerLabelTitle,
      @NonNull AppCompatTextView playerLabelTitleSong, @NonNull View playerViewBg,
      @NonNull ViewRippleSoundBinding playerViewRipple) {
    this.rootView = rootView;
    this.fragmentFullPlayerContainerGradient = fragmentFullPlayerContainerGradient;
    this.fragmentFullPlayerSeekbarProgress = fragmentFullPlayerSeekbarProgress;
    this.fullPlayerContainerBottomPlay = fullPlayerContainerBottomPlay;
    this.playerBtnShare = playerBtnShare;
    this.playerContainerBackRadio = playerContainerBackRadio;
    this.playerContainerBroadcast = playerContainerBroadcast;
    this.playerContainerRoot = playerContainerRoot;
    this.playerImgBackRadio = playerImgBackRadio;
    this.playerImgCover = playerImgCover;
    this.playerImgGroup = playerImgGroup;
    this.playerImgHidePlayer = playerImgHidePlayer;
    this.playerLabelBackRadio = playerLabelBackRadio;
    this.playerLabelBroadcast = playerLabelBroadcast;
    this.playerLabelInfo = playerLabelInfo;
    this.playerLabelPreTitle = playerLabelPreTitle;
    this.playerLabelSubTitle = playerLabelSubTitle;
    this.playerLabelSubTitleSong = playerLabelSubTitleSong;
    this.playerLabelTimeEnd = playerLabelTimeEnd;
    this.playerLabelTimeInit = playerLabelTimeInit;
    this.playerLabelTitle = playerLabelTitle;
    this.playerLabelTitleSong = playerLabelTitleSong;
    this.playerViewBg = playerViewBg;
    this.playerViewRipple = playerViewRipple;
  }

  /**
   * Returns the same CoordinatorLayout given to bind, typed more narrowly than ViewBinding's View
   * so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and the caller
   * must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentFullPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a non-null parent, the inflater uses it only to build layout params for the root;
   * attachToParent true needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static FragmentFullPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, and bind
    // needs that root; attaching is done by hand just after.
    View root = inflater.inflate(R.layout.fragment_full_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The checks run on the freshly inflated root; if one fails here, a view already attached
    // above stays in the parent while the exception reaches the caller.
    return bind(root);
  }

  /**
   * Accepts a view inflated from this layout by any means, and each id is searched for among
   * rootView's children. For example, if the seekbar is missing, id holds
   * R.id.fragment_full_player__seekbar__progress when the block is left, and the exception names
   * that resource.
   */
  @NonNull
  public static FragmentFullPlayerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    // Leaving by break skips the return, so control reaches the throw only when a lookup has
    // failed.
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

      id = R.id.full_player__container__bottom_play;
      View fullPlayerContainerBottomPlay = ViewBindings.findChildViewById(rootView, id);
      if (fullPlayerContainerBottomPlay == null) {
        break missingId;
      }
      // The included view is wrapped as soon as it is found, before the later lookups run.
      FullPlayerBottomPlayBinding binding_fullPlayerContainerBottomPlay = FullPlayerBottomPlayBinding.bind(fullPlayerContainerBottomPlay);

      id = R.id.player__btn__share;
      LinearLayout playerBtnShare = ViewBindings.findChildViewById(rootView, id);
      if (playerBtnShare == null) {
        break missingId;
      }

      id = R.id.player__container__back_radio;
      LinearLayout playerContainerBackRadio = ViewBindings.findChildViewById(rootView, id);
      if (playerContainerBackRadio == null) {
        break missingId;
      }

      id = R.id.player__container__broadcast;
      LinearLayout playerContainerBroadcast = ViewBindings.findChildViewById(rootView, id);
      if (playerContainerBroadcast == null) {
        break missingId;
      }

      id = R.id.player__container__root;
      ConstraintLayout playerContainerRoot = ViewBindings.findChildViewById(rootView, id);
      if (playerContainerRoot == null) {
        break missingId;
      }

      id = R.id.player__img__back_radio;
      ImageView playerImgBackRadio = ViewBindings.findChildViewById(rootView, id);
      if (playerImgBackRadio == null) {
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

      id = R.id.player__label__back_radio;
      TextView playerLabelBackRadio = ViewBindings.findChildViewById(rootView, id);
      if (playerLabelBackRadio == null) {
        break missingId;
      }

      id = R.id.player__label__broadcast;
      TextView playerLabelBroadcast = ViewBindings.findChildViewById(rootView, id);
      if (playerLabelBroadcast == null) {
        break missingId;
      }

      id = R.id.player__label__info;
      AppCompatTextView playerLabelInfo = ViewBindings.findChildViewById(rootView, id);
      if (playerLabelInfo == null) {
        break missingId;
      }

      id = R.id.player__label__pre_title;
      AppCompatTextView playerLabelPreTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerLabelPreTitle == null) {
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

      id = R.id.player__view__bg;
      View playerViewBg = ViewBindings.findChildViewById(rootView, id);
      if (playerViewBg == null) {
        break missingId;
      }

      id = R.id.player__view__ripple;
      View playerViewRipple = ViewBindings.findChildViewById(rootView, id);
      if (playerViewRipple == null) {
        break missingId;
      }
      // Same wrapping for the ripple view, whose binding holds the children of that included view.
      ViewRippleSoundBinding binding_playerViewRipple = ViewRippleSoundBinding.bind(playerViewRipple);

      // Reached only when every lookup succeeded; the cast of rootView here is where a root of the
      // wrong class fails.
      return new FragmentFullPlayerBinding((CoordinatorLayout) rootView,
          fragmentFullPlayerContainerGradient, fragmentFullPlayerSeekbarProgress,
          binding_fullPlayerContainerBottomPlay, playerBtnShare, playerContainerBackRadio,
          playerContainerBroadcast, playerContainerRoot, playerImgBackRadio, playerImgCover,
          playerImgGroup, playerImgHidePlayer, playerLabelBackRadio, playerLabelBroadcast,
          playerLabelInfo, playerLabelPreTitle, playerLabelSubTitle, playerLabelSubTitleSong,
          playerLabelTimeEnd, playerLabelTimeInit, playerLabelTitle, playerLabelTitleSong,
          playerViewBg, binding_playerViewRipple);
    }
    // Turns the numeric id left by the failed lookup into its full resource name, so the message
    // says which view is absent; the label and this local share a name, which Java allows because
    // labels have their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception escapes to the caller, so inflate throws too and no partial binding is
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
