/*
 * Resolves what the station is playing into a TrackInfo in two asynchronous steps. getCurrentSong
 * asks the current-song service for the author and title under POD_ID. If they match the last
 * resolved song, the cached TrackInfo is returned; otherwise getCurrentTrackInfo looks the track
 * up by title and artist on the track service and maps the DTO. The cache and POD_ID are static,
 * so every instance shares them, and a successful lookup replaces the cache for all of them.
 */
package io.buildup.newplayer.data.fetchers;

import buildup.AppsName;
import buildup.kotlin.common.injectors.ApplicationContextInjector;

import io.buildup.newplayer.R;
import io.buildup.newplayer.data.fetchers.listeners.FetcherTrackInfoListener;
import io.buildup.newplayer.data.webservices.CurrentSongServiceRest;
import io.buildup.newplayer.data.webservices.TrackInfoRest;
import io.buildup.newplayer.data.webservices.TrackServiceRest;
import io.buildup.newplayer.mappers.TrackDtoToTrackInfoMapper;
import io.buildup.newplayer.model.domain.CurrentSong;
import io.buildup.newplayer.model.domain.TrackDto;
import io.buildup.newplayer.model.domain.TrackInfo;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TrackInfoFetcher {
    private TrackInfoRest serviceProxy;
    private CurrentSongServiceRest serviceCurrentSong;
    private TrackServiceRest serviceTrack;
    /**
     * Last successfully mapped track, paired with authorSong and titleSong below, which record the
     * artist and title that produced it.
     */
    private static TrackInfo trackInfo;
    private static String authorSong;
    private static String titleSong;
    private static final String POD_ID_CADENA100 = "76";
    /**
     * Set once, by the first constructor call that finds it empty while AppsName.isCadena100()
     * holds; otherwise it keeps its current value and is sent as is.
     */
    private static String POD_ID ="";
    private static final String TAG = "TrackInfoFetcher";

    public TrackInfoFetcher(String endpoint) {
        if(POD_ID.isEmpty() && AppsName.isCadena100()){
            POD_ID = POD_ID_CADENA100;
        }
        // Each service gets its own adapter because each reads its base URL from a different
        // string resource via ApplicationContextInjector.ctx, which must be set before
        // construction.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(ApplicationContextInjector.ctx.getString(R.string.api_music_track_info))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        RestAdapter restAdapterCurrentSong = new RestAdapter.Builder()
                .setEndpoint(ApplicationContextInjector.ctx.getString(R.string.api_current_track_info))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        RestAdapter restAdapterTrackInfo = new RestAdapter.Builder()
                .setEndpoint(ApplicationContextInjector.ctx.getString(R.string.server_endpoint_galvonix_api))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();


        this.serviceProxy = restAdapter.create(TrackInfoRest.class);
        this.serviceCurrentSong = restAdapterCurrentSong.create(CurrentSongServiceRest.class);
        this.serviceTrack = restAdapterTrackInfo.create(TrackServiceRest.class);
    }

    public void getCurrentSong(final FetcherTrackInfoListener<TrackInfo> fetcherListener, final String type) {

        serviceCurrentSong.getCurrentSong(POD_ID, new Callback<CurrentSong>() {
            @Override
            public void success(CurrentSong currentSong, Response response) {
                // When the response, its author-title pair or either field is null, neither
                // listener method is called for this request.
                if(currentSong != null) {
                    final CurrentSong.AuthorTitleSong authorTitleSong = currentSong.getAuthorTitleSong();
                    if(authorTitleSong != null && authorTitleSong.author != null && authorTitleSong.title != null) {
                        String authorSongCurrent = authorTitleSong.author;
                        String titleSongCurrent = authorTitleSong.title;

                        // Reuse the cached info while the same song is still playing
                        if (trackInfo != null &&
                                trackInfo.getArtist() != null &&
                                trackInfo.getTitle() != null &&
                                authorSong != null &&
                                titleSong != null &&
                                authorSong.equals(authorSongCurrent) &&
                                titleSong.equals(titleSongCurrent)) {

                            fetcherListener.onSuccess(trackInfo);

                        } else {
                            getCurrentTrackInfo(fetcherListener, authorTitleSong.author, authorTitleSong.title, type);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // At this step there is no song data yet, so empty artist and title are reported.
                fetcherListener.onFailure("", "");
            }
        });
    }

    private void getCurrentTrackInfo(final FetcherTrackInfoListener<TrackInfo> fetcherListener,
                                     final String artist, final String title, String type) {
        // Artist and title are non-null here because the caller checks them. If either is empty,
        // the listener is told of a failure with the values that were received.
        if (!artist.isEmpty() && !title.isEmpty()) {
            // Title comes first, matching the path order of the track endpoint.
            serviceTrack.getTrack(title, artist, new Callback<TrackDto>() {
                @Override
                public void success(TrackDto trackDto, Response response) {

                    TrackInfo mappedTrackInfo = new TrackDtoToTrackInfoMapper().map(trackDto);
                    if (mappedTrackInfo != null) {
                        // The cache and its key are written only when the mapping is non-null, so
                        // a failed lookup leaves the previous song cached.
                        trackInfo = mappedTrackInfo;

                        // The key is the artist and title as sent by the current-song service, not
                        // as returned in the DTO, so the next poll compares like with like.
                        authorSong = artist;
                        titleSong = title;
                        fetcherListener.onSuccess(mappedTrackInfo);
                    } else {
                        fetcherListener.onFailure(artist, title);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    fetcherListener.onFailure(artist, title);
                }
            });
        } else {
            fetcherListener.onFailure(artist, title);
        }
    }

}
