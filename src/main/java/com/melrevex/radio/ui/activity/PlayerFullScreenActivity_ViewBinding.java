/*
 * Binds the full-screen player activity's view fields to its layout and wires four listeners, then
 * undoes all of it in unbind. The constructor looks up each view by resource id under a root view,
 * casts it to the field's type and stores it on the target. Three of the listened-to views are
 * also stored as fields on the target, and one is used only for its click. All four are kept in
 * private fields of this binding so unbind can detach their listeners. unbind may run only once:
 * it clears the target reference first, and a second call throws IllegalStateException.
 */
package com.melrevex.radio.ui.activity;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrevex.radio.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.smartadserver.android.library.SASBannerView;

import io.buildup.broadcastingstations.ui.views.AlternativeStreamsContainer;
import io.buildup.newplayer.ui.views.HighLightsContainer;
import io.buildup.newplayer.ui.views.PlaylistContainer;
import io.buildup.newplayer.ui.views.TimelineContinuationContainer;

public class PlayerFullScreenActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private PlayerFullScreenActivity target;

  /**
   * This and the next three fields are assigned only in the constructor and exist so unbind can
   * remove the listeners they carry.
   */
  private View audioProgressTouchView;

  private View radioStationsClickView;

  private View timerClickView;

  private View talviVoClickView;

  @UiThread
  public PlayerFullScreenActivity_ViewBinding(PlayerFullScreenActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // window; this must run after the activity's content view is set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The lint warning is suppressed because the touch listener on the seek bar forwards events
   * without calling performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public PlayerFullScreenActivity_ViewBinding(final PlayerFullScreenActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so the same object can be cast
    // and given a listener.
    View view;
    // Each required lookup throws IllegalStateException if the id is absent or the view has
    // another type; the quoted description only names the field in that message.
    target.cardPlayerHeader = Utils.findRequiredViewAsType(source, R.id.card_player_header, "field 'cardPlayerHeader'", CardView.class);
    target.playerHeaderImage = Utils.findRequiredViewAsType(source, R.id.player_header_image, "field 'playerHeaderImage'", RoundedImageView.class);
    target.playerHeaderTitle = Utils.findRequiredViewAsType(source, R.id.player_header_title, "field 'playerHeaderTitle'", TextView.class);
    target.playerHeaderSubtitle = Utils.findRequiredViewAsType(source, R.id.player_header_subtitle, "field 'playerHeaderSubtitle'", TextView.class);
    target.playerHeaderArtist = Utils.findRequiredViewAsType(source, R.id.player_header_artist, "field 'playerHeaderArtist'", TextView.class);
    target.start = Utils.findRequiredViewAsType(source, R.id.start, "field 'start'", TextView.class);
    target.end = Utils.findRequiredViewAsType(source, R.id.end, "field 'end'", TextView.class);
    target.timelineContinuationContainer = Utils.findRequiredViewAsType(source, R.id.timeline_continuation_container, "field 'timelineContinuationContainer'", TimelineContinuationContainer.class);
    target.linearTimelineContinuation = Utils.findRequiredViewAsType(source, R.id.linear_timeline_continuation, "field 'linearTimelineContinuation'", LinearLayout.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.alternativeStreams = Utils.findRequiredViewAsType(source, R.id.alternative_streams_container, "field 'alternativeStreams'", AlternativeStreamsContainer.class);
    target.linearAlternativeStreams = Utils.findRequiredViewAsType(source, R.id.linear_alternative_streams, "field 'linearAlternativeStreams'", LinearLayout.class);
    target.linearHighlights = Utils.findRequiredViewAsType(source, R.id.linear_highlights, "field 'linearHighlights'", LinearLayout.class);
    target.highLightsContainer = Utils.findRequiredViewAsType(source, R.id.highlights_container, "field 'highLightsContainer'", HighLightsContainer.class);
    target.linearPlaylist = Utils.findRequiredViewAsType(source, R.id.linear_playlist, "field 'linearPlaylist'", LinearLayout.class);
    target.playlistContainer = Utils.findRequiredViewAsType(source, R.id.playlist_container, "field 'playlistContainer'", PlaylistContainer.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.linearToolbar = Utils.findRequiredViewAsType(source, R.id.linear_toolbar, "field 'linearToolbar'", LinearLayout.class);
    target.toolbarProgram = Utils.findRequiredViewAsType(source, R.id.toolbar_program, "field 'toolbarProgram'", TextView.class);
    target.toolbarRadioName = Utils.findRequiredViewAsType(source, R.id.toolbar_radio_name, "field 'toolbarRadioName'", TextView.class);
    target.timelineTitle = Utils.findRequiredViewAsType(source, R.id.timeline_title, "field 'timelineTitle'", TextView.class);
    // The field textTalviVo is filled from the view with id text_latest_newsletter, not from an id
    // matching its name.
    target.textTalviVo = Utils.findRequiredViewAsType(source, R.id.text_latest_newsletter, "field 'textTalviVo'", TextView.class);
    target.recyclerTimelineRadio = Utils.findRequiredViewAsType(source, R.id.recycler_timeline_radio, "field 'recyclerTimelineRadio'", RecyclerView.class);
    target.progressTimelineRadio = Utils.findRequiredViewAsType(source, R.id.progress_timeline_radio, "field 'progressTimelineRadio'", ContentLoadingProgressBar.class);
    target.progressHighlights = Utils.findRequiredViewAsType(source, R.id.progress_highlights, "field 'progressHighlights'", ProgressBar.class);
    // Fetched untyped first so the same view can be cast into the field and also receive the touch
    // listener.
    view = Utils.findRequiredView(source, R.id.audio_progress, "field 'audioProgress' and method 'onAudioProgressTouched'");
    target.audioProgress = Utils.castView(view, R.id.audio_progress, "field 'audioProgress'", SeekBar.class);
    audioProgressTouchView = view;
    // Whatever the target returns is returned to the framework; per Android's OnTouchListener
    // contract, true consumes the event so the SeekBar's own touch handling is skipped.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onAudioProgressTouched(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_radiostations, "field 'icRadioStations' and method 'onRadioStationsClicked'");
    target.icRadioStations = Utils.castView(view, R.id.ic_radiostations, "field 'icRadioStations'", ImageView.class);
    radioStationsClickView = view;
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on the
    // next main-thread pass, so a fast double tap calls the target once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRadioStationsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_timer, "field 'icTimer' and method 'onTimerClicked'");
    target.icTimer = Utils.castView(view, R.id.ic_timer, "field 'icTimer'", ImageView.class);
    timerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimerClicked();
      }
    });
    target.toolbarListening = Utils.findRequiredViewAsType(source, R.id.listening, "field 'toolbarListening'", TextView.class);
    target.relativeTimeline = Utils.findRequiredViewAsType(source, R.id.relative_timeline, "field 'relativeTimeline'", RelativeLayout.class);
    target.relativeRoot = Utils.findRequiredViewAsType(source, R.id.relative_root, "field 'relativeRoot'", RelativeLayout.class);
    target.copeSasBannerView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'copeSasBannerView'", SASBannerView.class);
    target.linearSasBannerView = Utils.findRequiredViewAsType(source, R.id.linear_banner, "field 'linearSasBannerView'", LinearLayout.class);
    target.layoutRetryHighlights = Utils.findRequiredViewAsType(source, R.id.layout_retry, "field 'layoutRetryHighlights'", RelativeLayout.class);
    target.tryAgainHighlights = Utils.findRequiredViewAsType(source, R.id.try_again, "field 'tryAgainHighlights'", TextView.class);
    target.closeView = Utils.findRequiredViewAsType(source, R.id.close, "field 'closeView'", ImageView.class);
    // Only a click method is bound here; this view is not stored on the target, just in
    // talviVoClickView.
    view = Utils.findRequiredView(source, R.id.latest_newsletter, "method 'talviVoClicked'");
    talviVoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.talviVoClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target before nulling fields makes any later unbind hit the exception instead
    // of running twice.
    PlayerFullScreenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means code touching them after unbind sees null rather than views from a
    // layout that is being torn down.
    target.cardPlayerHeader = null;
    target.playerHeaderImage = null;
    target.playerHeaderTitle = null;
    target.playerHeaderSubtitle = null;
    target.playerHeaderArtist = null;
    target.start = null;
    target.end = null;
    target.timelineContinuationContainer = null;
    target.linearTimelineContinuation = null;
    target.tabs = null;
    target.alternativeStreams = null;
    target.linearAlternativeStreams = null;
    target.linearHighlights = null;
    target.highLightsContainer = null;
    target.linearPlaylist = null;
    target.playlistContainer = null;
    target.scroll = null;
    target.toolbar = null;
    target.linearToolbar = null;
    target.toolbarProgram = null;
    target.toolbarRadioName = null;
    target.timelineTitle = null;
    target.textTalviVo = null;
    target.recyclerTimelineRadio = null;
    target.progressTimelineRadio = null;
    target.progressHighlights = null;
    target.audioProgress = null;
    target.icRadioStations = null;
    target.icTimer = null;
    target.toolbarListening = null;
    target.relativeTimeline = null;
    target.relativeRoot = null;
    target.copeSasBannerView = null;
    target.linearSasBannerView = null;
    target.layoutRetryHighlights = null;
    target.tryAgainHighlights = null;
    target.closeView = null;

    // The anonymous listeners capture the target activity, so removing them drops the views'
    // references back to it; these fields are non-null here because the constructor always set
    // them.
    audioProgressTouchView.setOnTouchListener(null);
    audioProgressTouchView = null;
    radioStationsClickView.setOnClickListener(null);
    radioStationsClickView = null;
    timerClickView.setOnClickListener(null);
    timerClickView = null;
    talviVoClickView.setOnClickListener(null);
    talviVoClickView = null;
  }
}
