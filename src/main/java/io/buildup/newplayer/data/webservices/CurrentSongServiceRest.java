/*
 * Retrofit interface for the current-song endpoint: a JSON GET with a fixed Referer header,
 * filtered by podId and answered asynchronously through a callback.
 */
package io.buildup.newplayer.data.webservices;

import io.buildup.newplayer.model.domain.CurrentSong;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;

public interface CurrentSongServiceRest {

    @Headers("Referer: app.radio-station.example")
    @GET("/?format=json")
    void getCurrentSong(@Query("podId") String podId, Callback<CurrentSong> callback);
}
