/*
 * Binds HomeActivity's view fields. The constructor finds five views by id under a root view and
 * assigns them with type checks, and unbind sets the same fields back to null.
 * Utils.findRequiredViewAsType throws if a view is absent or has another type, so the layout must
 * contain all five ids before binding.
 */
package com.melrevex.radio.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrevex.radio.R;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.smartadserver.android.library.SASBannerView;

import io.buildup.newplayer.customviews.ViewPagerCustom;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigationView'", BottomNavigationViewEx.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPagerCustom.class);
    target.audioProgress = Utils.findRequiredViewAsType(source, R.id.audio_progress, "field 'audioProgress'", SeekBar.class);
    target.copeSasBannerView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'copeSasBannerView'", SASBannerView.class);
    target.linearSasBannerView = Utils.findRequiredViewAsType(source, R.id.linear_banner, "field 'linearSasBannerView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A binding can be unbound only once: the target reference is cleared first, so a second call
    // throws instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationView = null;
    target.viewPager = null;
    target.audioProgress = null;
    target.copeSasBannerView = null;
    target.linearSasBannerView = null;
  }
}
