package com.melrevex.radio.injector;

import com.melrevex.radio.R;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.Converter;
import retrofit.converter.SimpleXMLConverter;

public class RetrofitInjector {
    /**
     * Used only by createServiceMock.
     */
    public static final String API_BASE_URL_MOCK = "http://www.mocky.io/v2/";
    /**
     * Read during class initialization, so the application context must already be set before this
     * class is first used.
     */
    public static final String API_BASE_URL = ApplicationContextInjector.getApplicationContext().getString(
            R.string.server_endpoint_new_api);

    //Restadapter builder
    private static RestAdapter.Builder builder = new RestAdapter.Builder()
            .setEndpoint(API_BASE_URL)
            .setLogLevel(RestAdapter.LogLevel.NONE)
            .setClient(new OkClient(getOkHttpClient()));

    //Restadapter builder for mocked api
    private static RestAdapter.Builder builderMock = new RestAdapter.Builder()
            .setEndpoint(API_BASE_URL_MOCK)
            .setLogLevel(RestAdapter.LogLevel.NONE)
            .setClient(new OkClient(getOkHttpClient()));

    /**
     * Create an implementation of the API endpoints defined by the {@code service} interface.
     */
    public static <S> S createService(Class<S> serviceClass) {
        // A new RestAdapter per call: shared endpoint, no logging, and an OkHttp client with a 30
        // second connect timeout.
        RestAdapter restAdapter = builder.build();
        return restAdapter.create(serviceClass);
    }

    /**
     * Create an implementation of the API endpoints defined by the {@code service} interface with
     * mocked url.
     */
    public static <S> S createServiceMock(Class<S> serviceClass) {
        // Same settings as createService, but requests go to the mock endpoint.
        RestAdapter restAdapter = builderMock.build();
        return restAdapter.create(serviceClass);
    }

    /**
     * Create an implementation of the API endpoints defined by the {@code service} interface.
     * Sets a custom converter for this service.
     */
    public static <S> S createServiceWithConverter(Class<S> serviceClass, Converter mConverter) {
        // Only the converter differs; endpoint, client and log level match the shared
        // builder.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(API_BASE_URL)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setClient(new OkClient(getOkHttpClient()))
                .setConverter(mConverter).build();
        return restAdapter.create(serviceClass);
    }

    /**
     * Create an implementation of the API endpoints defined by the {@code service} interface with
     * custom end point.
     * Sets a custom rss converter for this service.
     */
    public static <S> S createServiceRssXml(Class<S> serviceClass, String endPoint) {
        // Separate builder per call: the caller picks the endpoint, responses are parsed as XML,
        // and no log level is set here.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(endPoint)
                .setConverter(new SimpleXMLConverter())
                .setClient(new OkClient(getOkHttpClient())).build();
        return restAdapter.create(serviceClass);
    }

    /** OkHttp client with a 30 second connect timeout. */
    private static OkHttpClient getOkHttpClient() {
        OkHttpClient okHttpClient = new OkHttpClient();
        // Only the connect timeout is set; read and write timeouts keep OkHttp's defaults.
        okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
        return okHttpClient;
    }
}
