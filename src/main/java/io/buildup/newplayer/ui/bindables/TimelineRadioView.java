/*
 * Timeline row for one on-demand audio item. Binding clears the row, records it by position in
 * TimelineRadioViewStates, loads its image with Picasso, fills text and time, and wires the click.
 * A click builds a new Content from the item plus details of the stream currently in the player,
 * hands it to the shared player states, then moves the highlight to this row. If the bound
 * position equals the stored last-clicked position, the row is drawn selected during the bind
 * itself.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import io.buildup.broadcastingstations.model.Content;
import io.buildup.broadcastingstations.model.domain.TimelineRadio;
import io.buildup.broadcastingstations.states.PlayerAllStatesInjector;
import io.buildup.newplayer.R;
import io.buildup.newplayer.ui.bindables.viewstates.TimelineRadioViewStates;
import io.buildup.newplayer.utils.DialogUtils;
import io.buildup.player.MusicService;
import io.buildup.player.streamingplayer.PlayerState;

public class TimelineRadioView extends RelativeLayout implements BindablePositionView<TimelineRadio> {


  public TextView text;
  public TextView time;
  public RoundedImageView image;
  public View overlay;

  private Context context;


  public TimelineRadioView(Context context) {
    super(context);
    init(context);
    this.context = context;
  }


  private void init(Context context) {
    LayoutInflater.from(context).inflate(R.layout.view_timeline_radio, this, true);
    setLayoutParams(new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT));
    this.context = context;

    setViews();
  }


  private void setViews() {
    text = (TextView) findViewById(R.id.text);
    time = (TextView) findViewById(R.id.time);
    image = (RoundedImageView) findViewById(R.id.image);
    overlay = findViewById(R.id.overlay);
  }

  @Override
  public View getView() {
    return this;
  }


  /**
   * Runs first in bindData so a rebound row starts with no listener and blank texts.
   */
  private void reset() {
    setOnClickListener(null);
    text.setText(null);
    time.setText(null);
  }


  @Override
  public void bindData(final TimelineRadio data, final int position) {

    reset();

    // Overwrites any earlier entry for this position; getActualTimelineRadioClicked later finds
    // the row through this map.
    TimelineRadioViewStates.addMapPositionTimelineRadio(position, this, data);

    // Visibility is only ever set to VISIBLE here.
    if (data.getImage() != null && !data.getImage().isEmpty()) {
      image.setVisibility(VISIBLE);

      // fit() defers the load until the view is measured, then centerCrop fills it; the
      // placeholder shows meanwhile.
      Picasso.with(context).load(data.getImage()).fit().centerCrop()
          .placeholder(R.drawable.default_placeholder).into(image);
    } else {
      // Without an image URL the placeholder drawable itself is loaded as the image.
      Picasso.with(context).load(R.drawable.default_placeholder).fit().centerCrop().into(image);
    }

    if (data.getText() != null && !data.getText().isEmpty()) {
      text.setText(data.getText());
    } else {
      text.setText("");
    }

    if (data.getTime() != null && !data.getTime().isEmpty()) {
      time.setText(data.getTime());
    } else {
      time.setText("");
    }

    setOnClickListener(new OnClickListener() {
      @Override public void onClick(View view) {
        selectAudioOnDemand(data, position);
      }
    });

    // Redraws this row as selected when it sits at the stored click position, e.g. position 3
    // after item 3 was picked, and tells the player states about this automatic redraw.
    if (TimelineRadioViewStates.getLastPositionClicked() != -1
        && TimelineRadioViewStates.getLastPositionClicked() == position) {
      TimelineRadioViewStates.drawTimelineRadioViewClickedInNewScreen(this);
      PlayerAllStatesInjector.inMemoryPlayerAllStates().drawTimelineAutoClicked();
    }
  }



  public void selectAudioOnDemand(TimelineRadio data, int position) {
    PlayerState playerState = MusicService.PLAYER_STATE;

    Content content;
    boolean selectNewAudioOnDemand;

    content = PlayerAllStatesInjector.inMemoryPlayerAllStates().getCurrentContentInPlayer();
    // True if nothing is loaded, or the player is not buffering and the loaded URL differs from
    // the item's audio. Example: URL A loaded, item B clicked gives true; item A gives false; any
    // click while buffering with content loaded gives false.
    selectNewAudioOnDemand =
        content == null || (playerState != PlayerState.BUFFERING && !content.getStreamingAndroid().equals(data.getAudio()));

    if (selectNewAudioOnDemand) {

      if (ConnectivityUtils.isConnected(context)) {

        if (!PlayerAllStatesInjector.inMemoryPlayerAllStates().isAudioAdsPlayer()) {
          // Stored only if position is below totalItems; otherwise the previous value stays.
          TimelineRadioViewStates.setLastPositionClicked(position);

          // A null audio becomes an empty URL, and a missing image gives empty strings for all
          // three image fields.
          String streamingAndroid = data.getAudio() != null ? data.getAudio() : "";
          boolean hasImage = data.getImage() != null && !data.getImage().isEmpty();
          Content newContent = new Content.Builder()
              .withImage(hasImage ? data.getImage() : "")
              .withImage3(hasImage ? data.getImage() : "")
              .withImageCompl(hasImage ? data.getImage() : "")
              .withName(data.getText())
              .withNewsreader(PlayerAllStatesInjector.inMemoryPlayerAllStates().getCurrentContentStreamingInPlayer().getNewsreader())
              .withComplText(PlayerAllStatesInjector.inMemoryPlayerAllStates().getCurrentContentStreamingInPlayer().getName())
              .withContentUrl(data.getContentUrl())
              .withStreamingAndroid(streamingAndroid)
              .build();

          PlayerAllStatesInjector.inMemoryPlayerAllStates().onTimelineClicked(context, newContent);
          // Moves the highlight from the previously clicked row to this one.
          checkView();
        }
      } else {

        DialogUtils.showErrorInternetAudio(context);
      }
    }
  }

  private void checkView() {
    TimelineRadioViewStates.checkTimelineRadioViewStatus(this);
  }


}
