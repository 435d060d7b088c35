/*
 * Callbacks a screen implements to receive highlights: a list to display, a load failure, or an
 * empty result.
 */
package io.buildup.newplayer.mvp.view;

import io.buildup.broadcastingstations.model.domain.HighLight;

import java.util.List;

public interface HighLightsView {

  void displayHighLights(List<HighLight> highLights);

  void displayHighLightsFailure();

  void displayHighLightsNoData();


  /**
   * Implementation whose three callbacks do nothing.
   */
  HighLightsView NO_OP = new HighLightsView() {
    @Override public void displayHighLights(List<HighLight> highLights) {}
    @Override public void displayHighLightsFailure() {}
    @Override public void displayHighLightsNoData() {}
  };

}
