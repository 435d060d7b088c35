/*
 * Timeline row for the direct stream: it inflates its layout, registers itself with the shared
 * TimelineRadioViewStates, and on click asks the shared player states to switch to the stream. A
 * click does nothing while the player buffers, while the stream is loaded and PLAYING, or while an
 * audio ad plays. When offline it shows an error dialog instead. Highlighting goes through
 * TimelineRadioViewStates, which clears the last clicked on-demand row.
 */
package io.buildup.newplayer.ui.bindables;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import buildup.mvp.BindablePositionView;
import buildup.util.ConnectivityUtils;
import buildup.util.FontUtils;

import io.buildup.broadcastingstations.model.Content;
import io.buildup.broadcastingstations.states.PlayerAllStatesInjector;
import io.buildup.newplayer.R;
import io.buildup.newplayer.model.TimelineRadioDirect;
import io.buildup.newplayer.ui.bindables.viewstates.TimelineRadioViewStates;
import io.buildup.newplayer.utils.DialogUtils;
import io.buildup.player.MusicService;
import io.buildup.player.streamingplayer.PlayerState;

public class TimelineRadioDirectView extends RelativeLayout
    implements BindablePositionView<TimelineRadioDirect> {


  public RelativeLayout row;
  public TextView text;

  private Context context;


  public TimelineRadioDirectView(Context context) {
    super(context);
    init(context);
    this.context = context;
  }


  private void init(Context context) {
    LayoutInflater.from(context).inflate(R.layout.view_timeline_radio_direct, this, true);
    setLayoutParams(new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT));
    // init runs before the constructor assigns context, so it is set here because setViews passes
    // it to FontUtils and TimelineRadioViewStates.
    this.context = context;

    setViews();
  }


  private void setViews() {
    row = (RelativeLayout) findViewById(R.id.row);
    text = (TextView) findViewById(R.id.text);
    FontUtils.applyFontRegularSemiBold(context, text);
    // Registration may redraw this row at once, depending on the player's streaming state and the
    // stored click position.
    TimelineRadioViewStates.setTimelineRadioDirectView(context, this);
  }

  @Override
  public View getView() {
    return this;
  }

  @Override
  public void bindData(final TimelineRadioDirect data, final int position) {
    // Binding sets only the click listener; no field of the item is drawn on the row.
    setOnClickListener(new OnClickListener() {
      @Override public void onClick(View view) {
        selectAudioDirect(data, position);
      }
    });
  }


  public void selectAudioDirect(TimelineRadioDirect data, int position) {
    PlayerState playerState = MusicService.PLAYER_STATE;

    if (playerState != PlayerState.BUFFERING) {

      Content content = PlayerAllStatesInjector.inMemoryPlayerAllStates().getCurrentContentInPlayer();
      boolean isStreamingContent = content != null ? PlayerAllStatesInjector
          .inMemoryPlayerAllStates()
          .isContentStreaming(content) : false;

      // Switches only when nothing is loaded, the loaded content is not a stream, or the stream is
      // loaded but not PLAYING (for example paused); a playing stream is left alone.
      if (content == null
          || !isStreamingContent
          || isStreamingContent && playerState != PlayerState.PLAYING) {

        if (ConnectivityUtils.isConnected(context)) {

          if (!PlayerAllStatesInjector.inMemoryPlayerAllStates().isAudioAdsPlayer()) {
            // -1 marks that no on-demand item is selected; setLastPositionClicked stores it
            // whenever totalItems is zero or more.
            TimelineRadioViewStates.setLastPositionClicked(-1);
            TimelineRadioViewStates.drawTimelineRadioDirectViewClicked();
            PlayerAllStatesInjector.inMemoryPlayerAllStates().onTimelineDirectClicked();
          }
        } else {

          DialogUtils.showErrorInternetAudio(context);
        }
      }
    }
  }


}
