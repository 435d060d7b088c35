/*
 * Loads the stations offered in the player from getRadioStationsStreaming and passes the listener
 * only those that have both a stream and a name, sorted by name. The constructor wires a Retrofit
 * proxy to an OkHttp client with a 30-second connect timeout. fetch starts the asynchronous
 * request, and the success callback filters and sorts before onSuccess runs. A failed request
 * calls the listener's no-argument onFailure without the RetrofitError.
 */
package io.buildup.broadcastingstations.fetchers;

import buildup.fetchers.Fetcher;
import buildup.util.StringUtils;

import com.squareup.okhttp.OkHttpClient;

import io.buildup.broadcastingstations.data.webservices.CopeWebServices;
import io.buildup.broadcastingstations.model.RadioStation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class RadioStationsPlayerFetcher implements Fetcher<RadioStation> {
	
	private final CopeWebServices serviceProxy;
	
	/**
	 * Logging is disabled, and every proxy call resolves against the given endpoint.
	 */
	public RadioStationsPlayerFetcher(String endpoint) {
        OkHttpClient okHttpClient = getOkHttpClient();
        RestAdapter.Builder restAdapter = new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setClient(new OkClient(okHttpClient));
        this.serviceProxy = restAdapter.build().create(CopeWebServices.class);
    }

	@Override
	public void fetch(final buildup.fetchers.FetcherListener<List<RadioStation>> listener) {
        this.serviceProxy.getRadioStationsStreaming(new Callback<List<RadioStation>>() {
            @Override
            public void success(List<RadioStation> radioStations, Response response) {
                listener.onSuccess(removeEmptyStations(radioStations));
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onFailure();
            }
        });
	}

    /**
     * A station is kept only if streaming and name are both non-null and non-empty; for example,
     * one with a name but an empty streaming value is dropped. The input list is left untouched.
     */
    private List<RadioStation> removeEmptyStations(List<RadioStation> radioStations) {
        List<RadioStation> radioStationsFiltered = new ArrayList<>();
        for (RadioStation radioStation : radioStations){
            if (radioStation.streaming != null && !radioStation.streaming.isEmpty() && radioStation.name != null && !radioStation.name.isEmpty()) {
                radioStationsFiltered.add(radioStation);
            }
        }
        if (!radioStationsFiltered.isEmpty()) {
            Collections.sort(radioStationsFiltered, new Comparator<RadioStation>() {
                @Override
                public int compare(RadioStation radioStation1, RadioStation radioStation2) {
                    // Ordering ignores letter case after StringUtils.removeAccent; without
                    // toLowerCase, "Zeta" ('Z' is 90) would sort ahead of "alfa" ('a' is 97).
                    return StringUtils.removeAccent(radioStation1.name).toLowerCase().compareTo(StringUtils.removeAccent(radioStation2.name).toLowerCase());
                }

            });
        }
        return radioStationsFiltered;

    }
    private OkHttpClient getOkHttpClient() {
        OkHttpClient okHttpClient = new OkHttpClient();
        // Only the connect phase is bounded to 30 seconds; the other timeouts keep OkHttp's
        // defaults.
        okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
        return okHttpClient;
    }
}
