/*
 * Retrofit endpoints for the station list and the live-now player data; each method is
 * asynchronous and delivers its parsed body or error to the given Callback. getCurrentPlayerNEW
 * yields a Streams.List, the type StreamingExtractor.extract(Streams.List) takes.
 */
package io.buildup.broadcastingstations.data.webservices;

import io.buildup.broadcastingstations.kotlin.data.api.model.StreamDto;
import io.buildup.broadcastingstations.model.RadioStation;
import io.buildup.broadcastingstations.model.Streams;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;

public interface CopeWebServices {

    @GET("/broadcastings")
    void getRadioStationsNEW(Callback<List<RadioStation>> callback);

    @GET("/today?apikey=YOUR_API_KEY")
    void getCurrentPlayer(Callback<List<StreamDto>> callback);

    @GET("/broadcastings-show?apikey=YOUR_API_KEY&filter=show")
    void getRadioStationsShow(Callback<List<RadioStation>> callback);

    @GET("/broadcastings-streamings?apikey=YOUR_API_KEY")
    void getRadioStationsStreaming(Callback<List<RadioStation>> callback);

    @GET("/todayagile?apikey=YOUR_API_KEY")
    void getCurrentPlayerNEW(Callback<Streams.List> callback);

}
