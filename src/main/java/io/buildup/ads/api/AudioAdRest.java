/*
 * Retrofit interface that fetches an ad XML from a raw, unencoded path added to the endpoint.
 */
package io.buildup.ads.api;

import io.buildup.ads.model.AdXml;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface AudioAdRest {

    @GET("/{urlArguments}") void getAudioAd(@Path(value="urlArguments", encode=false) String idAds, Callback<AdXml> callback);

}
