/*
 * Reads the saved playlist from default shared preferences through PlaylistManager and purges
 * entries whose added value is 0, from both the returned list and the store. It then maps the
 * remaining entries to domain Playlist objects. The listener receives a new list ordered newest
 * first by added value, synchronously within fetch.
 */
package io.buildup.newplayer.data.fetchers;

import android.content.Context;
import android.preference.PreferenceManager;

import buildup.fetchers.Fetcher;
import buildup.fetchers.FetcherListener;

import io.buildup.newplayer.managers.PlaylistManager;
import io.buildup.newplayer.mappers.PlaylistDtoToPlaylistMapper;
import io.buildup.newplayer.model.domain.Playlist;
import io.buildup.newplayer.model.dto.PlaylistDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlaylistFetcher implements Fetcher<Playlist> {

    private Context context;

    public PlaylistFetcher(Context context) {
        this.context = context;
    }

    @Override
    public void fetch(FetcherListener fetcherListener) {
        List<PlaylistDto> playList = PlaylistManager.getInstance(PreferenceManager.getDefaultSharedPreferences(context),
                                                                 PlaylistDto.class).
                getPlayList();

        // Set when any entry has added == 0; the store is rewritten only in that case, so a
        // playlist with no such entries causes no writes.
        boolean hasEntriesWithoutAdded = false;
        List<PlaylistDto> playListAux = new ArrayList<PlaylistDto>();

        // Entries without an added timestamp are dropped and the stored playlist is rewritten
        if (playList.size() > 0) {
            for (PlaylistDto playlistDto : playList) {
                if(playlistDto.getAdded() == 0) {
                    hasEntriesWithoutAdded = true;
                } else {
                    playListAux.add(playlistDto);
                }
            }
        }

        if(hasEntriesWithoutAdded) {
            // The store is emptied and then refilled with the kept entries in their original
            // order; for example, entries with added 0, 5 and 9 leave only 5 and 9.
            playList.clear();
            PlaylistManager.getInstance(PreferenceManager.getDefaultSharedPreferences(context),
                                        PlaylistDto.class).clearAllPlayList();

            if(!playListAux.isEmpty()){
                for(PlaylistDto playlistDto : playListAux) {
                    PlaylistManager.getInstance(PreferenceManager.getDefaultSharedPreferences(context),
                                                PlaylistDto.class).addToPlayListWithPosition(playlistDto);
                }

                // The in-memory list is made to match the rewritten store; if every entry had
                // added 0, it stays empty.
                playList.addAll(playListAux);
            }
        }

        List<Playlist> playListMapped = (List<Playlist>) new PlaylistDtoToPlaylistMapper().map(playList);
        List<Playlist> newPlaylistSorted = new ArrayList<>(playListMapped);
        // Sorts descending by added, so 5, 9, 7 become 9, 7, 5. Comparisons are used instead of
        // subtraction, which avoids overflow. Equal values keep their mapped order because
        // Collections.sort is stable.
        Collections.sort(newPlaylistSorted, new Comparator<Playlist>() {
            @Override
            public int compare(Playlist lhs, Playlist rhs) {
            return lhs.getAdded()>rhs.getAdded()? -1 : (lhs.getAdded()<rhs.getAdded()? 1 : 0);
            }
        });
        fetcherListener.onSuccess(newPlaylistSorted);
    }
}
