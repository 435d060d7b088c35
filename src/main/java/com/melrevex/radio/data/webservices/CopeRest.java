/*
 * Retrofit interface that fetches the radio-show list asynchronously through a callback and sends
 * a fixed Referer header with each request.
 */
package com.melrevex.radio.data.webservices;

import com.melrevex.radio.data.model.RadioShow;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;

public interface CopeRest {
    @GET("/programs")
    @Headers({
            "Referer: app.station.example"
    })
    public void getRadioShows(Callback<List<RadioShow>> callback);
}
