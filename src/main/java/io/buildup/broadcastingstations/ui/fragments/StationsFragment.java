/*
 * Shows a list of RadioStation items loaded from the RadioStationsNEWNEWDatasource singleton,
 * using the server endpoint string resource. Each row binds only the station's province into its
 * title view. Layout, item layout, data source and binding are supplied to ListGridFragment
 * through the overridden hooks.
 */
package io.buildup.broadcastingstations.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import buildup.ds.Datasource;
import buildup.ui.ListGridFragment;
import buildup.util.ViewHolder;

import io.buildup.broadcastingstations.R;
import io.buildup.broadcastingstations.data.datasources.RadioStationsNEWNEWDatasource;
import io.buildup.broadcastingstations.model.RadioStation;

public class StationsFragment  extends ListGridFragment<RadioStation> {

    public static final String TAG_STATIONS_FRAGMENT = "stationsFragmentTag";

    /**
     * The extras bundle becomes the fragment's arguments as given; nothing is added to it.
     */
    public static StationsFragment newInstance(Bundle extras) {
        StationsFragment fragment = new StationsFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    public StationsFragment() {
        super();
    }

    public static final String STATION_GROUP = "fr";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_list;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.station_item;
    }

    @Override
    protected Datasource<RadioStation> getDatasource() {
        // The data source is obtained through getInstance with the activity and endpoint, so it
        // depends on the fragment being attached when ListGridFragment asks for it.
        return RadioStationsNEWNEWDatasource.getInstance(getActivity(), getString(R.string.server_endpoint_new_api));
    }

    @Override
    protected void bindView(RadioStation station, View view, int position) {
        TextView text = ViewHolder.get(view, R.id.title);
        // The province field is what the user sees as the row title, not the station name.
        text.setText(station.province);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
