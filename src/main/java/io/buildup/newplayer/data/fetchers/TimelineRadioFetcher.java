/*
 * Supplies a multi-view list: the TimelineRadio items given at construction, followed by one
 * TimelineRadioDirect entry, delivered synchronously to the listener as an Object array.
 */
package io.buildup.newplayer.data.fetchers;

import buildup.ui.multiviews.FetcherMultiView;
import buildup.ui.multiviews.FetcherMultiViewListener;

import io.buildup.broadcastingstations.model.domain.TimelineRadio;
import io.buildup.newplayer.model.TimelineRadioDirect;

import java.util.ArrayList;
import java.util.List;

public class TimelineRadioFetcher implements FetcherMultiView {

    private List<TimelineRadio> timelineRadio;

    public TimelineRadioFetcher(List<TimelineRadio> timelineRadio) {
        this.timelineRadio = timelineRadio;
    }

    @Override
    public void fetch(FetcherMultiViewListener fetcherMultiViewListener) {
        fetcherMultiViewListener.onSuccess(generateTimelineRadio().toArray());
    }

    private List<Object> generateTimelineRadio() {
        List<Object> array = new ArrayList<>();
        TimelineRadioDirect timelineRadioDirect = new TimelineRadioDirect();
        // Null or empty input is tolerated, and the result then holds only the direct entry, so it
        // is never empty; for example, three items give four elements with the direct entry last.
        if (timelineRadio != null && !timelineRadio.isEmpty()) {
            array.addAll(timelineRadio);
        }
        array.add(timelineRadioDirect);
        return array;
    }
}
