/*
 * Retrofit interface for a track-info GET at the root path, passing str and type queries with a
 * fixed Referer header.
 */
package io.buildup.newplayer.data.webservices;

import io.buildup.newplayer.model.domain.TrackInfo;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;

public interface TrackInfoRest {

    @Headers("Referer: app.radio-station.example")
    @GET("/")
    void getTrackInfo(@Query("str") String str, @Query("type") String type, Callback<TrackInfo> callback);
}
