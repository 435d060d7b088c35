/*
 * Serves a list of RadioStation objects supplied by the caller instead of loading them.
 * getInstance creates a new object on each call. getItems calls onSuccess at once, on the calling
 * thread, with the same list reference that was passed in, so later changes to that list are
 * visible to listeners.
 */
package io.buildup.broadcastingstations.data.datasources;

import android.content.Context;

import buildup.ds.Datasource;

import io.buildup.broadcastingstations.model.RadioStation;

import java.util.List;

public class StationsGroupNEWDatasource implements Datasource<RadioStation> {

    /* CONTEXT */
    private final Context mContext;
    private List<RadioStation> stations;
    private StationsGroupNEWDatasource mInstance;

    public static StationsGroupNEWDatasource getInstance(Context context, List<RadioStation> stations_) {

        return new StationsGroupNEWDatasource(context, stations_);
    }

    /* CONSTRUCTOR */
    public StationsGroupNEWDatasource(Context context, List<RadioStation> stations_) {

        this.mContext = context;
        this.stations=stations_;
    }

    @Override
    public void getItems(Listener<List<RadioStation>> listener) {
        listener.onSuccess(stations);
    }

    @Override
    public void getItem(String id, Listener<RadioStation> listener) {

    }
}
