/*
 * Shows a list of HighLight items as a vertical stack of HighLightView rows, rebuilt from nothing
 * on each addHighLights call rather than merged with earlier rows.
 */
package io.buildup.newplayer.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import io.buildup.broadcastingstations.model.domain.HighLight;

import java.util.List;

/**
 * Vertical list of highlight rows; each add replaces the previous rows.
 */
public class HighLightsContainer extends LinearLayout {
  public HighLightsContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(LinearLayout.VERTICAL);
  }

  public void addHighLights(List<HighLight> list) {
    if (getChildCount() > 0) {
      this.removeAllViews();
    }

    for (HighLight highLight : list) {
      // Null entries are skipped, so there can be fewer rows than list elements; the list itself
      // must not be null, or the loop throws.
      if (highLight != null) {
        HighLightView view = new HighLightView(this.getContext());
        view.setData(highLight);
        this.addView(view);
      }
    }
  }
}
