/*
 * Callbacks for the full player view. RadioPlayerFullPresenter calls four of them after each poll
 * of the API or the cache: initializeFullPlayer with the content now in the player,
 * showAlternativeStreams with the other streams, showRadioNoSelected when nothing is playing or no
 * main stream was found, and showFailureLoadingStreams when loading fails.
 */
package io.buildup.broadcastingstations.mvp.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.buildup.broadcastingstations.model.Content;

import java.util.List;

import retrofit.RetrofitError;

public interface RadioPlayerFullView {
    void initializeFullPlayer(@Nullable Content content);
    void showHighlightClicked(Content content);
    void showAudioDrawContent(Content highlights);
    void showAlternativeStreamClicked(Content selectedRadioStream);
    void showDrawTimelineClicked(boolean isDrawTimelineClicked);
    void showRadioNoSelected();
    void showAlternativeStreams(@NonNull List<Content> radioStreams);
    void showFailureLoadingStreams(RetrofitError e);
    void showPlaylistClicked(Content streaming, long indexStartAudioOnDemand);
    void showEmptyPlayer();
    void showRadioStationClicked(Content radioStation, String bundleKey);
    void showTimelineDirectClicked(Content content);
    void showMainStreaming(Content main, String fromPollingKey);
    void showMainAudioOnDemandAndStreaming(Content main, boolean fromPolling);
    void showMainOnlyAudioOnDemand(Content main, boolean fromPolling);
}
