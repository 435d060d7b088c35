/*
 * Loads the radio show list from a REST service through Retrofit, keeps the last response in
 * memory, and answers list, keyword and title lookups through Datasource listeners. getItems
 * passes the cached list at once when there is one and then always fetches again, so a listener
 * can get onSuccess twice; getItem always goes to the network. Every network success replaces the
 * cache, and every failure is sent to the error reporter before it reaches the listener. Responses
 * are parsed by a Gson converter whose RadioShow deserializer adds the taxonomy uid.
 */
package com.melrevex.radio.data.datasources;

import android.content.Context;

import buildup.ds.Datasource;
import buildup.ds.restds.DateJsonTypeAdapter;
import buildup.ds.restds.DecimalJsonTypeAdapter;
import buildup.ds.restds.RestDatasource;
import buildup.ds.restds.URLJsonTypeAdapter;

import com.melrevex.radio.R;
import com.melrevex.radio.data.model.RadioShow;
import com.melrevex.radio.data.webservices.CopeRest;
import com.melrevex.radio.injector.ReporterInjector;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

public class ShowsDatasource extends RestDatasource<RadioShow, CopeRest> {
  private final Context mContext;
  /**
   * Created lazily and shared; later calls return it and ignore their context argument.
   */
  private static ShowsDatasource mInstance;
  private List<RadioShow> mCachedShows;

  public static ShowsDatasource getInstance(Context context) {
    if (mInstance == null) {
      mInstance = new ShowsDatasource(context);
    }
    return mInstance;
  }

  public ShowsDatasource(Context context) {
    super(CopeRest.class);
    mContext = context;
  }

  @Override public String getServerUrl() {
    return mContext.getString(R.string.server_endpoint_new_api);
  }

  @Override public void getItems(final Datasource.Listener<List<RadioShow>> listener) {
    if (mCachedShows != null) {
      // A copy is passed because removeEmptyItems clears its argument, which would otherwise empty
      // the cache.
      listener.onSuccess(removeEmptyItems(new ArrayList<>(mCachedShows)));
    }
    getServiceProxy().getRadioShows(new Callback<List<RadioShow>>() {
      @Override public void success(List<RadioShow> showsList, Response response) {
        mCachedShows = showsList;
        listener.onSuccess(removeEmptyItems(new ArrayList<>(showsList)));
      }

      @Override public void failure(RetrofitError error) {
        // The request URL becomes the message of the wrapping throwable, so the report shows which
        // call failed.
        ReporterInjector.errorReporter().sendException(new Throwable(error.getUrl(), error));
        listener.onFailure(error);
      }
    });
  }

  /**
   * Keeps only shows with a non-null, non-empty title, in their original order; titles ["A", "",
   * null] yield just "A". The given list is cleared afterwards.
   */
  private List<RadioShow> removeEmptyItems(List<RadioShow> showsList) {
    List<RadioShow> titledShows = new ArrayList<>(showsList.size());
    for (RadioShow radioShow : showsList) {
      if (radioShow.title != null && radioShow.title.length() > 0) {
        titledShows.add(radioShow);
      }
    }
    // Free cache
    showsList.clear();
    return titledShows;
  }

  /**
   * Builds on getItems, so the listener may be called once for the cached list and again for the
   * fresh one.
   */
  public void findItem(final String keyword, final Datasource.Listener<RadioShow> listener) {
    getItems(new Datasource.Listener<List<RadioShow>>() {
      @Override public void onSuccess(List<RadioShow> items) {
        listener.onSuccess(findByKeyword(keyword, items));
      }

      @Override public void onFailure(Exception exception) {
        ReporterInjector.errorReporter().sendException(exception);
        listener.onFailure(exception);
      }
    });
  }

  private RadioShow findByKeyword(String keyword, List<RadioShow> items) {
    if (items == null) {
      return null;
    }
    for (RadioShow item : items) {
      // Case-insensitive substring match that returns the first hit; keyword "news" matches the
      // title "Morning News".
      if (item.title != null && item.title.toLowerCase().contains(keyword.toLowerCase())) {
        return item;
      }
    }
    return null;
  }

  /**
   * Looks the show up by title: the id argument is compared with each title, ignoring case, and
   * null is passed when none matches.
   */
  @Override public void getItem(final String id, final Datasource.Listener<RadioShow> listener) {
    getServiceProxy().getRadioShows(new Callback<List<RadioShow>>() {
      @Override public void success(List<RadioShow> showsList, Response response) {
        mCachedShows = showsList;
        listener.onSuccess(getShowByTitle(showsList, id));
      }

      @Override public void failure(RetrofitError error) {
        ReporterInjector.errorReporter().sendException(new Throwable(error.getUrl(), error));
        listener.onFailure(error);
      }
    });
  }

  private RadioShow getShowByTitle(List<RadioShow> showsList, final String showTitle) {
    for (RadioShow radioShow : showsList) {
      if (showTitle.equalsIgnoreCase(radioShow.title)) {
        return radioShow;
      }
    }
    return null;
  }

  /**
   * IDENTITY naming maps JSON keys to Java field names unchanged.
   */
  @Override protected Converter getConverter() {
    Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
        .registerTypeAdapter(Double.class, new DecimalJsonTypeAdapter())
        .registerTypeAdapter(RadioShow.class, new RadioShowsDeserializer())
        .registerTypeAdapter(Date.class, new DateJsonTypeAdapter())
        .registerTypeAdapter(URL.class, new URLJsonTypeAdapter())
        .create();
    return new GsonConverter(gson);
  }

  private class RadioShowsDeserializer implements JsonDeserializer<RadioShow> {
    @Override public RadioShow deserialize(JsonElement json, Type typeOfT,
        JsonDeserializationContext context) {
      JsonElement showJson = json.getAsJsonObject();
      // A fresh Gson without this adapter fills the plain fields; using the registered Gson here
      // would call this deserializer again.
      RadioShow show = new Gson().fromJson(showJson, RadioShow.class);
      String uid;
      // For {"taxonomy":{"uid":"7"}} this yields "7"; a missing taxonomy or uid throws, which is
      // reported and leaves taxonomyUid null.
      try {
        uid = showJson.getAsJsonObject()
            .get("taxonomy")
            .getAsJsonObject()
            .get("uid")
            .getAsString();
      } catch (Exception ex) {
        // Report the missing or malformed taxonomy uid
        ReporterInjector.errorReporter().sendException(ex);
        uid = null;
      }
      show.taxonomyUid = uid;
      return show;
    }
  }
}
