/*
 * Station list callbacks for the player: list data, a progress indicator shown or hidden, and an
 * error state.
 */
package io.buildup.broadcastingstations.mvp.view;

import io.buildup.broadcastingstations.model.RadioStation;

import java.util.List;

public interface RadioStationsPlayerView {

    public void showData(List<RadioStation> radioStations);
    public void showProgress();
    public void hideProgress();
    public void showError();
}
