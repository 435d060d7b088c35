/*
 * Renders one playlist item with an added-time label and wires playback and share actions. setData
 * fills text, the formatted time, the image and the type icon, then maps the entry into a Content.
 * The click, long-click and menu handlers all use that Content. A tap plays audio through the
 * shared in-memory player state, passing the added value, or launches video playback. The menu
 * button and a long press store the Content and open the share dialog.
 */
package io.buildup.newplayer.ui.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import buildup.kotlin.common.injectors.ApplicationContextInjector;
import buildup.util.ConnectivityUtils;
import buildup.util.FontUtils;
import buildup.util.image.ImageLoader;
import buildup.util.image.ImageLoaderRequest;
import buildup.util.image.PicassoImageLoader;

import com.makeramen.roundedimageview.RoundedImageView;

import io.buildup.broadcastingstations.model.Content;
import io.buildup.broadcastingstations.states.PlayerAllStatesInjector;
import io.buildup.newplayer.R;
import io.buildup.newplayer.dialogs.DialogShareProgram;
import io.buildup.newplayer.mappers.PlaylistToContentMapper;
import io.buildup.newplayer.model.domain.Playlist;
import io.buildup.newplayer.utils.DialogUtils;
import io.buildup.newplayer.utils.PlayerUtils;
import io.buildup.player.MusicService;
import io.buildup.player.streamingplayer.PlayerState;
import io.buildup.player.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PlaylistView extends LinearLayout {

  /**
   * Only these two types get an icon; unlike highlights there is no podcast type, so podcast
   * entries hide the icon and ignore taps.
   */
  private static final String TYPE_AUDIO = "audio";
  private static final String TYPE_VIDEO = "video";

  private TextView text;
  private TextView detailText;
  private TextView added;
  private ImageView type;
  private RoundedImageView image;
  private ImageView menu;
  /**
   * Cast to Activity by the menu and long-click handlers, so the view must be created with an
   * Activity context.
   */
  private Context context;

  private ImageLoader imageLoader;
  /**
   * Replaced on every setData call and read by the listeners at click or press time.
   */
  private Content contentFromPlaylist;

  public PlaylistView(Context context) {
    super(context);
    this.imageLoader = new PicassoImageLoader(context);
    this.context = context;
    setUpViews(this.getContext());
  }

  public PlaylistView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.imageLoader = new PicassoImageLoader(context);
    this.context = context;
    setUpViews(context);
  }

  private void setUpViews(final Context context) {
    LayoutInflater.from(context).inflate(R.layout.view_playlist_item, this, true);

    this.text = findViewById(R.id.text);
    this.detailText = findViewById(R.id.detail_text);
    this.added = findViewById(R.id.added);
    this.type = findViewById(R.id.type);
    this.image = findViewById(R.id.image);
    this.menu = findViewById(R.id.menu);

    // The added label is styled once here since its font never changes between binds.
    FontUtils.applyFontRegularSemiBold(context, this.added);

    this.menu.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        PlayerAllStatesInjector.inMemoryPlayerAllStates().saveLastContentHighLightPlaylist(contentFromPlaylist);
        DialogShareProgram.open(((Activity) context).getFragmentManager());
      }
    });
  }

  /**
   * Binds one entry. If text is non-empty it goes in the main view, with the detail shown only
   * when it is non-empty too. Otherwise a non-null detail, even an empty one, moves into the main
   * view and the detail view is hidden.
   */
  public void setData(final Playlist data) {

    if (data.getText() != null && !data.getText().isEmpty()) {
      this.text.setText(data.getText());
      this.text.setVisibility(VISIBLE);
      if (data.getDetailText() != null && !data.getDetailText().isEmpty()) {
        this.detailText.setText(data.getDetailText());
        this.detailText.setVisibility(VISIBLE);
      } else {
        this.detailText.setVisibility(GONE);
      }
    } else {
      // When both strings are null, the main text view keeps its previous text and visibility.
      if (data.getDetailText() != null) {
        this.text.setText(data.getDetailText());
        this.text.setVisibility(VISIBLE);
      }
      this.detailText.setVisibility(GONE);
    }

    // getAdded is parsed with Long.valueOf as milliseconds, so a non-numeric or null value throws
    // here. It is formatted into the playlist_added string resource.
    String time = context.getString(R.string.playlist_added,
        DateUtils.msToDayAlmostCompleteFormat(Long.valueOf(data.getAdded())));
    // The label is upper-cased and every period is removed, so abbreviations such as month names
    // appear without dots.
    this.added.setText(time.toUpperCase().replace(".", ""));

    if (data.getImage() != null && !data.getImage().isEmpty()) {
      ImageLoaderRequest request = ImageLoaderRequest.Builder.imageLoaderRequest()
          .withPath(data.getImage())
          .withTargetView(this.image)
          .build();
      this.imageLoader.load(request);
    }

    // This branch never sets the icon back to visible, so an icon hidden by one bind stays hidden
    // if the same view is bound again.
    if (data.getType() != null && data.getType().equals(TYPE_AUDIO)) {
      this.type.setImageResource(R.drawable.ic_mini_audio);
    } else if (data.getType() != null && data.getType().equals(TYPE_VIDEO)) {
      this.type.setImageResource(R.drawable.ic_mini_video);
    } else {
      this.type.setVisibility(GONE);
    }

    this.contentFromPlaylist = new PlaylistToContentMapper().map(data);

    // Icon visibility gates the tap, so only audio and video entries react.
    this.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (type.getVisibility() == VISIBLE) {
          PlayerState state = MusicService.PLAYER_STATE;
          Content lastContent = PlayerAllStatesInjector.inMemoryPlayerAllStates().getCurrentContentInPlayer();
          // Because && binds tighter than ||, playback starts when the player is empty, or when it
          // is not buffering and holds a different stream.
          if (lastContent == null || state != PlayerState.BUFFERING && !lastContent.getStreamingAndroid()
              .equals(contentFromPlaylist.getStreamingAndroid())) {
            if (ConnectivityUtils.isConnected(context)) {
              if (!PlayerAllStatesInjector.inMemoryPlayerAllStates().isAudioAdsPlayer()) {
                // Audio is routed to the player state together with the added value.
                if (data.getType().equals("audio")) {
                  PlayerAllStatesInjector.inMemoryPlayerAllStates().onPlaylistClicked(context, contentFromPlaylist,
                      data.getAdded());
                } else if (data.getType().equals("video")) {
                  PlayerUtils.playVideo(ApplicationContextInjector.Factory.getLastActivity(),
                      data.getFile());
                }
              }
            } else {

              // Without connectivity, the internet error dialog replaces playback.
              DialogUtils.showErrorInternetAudio(context);
            }
          }
        }
      }
    });

    // Returning true consumes the press, so no click follows it.
    this.setOnLongClickListener(new OnLongClickListener() {
      @Override public boolean onLongClick(View v) {
        PlayerAllStatesInjector.inMemoryPlayerAllStates().saveLastContentHighLightPlaylist(contentFromPlaylist);
        DialogShareProgram.open(((Activity) context).getFragmentManager());

        return true;
      }
    });
  }

  /**
   * Parses a "yyyy-MM-dd HH:mm:ss" string in the default locale and reformats it in the device's
   * long date style. Empty input or a parse failure returns an empty string instead of throwing.
   */
  private String formatLongDate(Context context, String date) {
    if (TextUtils.isEmpty(date)) {
      return "";
    }

    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    try {
      Date newDate = simpleDateFormat.parse(date);
      return DateFormat.getLongDateFormat(context).format(newDate);
    } catch (ParseException e) {
      return "";
    }
  }
}
