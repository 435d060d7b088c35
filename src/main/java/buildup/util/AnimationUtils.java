/*
 * Builds view animations. Some translate or fade single views, and some are layout animations that
 * make RecyclerView children fade in while sliding from an offset. Two helpers play slide
 * transitions loaded from animation resources. The RecyclerView helpers only install a
 * LayoutAnimationController, which runs when the RecyclerView next lays out its children. The
 * controller staggers each child's start by half the animation's length, so 150 ms apart for the
 * 300 ms the list fragment passes.
 */
package buildup.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

import buildup.R;

public class AnimationUtils {

  public static void translateAnimation(Context context, long duration, float fromXDeltaMoveDirection, float toXDeltaMoveDirection,
      float fromYDeltaMoveDirection, float toYDeltaMoveDirection, View... views) {
    // Deltas are in pixels. One instance is shared by every view given.
    TranslateAnimation animation =
        new TranslateAnimation(fromXDeltaMoveDirection, toXDeltaMoveDirection, fromYDeltaMoveDirection, toYDeltaMoveDirection);
    animation.setDuration(duration);
    animation.setFillBefore(true);
    // Fill before and after keep the view drawn at the start offset until the animation begins and
    // at the end offset after it finishes. This is visual only; the layout position does not
    // change.
    animation.setFillAfter(true);
    for (View view : views) {
      // setAnimation attaches the animation without starting it, unlike the startAnimation calls
      // below.
      view.setAnimation(animation);
    }
  }

  /**
   * Returns the animation instead of applying it, so a listener can be attached to it
   */
  public static TranslateAnimation translateAnimationForEndListener(Context context, long duration, float fromXDeltaMoveDirection,
      float toXDeltaMoveDirection, float fromYDeltaMoveDirection, float toYDeltaMoveDirection, View... views) {
    // The animation is returned unattached; the caller adds a listener and starts it on a view.
    TranslateAnimation animation =
        new TranslateAnimation(fromXDeltaMoveDirection, toXDeltaMoveDirection, fromYDeltaMoveDirection, toYDeltaMoveDirection);
    animation.setDuration(duration);
    animation.setFillBefore(true);
    animation.setFillAfter(true);
    return animation;
  }

  /**
   * Fades the target in, starting after the given startOffset
   */
  public static void alphaAnimation(Context context, long duration, long startOffset, View target) {
    // Example: an offset of 200 ms and a duration of 300 ms keep the target hidden for 200 ms,
    // because fill-before applies alpha 0, and fully shown at 500 ms.
    AlphaAnimation animation = new AlphaAnimation(0f, 1f);
    animation.setDuration(duration);
    animation.setStartOffset(startOffset);
    animation.setFillAfter(true);
    animation.setFillBefore(true);
    target.startAnimation(animation);
  }

  public static void recyclerViewAnimation(RecyclerView recyclerView, int size, long duration) {
    // True makes every child animation share the set's interpolator.
    AnimationSet set = new AnimationSet(true);

    Animation animation = new AlphaAnimation(0.0f, 1.0f);
    animation.setDuration(duration);
    set.addAnimation(animation);

    // Each child starts size pixels below its place and moves up to it.
    animation = new TranslateAnimation(0.0f, 0.0f, size, 0.0f);
    animation.setFillAfter(true);
    animation.setFillBefore(true);
    animation.setDuration(duration);
    set.addAnimation(animation);

    // A delay of 0.5 is a fraction of the animation's duration, not seconds.
    LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);

    recyclerView.setLayoutAnimation(controller);
  }

  public static void recyclerViewHorizontalAnimation(RecyclerView recyclerView, int size, long duration, boolean fromLeft) {
    AnimationSet set = new AnimationSet(true);

    Animation animation = new AlphaAnimation(0.0f, 1.0f);
    animation.setDuration(duration);
    set.addAnimation(animation);

    // When fromLeft is true, each child starts size pixels to the right of its place; when false,
    // to the left. It then moves to zero.
    animation = new TranslateAnimation(fromLeft ? size : -size, 0.0f, 0.0f, 0.0f);
    animation.setFillAfter(true);
    animation.setFillBefore(true);
    animation.setDuration(duration);
    set.addAnimation(animation);

    LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);

    recyclerView.setLayoutAnimation(controller);
  }

  public static void recyclerViewEmptyAnimation(RecyclerView recyclerView, int size, long duration) {
    AnimationSet set = new AnimationSet(true);

    Animation animation = new AlphaAnimation(0.0f, 1.0f);
    animation.setDuration(duration);
    set.addAnimation(animation);

    // A negative start offset means each child starts above its place and moves down.
    animation = new TranslateAnimation(0.0f, 0.0f, -size, 0.0f);
    animation.setFillAfter(true);
    animation.setFillBefore(true);
    animation.setDuration(duration);
    set.addAnimation(animation);

    LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);

    recyclerView.setLayoutAnimation(controller);
  }

  public static void openScreenBottomTop(Context context, View view) {
    // The animation is loaded from resources on each call and starts at once.
    view.startAnimation(android.view.animation.AnimationUtils.loadAnimation(context, R.anim.slide_top));
  }

  public static void openScreenRightLeft(Context context, View view) {
    view.startAnimation(android.view.animation.AnimationUtils.loadAnimation(context, R.anim.slide_in_left));
  }
}
