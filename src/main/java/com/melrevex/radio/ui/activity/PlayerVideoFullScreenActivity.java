/*
 * Plays, full screen, the video stream whose URL was last recorded in the in-memory player state.
 * onCreate binds views and calls loadUrl, which shows a spinner and hands the URL to the video
 * view. The video view then calls back onPrepared, which shows and starts the video, or onError,
 * which shows a retry text whose click runs loadUrl again. isLoaded records that preparation
 * succeeded so onResume restarts playback only then; onBackPressed releases the player and nulls
 * the field, which is why the pause and resume paths check for null.
 */
package com.melrevex.radio.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import buildup.analytics.AnalyticsHelper;
import buildup.util.FontUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrevex.radio.R;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

import io.buildup.broadcastingstations.states.PlayerAllStatesInjector;

public class PlayerVideoFullScreenActivity extends AppCompatActivity implements OnPreparedListener, OnErrorListener {

  @BindView(R.id.video_view) VideoView videoView;
  @BindView(R.id.progressbar) ProgressBar progressBar;
  @BindView(R.id.retry) TextView retry;

  /**
   * Set to true by onPrepared and never reset by loadUrl or onError.
   */
  private boolean isLoaded;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    isLoaded = false;
    // Must come before setContentView, since requestWindowFeature is rejected by Android once
    // content has been added.
    hideStatusBar();
    setContentView(R.layout.activity_player_video_fullscreen);
    // Binding needs the layout set above so the three ids can be found.
    ButterKnife.bind(this);
    videoView.setOnPreparedListener(this);
    videoView.setOnErrorListener(this);

    FontUtils.applyFontRegularSemiBold(this, retry);

    loadUrl();

    retry.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        loadUrl();
      }
    });
  }

  private void loadUrl() {
    retry.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
    // The video view stays hidden until onPrepared makes it visible.
    videoView.setVisibility(View.GONE);
    // The URL is read fresh on each call, so a retry picks up whatever URL the shared player state
    // holds at that moment.
    videoView.setVideoURI(Uri.parse(PlayerAllStatesInjector.inMemoryPlayerAllStates().getLastUrlVideoStreaming()));
  }

  @Override public void onPrepared() {
    retry.setVisibility(View.GONE);
    progressBar.setVisibility(View.GONE);
    videoView.setVisibility(View.VISIBLE);
    videoView.start();
    isLoaded = true;
  }

  private void hideStatusBar() {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  @Override protected void onPause() {
    super.onPause();
    // videoView is null once onBackPressed has released it, and onPause still runs after that.
    if (videoView != null) {
      videoView.pause();
    }
  }

  @Override protected void onResume() {
    super.onResume();
    AnalyticsHelper.instance().screenStart(getString(R.string.screen_name_analytics_video_player));
    // Without the isLoaded check, returning to the activity would call start before any stream had
    // been prepared.
    if (isLoaded && videoView != null) {
      videoView.start();
    }
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    // super.onBackPressed finishes the activity, while the lifecycle callbacks come later, so the
    // player is released here and the field nulled afterwards.
    videoView.pause();
    videoView.stopPlayback();
    videoView.release();
    videoView = null;
  }

  public static void open(Activity activity) {
    activity.startActivity(new Intent(activity, PlayerVideoFullScreenActivity.class));
  }

  @Override public boolean onError(Exception e) {
    // Hides the spinner and video and shows retry; a click on retry restarts the whole load
    // through loadUrl.
    retry.setVisibility(View.VISIBLE);
    videoView.setVisibility(View.GONE);
    progressBar.setVisibility(View.GONE);
    return false;
  }
}
