/*
 * Station list view callbacks: list data, a progress indicator shown or hidden, and an error
 * state.
 */
package io.buildup.broadcastingstations.mvp.view;

import io.buildup.broadcastingstations.model.RadioStation;

import java.util.List;

public interface RadioStationsLocalView {
    public void showData(List<RadioStation> radioStations);
    public void showProgress();
    public void hideProgress();
    public void showError();
}
