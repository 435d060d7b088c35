/*
 * Loads radio stations as JSON through the CopeWebServices proxy and hands them to a listener
 * sorted in their natural order. getConverter supplies a Gson converter whose custom RadioStation
 * deserializer fills each station's url from its first streamings entry. One instance is kept in a
 * static field, so every later caller gets the context and url of the first getInstance call.
 */
package io.buildup.broadcastingstations.data.datasources;

import android.content.Context;

import buildup.ds.Datasource;
import buildup.ds.restds.DateJsonTypeAdapter;
import buildup.ds.restds.DecimalJsonTypeAdapter;
import buildup.ds.restds.RestDatasource;
import buildup.ds.restds.URLJsonTypeAdapter;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.buildup.broadcastingstations.data.webservices.CopeWebServices;
import io.buildup.broadcastingstations.model.RadioStation;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

public class RadioStationsNEWNEWDatasource extends RestDatasource<RadioStation, CopeWebServices> {

    /* SINGLETON INSTANCE */
    private static RadioStationsNEWNEWDatasource mInstance;

    /* CONTEXT */
    private final Context mContext;
    private List<RadioStation> mCachedShows;
    private String url;

    /* SINGLETON */
    public static RadioStationsNEWNEWDatasource getInstance(Context context, String url) {
        // Arguments of later calls are ignored once mInstance is set: a second call with another
        // url still returns the instance bound to the first url.
        if (mInstance == null) {
            mInstance = new RadioStationsNEWNEWDatasource(context, url);
        }
        return mInstance;
    }

    /* CONSTRUCTOR */
    public RadioStationsNEWNEWDatasource(Context context, String urlJson) {
        super(CopeWebServices.class);
        this.mContext = context;
        this.url=urlJson;
    }

    @Override
    protected Converter getConverter() {

        // IDENTITY keeps JSON keys equal to the Java field names. RadioStation is routed to
        // RadioStationsDeserializer, which parses with its own plain Gson, so the Double, Date and
        // URL adapters registered here are not applied to fields inside a station.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                .registerTypeAdapter(Double.class, new DecimalJsonTypeAdapter())
                .registerTypeAdapter(RadioStation.class, new RadioStationsDeserializer())
                .registerTypeAdapter(Date.class, new DateJsonTypeAdapter())
                .registerTypeAdapter(URL.class, new URLJsonTypeAdapter())
                .create();

        return new GsonConverter(gson);
    }

    @Override
    public String getServerUrl() {
        return this.url;
    }

    @Override
    public void getItems(final Datasource.Listener<List<RadioStation>> listener) {

        /** return from ws **/
        getServiceProxy().getRadioStationsNEW(new Callback<List<RadioStation>>() {

            @Override
            public void success(List<RadioStation> broadcasts, Response response) {

                // On success the listener gets a sorted copy instead of the received list. On
                // failure the RetrofitError is passed through unchanged.
                List<RadioStation> result = reorganizeProvinces(broadcasts);

                listener.onSuccess(result);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                listener.onFailure(retrofitError);
            }
        });
    }

    private List<RadioStation> reorganizeProvinces(List<RadioStation> radioStations) {

        // Copying first leaves the list produced by the converter untouched. Collections.sort
        // requires RadioStation to be Comparable and is stable, so stations that compare equal
        // keep their order from the response. A null list throws NullPointerException in the
        // ArrayList constructor.
        ArrayList<RadioStation> result = new ArrayList<>(radioStations);
        Collections.sort(result);
        return result;
    }

    @Override
    public void getItem(String id, Datasource.Listener<RadioStation> listener) {

    }

    /* ********************************************************************************************
   * CUSTOM DESERIALIZER
   ******************************************************************************************** */

    private class RadioStationsDeserializer implements JsonDeserializer<RadioStation> {
        @Override
        public RadioStation deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
        {

            // A fresh Gson with no registered adapters is used because parsing RadioStation
            // through the context or the outer Gson would call this deserializer again without
            // end. The plain parse fills the fields that match by name, and url may then be
            // replaced below.
            Gson gson = new Gson();
            JsonObject jsonstr = json.getAsJsonObject();
            RadioStation radio= gson.fromJson(jsonstr, RadioStation.class);

            if (json.getAsJsonObject().has("streamings")) {
                // the first streaming entry provides the Android URL
                JsonArray mArray = json.getAsJsonObject().get("streamings").getAsJsonArray();
                // Only the first streamings element is read. An empty array is skipped,
                // and a non-object element makes getAsJsonObject throw. Without url_android,
                // radio.url keeps the value set by the plain parse.
                if (mArray.size() > 0 && mArray.get(0).getAsJsonObject().has("url_android"))
                    radio.url = mArray.get(0).getAsJsonObject().get("url_android").getAsString();

            }


            return radio;
        }
    }

}
