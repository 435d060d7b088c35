/*
 * Loads radio stations for a view through RadioStationsLocalFetcher. fetchRadioStationsShowData
 * shows progress and starts the fetch, and the fetcher answers through onSuccess or onFailure,
 * which both hide progress before showing the data or an error.
 */
package io.buildup.broadcastingstations.presenters;

import buildup.fetchers.FetcherListener;

import io.buildup.broadcastingstations.fetchers.RadioStationsLocalFetcher;
import io.buildup.broadcastingstations.model.RadioStation;
import io.buildup.broadcastingstations.mvp.view.RadioStationsLocalView;

import java.util.List;

public class RadioStationsLocalPresenter implements FetcherListener<List<RadioStation>> {
    private final RadioStationsLocalFetcher radioStationsLocalFetcher;
    private RadioStationsLocalView radioStationsLocalView;

    public RadioStationsLocalPresenter(RadioStationsLocalView radioStationsLocalView, String baseUrl) {
        this.radioStationsLocalView = radioStationsLocalView;
        radioStationsLocalFetcher = new RadioStationsLocalFetcher(baseUrl);
    }

    public void fetchRadioStationsShowData() {
        radioStationsLocalView.showProgress();
        radioStationsLocalFetcher.fetch(this);
    }

    @Override
    public void onSuccess(List<RadioStation> data) {
        radioStationsLocalView.hideProgress();
        radioStationsLocalView.showData(data);
    }

    @Override
    public void onFailure() {
        radioStationsLocalView.hideProgress();
        radioStationsLocalView.showError();
    }
}
