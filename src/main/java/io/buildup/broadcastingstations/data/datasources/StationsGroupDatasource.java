/*
 * Turns one named entry of the XML station data into a list of Station objects. getItems asks
 * RadioStationsDatasource for all entries and picks the one whose name equals stationId, ignoring
 * case. It then expands that entry's key/value parameters: a comma-separated "stations" parameter
 * lists station numbers, and parameters for each number supply name, dial, streaming and web url.
 */
package io.buildup.broadcastingstations.data.datasources;

import android.content.Context;

import buildup.ds.Datasource;

import io.buildup.broadcastingstations.model.RadioStationOLD;
import io.buildup.broadcastingstations.model.RadioStationParameter;
import io.buildup.broadcastingstations.model.client.Station;

import java.util.ArrayList;
import java.util.List;

public class StationsGroupDatasource implements Datasource<Station> {

    private static final String STATION = "station-";
    private RadioStationsDatasource radioStationsDatasource;
    private String stationId;

    public StationsGroupDatasource(Context context, String stationId, String endPoint) {
        this.radioStationsDatasource = RadioStationsDatasource.getInstance(endPoint);
        this.stationId = stationId;
    }

    @Override
    public void getItems(final Listener<List<Station>> listener) {

        radioStationsDatasource.getItems(new Datasource.Listener<List<RadioStationOLD>>() {

            @Override
            public void onSuccess(List<RadioStationOLD> parameters) {
                // The listener receives null when no entry matches stationId.
                List<Station> result = getStationList(parameters, stationId);
                listener.onSuccess(result);
            }

            @Override
            public void onFailure(Exception e) {
                listener.onFailure(e);
            }
        });
    }

    @Override
    public void getItem(String id, Listener<Station> listener) {

    }

    private List<Station> getStationList(List<RadioStationOLD> broadcastStations, String stationName) {
        // The first entry whose name matches wins. A null name on any entry reached before it
        // throws NullPointerException.
        for (RadioStationOLD broadcastStation : broadcastStations) {
            if (broadcastStation.getName().equalsIgnoreCase(stationName))
                return getStationList(broadcastStation);
        }
        return null;
    }

    private List<Station> getStationList(RadioStationOLD broadcastStation) {
        List<Station> stations = new ArrayList<>();
        // Example: stations = "3, 7" splits into "3" and " 7", which are trimmed to "3" and "7".
        // Station 3 then reads station-3-name, station-3-dial, station-3-streaming and
        // station-3-web. A missing or "#" stations parameter gives an empty list, and an empty
        // value gives one station with id "". A missing name becomes "", while a missing dial,
        // streaming or url stays null.
        String stationsData = findParamByName(broadcastStation, "stations");
        String[] stationNumbers = stationsData != null ? stationsData.split(",") : null;
        if (stationNumbers != null) {
            for (int i = 0; i < stationNumbers.length; i++) {
                String stationNumber = stationNumbers[i].trim();
                Station station = Station.Builder.station()
                        .withId(stationNumber)
                        .withName(findParamByName(broadcastStation, STATION + stationNumber + "-name") == null ? "" : findParamByName(broadcastStation, STATION + stationNumber + "-name").toString())
                        .withDial(findParamByName(broadcastStation, STATION + stationNumber + "-dial"))
                        .withStreaming(findParamByName(broadcastStation, STATION + stationNumber + "-streaming"))
                        .withUrl(findParamByName(broadcastStation, STATION + stationNumber + "-web"))
                        .build();
                stations.add(station);
            }
        }

        return stations;
    }

    private String findParamByName(RadioStationOLD broadcastStation, String paramName) {
        // Names are compared ignoring case, and the first match returns. The value "#" marks an
        // absent value and maps to null, the same as having no parameter. A null value throws at
        // equals.
        for (RadioStationParameter parameter : broadcastStation.getRadioStationParameters()) {
            if (paramName.equalsIgnoreCase(parameter.getName())) {
                String value = parameter.getValue();
                return value.equals("#") ? null : value;
            }
        }
        return null;
    }

}
