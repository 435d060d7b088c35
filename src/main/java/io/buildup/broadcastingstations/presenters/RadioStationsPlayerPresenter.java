/*
 * Loads streaming stations for a player view through RadioStationsPlayerFetcher.
 * fetchRadioStationsStreamingData shows progress and starts the fetch, and the result comes back
 * through onSuccess or onFailure, each of which hides progress first.
 */
package io.buildup.broadcastingstations.presenters;

import buildup.fetchers.FetcherListener;

import io.buildup.broadcastingstations.fetchers.RadioStationsPlayerFetcher;
import io.buildup.broadcastingstations.model.RadioStation;
import io.buildup.broadcastingstations.mvp.view.RadioStationsPlayerView;

import java.util.List;

public class RadioStationsPlayerPresenter implements FetcherListener<List<RadioStation>> {
    private final RadioStationsPlayerFetcher radioStationsPlayerFetcher;
    private RadioStationsPlayerView radioStationsPlayerView;

    public RadioStationsPlayerPresenter(RadioStationsPlayerView radioStationsPlayerView, String baseUrl) {
        this.radioStationsPlayerView = radioStationsPlayerView;
        radioStationsPlayerFetcher = new RadioStationsPlayerFetcher(baseUrl);
    }

    /**
     * Must be called for anything to load; the constructor only builds the fetcher from baseUrl.
     */
    public void fetchRadioStationsStreamingData() {
        radioStationsPlayerView.showProgress();
        radioStationsPlayerFetcher.fetch(this);
    }

    @Override
    public void onSuccess(List<RadioStation> data) {
        radioStationsPlayerView.hideProgress();
        radioStationsPlayerView.showData(data);
    }

    @Override
    public void onFailure() {
        radioStationsPlayerView.hideProgress();
        radioStationsPlayerView.showError();
    }
}
