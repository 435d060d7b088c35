/*
 * Renders one highlight item and wires its playback and share actions. setData fills the text,
 * image and type icon, then maps the highlight into a Content. That Content is shared with the
 * click, long-click and menu handlers. A tap starts audio or podcast playback through the shared
 * in-memory player state, or launches video playback. The menu button and a long press both store
 * the Content as the last highlight or playlist item and open the share dialog. setData must run
 * before any handler can act on real content.
 */
package io.buildup.newplayer.ui.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import buildup.kotlin.common.injectors.ApplicationContextInjector;
import buildup.util.ConnectivityUtils;
import buildup.util.image.ImageLoader;
import buildup.util.image.ImageLoaderRequest;
import buildup.util.image.PicassoImageLoader;

import com.makeramen.roundedimageview.RoundedImageView;

import io.buildup.broadcastingstations.model.Content;
import io.buildup.broadcastingstations.model.domain.HighLight;
import io.buildup.broadcastingstations.states.PlayerAllStatesInjector;
import io.buildup.newplayer.R;
import io.buildup.newplayer.dialogs.DialogShareProgram;
import io.buildup.newplayer.mappers.HighLightToContentMapper;
import io.buildup.newplayer.utils.DialogUtils;
import io.buildup.newplayer.utils.PlayerUtils;
import io.buildup.player.MusicService;
import io.buildup.player.streamingplayer.PlayerState;

public class HighLightView extends LinearLayout {

  /**
   * These type strings decide both the icon shown and which playback path a tap takes; audio and
   * podcast share one path.
   */
  private static final String TYPE_AUDIO = "audio";
  private static final String TYPE_PODCAST = "podcast";
  private static final String TYPE_VIDEO = "video";

  private ImageView type;
  private TextView text;
  private TextView detailText;
  private ImageView menu;
  private RoundedImageView image;
  /**
   * Kept so the click handlers can cast it to Activity; the view must be built with an Activity
   * context or those casts throw ClassCastException.
   */
  private Context context;

  private ImageLoader imageLoader;
  /**
   * Set by each setData call and read later by all three listeners, so they always act on the most
   * recently bound highlight.
   */
  private Content contentFromHighlight;

  public HighLightView(Context context) {
    super(context);
    this.imageLoader = new PicassoImageLoader(context);
    this.context = context;
    setUpViews(this.getContext());
  }

  public HighLightView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.imageLoader = new PicassoImageLoader(context);
    this.context = context;
    setUpViews(context);
  }

  /**
   * Inflates the item layout into this view and caches its children. The menu listener is attached
   * here once, not in setData, because it reads contentFromHighlight only at click time.
   */
  private void setUpViews(final Context context) {
    LayoutInflater.from(context).inflate(R.layout.view_highlight_item, this, true);

    this.text = findViewById(R.id.text);
    this.detailText = findViewById(R.id.detail_text);
    this.type = findViewById(R.id.type);
    this.menu = findViewById(R.id.menu);
    this.image = findViewById(R.id.image);

    this.menu.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        PlayerAllStatesInjector.inMemoryPlayerAllStates().saveLastContentHighLightPlaylist(contentFromHighlight);
        DialogShareProgram.open(((Activity) context).getFragmentManager());
      }
    });
  }

  /**
   * Chooses which text to show. When both strings are non-empty, both views show. When only one is
   * non-empty, it goes into the main text view and the detail view is hidden. For example, an
   * empty text with detail "Live" shows "Live" in the main view. When neither is set, both views
   * are hidden.
   */
  public void setData(final HighLight data) {

    if (data.getText() != null && !data.getText().isEmpty()) {
      if (data.getDetailText() != null && !data.getDetailText().isEmpty()) {
        this.text.setText(data.getText());
        this.text.setVisibility(VISIBLE);
        this.detailText.setText(data.getDetailText());
        this.detailText.setVisibility(VISIBLE);
      } else {
        this.text.setText(data.getText());
        this.text.setVisibility(VISIBLE);
        this.detailText.setVisibility(GONE);
      }
    } else {
      if (data.getDetailText() != null && !data.getDetailText().isEmpty()) {
        this.text.setText(data.getDetailText());
        this.text.setVisibility(VISIBLE);
        this.detailText.setVisibility(GONE);
      } else {
        this.text.setVisibility(GONE);
        this.detailText.setVisibility(GONE);
      }
    }

    // With a null or empty path no request is made, so the image view keeps whatever drawable it
    // already had.
    if (data.getImage() != null && !data.getImage().isEmpty()) {
      ImageLoaderRequest request = ImageLoaderRequest.Builder.imageLoaderRequest()
          .withPath(data.getImage())
          .withTargetView(this.image)
          .build();
      this.imageLoader.load(request);
    }

    // Resetting to visible first lets a later setData call on the same view show the icon again
    // after an unknown or null type hid it.
    this.type.setVisibility(VISIBLE);
    if (data.getType() != null) {
      if (data.getType().equals(TYPE_AUDIO) || data.getType().equals(TYPE_PODCAST)) {
        this.type.setImageResource(R.drawable.ic_mini_audio);
      } else if (data.getType().equals(TYPE_VIDEO)) {
        this.type.setImageResource(R.drawable.ic_mini_video);
      } else {
        this.type.setVisibility(GONE);
      }
    } else {
      this.type.setVisibility(GONE);
    }

    // The mapping is done once per bind, not on every click, and it replaces the previous item's
    // Content.
    this.contentFromHighlight = new HighLightToContentMapper().map(data);

    // Icon visibility acts as the gate: it is visible only for audio, podcast or video types, so
    // taps on other items do nothing.
    this.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        if (type.getVisibility() == VISIBLE) {
          PlayerState state = MusicService.PLAYER_STATE;
          Content lastContent = PlayerAllStatesInjector.inMemoryPlayerAllStates().getCurrentContentInPlayer();
          // && binds tighter than ||. Playback starts when nothing is in the player, or when the
          // player is not buffering and holds a different stream. Re-tapping the current stream,
          // or tapping anything while buffering with content loaded, is ignored.
          if (lastContent == null || state != PlayerState.BUFFERING && !lastContent.getStreamingAndroid()
              .equals(contentFromHighlight.getStreamingAndroid())) {
            if (ConnectivityUtils.isConnected(context)) {
              // Taps are ignored entirely while an audio ad is playing.
              if (!PlayerAllStatesInjector.inMemoryPlayerAllStates().isAudioAdsPlayer()) {
                if (data.getType().equals("audio") || data.getType().equals("podcast")) {
                  PlayerAllStatesInjector.inMemoryPlayerAllStates().onHighlightClicked(context, contentFromHighlight);
                } else if (data.getType().equals("video")) {
                  PlayerUtils.playVideo(ApplicationContextInjector.Factory.getLastActivity(),
                      data.getFile());
                }
              }
            } else {

              // Without connectivity, the internet error dialog is shown instead of starting
              // playback.
              DialogUtils.showErrorInternetAudio(context);
            }
          }
        }
      }
    });

    // Returning true consumes the press, so the regular click handler does not also fire after a
    // long press.
    this.setOnLongClickListener(new OnLongClickListener() {
      @Override public boolean onLongClick(View v) {
        PlayerAllStatesInjector.inMemoryPlayerAllStates().saveLastContentHighLightPlaylist(contentFromHighlight);
        DialogShareProgram.open(((Activity) context).getFragmentManager());

        return true;
      }
    });
  }
}
