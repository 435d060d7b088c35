/*
 * Shows the national station and the local stations in a RecyclerView, marks the selected one, and
 * handles a tap in two modes set by fromDialog. In dialog mode a tap builds the station's Content,
 * stores it as the current stream and as the local-station preference, and notifies the listener
 * and the player states. Otherwise a tap only records the chosen local station and moves the
 * highlight. Selection is tracked by name in radioStationName. filter narrows a copy of the full
 * list.
 */
package io.buildup.broadcastingstations.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import buildup.util.FontUtils;
import buildup.util.StringUtils;

import io.buildup.broadcastingstations.R;
import io.buildup.broadcastingstations.dialogs.DialogRadioStations;
import io.buildup.broadcastingstations.injectors.ContentInjector;
import io.buildup.broadcastingstations.injectors.RadioStationInjector;
import io.buildup.broadcastingstations.injectors.RepositoriesInjector;
import io.buildup.broadcastingstations.model.Content;
import io.buildup.broadcastingstations.model.RadioStation;
import io.buildup.broadcastingstations.preferences.RadioStationLocalRepository;
import io.buildup.broadcastingstations.repositories.CurrentStreamingRepository;
import io.buildup.broadcastingstations.states.PlayerAllStatesInjector;
import io.buildup.broadcastingstations.utils.ContentUtil;

import java.util.ArrayList;
import java.util.List;

