/*
 * Loads one newsletter over HTTP. Each fetch builds a fresh Retrofit adapter on the OkHttp client
 * from RetrofitInjector, aimed at the URL given at construction, and sends an asynchronous
 * request. A successful response is mapped from its DTO to the domain Newsletter before it reaches
 * the listener. Any Retrofit error becomes a bare onFailure.
 */
package io.buildup.newplayer.data.fetchers;

import buildup.fetchers.Fetcher;
import buildup.fetchers.FetcherListener;

import io.buildup.newplayer.data.webservices.NewsletterRest;
import io.buildup.newplayer.injector.RetrofitInjector;
import io.buildup.newplayer.mappers.NewsletterDtoToNewsletterMapper;
import io.buildup.newplayer.model.domain.Newsletter;
import io.buildup.newplayer.model.dto.NewsletterDto;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class NewsletterFetcher implements Fetcher<Newsletter> {

    private String url;

    public NewsletterFetcher(String url) {
        this.url = url;
    }

    @Override
    public void fetch(final FetcherListener fetcherListener) {
        // The adapter is rebuilt on every call with logging off, but the endpoint is the url field
        // set at construction, so a different URL needs a new fetcher instance.
        new RestAdapter.Builder()
                .setClient(new OkClient(RetrofitInjector.getOkHttpClient()))
                .setEndpoint(url)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build()
                .create(NewsletterRest.class)
                .getNewsletter(new Callback<NewsletterDto>() {

                    @Override
                    public void success(NewsletterDto newsletterDto, Response response) {
                        NewsletterDtoToNewsletterMapper mapper = new NewsletterDtoToNewsletterMapper();
                        Newsletter newsletter = mapper.map(newsletterDto);
                        fetcherListener.onSuccess(newsletter);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Error details are dropped; the listener learns only that the request
                        // failed.
                        fetcherListener.onFailure();
                    }
                });
    }

}
