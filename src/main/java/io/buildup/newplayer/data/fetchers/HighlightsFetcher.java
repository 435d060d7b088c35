/*
 * Serves an in-memory list of highlights through the fetcher interface: fetch hands the list given
 * at construction to the listener synchronously, with no network call.
 */
package io.buildup.newplayer.data.fetchers;

import buildup.fetchers.Fetcher;
import buildup.fetchers.FetcherListener;

import io.buildup.broadcastingstations.model.domain.HighLight;

import java.util.List;

public class HighlightsFetcher
        implements Fetcher<HighLight> {
    private List<HighLight> highLights;

    public HighlightsFetcher(List<HighLight> highLights) {
        this.highLights = highLights;
    }

    @Override
    public void fetch(FetcherListener fetcherListener) {
        fetcherListener.onSuccess(highLights);
    }
}
