/*
 * Binds the autoplay fragment layout. inflate builds the tree from R.layout.fragment_omb_autoplay,
 * and bind looks up the required children by id. It then returns a binding of typed references, or
 * throws naming the first id not found. The root itself doubles as the content field, so it is
 * taken by cast rather than searched for.
 */
package es.melrevex.group.presentationlayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.melrevex.group.presentationlayer.R;

/**
 * Exposes the layout's root through getRoot() and its required children through final public
 * fields.
 */
public final class FragmentOmbAutoplayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView appCompatTextView;

  @NonNull
  public final Button fragmentAutoplayBtnActive;

  /**
   * Refers to the same object as rootView, so getRoot() and this field return the same view.
   */
  @NonNull
  public final ConstraintLayout fragmentAutoplayContent;

  @NonNull
  public final ConstraintLayout fragmentAutoplayContentAlert;

  @NonNull
  public final AppCompatImageView fragmentAutoplayImgGrill;

  @NonNull
  public final Switch fragmentAutoplaySwitchEnableAutoplay;

  @NonNull
  public final Toolbar fragmentAutoplayToolbarComponent;

  /**
   * Private; only bind calls it, after each lookup has passed.
   */
  private FragmentOmbAutoplayBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView appCompatTextView, @NonNull Button fragmentAutoplayBtnActive,
      @NonNull ConstraintLayout fragmentAutoplayContent,
      @NonNull ConstraintLayout fragmentAutoplayContentAlert,
      @NonNull AppCompatImageView fragmentAutoplayImgGrill,
      @NonNull Switch fragmentAutoplaySwitchEnableAutoplay,
      @NonNull Toolbar fragmentAutoplayToolbarComponent) {
    this.rootView = rootView;
    this.appCompatTextView = appCompatTextView;
    this.fragmentAutoplayBtnActive = fragmentAutoplayBtnActive;
    this.fragmentAutoplayContent = fragmentAutoplayContent;
    this.fragmentAutoplayContentAlert = fragmentAutoplayContentAlert;
    this.fragmentAutoplayImgGrill = fragmentAutoplayImgGrill;
    this.fragmentAutoplaySwitchEnableAutoplay = fragmentAutoplaySwitchEnableAutoplay;
    this.fragmentAutoplayToolbarComponent = fragmentAutoplayToolbarComponent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOmbAutoplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because addView is called on it; the inflater
   * itself never attaches, so the returned root stays the layout's own.
   */
  @NonNull
  public static FragmentOmbAutoplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_omb_autoplay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are checked in declaration order. With the toolbar absent, for instance, every
   * earlier lookup passes, id ends as R.id.fragment_autoplay__toolbar__component, and that name
   * appears in the exception.
   */
  @NonNull
  public static FragmentOmbAutoplayBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      id = R.id.appCompatTextView;
      AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView == null) {
        break missingId;
      }

      id = R.id.fragment_autoplay__btn__active;
      Button fragmentAutoplayBtnActive = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAutoplayBtnActive == null) {
        break missingId;
      }

      // The content view is the root itself, so no lookup or null check runs for it, but a root
      // that is not a ConstraintLayout fails this cast with a ClassCastException.
      ConstraintLayout fragmentAutoplayContent = (ConstraintLayout) rootView;

      id = R.id.fragment_autoplay__content__alert;
      ConstraintLayout fragmentAutoplayContentAlert = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAutoplayContentAlert == null) {
        break missingId;
      }

      id = R.id.fragment_autoplay__img__grill;
      AppCompatImageView fragmentAutoplayImgGrill = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAutoplayImgGrill == null) {
        break missingId;
      }

      id = R.id.fragment_autoplay__switch__enable_autoplay;
      Switch fragmentAutoplaySwitchEnableAutoplay = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAutoplaySwitchEnableAutoplay == null) {
        break missingId;
      }

      id = R.id.fragment_autoplay__toolbar__component;
      Toolbar fragmentAutoplayToolbarComponent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAutoplayToolbarComponent == null) {
        break missingId;
      }

      return new FragmentOmbAutoplayBinding((ConstraintLayout) rootView, appCompatTextView,
          fragmentAutoplayBtnActive, fragmentAutoplayContent, fragmentAutoplayContentAlert,
          fragmentAutoplayImgGrill, fragmentAutoplaySwitchEnableAutoplay,
          fragmentAutoplayToolbarComponent);
    }
    // Reached only by a break, with id still holding the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
