/*
 * Lists local radio stations in a RecyclerView and lets the user narrow them with a typed search
 * term. The full list is copied once at construction. A second list holds what is shown; filter
 * rebuilds it, tells the listener whether anything matched and refreshes the view. A tap on a
 * row's name passes that station to the listener.
 */
package io.buildup.broadcastingstations.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import buildup.util.FontUtils;
import buildup.util.StringUtils;

import io.buildup.broadcastingstations.R;
import io.buildup.broadcastingstations.dialogs.DialogRadioStationsLocal;
import io.buildup.broadcastingstations.model.RadioStation;

import java.util.ArrayList;
import java.util.List;

public class RadioStationsLocalAdapter
    extends RecyclerView.Adapter<RadioStationsLocalAdapter.ViewHolder> {

    private final DialogRadioStationsLocal.OnSelectRadioStationLocalListener listener;

    private Context context;
    private Typeface fontRegular;

    private List<RadioStation> stations;
    private List<RadioStation> stationsAll;

    public RadioStationsLocalAdapter(Context context, List<RadioStation> stations, DialogRadioStationsLocal.OnSelectRadioStationLocalListener listener) {
        this.listener = listener;
        this.context = context;
        // The caller's list is copied, so later changes to it do not reach the adapter.
        stationsAll = new ArrayList<>();
        this.stationsAll.addAll(stations);
        this.stations = new ArrayList<>(stationsAll);
        fontRegular = FontUtils.typefaceUtilsRegular(context);
    }

    @Override
    public RadioStationsLocalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
        int viewType) {
        View view =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.station_player_item, parent,
                false);
        return new RadioStationsLocalAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RadioStationsLocalAdapter.ViewHolder holder, final int position) {
        holder.stationName.setText(stations.get(position).name);
        holder.stationName.setTypeface(fontRegular);
        // The click uses the position bound here. filter calls notifyDataSetChanged, which rebinds
        // the rows, so the position matches the current visible list.
        holder.stationName.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                listener.onSelectRadioStation(stations.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }

    /**
     * Matches by substring after lowercasing both the name and the term and passing both through
     * StringUtils.removeAccent. For example, the term "Mad" against "Madrid" and "Barcelona" keeps
     * only "Madrid". An empty term restores every station, and a null term throws
     * NullPointerException.
     */
    public void filter(String filterValue) {
        if (!filterValue.isEmpty()) {
            stations.clear();
            filterValue = filterValue.toLowerCase();
            for (RadioStation station : stationsAll) {
                String stationName = station.name.toLowerCase();
                if (StringUtils.removeAccent(stationName).contains(StringUtils.removeAccent(filterValue))) {
                    stations.add(station);
                }
            }
        } else {
            stations.clear();
            stations.addAll(stationsAll);
        }
        if (!stations.isEmpty()) {
            listener.showHasFilterStations();
        } else {
            listener.showEmptyFilterStations();
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView stationName;
        public ImageView stationSelected;

        public ViewHolder(View mView) {
            super(mView);
            stationName = (TextView) mView.findViewById(R.id.name);
            stationSelected = (ImageView) mView.findViewById(R.id.check);
        }
    }
}
