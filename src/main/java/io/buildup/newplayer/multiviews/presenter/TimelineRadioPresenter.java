/*
 * Shows a progress bar, asks a fetcher for timeline radio data, and sends the result to one of
 * three view outcomes: the timeline with the current content, a no-data state, or a failure state.
 * The presenter passes itself as the fetcher's listener, so onSuccess or onFailure runs only after
 * fetchTimelineRadioData starts a fetch, and both callbacks hide the progress bar first.
 */
package io.buildup.newplayer.multiviews.presenter;

import android.view.View;
import android.widget.ProgressBar;

import buildup.ui.multiviews.FetcherMultiView;
import buildup.ui.multiviews.FetcherMultiViewListener;

import io.buildup.broadcastingstations.model.Content;
import io.buildup.newplayer.multiviews.view.TimelineRadioMultiView;

public class TimelineRadioPresenter implements FetcherMultiViewListener {

    private final TimelineRadioMultiView timelineRadioMultiView;
    private final FetcherMultiView dataFetcher;
    private final ProgressBar progressBar;
    private final Content currentContent;

    public TimelineRadioPresenter(TimelineRadioMultiView timelineRadioMultiView, FetcherMultiView dataFetcher,
                                  ProgressBar progressBar, Content currentContent) {
        this.timelineRadioMultiView = timelineRadioMultiView;
        this.dataFetcher = dataFetcher;
        this.progressBar = progressBar;
        this.currentContent = currentContent;
    }

    public void fetchTimelineRadioData() {
        progressBar.setVisibility(View.VISIBLE);
        dataFetcher.fetch(this);
    }

    @Override
    public void onSuccess(Object... data) {
        progressBar.setVisibility(View.GONE);
        // Fewer than two values counts as no data, so a null array, an empty one and a single
        // element all go to the no-data view.
        if (data == null || data.length == 0 || data.length == 1) {
            timelineRadioMultiView.displayTimelineRadioNoData();
            return;
        }

        timelineRadioMultiView.displayTimelineRadio(currentContent, data);
    }

    @Override
    public void onFailure() {
        progressBar.setVisibility(View.GONE);
        timelineRadioMultiView.displayTimelineRadioFailure();
    }
}
