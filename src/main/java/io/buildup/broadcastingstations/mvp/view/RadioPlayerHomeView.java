/*
 * Callbacks for the home mini player: setting it up and forcing a refresh, showing the main stream
 * or on-demand audio, closing it, reporting load failures and opening the all-streams dialog.
 */
package io.buildup.broadcastingstations.mvp.view;

import android.support.annotation.Nullable;

import io.buildup.broadcastingstations.model.Content;

import retrofit.RetrofitError;

public interface RadioPlayerHomeView {
    void initializeMiniPlayer(@Nullable Content content);
    void showMainStream(@Nullable Content Content);
    void showAudioOnDemand();
    void showFailureLoadingStreams(RetrofitError e);
    void forceRefreshMiniPlayer();
    void forceCloseAfterAlarm();
    void showAudioOnDemandFromNormal(int index);
    void showOpenAllStreamsDialog();
}
