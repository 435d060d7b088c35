/*
 * Loads playlists through the injected fetcher, with this presenter as listener, and forwards the
 * outcome to the view as a list, a no-data state or a failure.
 */
package io.buildup.newplayer.mvp.presenter;

import buildup.fetchers.FetcherListener;

import io.buildup.newplayer.data.fetchers.PlaylistFetcher;
import io.buildup.newplayer.model.domain.Playlist;
import io.buildup.newplayer.mvp.view.PlaylistView;

import java.util.List;

public class PlaylistPresenter implements FetcherListener<List<Playlist>> {


    private final PlaylistView playlistView;
    private final PlaylistFetcher dataFetcher;


    public PlaylistPresenter(PlaylistView playlistView, PlaylistFetcher dataFetcher) {
        this.playlistView = playlistView;
        this.dataFetcher = dataFetcher;
    }

    public void fetchPlaylistData() {
        dataFetcher.fetch(this);
    }

    @Override
    public void onSuccess(final List<Playlist> playlists) {
        // Only a non-null, non-empty list reaches displayPlaylist; null and empty both fall
        // through to the no-data view.
        if (playlists != null && !playlists.isEmpty()) {
            playlistView.displayPlaylist(playlists);
            return;
        }

        playlistView.displayPlaylistNoData();
    }

    @Override
    public void onFailure() {
        playlistView.displayPlaylistFailure();
    }
}
