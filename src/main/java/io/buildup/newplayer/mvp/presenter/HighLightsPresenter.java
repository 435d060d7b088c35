/*
 * Drives loading of highlights: fetchHighLightsData hides the retry layout, shows the progress bar
 * and starts the fetcher with this presenter as listener. The fetcher later calls onSuccess or
 * onFailure, and the presenter turns that into one of three view calls: the list, a no-data state
 * or a failure state.
 */
package io.buildup.newplayer.mvp.presenter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import buildup.fetchers.FetcherListener;

import io.buildup.broadcastingstations.model.domain.HighLight;
import io.buildup.newplayer.data.fetchers.HighlightsFetcher;
import io.buildup.newplayer.mvp.view.HighLightsView;

import java.util.List;

public class HighLightsPresenter implements
        FetcherListener<List<HighLight>> {


    private final HighLightsView highLightsView;
    private final HighlightsFetcher dataFetcher;

    private final RelativeLayout layoutRetryHighlights;
    private final ProgressBar progressHighlights;


    public HighLightsPresenter(HighLightsView highLightsView, HighlightsFetcher dataFetcher,
                               RelativeLayout layoutRetryHighlights, ProgressBar progressHighlights) {
        this.highLightsView = highLightsView;
        this.dataFetcher = dataFetcher;

        this.layoutRetryHighlights = layoutRetryHighlights;
        this.progressHighlights = progressHighlights;
    }

    public void fetchHighLightsData() {
        // Hiding the retry layout before each fetch keeps an earlier failure's retry option off
        // screen while loading.
        layoutRetryHighlights.setVisibility(View.GONE);
        progressHighlights.setVisibility(View.VISIBLE);
        dataFetcher.fetch(this);
    }

    @Override
    public void onSuccess(final List<HighLight> highLights) {
        // Null and empty lists both count as no data.
        if (highLights != null && !highLights.isEmpty()) {
            highLightsView.displayHighLights(highLights);
            return;
        }

        highLightsView.displayHighLightsNoData();
    }

    @Override
    public void onFailure() {
        highLightsView.displayHighLightsFailure();
    }
}
