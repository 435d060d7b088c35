/*
 * Retrofit interface with a single asynchronous GET whose path fixes the apikey query parameter.
 */
package io.buildup.newplayer.data.webservices;

import io.buildup.newplayer.model.dto.NewsletterDto;

import retrofit.Callback;
import retrofit.http.GET;

public interface NewsletterRest {

    @GET("/boletin?apikey=YOUR_API_KEY")
    void getNewsletter(Callback<NewsletterDto> callback);

}
