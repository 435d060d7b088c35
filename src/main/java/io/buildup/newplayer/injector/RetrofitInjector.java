/*
 * Builds Retrofit RestAdapter service proxies that run over OkHttp. createServiceMock reuses one
 * static builder fixed to the mock endpoint with logging turned off. createServiceRssXml builds a
 * new adapter on every call for an endpoint the caller supplies, and it parses responses with the
 * Simple XML converter. Both paths get their HTTP client from getOkHttpClient.
 */
package io.buildup.newplayer.injector;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.SimpleXMLConverter;

public class RetrofitInjector {
    public static final String API_BASE_URL_MOCK = "http://www.mocky.io/v2/";


    /**
     * Created at class load, which already calls getOkHttpClient. The builder and its client are
     * shared by all createServiceMock calls, and each of those calls builds a new adapter from it.
     */
    private static RestAdapter.Builder builderMock =
            new RestAdapter.Builder()
                    .setEndpoint(API_BASE_URL_MOCK)
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setClient(new OkClient(getOkHttpClient()));

    public static <S> S createServiceMock(Class<S> serviceClass) {
        return builderMock.build().create(serviceClass);
    }

    public static <S> S createServiceRssXml(Class<S> serviceClass, String endPointRssFeed) {
        return new RestAdapter.Builder()
                .setEndpoint(endPointRssFeed)
                .setConverter(new SimpleXMLConverter())
                .setClient(new OkClient(getOkHttpClient()))
                .build().create(serviceClass);
    }

    /**
     * Returns a new client on every call with a 30-second connect timeout; no other client setting
     * is changed here.
     */
    public static OkHttpClient getOkHttpClient() {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(30, TimeUnit.SECONDS);

        return client;
    }

}
