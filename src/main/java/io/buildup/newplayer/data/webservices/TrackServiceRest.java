/*
 * Retrofit interface that looks up a track by placing the title, then the artist, into the path;
 * the apikey query is fixed.
 */
package io.buildup.newplayer.data.webservices;

import io.buildup.newplayer.model.domain.TrackDto;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface TrackServiceRest {

    @GET("/track/{titleSong}/{artistSong}?apikey=YOUR_API_KEY")
    void getTrack(@Path("titleSong") String titleSong, @Path("artistSong") String artistSong, Callback<TrackDto> callback);

}
