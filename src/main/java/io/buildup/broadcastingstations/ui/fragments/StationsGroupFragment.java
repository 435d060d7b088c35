/*
 * Lists a given set of radio stations and lets the user start one from its row. newInstance stores
 * the stations in the arguments, and getDatasource reads them back into
 * StationsGroupNEWDatasource. bindView shows each station's HTML taxonomy and frequency, and shows
 * a play button only when the station has a non-empty streaming value. On click, the station
 * becomes a Content and is merged with the stream already held in the shared
 * CurrentStreamingRepository. The merged result is saved back and passed to the host activity's
 * playRadioStationMedia.
 */
package io.buildup.broadcastingstations.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import buildup.ds.Datasource;
import buildup.ui.ListGridFragment;
import buildup.util.ViewHolder;

import io.buildup.broadcastingstations.R;
import io.buildup.broadcastingstations.data.datasources.StationsGroupNEWDatasource;
import io.buildup.broadcastingstations.injectors.RepositoriesInjector;
import io.buildup.broadcastingstations.model.Content;
import io.buildup.broadcastingstations.model.RadioStation;
import io.buildup.broadcastingstations.mvp.view.RadioStationView;
import io.buildup.broadcastingstations.repositories.CurrentStreamingRepository;
import io.buildup.broadcastingstations.utils.ContentUtil;

import java.util.ArrayList;

public class StationsGroupFragment extends ListGridFragment<RadioStation> implements View.OnClickListener {

    private static final String EXTRA_STATIONS = "stations";
    /**
     * Fetched once in the constructor from RepositoriesInjector, so every click reads and writes
     * the same in-memory streaming state.
     */
    private final CurrentStreamingRepository streamingRepository;

    @Deprecated
    public StationsGroupFragment(){
        super();
        this.streamingRepository = RepositoriesInjector.inMemoryCurrentStreamingRepository();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The stations travel as a parcelable list under EXTRA_STATIONS. The fragment must be built
     * here, because getDatasource reads that key from the arguments without a null check.
     */
    public static StationsGroupFragment newInstance(ArrayList<RadioStation> stations) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(EXTRA_STATIONS, stations);
        StationsGroupFragment fragment = new StationsGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    protected int getLayout() {
        return R.layout.fragment_list;
    }



    @Override
    protected int getItemLayout() {
        return R.layout.station_group_item;
    }

    @Override
    protected Datasource<RadioStation> getDatasource() {
        Bundle args = getArguments();
        // The application context is passed instead of the activity, so the data source does not
        // hold on to this activity.
        return  StationsGroupNEWDatasource.getInstance(getActivity().getApplicationContext(), args.getParcelableArrayList(EXTRA_STATIONS));
    }

    @Override
    protected void bindView(RadioStation station, View view, int position) {
        // Row views are reused, so the button is first hidden and its listener cleared. This stops
        // a recycled row from showing the previous station's button. It is turned back on below
        // only for stations with a stream.
        ImageButton playPause = ViewHolder.get(view, R.id.play_pause);
        playPause.setVisibility(View.GONE);
        playPause.setTag(station);
        playPause.setOnClickListener(null);
        
        TextView text = ViewHolder.get(view, R.id.title);
        if (station.taxonomy != null){
            // The taxonomy is parsed as HTML, so markup in it renders as styled text rather than
            // literal tags.
            text.setText(Html.fromHtml(station.taxonomy));
        }
        
        TextView dialValue = ViewHolder.get(view, R.id.dial);
        if (station.frequency != null){
            dialValue.setText(station.frequency);
        }
        
        // Only here does the button get this fragment as its listener, so onClick fires only for
        // stations that have a streaming value.
        if (station.streaming != null && !TextUtils.isEmpty(station.streaming)){
            playPause.setVisibility(View.VISIBLE);
            playPause.setTag(station);
            playPause.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        // The tag set in bindView carries the station to the click handler. A missing tag ends the
        // click with no effect.
        RadioStation radio = ((RadioStation) v.getTag());
        if (radio == null) {
            return;
        }
        // Playback is started only when the host activity implements RadioStationView. Under any
        // other host the click saves nothing and plays nothing.
        if (getActivity() instanceof RadioStationView){
            Content radioContent = ContentUtil.contentFrom(radio);
            Content videoContent = streamingRepository.getStream();
            // The station content is merged with the currently saved stream. The result overwrites
            // that stream before playback starts, so the next click merges against this one.
            radioContent = ContentUtil.merge(radioContent, videoContent);
            streamingRepository.saveStream(radioContent);
            ((RadioStationView)getActivity()).playRadioStationMedia(radioContent);
        }

    }
    
}