public class RadioStationsPlayerAdapter
    extends RecyclerView.Adapter<RadioStationsPlayerAdapter.ViewHolder> {

    private Context context;
    private Typeface fontRegular, fontBold;

    private List<RadioStation> stations;
    private List<RadioStation> stationsAll;

    private final DialogRadioStations.OnSelectRadioStationListener listener;

    private boolean fromDialog;
    private boolean isNationalContent;
    private final CurrentStreamingRepository streamingRepository;

    private boolean isFiltering;
    private String radioStationName;

    private RadioStationLocalRepository radioStationLocalRepository;
    private RadioStation radioStationLocalPreferences;

    public RadioStationsPlayerAdapter(Context context, List<RadioStation> radioStations, boolean fromDialog, DialogRadioStations.OnSelectRadioStationListener listener) {
        streamingRepository = RepositoriesInjector.inMemoryCurrentStreamingRepository();
        radioStationLocalRepository = RadioStationInjector.preferencesRadioStationLocalRepository();
        radioStationLocalPreferences = null;
        isFiltering = false;
        radioStationName = "";
        this.listener = listener;

        this.context = context;
        this.fromDialog = fromDialog;
        // Computed once from the content the player holds at construction; later stream changes do
        // not update it.
        isNationalContent = isNationalContent(ContentInjector.getContentMainStreamingInPlayer());
        stationsAll = new ArrayList<>();
        // Dialog mode starts the list with the shared national station when one exists. Otherwise
        // a placeholder station that carries only the national name is added and the saved local
        // station is cleared.
        if (fromDialog) {
            if (RadioStation.getNationalRadioStation() != null) {
                stationsAll.add(RadioStation.getNationalRadioStation());
            }
        } else {
            RadioStation cope = new RadioStation();
            cope.setName(context.getString(R.string.radio_cope_national));
            stationsAll.add(cope);
            radioStationLocalRepository.clearRadioStationLocal();
        }
        // In dialog mode a saved local station wins. Without one, or outside dialog mode, the
        // first entry's name is used. If the list is empty, the name stays "" and no row matches
        // it.
        if (fromDialog && radioStationLocalRepository.getRadioStationLocal() != null) {
            radioStationName = radioStationLocalRepository.getRadioStationLocal().name;
        } else {
            if (!stationsAll.isEmpty()) {
                radioStationName = stationsAll.get(0).name;
            }
        }
        // Local stations are appended after the national entry, so that entry stays first.
        stationsAll.addAll(radioStations);
        stations = new ArrayList<>(stationsAll);
        fontRegular = FontUtils.typefaceUtilsRegular(context);
        fontBold = FontUtils.typefaceUtilsBold(context);
        radioStationLocalPreferences = radioStationLocalRepository.getRadioStationLocal();
    }

    @Override
    public RadioStationsPlayerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
        int viewType) {
        View view =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.station_player_item, parent,
                false);
        return new RadioStationsPlayerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RadioStationsPlayerAdapter.ViewHolder holder, final int position) {
        // In dialog mode rows are highlighted only while the player is on national content, so a
        // local stream shows no selection. Outside dialog mode rows get a grey background and the
        // name match decides. Because matching is by name, two stations with the same name both
        // appear selected.
        if (fromDialog) {
            if (isNationalContent) {
                if (stations.get(position).name.equals(radioStationName)) {
                    showSelectedStationName(holder);
                } else {
                    showUnselectedStationName(holder);
                }
            } else {
                showUnselectedStationName(holder);
            }
        } else {
            holder.root.setBackgroundColor(context.getResources().getColor(R.color.cope_grey_primary_light));
            if (stations.get(position).name.equals(radioStationName)) {
                showSelectedStationName(holder);
            } else {
                showUnselectedStationName(holder);
            }
        }

        holder.stationName.setText(stations.get(position).name);
        holder.stationName.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                if (fromDialog) {
                    Content content;
                    // A tap on the national name clears the saved local station and uses the
                    // national content. Any other station merges its own Content with the current
                    // stream and is saved as the local station, flagged complete. It then takes
                    // the national content's id, so the saved stream carries that id.
                    if (stations.get(position).name.equals(context.getString(R.string.radio_cope_national))) {
                        radioStationLocalRepository.clearRadioStationLocal();
                        content = RadioStation.getNationalContent();
                    }else {
                        content = ContentUtil.merge(ContentUtil.contentFrom(stations.get(position)), streamingRepository.getStream());
                        radioStationLocalRepository.saveCompleteRadioStationLocal(true);
                        radioStationLocalRepository.saveRadioStationLocal(stations.get(position));
                        content.setId(RadioStation.getNationalContent().getId());
                    }

                    // saveStream runs before the listener and player-state calls, so the
                    // repository already holds the chosen content while they run.
                    streamingRepository.saveStream(content);

                    listener.onSelectRadioStation();

                    PlayerAllStatesInjector.inMemoryPlayerAllStates().onRadioStationClicked(context, content, stations.get(position).name);
                } else {
                    // Outside dialog mode nothing is streamed. The choice is stored with the
                    // complete flag false. notifyDataSetChanged rebinds every row, so the old
                    // highlight clears and the new name is marked.
                    if (stations.get(position).name.equals(context.getString(R.string.radio_cope_national))) {
                        radioStationLocalRepository.clearRadioStationLocal();
                    } else {
                        radioStationLocalRepository.saveCompleteRadioStationLocal(false);
                        radioStationLocalRepository.saveRadioStationLocal(stations.get(position));
                    }
                    radioStationName = stations.get(position).name;
                    showSelectedStationName(holder);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Shows the check mark with bold, primary-colour text; a null holder is ignored.
     */
    private void showSelectedStationName(ViewHolder holder) {
        if (holder != null) {
            holder.stationSelected.setVisibility(View.VISIBLE);
            holder.stationName.setTypeface(fontBold);
            holder.stationName.setTextColor(context.getResources().getColor(R.color.primary_color));
        }
    }

    private void showUnselectedStationName(ViewHolder holder) {
        if (holder != null) {
            holder.stationSelected.setVisibility(View.GONE);
            holder.stationName.setTypeface(fontRegular);
            holder.stationName.setTextColor(context.getResources().getColor(R.color.text_black));
        }
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }

    /**
     * An empty term brings back the whole list, including the national entry. Selection survives
     * filtering because it is stored by name, not by position.
     */
    public void filter(String filterValue) {
        if (!filterValue.isEmpty()) {
            isFiltering = true;
            stations.clear();
            filterValue = filterValue.toLowerCase();
            for (RadioStation station : stationsAll) {
                String stationName = station.name.toLowerCase();
                if (StringUtils.removeAccent(stationName).contains(StringUtils.removeAccent(filterValue))) {
                    stations.add(station);
                }
            }
        } else {
            isFiltering = false;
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

    /**
     * Returns true when either content is null. Otherwise both must share name, newsreader, start
     * and end times. For example, content with the same name and newsreader but another end time
     * returns false.
     */
    private boolean isNationalContent(Content content) {
        Content nationalContent = RadioStation.getNationalContent();
        return content == null || nationalContent == null ||
            (content != null && nationalContent != null
                && nationalContent.getName().equals(content.getName())
                && nationalContent.getNewsreader().equals(content.getNewsreader())
                && nationalContent.getStartMs() == content.getStartMs()
                && nationalContent.getEndMs() == content.getEndMs());
    }

    /**
     * Holds the name, check-mark and root views, looked up once when the row is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView stationName;
        public ImageView stationSelected;
        public RelativeLayout root;

        public ViewHolder(View mView) {
            super(mView);
            stationName = (TextView) mView.findViewById(R.id.name);
            stationSelected = (ImageView) mView.findViewById(R.id.check);

            root = (RelativeLayout) mView.findViewById(R.id.root);
        }
    }
}
