/*
 * Full-screen player that slides up over the app and shows what the music service is playing: a
 * header image with texts, a seek bar with time labels, a toolbar name, three tabbed sections
 * (alternative streams, highlights, playlist) and a horizontal timeline of a station's programmes.
 * Presenters and the shared in-memory player-state object call back into the view-interface
 * methods here. Those methods switch the screen between a live mode, where the seek bar is a
 * read-only programme clock, and an on-demand mode, where it can be dragged and a one-second timer
 * polls the playback position. The mode lives in boolean flags such as isStreamingDirect,
 * isAudioProgressBlocked and isAudioFromPlaylist, which each show method sets together with the
 * thumb and time-label visibility. Bus events arrive only between onResume and onPause. Every way
 * of closing goes through closeScreenAnimation, which stops the main presenter and finishes the
 * activity after the slide-down.
 */
package com.melrevex.radio.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import buildup.analytics.AnalyticsHelper;
import buildup.events.BusProvider;
import buildup.listeners.OnSwipeBottomTouchListener;
import buildup.util.AnimationUtils;
import buildup.util.DimenUtils;
import buildup.util.FontUtils;
import buildup.util.image.ImageLoader;
import buildup.util.image.ImageLoaderRequest;
import buildup.util.image.PicassoImageLoader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.melrevex.radio.R;
import com.melrevex.radio.injector.ReporterInjector;
import com.melrevex.radio.injector.data.streaming.StreamingExtractorInjector;
import com.melrevex.radio.ui.fragment.FullScreenControlsFragment;
import com.galvonix.alarmbutton.CountdownTimerManagerRepository;
import com.galvonix.alarmbutton.TimerManagerRepository;
import com.galvonix.alarmbutton.bus.TimerBroadcastFinished;
import com.galvonix.alarmbutton.dialogs.DialogTimer;
import com.makeramen.roundedimageview.RoundedImageView;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

import io.buildup.ads.utils.MOCAAds;
import io.buildup.broadcastingstations.dialogs.DialogRadioStations;
import io.buildup.broadcastingstations.injectors.RadioStationInjector;
import io.buildup.broadcastingstations.model.Content;
import io.buildup.broadcastingstations.model.domain.HighLight;
import io.buildup.broadcastingstations.model.domain.TimelineRadio;
import io.buildup.broadcastingstations.mvp.view.MillisecondsPlayerView;
import io.buildup.broadcastingstations.mvp.view.RadioPlayerFullView;
import io.buildup.broadcastingstations.preferences.RadioStationLocalRepository;
import io.buildup.broadcastingstations.presenters.RadioPlayerFullPresenter;
import io.buildup.broadcastingstations.states.PlayerAllStatesInjector;
import io.buildup.broadcastingstations.ui.views.AlternativeStreamView;
import io.buildup.broadcastingstations.ui.views.AlternativeStreamsContainer;
import io.buildup.broadcastingstations.utils.ContentUtil;
import io.buildup.newplayer.bus.UpdatePlaylistEvent;
import io.buildup.newplayer.data.fetchers.HighlightsFetcher;
import io.buildup.newplayer.data.fetchers.PlaylistFetcher;
import io.buildup.newplayer.data.fetchers.TimelineRadioFetcher;
import io.buildup.newplayer.dialogs.DialogShareProgram;
import io.buildup.newplayer.injector.BindableViewFactoryInjector;
import io.buildup.newplayer.mappers.PlaylistToContentMapper;
import io.buildup.newplayer.model.domain.Playlist;
import io.buildup.newplayer.multiviews.adapter.TimelineRadioMultiViewsAdapter;
import io.buildup.newplayer.multiviews.presenter.TimelineRadioPresenter;
import io.buildup.newplayer.multiviews.view.TimelineRadioMultiView;
import io.buildup.newplayer.mvp.presenter.HighLightsPresenter;
import io.buildup.newplayer.mvp.presenter.NewsletterPresenter;
import io.buildup.newplayer.mvp.presenter.PlaylistPresenter;
import io.buildup.newplayer.mvp.view.HighLightsView;
import io.buildup.newplayer.mvp.view.NewsletterView;
import io.buildup.newplayer.mvp.view.PlaylistView;
import io.buildup.newplayer.ui.bindables.TimelineRadioView;
import io.buildup.newplayer.ui.bindables.viewstates.TimelineRadioViewStates;
import io.buildup.newplayer.ui.views.HighLightsContainer;
import io.buildup.newplayer.ui.views.PlaylistContainer;
import io.buildup.newplayer.ui.views.TimelineContinuationContainer;
import io.buildup.newplayer.utils.DialogUtils;
import io.buildup.newplayer.utils.DimenPlayerUtils;
import io.buildup.newplayer.utils.PlayerUtils;
import io.buildup.player.MusicService;
import io.buildup.player.bus.ReadyPlayer;
import io.buildup.player.bus.UpdatePlayer;
import io.buildup.player.model.PlaylistItem;
import io.buildup.player.streamingplayer.PlayerState;
import io.buildup.player.util.MusicServiceIntentGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.RetrofitError;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * One instance is the target of the full-player, timeline, highlights, newsletter, playlist,
 * millisecond-progress, share-dialog and timer-dialog callbacks at once, so all of them read and
 * write the same fields below.
 */
public class PlayerFullScreenActivity extends AppCompatActivity implements RadioPlayerFullView, TimelineRadioMultiView,
        HighLightsView, View.OnClickListener, FullScreenControlsFragment.OnPlayerBackNextButtonsListener,
        MillisecondsPlayerView, NewsletterView, PlaylistView, DialogShareProgram.OnSelectShareProgramItemListenerFromTimelineContinuation, DialogTimer.OnTimerChangedListener {
    /**
     * Bottom padding in dp given to the scroll view once the banner ad has loaded, so the last
     * content is not covered by the banner; it is turned into pixels when applied.
     */
    private static final int PADDING_BOTTOM_SCROLL_WITH_ADS = 57;
    private static final int PADDING_BOTTOM_SCROLL_WITHOUT_ADS = 0;
    /**
     * Scroll distance in dp past which the toolbar switches from the radio name to the programme
     * name; onCreate turns it into playerHeaderPx.
     */
    private static final int PLAYER_HEADER_DP = 200;
    /**
     * onClick matches these as lower-cased substrings of a content type, so any type containing
     * either one goes to video playback instead of the audio service.
     */
    private static final String STREAMING_TYPE_VIDEO = "TY_STR_VIDEO";
    private static final String STREAMING_TYPE_VIDEO_TRECE = "TY_STR_TRECE";
    /**
     * Key of the programme URL in the result intent built in
     * onGoToProgramDetailFromTimelineContinuation.
     */
    public static final String EXTRA_PROGRAM_DETAIL_URL = "ExtraProgramDetailUrl";
    /**
     * Passed to setResult as the result code, not as a request code, when closing so the caller
     * can open a programme detail.
     */
    public static final int GO_TO_PROGRAM_DETAIL_REQUEST = 2222;
    public static final int HOME_BUTTON_REQUEST = 3333;
    /**
     * Request code used by open when this screen is started for a result.
     */
    public static final int HOME_REQUEST = 4444;
    /**
     * Static, but onCreate reassigns both URLs from string resources before the main presenter is
     * built.
     */
    private static String SERVER_BASE_URL;
    private static String SERVER_BASE_API_URL;
    /**
     * Static, so the value survives this activity being finished and reopened. While true, back
     * and next walk myPlaylist instead of the timeline, and track changes refresh the playlist
     * buttons.
     */
    private static boolean isAudioFromPlaylist;
    /**
     * Streaming URL last handled while playing from the playlist. onResume and the UpdatePlayer
     * event compare it with the URL in the player, so the playlist buttons are refreshed once per
     * track change. showPlaylistClicked resets it to empty so that the next check always counts as
     * a change.
     */
    private static String lastStreamingUrlPlaylistInPlayer = "";
    private int playerHeaderPx;
    private int toolbarElevationDpInPx;

    //Repositories
    private RadioStationLocalRepository radioStationLocalRepository = RadioStationInjector.preferencesRadioStationLocalRepository();
    /**
     * Shared countdown repository; checkTimer picks the timer icon from its enabled flag.
     */
    private TimerManagerRepository countdownTimerManagerRepository;

    private ImageLoader imageLoader;

    //Fragment
    private FullScreenControlsFragment radioControlsFragment;

    //Playlist Data
    private List<Playlist> myPlaylist = new ArrayList<>();

    //Timers
    private Timer timerAudioProgressOnDemand;

    //Timeline radio data
    private TimelineRadioMultiViewsAdapter timelineRadioMultiViewsAdapter;

    //Ads
    @BindView(R.id.banner)
    SASBannerView copeSasBannerView;

    //Presenters
    private RadioPlayerFullPresenter radioPlayerFullPresenter;
    /**
     * Replaced by a new instance each time loadAllPresenters runs, so the retry button always
     * fetches highlights for the latest content.
     */
    private HighLightsPresenter highLightsPresenter;
    private NewsletterPresenter newsletterPresenter;
    private TimelineRadioPresenter timelineRadioPresenter;
    /**
     * Created once in onCreate; an UpdatePlaylistEvent asks it to fetch again.
     */
    private PlaylistPresenter playlistPresenter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.scroll)
    ScrollView scroll;

    /*CONTENT*/
    @BindView(R.id.card_player_header)
    CardView cardPlayerHeader;
    @BindView(R.id.player_header_artist)
    TextView playerHeaderArtist;
    @BindView(R.id.player_header_subtitle)
    TextView playerHeaderSubtitle;
    @BindView(R.id.player_header_title)
    TextView playerHeaderTitle;
    @BindView(R.id.player_header_image)
    RoundedImageView playerHeaderImage;
    @BindView(R.id.tabs)
    TabLayout tabs;

    /*PLAYER*/
    @BindView(R.id.audio_progress)
    SeekBar audioProgress;
    @BindView(R.id.start)
    TextView start;
    @BindView(R.id.end)
    TextView end;

    /*TOOLBAR*/
    @BindView(R.id.toolbar_radio_name)
    TextView toolbarRadioName;
    @BindView(R.id.toolbar_program)
    TextView toolbarProgram;
    @BindView(R.id.listening)
    TextView toolbarListening;
    @BindView(R.id.ic_timer)
    ImageView icTimer;
    @BindView(R.id.ic_radiostations)
    ImageView icRadioStations;

    /*ALTERNATIVE LAYOUT*/
    @BindView(R.id.alternative_streams_container)
    AlternativeStreamsContainer alternativeStreams;
    @BindView(R.id.linear_alternative_streams)
    LinearLayout linearAlternativeStreams;
    @BindView(R.id.linear_timeline_continuation)
    LinearLayout linearTimelineContinuation;
    @BindView(R.id.timeline_continuation_container)
    TimelineContinuationContainer timelineContinuationContainer;

    /*TIMELINE RADIO LAYOUT*/
    @BindView(R.id.relative_timeline)
    RelativeLayout relativeTimeline;
    @BindView(R.id.timeline_title)
    TextView timelineTitle;
    @BindView(R.id.progress_timeline_radio)
    ContentLoadingProgressBar progressTimelineRadio;
    @BindView(R.id.recycler_timeline_radio)
    RecyclerView recyclerTimelineRadio;

    /*HIGHLIGHTS LAYOUT*/
    @BindView(R.id.linear_highlights)
    LinearLayout linearHighlights;
    @BindView(R.id.highlights_container)
    HighLightsContainer highLightsContainer;
    @BindView(R.id.progress_highlights)
    ProgressBar progressHighlights;
    @BindView(R.id.layout_retry)
    RelativeLayout layoutRetryHighlights;
    @BindView(R.id.try_again)
    TextView tryAgainHighlights;

    /*PLAYLIST LAYOUT*/
    @BindView(R.id.linear_playlist)
    LinearLayout linearPlaylist;
    @BindView(R.id.playlist_container)
    PlaylistContainer playlistContainer;

    /*ROOT LAYOUT*/
    @BindView(R.id.relative_root)
    RelativeLayout relativeRoot;
    @BindView(R.id.linear_toolbar)
    LinearLayout linearToolbar;
    @BindView(R.id.close)
    ImageView closeView;
    @BindView(R.id.linear_banner)
    LinearLayout linearSasBannerView;

    /*TEXT LATEST NEWSLETTER*/
    @BindView(R.id.text_latest_newsletter)
    TextView textTalviVo;


    /**
     * True while the toolbar shows the programme name because the scroll view is past
     * playerHeaderPx. Both the scroll listener and showToolbarRadio read it, so the toolbar text
     * stays in step with the scroll position.
     */
    private boolean toolbarTitleShowed = false;
    /**
     * Returned by the seek bar's touch handler. True consumes the touch, so the user cannot drag
     * the bar in live mode or while ad audio plays.
     */
    private boolean isAudioProgressBlocked = true;
    /**
     * Set while the user drags the seek bar, so the one-second timer skips polling and does not
     * move the thumb under the finger. The timer thread reads this field.
     */
    private boolean isProgressChanging = false;
    /**
     * True in live mode. When false, progress updates move the seek bar, the start label follows
     * the progress, and a finished drag sends a seek intent.
     */
    private boolean isStreamingDirect = true;
    /**
     * Stops quick repeated back or next taps on the timeline. It is set before the position moves
     * and cleared by the delayed runnable in playerButtonClicked.
     */
    private boolean isChangingTimelineRadio = false;
    /**
     * The first on-demand show call sets up the progress bar; later calls do so only when force is
     * true.
     */
    private boolean isFirsTime = true;
    /**
     * The automatic scroll in showEmptyPlayer happens only on its first call.
     */
    private boolean isFirsEmptyPlayer = true;
    /**
     * Makes closeScreenAnimation start the slide-down only once, even if back, swipe and close
     * arrive together.
     */
    private boolean isCloseClicked = false;
    /**
     * The highlights tab is auto-selected only for the first highlights result, whether that
     * result is data, a failure or no data.
     */
    private boolean isFirstHighlights = true;
    /**
     * True on Lollipop and later, where View.setElevation exists.
     */
    private boolean canElevation;
    private OnSwipeBottomTouchListener onSwipeBottomTouchListener;
    private OnSwipeBottomTouchListener onSwipeBottomTouchWithNoClickListener;

    /**
     * Cleared when the user moves the seek bar, so a later ReadyPlayer event does not run the
     * on-demand setup again over the user's position. It is set again by that setup, or by a
     * ReadyPlayer event that arrives in live mode.
     */
    private boolean readyEvent = true;

    /**
     * Radio name last written by showToolbarRadio; the scroll listener restores it when the view
     * scrolls back above the header.
     */
    private String lastRadioName = "";

    /**
     * Last total duration applied to the seek bar. The starting -1 keeps showTotalMsProgress from
     * recalculating until some path sets it to 0. For example, after showHighlightClicked sets 0,
     * a total of 180000 differs, is stored and recalculated, and a repeated 180000 is then
     * skipped.
     */
    private long lastTotalMs = -1;

    /**
     * Content that the timeline and highlights presenters were last built from, as chosen by
     * getTimelineContent.
     */
    private Content contentAllPresenters = null;

    /**
     * Static; onCreate fills it from resources.
     */
    private static String COPE_NATIONAL_TYPE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_player);
        // Binding must follow setContentView and come before any bound view field is used below.
        ButterKnife.bind(this);

        countdownTimerManagerRepository = CountdownTimerManagerRepository.getInstance();

        DimenPlayerUtils.calculateCardHeaderPlayer(this, cardPlayerHeader);

        AnimationUtils.openScreenBottomTop(this, relativeRoot);

        // Gives the shared in-memory player state this screen's seek bar, time labels and callback
        // targets, so its later updates land in these views.
        PlayerAllStatesInjector.inMemoryPlayerAllStates().initialize(this, radioControlsFragment, audioProgress, start,
                end, this, this);

        SERVER_BASE_URL = getString(R.string.server_base_galvonix_api);
        SERVER_BASE_API_URL = getString(R.string.server_endpoint_galvonix_api);
        // At a density of 2.0, 200 dp gives 400 px, the scroll offset the toolbar listener
        // compares with; the toolbar elevation below is 5 dp, or 10 px at the same density.
        playerHeaderPx = DimenUtils.dpToPixels(this, PLAYER_HEADER_DP);
        toolbarElevationDpInPx = DimenUtils.dpToPixels(this, 5);

        COPE_NATIONAL_TYPE = getString(R.string.radio_cope_national_type);

        // Clicks reach onClick, which acts only when the clicked view is an AlternativeStreamView.
        alternativeStreams.setOnClickListener(this);

        canElevation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

        // The controls fragment is declared in the layout and found by id; registering this
        // activity routes its back and next buttons to onPlayerBackClicked and
        // onPlayerNextClicked.
        radioControlsFragment = (FullScreenControlsFragment) getSupportFragmentManager().findFragmentById(R.id
                .fragment_playback_controls);
        radioControlsFragment.setOnPlayerBackNextButtonsListener(this);

        //Presenters
        radioPlayerFullPresenter = new RadioPlayerFullPresenter(this, SERVER_BASE_URL, SERVER_BASE_API_URL,
                StreamingExtractorInjector.copeStreamingExtractor(), this);

        // On the close icon, both a downward swipe and a tap close the screen.
        onSwipeBottomTouchListener = new OnSwipeBottomTouchListener(this) {
            public void onSwipeBottom() {
                closeScreenAnimation();
            }

            public void onClick() {
                closeScreenAnimation();
            }
        };

        // On the toolbar strip only a downward swipe closes the screen; taps are ignored.
        onSwipeBottomTouchWithNoClickListener = new OnSwipeBottomTouchListener(this) {
            public void onSwipeBottom() {
                closeScreenAnimation();
            }

            public void onClick() {
            }
        };

        closeView.setOnTouchListener(onSwipeBottomTouchListener);
        linearToolbar.setOnTouchListener(onSwipeBottomTouchWithNoClickListener);

        // The playlist is fetched once here; later refreshes come from UpdatePlaylistEvent.
        playlistPresenter = new PlaylistPresenter(this, new PlaylistFetcher(this));
        playlistPresenter.fetchPlaylistData();

        timelineRadioMultiViewsAdapter = new TimelineRadioMultiViewsAdapter(BindableViewFactoryInjector
                .createViewsFactoryTimelineRadio());
        // Stable ids let the RecyclerView match item views to items across setData calls.
        timelineRadioMultiViewsAdapter.setHasStableIds(true);

        // initializeViews runs after the tabs are added and hides the highlights and playlist
        // sections, so at start only the alternative-streams section is visible.
        initializeTabs();
        initializeViews();
        initializeRecyclerViews();
        initializeFonts();
        initializeAds();

        // drawContent uses this loader, so it is created before onResume starts the presenter that
        // triggers the first draw.
        imageLoader = new PicassoImageLoader(this);

        scroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @SuppressLint("NewApi")
            @Override
            public void onScrollChanged() {
                // With playerHeaderPx at 400, a scroll to 401 moves into the toolbar-title state
                // once; the state flag keeps every later scroll event above 400 from redoing the
                // work.
                if (scroll.getScrollY() > playerHeaderPx) {
                    if (!toolbarTitleShowed) {
                        if (canElevation) {
                            toolbar.setElevation(toolbarElevationDpInPx);
                        }

                        resetTextViews(toolbarRadioName);

                        // Nothing may be in the player yet; then the program and listening texts
                        // are left as they are and only the radio name is cleared.
                        if (PlayerAllStatesInjector.inMemoryPlayerAllStates().getCurrentContentInPlayer() !=
                                null) {
                            toolbarProgram.setText(PlayerAllStatesInjector.inMemoryPlayerAllStates()
                                    .getToolbarProgramName(PlayerAllStatesInjector.inMemoryPlayerAllStates()
                                            .getCurrentContentInPlayer()));
                            toolbarListening.setText(getString(R.string.player_listening));
                        }

                        toolbarTitleShowed = true;
                    }
                } else if (toolbarTitleShowed) {
                    if (canElevation) {
                        toolbar.setElevation(0);
                    }

                    // The radio name comes back only in live mode with content loaded; in
                    // on-demand mode the toolbar stays empty.
                    if (PlayerAllStatesInjector.inMemoryPlayerAllStates().getCurrentContentInPlayer() != null &&
                            isStreamingDirect) {
                        toolbarRadioName.setText(lastRadioName);
                    } else {
                        resetTextViews(toolbarRadioName);
                    }

                    resetTextViews(toolbarProgram, toolbarListening);
                    toolbarTitleShowed = false;
                }
            }
        });

        audioProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // In on-demand mode the start label follows every progress change, whether from a
                // drag or from showCurrentMsProgress.
                if (!isStreamingDirect) {
                    PlayerUtils.calculateStartDuration(PlayerFullScreenActivity.this, start, seekBar, progress);
                }

                // A user move marks the ready event as handled, so a following ReadyPlayer event
                // does not reset the bar.
                if (fromUser) {
                    readyEvent = false;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isProgressChanging = true;

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isProgressChanging = false;
                // Progress holds the playback position in milliseconds, as set by
                // showCurrentMsProgress, so it is sent as is in the seek intent; in live mode
                // nothing is sent.
                if (!isStreamingDirect) {
                    ContextCompat.startForegroundService(PlayerFullScreenActivity.this, MusicServiceIntentGenerator
                            .seekToIntent(PlayerFullScreenActivity.this, seekBar.getProgress()));
                }
            }
        });

        tryAgainHighlights.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlights presenter exists only after the first loadAllPresenters call, so
                // retry does nothing before that.
                if (highLightsPresenter != null) {
                    highLightsPresenter.fetchHighLightsData();
                }
            }
        });
    }

    /**
     * Tab positions 0, 1 and 2 come from the order the tabs are added; the switch below depends on
     * that order.
     */
    private void initializeTabs() {
        tabs.addTab(tabs.newTab().setText(getText(R.string.tab_more_streams)));
        tabs.addTab(tabs.newTab().setText(getText(R.string.tab_highlights)));
        tabs.addTab(tabs.newTab().setText(getText(R.string.tab_playlist)));

        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        AnalyticsHelper.instance().screenStart(getString(R.string.screen_name_analytics_player_live));
                        linearAlternativeStreams.setVisibility(View.VISIBLE);
                        // The two hidden sections become INVISIBLE, which keeps their layout
                        // space, while the player is empty, and GONE otherwise.
                        linearHighlights.setVisibility(PlayerAllStatesInjector.inMemoryPlayerAllStates()
                                .isEmptyPlayer() ? View.INVISIBLE : View.GONE);
                        linearPlaylist.setVisibility(PlayerAllStatesInjector.inMemoryPlayerAllStates()
                                .isEmptyPlayer() ? View.INVISIBLE : View.GONE);
                        break;
                    case 1:
                        AnalyticsHelper.instance().screenStart(getString(R.string.screen_name_analytics_player_highlight));
                        linearHighlights.setVisibility(View.VISIBLE);
                        linearAlternativeStreams.setVisibility(PlayerAllStatesInjector.inMemoryPlayerAllStates()
                                .isEmptyPlayer() ? View.INVISIBLE : View.GONE);
                        linearPlaylist.setVisibility(PlayerAllStatesInjector.inMemoryPlayerAllStates()
                                .isEmptyPlayer() ? View.INVISIBLE : View.GONE);
                        break;
                    case 2:
                        AnalyticsHelper.instance().screenStart(getString(R.string.screen_name_analytics_player_timeline));
                        linearPlaylist.setVisibility(View.VISIBLE);
                        linearAlternativeStreams.setVisibility(PlayerAllStatesInjector.inMemoryPlayerAllStates()
                                .isEmptyPlayer() ? View.INVISIBLE : View.GONE);
                        linearHighlights.setVisibility(PlayerAllStatesInjector.inMemoryPlayerAllStates()
                                .isEmptyPlayer() ? View.INVISIBLE : View.GONE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Only the alternative-streams section starts visible; the toolbar program and listening texts
     * start empty.
     */
    private void initializeViews() {
        linearHighlights.setVisibility(View.GONE);
        linearPlaylist.setVisibility(View.GONE);

        resetTextViews(toolbarProgram, toolbarListening);
    }

    private void initializeRecyclerViews() {
        recyclerTimelineRadio.setHasFixedSize(true);
        recyclerTimelineRadio.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerTimelineRadio.setAdapter(timelineRadioMultiViewsAdapter);
        // Horizontal list that stacks from the end, so it opens at the last items.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setStackFromEnd(true);
        recyclerTimelineRadio.setLayoutManager(linearLayoutManager);
        // Keeps up to 100 off-screen item views before they are recycled.
        recyclerTimelineRadio.setItemViewCacheSize(100);
    }

    private void initializeFonts() {
        FontUtils.applyFontRegularBold(this, playerHeaderTitle, timelineTitle);
        FontUtils.applyFontRegularSemiBold(this, playerHeaderTitle, textTalviVo);
        // Applies the tab font to the TabLayout's own tab titles.
        FontUtils.applyFontTabs(this, tabs);
    }

    private void initializeAds() {
        // The ad callbacks post their view changes to the UI thread through runOnUiThread. A
        // loaded ad shows the banner and pads the scroll view; a failed load hides the banner and
        // sets the padding to 0.
        SASAdView.AdResponseHandler adResponseListener = new SASAdView.AdResponseHandler() {
            @Override
            public void adLoadingCompleted(SASAdElement sasAdElement) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scroll.setPadding(0, 0, 0, DimenUtils.dpToPixels(PlayerFullScreenActivity.this,
                                PADDING_BOTTOM_SCROLL_WITH_ADS));
                        linearSasBannerView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void adLoadingFailed(Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scroll.setPadding(0, 0, 0, DimenUtils.dpToPixels(PlayerFullScreenActivity.this,
                                PADDING_BOTTOM_SCROLL_WITHOUT_ADS));
                        linearSasBannerView.setVisibility(View.GONE);
                    }
                });
            }
        };

        // Site id, banner page id and format come from resources; the targets come from MOCAAds.
        copeSasBannerView.loadAd(getResources().getInteger(R.integer.adsSiteId), getString(R.string.adsBannerPageId),
                getResources().getInteger(R.integer.adsBannerFormat), true, MOCAAds.getSASTargets(),
                adResponseListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsHelper.instance().screenStart(getString(R.string.screen_name_analytics_player));

        // Brings the full player up to date with the shared player state each time the screen
        // comes back to the front.
        PlayerAllStatesInjector.inMemoryPlayerAllStates().onResumeFullPlayer(this, radioControlsFragment, audioProgress);

        radioPlayerFullPresenter.startPresenting();

        // Registering here and unregistering in onPause limits the onEvent methods to the time the
        // screen is resumed.
        BusProvider.getInstance().register(this);

        if (isAudioFromPlaylist) {
            Content contentInPlayer = PlayerAllStatesInjector.inMemoryPlayerAllStates().getCurrentContentInPlayer();

            // A playlist track change is counted only when the URL differs from the last one
            // handled and the content is not a live stream; the URL is stored first so the same
            // track is not handled twice.
            if (!contentInPlayer.getStreamingAndroid().equals(lastStreamingUrlPlaylistInPlayer) &&
                    !PlayerAllStatesInjector.inMemoryPlayerAllStates().isContentStreaming(contentInPlayer)) {
                lastStreamingUrlPlaylistInPlayer = contentInPlayer.getStreamingAndroid();

                PlayerAllStatesInjector.inMemoryPlayerAllStates().updateFullPlayerFromPlayerChanges
                        (this, radioControlsFragment, audioProgress);

                Playlist.updatePlayerButtonsPlaylist(myPlaylist, radioControlsFragment.getPlayerBack(),
                        radioControlsFragment.getPlayerNext());
            }
        }

        // The countdown may have been turned on or off while the screen was paused, so the icon is
        // checked again.
        checkTimer();
    }

    /**
     * The icon shows the countdown repository's state: ic_timer_on when enabled, ic_timer_off
     * otherwise.
     */
    private void checkTimer() {
        if (countdownTimerManagerRepository.isEnabled()) {
            icTimer.setImageResource(R.drawable.ic_timer_on);
        } else {
            icTimer.setImageResource(R.drawable.ic_timer_off);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void initializeFullPlayer(Content content) {
        PlayerAllStatesInjector.inMemoryPlayerAllStates().initializeFullPlayer(content);
    }

    /**
     * Live mode: the thumb is removed and the progress shows how far the programme is between its
     * start and end times; the time labels are hidden and touches on the bar are blocked.
     */
    @Override
    public void showMainStreaming(Content content, String streamingTypeSelected) {
        isStreamingDirect = true;

        audioProgress.setThumb(null);
        audioProgress.setProgress(PlayerUtils.calculateProgramProgressBarStreaming(audioProgress, content.getStartMs(),
                content.getEndMs()));

        hideStartEndTime();
        isAudioProgressBlocked = true;

        loadAllPresenters(content);
        drawContent(content, streamingTypeSelected);
    }

    /**
     * On-demand content that has no station stream: the timeline and highlights sections are
     * hidden on every call, while the progress setup and header draw run only the first time or
     * when forced.
     */
    @Override
    public void showMainOnlyAudioOnDemand(Content content, boolean force) {
        if (isFirsTime || force) {
            initializeAudioOnDemandProgressBar(false);
            showMainAudioOnDemand(content);

            isFirsTime = false;
        }

        displayTimelineRadioNoData();
        displayHighLightsNoData();

        disableAllToolbar();
    }

    /**
     * On-demand content that also has a station stream: unlike the method above, it builds the
     * timeline and highlights from the content in the player and refreshes the full player from
     * the shared state when it draws.
     */
    @Override
    public void showMainAudioOnDemandAndStreaming(Content content, boolean force) {
        if (isFirsTime || force) {
            initializeAudioOnDemandProgressBar(false);
            showMainAudioOnDemand(content);

            isFirsTime = false;

            PlayerAllStatesInjector.inMemoryPlayerAllStates().onResumeFullPlayer(this, radioControlsFragment,
                    audioProgress);
        }

        loadAllPresenters(PlayerAllStatesInjector.inMemoryPlayerAllStates().getCurrentContentInPlayer());

        disableAllToolbar();
    }

    /**
     * Sets up on-demand mode from the playback duration in the shared state. isFromReadyPlayer
     * keeps the back and next buttons as they are when a ReadyPlayer event calls this; otherwise
     * they are hidden unless playback comes from the playlist.
     */
    private void initializeAudioOnDemandProgressBar(boolean isFromReadyPlayer) {
        isStreamingDirect = false;

        if (!isFromReadyPlayer && !isAudioFromPlaylist) {
            radioControlsFragment.hidePlayerBackNextButtons();
        }

        readyEvent = true;

        PlayerUtils.calculateDuration(this, start, end, audioProgress, PlayerAllStatesInjector.inMemoryPlayerAllStates()
                .getPlayblackDuration());

        // Ad audio gets no thumb, hidden times and a blocked bar; other audio can be dragged.
        if (!PlayerAllStatesInjector.inMemoryPlayerAllStates().isAudioAdsPlayer()) {
            audioProgress.setThumb(getResources().getDrawable(R.drawable.circle_audio_progress));

            showStartEndTime();
            isAudioProgressBlocked = false;
        } else {
            audioProgress.setThumb(null);
            hideStartEndTime();
            isAudioProgressBlocked = true;
        }

        // Starts, or restarts, the one-second position polling.
        initializeTimerAudioProgressBarOnDemand();
    }

    /**
     * Going back to the live item on the timeline: scroll to the top, clear timeline selections,
     * switch to live mode, then show the stored alternative streams.
     */
    @Override
    public void showTimelineDirectClicked(Content content) {
        scroll.scrollTo(0, 0);

        TimelineRadioViewStates.removeAllTimeline();

        backToDirect(content);

        showAlternativeStreams(PlayerAllStatesInjector.inMemoryPlayerAllStates()
                .getAlternativeContentsFromPollingFiltered());
    }

    /**
     * A programme chosen on the timeline. isFromPlayerControls is true when back or next led here;
     * then the scroll position, lastTotalMs, the timeline drawing and the alternative streams are
     * left as they are, and only the mode and the buttons change.
     */
    @Override
    public void showDrawTimelineClicked(boolean isFromPlayerControls) {
        if (!isFromPlayerControls) {
            scroll.scrollTo(0, 0);
            lastTotalMs = 0;
        }

        isStreamingDirect = false;
        isAudioFromPlaylist = false;

        audioProgress.setThumb(getResources().getDrawable(R.drawable.circle_audio_progress));

        showStartEndTime();

        if (!isFromPlayerControls) {
            TimelineRadioViewStates.drawTimelineRadioViewUnClickedInNewScreen();

            alternativeStreams.addAlternativeFromAudioOnDemand(PlayerAllStatesInjector.inMemoryPlayerAllStates()
                    .getCurrentContentStreamingInPlayer());
        }

        // At position 0 there is no back; next shows if the map holds more than one item. For
        // example a map of 3 shows next.
        if (TimelineRadioViewStates.getLastPositionClicked() == 0) {
            radioControlsFragment.hidePlayerBackButtonPlaylist();

            if (TimelineRadioViewStates.getMapTimelineRadio().size() > 1) {
                radioControlsFragment.showPlayerNextButtonPlaylist();
            } else {
                radioControlsFragment.hidePlayerNextButtonPlaylist();
            }
        } else {
            radioControlsFragment.showPlayerBackButtonPlaylist();

            // When the total item count is one more than the map size, next shows while the
            // position is below mapSize - 1. For example mapSize 5 and totalItems 6: position 3
            // shows next, position 4 hides it.
            if (TimelineRadioViewStates.getTotalItems() == TimelineRadioViewStates.getMapTimelineRadio().size() + 1) {
                if ((TimelineRadioViewStates.getMapTimelineRadio().size() - 1) > TimelineRadioViewStates
                        .getLastPositionClicked()) {
                    radioControlsFragment.showPlayerNextButtonPlaylist();
                } else {
                    radioControlsFragment.hidePlayerNextButtonPlaylist();
                }
            } else {
                // Otherwise the last position that has a next is totalItems - 2. For example with
                // 8 items, position 6 hides next and position 5 shows it.
                if (TimelineRadioViewStates.getLastPositionClicked() == TimelineRadioViewStates.getTotalItems() - 2) {
                    radioControlsFragment.hidePlayerNextButtonPlaylist();
                } else {
                    radioControlsFragment.showPlayerNextButtonPlaylist();
                }
            }
        }
    }

    @Override
    public void showAudioDrawContent(Content content) {
        showMainAudioOnDemand(content);
    }

    /**
     * A station chosen from the stations dialog: the stations icon is re-enabled, playlist mode
     * ends, the screen goes to live mode, and the header is drawn with an empty streaming type.
     */
    @Override
    public void showRadioStationClicked(Content content, String streamingTypeSelected) {
        isAudioFromPlaylist = false;
        isStreamingDirect = true;

        icRadioStations.setImageResource(R.drawable.ic_radiostations);
        icRadioStations.setClickable(true);

        radioControlsFragment.hidePlayerBackNextButtons();

        audioProgress.setThumb(null);
        audioProgress.setProgress(PlayerUtils.calculateProgramProgressBarStreaming(audioProgress, content.getStartMs(),
                content.getEndMs()));

        hideStartEndTime();

        isAudioProgressBlocked = true;

        loadAllPresenters(content);
        drawContent(content, "");
    }

    @Override
    public void showEmptyPlayer() {
        // Runs 100 ms later, after the layout pass, and only the first time it is called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFirsEmptyPlayer) {
                    int tenDp = DimenUtils.dpToPixels(PlayerFullScreenActivity.this, 10);
                    int twentyDp = DimenUtils.dpToPixels(PlayerFullScreenActivity.this, 20);
                    int thirtyDp = DimenUtils.dpToPixels(PlayerFullScreenActivity.this, 30);

                    // Scrolls past the header card plus 60 dp (10 + 20 + 30). For example a 300 px
                    // card at density 2.0 gives 300 + 120 = 420 px.
                    scroll.scrollTo(0, DimenPlayerUtils.heightCardHeaderPlayer + tenDp + twentyDp + thirtyDp);

                    isFirsEmptyPlayer = false;
                }
            }
        }, 100);
    }

    @Override
    public void showCurrentMsProgress(long currentMs) {
        // -1 means there is no on-demand position, which switches the screen to live mode and
        // stops the polling timer. Any other value moves the bar only in on-demand mode.
        if (currentMs != -1) {
            if (!isStreamingDirect) {
                audioProgress.setProgress((int) currentMs);
            }
        } else {
            isStreamingDirect = true;
            isAudioFromPlaylist = false;

            audioProgress.setThumb(null);

            hideStartEndTime();

            if (timerAudioProgressOnDemand != null) {
                timerAudioProgressOnDemand.cancel();
            }
        }
    }

    @Override
    public void showTotalMsProgress(long totalMs) {
        // A total of -1 means live playback, and the bar shows the programme's progress from the
        // start and end times of the content in the player. Any other total means on-demand, and
        // the thumb and labels depend on whether ad audio is playing.
        if (totalMs != -1) {
            isStreamingDirect = false;

            if (totalMs != lastTotalMs && lastTotalMs >= 0) {
                lastTotalMs = totalMs;

                PlayerUtils.calculateDuration(this, start, end, audioProgress, totalMs);
            }

            if (!PlayerAllStatesInjector.inMemoryPlayerAllStates().isAudioAdsPlayer()) {
                audioProgress.setThumb(getResources().getDrawable(R.drawable.circle_audio_progress));

                isAudioProgressBlocked = false;

                showStartEndTime();
            } else {
                audioProgress.setThumb(null);

                hideStartEndTime();
                isAudioProgressBlocked = true;
            }
        } else {
            isStreamingDirect = true;

            audioProgress.setThumb(null);
            audioProgress.setProgress(PlayerUtils.calculateProgramProgressBarStreaming(audioProgress,
                    PlayerAllStatesInjector.inMemoryPlayerAllStates().getCurrentContentInPlayer()
                            .getStartMs(), PlayerAllStatesInjector.inMemoryPlayerAllStates()
                            .getCurrentContentInPlayer().getEndMs()));

            hideStartEndTime();
            isAudioProgressBlocked = true;
        }
    }

    private void showMainAudioOnDemand(Content content) {
        // Audio started from the timeline keeps the streaming type of the station stream for the
        // toolbar; other on-demand audio passes an empty type.
        String streamingTypeSelected = TimelineRadioViewStates.isAudioFromTimeline() ? io.buildup.broadcastingstations
                .utils.PlayerUtils.getStreamingType(PlayerAllStatesInjector.inMemoryPlayerAllStates().getStreams(),
                        PlayerAllStatesInjector.inMemoryPlayerAllStates().getCurrentContentStreamingInPlayer()) : "";

        drawContent(content, streamingTypeSelected);
    }

    /**
     * No station selected: the timeline-continuation list is still filled, the times show "--:--",
     * the timeline is hidden and the stations icon is greyed out and not clickable.
     */
    @Override
    public void showRadioNoSelected() {
        timelineContinuationContainer.addTimelineContinuation(PlayerAllStatesInjector.inMemoryPlayerAllStates()
                .getStreams(), linearTimelineContinuation, this);

        start.setText("--:--");
        end.setText("--:--");

        relativeTimeline.setVisibility(View.GONE);

        toolbarListening.setText("");

        icRadioStations.setImageResource(R.drawable.ic_radiostations_grey);
        icRadioStations.setClickable(false);
    }

    @Override
    public void showAlternativeStreamClicked(Content content) {
        scroll.scrollTo(0, 0);

        backToDirect(content);
    }

    /**
     * Builds new timeline and highlights presenters each time and fetches at once. Both use the
     * content from getTimelineContent, while the timeline presenter also gets the content that was
     * passed in.
     */
    private void loadAllPresenters(Content content) {
        timelineContinuationContainer.addTimelineContinuation(PlayerAllStatesInjector.inMemoryPlayerAllStates()
                .getStreams(), linearTimelineContinuation, this);

        contentAllPresenters = getTimelineContent(content);

        timelineRadioPresenter = new TimelineRadioPresenter(this, new TimelineRadioFetcher(contentAllPresenters
                .getTimelineRadio()), progressTimelineRadio, content);
        timelineRadioPresenter.fetchTimelineRadioData();

        highLightsPresenter = new HighLightsPresenter(this, new HighlightsFetcher(contentAllPresenters.getHighlights
                ()), layoutRetryHighlights, progressHighlights);
        highLightsPresenter.fetchHighLightsData();
    }

    @Override
    public void showAlternativeStreams(@NonNull List<Content> alternativeContents) {
        // When on-demand audio plays, the list is built around the station stream in the player;
        // in live mode an empty list hides the container instead of showing an empty one.
        if (!PlayerAllStatesInjector.inMemoryPlayerAllStates().isContentStreaming(PlayerAllStatesInjector
                .inMemoryPlayerAllStates().getCurrentContentInPlayer())) {
            alternativeStreams.addAllAlternativesFromAudioOnDemand(alternativeContents,
                    PlayerAllStatesInjector.inMemoryPlayerAllStates().getCurrentContentStreamingInPlayer());
        } else {
            if (alternativeContents.isEmpty()) {
                alternativeStreams.setVisibility(View.GONE);
            } else {
                alternativeStreams.addAlternativesStream(alternativeContents);
            }
        }
    }

    /**
     * For on-demand content, once the service has loaded a first stream, the timeline and
     * highlights come from the station stream in the player instead of the on-demand item.
     */
    private Content getTimelineContent(Content content) {
        Content contentForTimeline;

        if (!PlayerAllStatesInjector.inMemoryPlayerAllStates().isContentStreaming(content) &&
                MusicService.isFirstStreamingLoaded()) {
            contentForTimeline = PlayerAllStatesInjector.inMemoryPlayerAllStates().getCurrentContentStreamingInPlayer();
        } else {
            contentForTimeline = content;
        }

        return contentForTimeline;
    }

    @Override
    public void showFailureLoadingStreams(RetrofitError error) {
        DialogUtils.showErrorAudio(this);

        // The failing request URL becomes the message of the reported Throwable, with the Retrofit
        // error as its cause.
        ReporterInjector.errorReporter().sendException(new Throwable(error.getUrl(), error));
    }

    /**
     * Starts a highlight. prepareAudioOnDemand switches to on-demand mode before the header is
     * drawn, so showPlayer keeps the thumb and times; polling then starts, and the toolbar is
     * greyed out.
     */
    @Override
    public void showHighlightClicked(Content content) {
        lastTotalMs = 0;

        scroll.scrollTo(0, 0);

        relativeTimeline.setVisibility(View.GONE);
        isAudioFromPlaylist = false;

        prepareAudioOnDemand();

        drawContent(content, "");

        initializeTimerAudioProgressBarOnDemand();

        disableAllToolbar();

        alternativeStreams.addAlternativeFromAudioOnDemand(PlayerAllStatesInjector.inMemoryPlayerAllStates()
                .getCurrentContentStreamingInPlayer());
    }

    /**
     * Starts a playlist item. added identifies the chosen item; the list passed to the player is
     * built by Playlist.removeUnusedPlaylist, which also gets the back and next buttons, and is
     * mapped to contents.
     */
    @Override
    public void showPlaylistClicked(Content content, long added) {
        isAudioFromPlaylist = true;

        lastTotalMs = 0;

        scroll.scrollTo(0, 0);

        relativeTimeline.setVisibility(View.GONE);

        prepareAudioOnDemand();

        PlaylistToContentMapper playlistToContentMapper = new PlaylistToContentMapper();
        List<Content> contentList = new ArrayList<>(playlistToContentMapper.map(Playlist.removeUnusedPlaylist
                (myPlaylist, added, radioControlsFragment.getPlayerBack(), radioControlsFragment.getPlayerNext())));

        // Clearing the last URL makes the next UpdatePlayer event or onResume treat the new track
        // as changed and refresh the buttons.
        lastStreamingUrlPlaylistInPlayer = "";

        PlayerAllStatesInjector.inMemoryPlayerAllStates().createPlaylist(this, contentList);

        drawContent(content, "");

        initializeTimerAudioProgressBarOnDemand();

        disableAllToolbar();

        alternativeStreams.addAlternativeFromAudioOnDemand(PlayerAllStatesInjector.inMemoryPlayerAllStates()
                .getCurrentContentStreamingInPlayer());
    }

    /**
     * Shared on-demand setup for highlight and playlist starts: draggable bar at 0, visible times,
     * back and next hidden, and timeline selections cleared.
     */
    private void prepareAudioOnDemand() {
        isStreamingDirect = false;

        radioControlsFragment.hidePlayerBackNextButtons();

        audioProgress.setThumb(getResources().getDrawable(R.drawable.circle_audio_progress));
        audioProgress.setProgress(0);

        showStartEndTime();
        isAudioProgressBlocked = false;

        TimelineRadioViewStates.removeAllTimeline();
    }

    @Override
    public void onClick(View v) {
        if (v instanceof AlternativeStreamView) {
            // Clicks are ignored while ad audio plays, and when the stream or its type is null.
            if (!PlayerAllStatesInjector.inMemoryPlayerAllStates().isAudioAdsPlayer()) {
                AlternativeStreamView alternativeStreamView = (AlternativeStreamView) v;
                PlaylistItem playlistItem = alternativeStreamView.getMedia();
                Content content = alternativeStreamView.getStream();

                if (content != null && content.getType() != null) {
                    if (content.getType().toLowerCase().contains(STREAMING_TYPE_VIDEO.toLowerCase()) ||
                            content.getType().toLowerCase().contains(STREAMING_TYPE_VIDEO_TRECE.toLowerCase())) {
                        PlayerAllStatesInjector.inMemoryPlayerAllStates().onVideoStreamingClicked(content
                                .getStreamingAndroid());
                    } else {
                        PlayerState playerState = MusicService.PLAYER_STATE;
                        Content contentInPlayer = PlayerAllStatesInjector.inMemoryPlayerAllStates()
                                .getCurrentContentInPlayer();

                        // Switches only when nothing is in the player, or when the player is not
                        // buffering and the clicked URL differs from the one playing. Tapping the
                        // stream already playing, or tapping during buffering, does nothing.
                        if (contentInPlayer == null || (playerState != PlayerState.BUFFERING && !contentInPlayer
                                .getStreamingAndroid().equals(content.getStreamingAndroid()))) {
                            PlayerAllStatesInjector.inMemoryPlayerAllStates().onAlternativeStreamClicked(this,
                                    playlistItem, content);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void displayHighLights(List<HighLight> highLights) {
        // A successful result hides the spinner and fills the container; the first result of any
        // kind selects tab 1.
        progressHighlights.setVisibility(View.GONE);

        highLightsContainer.addHighLights(highLights);
        highLightsContainer.setVisibility(View.VISIBLE);

        selectTabHighlights();
    }

    @Override
    public void displayHighLightsFailure() {
        layoutRetryHighlights.setVisibility(View.VISIBLE);
        progressHighlights.setVisibility(View.GONE);
        highLightsContainer.setVisibility(View.GONE);

        selectTabHighlights();
    }

    @Override
    public void displayHighLightsNoData() {
        progressHighlights.setVisibility(View.GONE);
        highLightsContainer.setVisibility(View.GONE);

        selectTabHighlights();
    }

    /**
     * Tab index 1 is the highlights tab added second in initializeTabs.
     */
    private void selectTabHighlights() {
        if (isFirstHighlights) {
            tabs.getTabAt(1).select();
            isFirstHighlights = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The polling timer runs on its own thread, so it is cancelled when the activity is
        // destroyed to stop its ticks.
        if (timerAudioProgressOnDemand != null) {
            timerAudioProgressOnDemand.cancel();
        }
    }

    /**
     * Loads the header image, using the placeholder when no full image is available, then sets the
     * toolbar and the header texts.
     */
    private void drawContent(Content content, String streamingTypeSelected) {
        /*IMAGE*/
        String fullImage = ContentUtil.selectFullImagePlayer(content);

        if (!fullImage.isEmpty()) {
            imageLoader.load(ImageLoaderRequest.Builder.imageLoaderRequest()
                    .withPath(fullImage)
                    .withTargetView(playerHeaderImage)
                    .withPlaceholder(R.drawable.player_placeholder)
                    .build());
        } else {
            imageLoader.load(ImageLoaderRequest.Builder.imageLoaderRequest()
                    .withResourceToLoad(R.drawable.player_placeholder)
                    .withTargetView(playerHeaderImage)
                    .build());
        }

        showToolbarRadio(streamingTypeSelected, content);
        showPlayer(content);
    }

    /**
     * Picks the header texts. A null name or complementary text counts as empty. Live content uses
     * the newsreader as the artist line; other content uses the complementary text.
     */
    private void showPlayer(Content content) {
        String complText = content.getComplText() != null ? content.getComplText() : "";
        String name = content.getName() != null ? content.getName() : "";

        if (PlayerAllStatesInjector.inMemoryPlayerAllStates().isContentStreaming(content)) {
            if (content.getNewsreader() != null && !content.getNewsreader().equals("")) {
                playerHeaderArtist.setText(content.getNewsreader());
                playerHeaderArtist.setVisibility(View.VISIBLE);
            } else {
                playerHeaderArtist.setVisibility(View.GONE);
            }
        } else {
            if (complText != null && !complText.equals("")) {
                playerHeaderArtist.setText(complText);
                playerHeaderArtist.setVisibility(View.VISIBLE);
            } else {
                playerHeaderArtist.setVisibility(View.GONE);
            }
        }

        // A timeline position other than -1 puts the name as subtitle and the complementary text
        // as title; otherwise the name is the title and the complementary text the subtitle, or
        // the title when there is no name.
        if (TimelineRadioViewStates.getLastPositionClicked() != -1) {
            if (!name.isEmpty()) {
                playerHeaderSubtitle.setText(name);
                playerHeaderSubtitle.setVisibility(View.VISIBLE);
            } else {
                playerHeaderSubtitle.setVisibility(View.GONE);
            }

            if (!complText.isEmpty()) {
                playerHeaderTitle.setText(complText);
                playerHeaderTitle.setVisibility(View.VISIBLE);
            } else {
                playerHeaderTitle.setVisibility(View.GONE);
            }
        } else {
            if (!name.isEmpty()) {
                playerHeaderTitle.setText(name);
                playerHeaderTitle.setVisibility(View.VISIBLE);

                if (!complText.isEmpty()) {
                    playerHeaderSubtitle.setText(complText);
                    playerHeaderSubtitle.setVisibility(View.VISIBLE);
                } else {
                    playerHeaderSubtitle.setVisibility(View.GONE);
                }
            } else {
                if (!complText.isEmpty()) {
                    playerHeaderTitle.setText(complText);
                    playerHeaderTitle.setVisibility(View.VISIBLE);
                } else {
                    playerHeaderTitle.setVisibility(View.GONE);
                }

                playerHeaderSubtitle.setVisibility(View.GONE);
            }
        }

        // Compares the texts even of hidden views. For example on-demand content with name "A" and
        // text "B" at position -1 gives title A, subtitle B and artist B, so the subtitle is
        // hidden; live content gets its airing hours there instead.
        if (playerHeaderArtist.getText().toString().equals(playerHeaderSubtitle.getText().toString())) {
            if (PlayerAllStatesInjector.inMemoryPlayerAllStates().isContentStreaming(content)) {
                playerHeaderSubtitle.setText(PlayerAllStatesInjector.inMemoryPlayerAllStates()
                        .getHoursCurrentStreaming(content));
            } else {
                playerHeaderSubtitle.setVisibility(View.GONE);
            }
        }

        // A subtitle equal to the title is hidden so the same line does not show twice.
        if (playerHeaderSubtitle.getVisibility() != View.GONE && playerHeaderSubtitle.getText().toString().equals
                (playerHeaderTitle.getText().toString())) {
            playerHeaderSubtitle.setVisibility(View.GONE);
        }

        // Content with start and end strings shows them as fixed times and blocks the bar; the
        // step below may still put a thumb back for on-demand content.
        if (content.getStart() != null && content.getEnd() != null) {
            if (!content.getStart().isEmpty() && !content.getEnd().isEmpty()) {
                start.setText(content.getStart());
                end.setText(content.getEnd());

                audioProgress.setThumb(null);
                isAudioProgressBlocked = true;
            }
        }

        // The last word on the thumb and time labels: shown only for on-demand, non-ad audio.
        if (!PlayerAllStatesInjector.inMemoryPlayerAllStates().isContentStreaming(content) &&
                !PlayerAllStatesInjector.inMemoryPlayerAllStates().isAudioAdsPlayer()) {
            audioProgress.setThumb(getResources().getDrawable(R.drawable.circle_audio_progress));
            showStartEndTime();
        } else {
            audioProgress.setThumb(null);
            hideStartEndTime();
        }
    }

    @Override
    public void displayTimelineRadio(Content content, Object[]... timelineRadio) {
        List<Object> timelineRadioList = new ArrayList<>();
        boolean isLastPositionTransformed = false;

        // Flattens the nested arrays in order; for example arrays of 3 and 2 items give one list
        // of 5.
        for (int objectIndex = 0; objectIndex < timelineRadio.length; objectIndex++) {
            for (int objectsIndex = 0; objectsIndex < timelineRadio[objectIndex].length; objectsIndex++) {
                timelineRadioList.add(timelineRadio[objectIndex][objectsIndex]);
            }
        }

        // The timeline is hidden only when the audio is neither from the timeline nor a live
        // stream.
        if (!TimelineRadioViewStates.isAudioFromTimeline() &&
                !PlayerAllStatesInjector.inMemoryPlayerAllStates().isContentStreaming(content)) {
            relativeTimeline.setVisibility(View.GONE);
        } else {
            relativeTimeline.setVisibility(View.VISIBLE);
        }

        recyclerTimelineRadio.setVisibility(View.VISIBLE);

        timelineRadioMultiViewsAdapter.setData(timelineRadioList);

        // The shared total item count is what the back and next rules in showDrawTimelineClicked
        // and playerButtonClicked compare against.
        TimelineRadioViewStates.setTotalItems(timelineRadioList.size());

        Content contentInPlayer = PlayerAllStatesInjector.inMemoryPlayerAllStates().getCurrentContentInPlayer();

        if (contentInPlayer != null) {
            // The first TimelineRadio whose audio URL equals the player's streaming URL becomes
            // the selected position; the list scrolls to it only for audio started from the
            // timeline.
            for (int i = 0; i < timelineRadioList.size(); i++) {
                if (timelineRadioList.get(i) instanceof TimelineRadio) {
                    if (((TimelineRadio) timelineRadioList.get(i)).getAudio().equals(contentInPlayer
                            .getStreamingAndroid())) {
                        TimelineRadioViewStates.setLastPositionClicked(i);
                        isLastPositionTransformed = true;
                        break;
                    }
                }
            }

            if (isLastPositionTransformed) {
                if (TimelineRadioViewStates.isAudioFromTimeline()) {
                    recyclerTimelineRadio.scrollToPosition(TimelineRadioViewStates.getLastPositionClicked());
                }
            }

            // The spinner is hidden only when content is in the player.
            progressTimelineRadio.setVisibility(View.GONE);
        }
    }

    @Override
    public void displayTimelineRadioFailure() {
        hideTimelineRadio();
    }

    @Override
    public void displayTimelineRadioNoData() {
        hideTimelineRadio();
    }

    private void hideTimelineRadio() {
        progressTimelineRadio.setVisibility(View.GONE);
        relativeTimeline.setVisibility(View.GONE);
        recyclerTimelineRadio.setVisibility(View.GONE);
    }

    @OnClick(R.id.text_latest_newsletter)
    public void talviVoClicked() {
        // Ignored during ad audio or buffering; each accepted tap builds a new presenter and
        // fetches the latest newsletter.
        if (!PlayerAllStatesInjector.inMemoryPlayerAllStates().isAudioAdsPlayer() &&
                MusicService.PLAYER_STATE != PlayerState.BUFFERING) {
            newsletterPresenter = new NewsletterPresenter(this, getString(R.string.server_endpoint_galvonix_api));
            newsletterPresenter.fetchNewsletterData();
        }
    }

    @Override
    public void playNewsletterMedia(Content content) {
        // Newsletter audio starts through the same shared-state path as a highlight.
        PlayerAllStatesInjector.inMemoryPlayerAllStates().onHighlightClicked(this, content);
    }

    @Override
    public void displayNewsletterMediaFailure() {
    }

    @OnClick(R.id.ic_radiostations)
    public void onRadioStationsClicked() {
        DialogRadioStations.open(getSupportFragmentManager());
    }

    @OnClick(R.id.ic_timer)
    public void onTimerClicked() {
        // This activity is the timer listener, so changes come back through onTimerChanged.
        DialogTimer.open(this, getSupportFragmentManager(), this);
    }

    @OnTouch(R.id.audio_progress)
    public boolean onAudioProgressTouched(View v, MotionEvent event) {
        // Returning true consumes the touch before the SeekBar handles it, so the bar cannot be
        // dragged while it is blocked.
        return isAudioProgressBlocked;
    }

    /**
     * Shared switch to live mode: resets the progress and duration state, re-enables the stations
     * icon, redraws the header with the stream's type, and marks the live item on the timeline.
     */
    private void backToDirect(Content content) {
        lastTotalMs = 0;

        audioProgress.setProgress(0);

        isAudioFromPlaylist = false;
        isAudioProgressBlocked = true;
        isStreamingDirect = true;

        toolbarListening.setText(getString(R.string.player_listening));

        icRadioStations.setImageResource(R.drawable.ic_radiostations);
        icRadioStations.setClickable(true);

        radioControlsFragment.hidePlayerBackNextButtons();

        drawContent(content, PlayerUtils.getStreamingType(PlayerAllStatesInjector.inMemoryPlayerAllStates()
                .getStreams(), content));

        TimelineRadioViewStates.drawTimelineRadioDirectViewClicked();

        // Scrolls to the last timeline item.
        recyclerTimelineRadio.scrollToPosition(recyclerTimelineRadio.getAdapter().getItemCount() - 1);

        audioProgress.setThumb(null);
        hideStartEndTime();
    }

    private void getPlaybackCurrentPosition() {
        // startTimer is called on the polling thread and the Runnable it returns runs on the UI
        // thread.
        runOnUiThread(PlayerAllStatesInjector.inMemoryPlayerAllStates().startTimer());
    }

    @Override
    public void onPlayerBackClicked() {
        // Outside playlist mode, back steps through the timeline; in playlist mode it starts the
        // previous playlist item, and nothing happens when there is none.
        if (!isAudioFromPlaylist) {
            onPlayerButtonsClicked(true);
        } else {
            PlaylistToContentMapper playlistToContentMapper = new PlaylistToContentMapper();
            Playlist playlistBack = Playlist.getBackContentFromPlaylist(myPlaylist);

            if (playlistBack != null) {
                Content content = playlistToContentMapper.map(playlistBack);
                showPlaylistClicked(content, playlistBack.getAdded());
            }
        }
    }

    @Override
    public void onPlayerNextClicked() {
        // Same as back, but forwards: the next timeline position or the next playlist item.
        if (!isAudioFromPlaylist) {
            onPlayerButtonsClicked(false);
        } else {
            PlaylistToContentMapper playlistToContentMapper = new PlaylistToContentMapper();
            Playlist playlistNext = Playlist.getNextContentFromPlaylist(myPlaylist);

            if (playlistNext != null) {
                Content content = playlistToContentMapper.map(playlistNext);
                showPlaylistClicked(content, playlistNext.getAdded());
            }
        }
    }

    private void onPlayerButtonsClicked(boolean isBackClicked) {
        /* To avoid player fast click*/
        if (!isChangingTimelineRadio) {
            isChangingTimelineRadio = true;

            // Back moves the selected position by -1 and next by +1; for example position 3
            // becomes 2 or 4.
            int itemAdded = isBackClicked ? -1 : 1;

            TimelineRadioViewStates.setLastPositionClicked(TimelineRadioViewStates.getLastPositionClicked() +
                    itemAdded);

            playerButtonClicked();
        }
    }

    private void playerButtonClicked() {
        // Redraws the timeline, scrolls to the new position, then selects it after a delay.
        TimelineRadioViewStates.drawTimelineRadioViewUnClickedInNewScreen();

        recyclerTimelineRadio.scrollToPosition(TimelineRadioViewStates.getLastPositionClicked());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The saved view at the position selects its audio. Any exception is ignored, and
                // the guard flag is still cleared so later taps keep working.
                try {
                    ((TimelineRadioView) TimelineRadioViewStates.getMapTimelineRadio().get
                            (TimelineRadioViewStates.getLastPositionClicked()).first).selectAudioOnDemand
                            (TimelineRadioViewStates.getMapTimelineRadio().get(TimelineRadioViewStates.getLastPositionClicked
                                    ()).second, TimelineRadioViewStates.getLastPositionClicked());
                } catch (Exception ignored) {
                }

                // The delay is 0 ms when the total count is one more than the map size or when the
                // position is 0, and 200 ms otherwise.
                isChangingTimelineRadio = false;
            }
        }, (TimelineRadioViewStates.getTotalItems() - 1) == TimelineRadioViewStates.getMapTimelineRadio().size() ||
                (TimelineRadioViewStates.getLastPositionClicked() == 0) ? 0 : 200);
    }

    private void initializeTimerAudioProgressBarOnDemand() {
        // Any earlier timer is cancelled first so only one polling timer runs.
        if (timerAudioProgressOnDemand != null) {
            timerAudioProgressOnDemand.cancel();
        }

        timerAudioProgressOnDemand = new Timer();
        // Starts at once and repeats every 1000 ms on the timer thread. A tick is skipped while
        // the user drags or while the controls fragment shows its streaming progress.
        timerAudioProgressOnDemand.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (!isProgressChanging && !radioControlsFragment.isStreamingProgressVisible()) {
                    getPlaybackCurrentPosition();
                }
            }
        }, 0, 1000);
    }

    /**
     * INVISIBLE keeps the labels' space, so the seek bar does not move when times are hidden.
     */
    private void hideStartEndTime() {
        start.setVisibility(View.INVISIBLE);
        end.setVisibility(View.INVISIBLE);
    }

    private void showStartEndTime() {
        start.setVisibility(View.VISIBLE);
        end.setVisibility(View.VISIBLE);
    }

    /**
     * The player changed. In playlist mode a new non-live URL refreshes the back and next buttons;
     * the full player is then updated, the bar reset to 0 and polling restarted.
     */
    public void onEvent(UpdatePlayer updatePlayer) {
        if (isAudioFromPlaylist) {
            Content contentInPlayer = PlayerAllStatesInjector.inMemoryPlayerAllStates().getCurrentContentInPlayer();

            if (!contentInPlayer.getStreamingAndroid().equals(lastStreamingUrlPlaylistInPlayer) &&
                    !PlayerAllStatesInjector.inMemoryPlayerAllStates().isContentStreaming(contentInPlayer)) {
                lastStreamingUrlPlaylistInPlayer = contentInPlayer.getStreamingAndroid();

                Playlist.updatePlayerButtonsPlaylist(myPlaylist, radioControlsFragment.getPlayerBack(),
                        radioControlsFragment.getPlayerNext());
            }
        }

        PlayerAllStatesInjector.inMemoryPlayerAllStates().updateFullPlayerFromPlayerChanges(this, radioControlsFragment,
                audioProgress);

        audioProgress.setProgress(0);
        initializeTimerAudioProgressBarOnDemand();
    }

    public void onEvent(ReadyPlayer readyPlayer) {
        // In on-demand mode the bar is set up again unless the user has moved it since the last
        // setup; in live mode the flag is simply re-armed.
        if (!isStreamingDirect) {
            if (readyEvent) {
                initializeAudioOnDemandProgressBar(true);
            }
        } else {
            readyEvent = true;
        }
    }

    public void onEvent(UpdatePlaylistEvent updatePlaylistEvent) {
        playlistPresenter.fetchPlaylistData();
    }

    public void onEvent(TimerBroadcastFinished timerBroadcastFinished) {
        checkTimer();
    }

    private void showToolbarRadio(String streamingTypeSelected, Content content) {
        // National content shows the stored local station name, or the default national name when
        // none is stored; other content gets an empty name. The result is kept in lastRadioName
        // for the scroll listener.
        if (PlayerAllStatesInjector.inMemoryPlayerAllStates().isNationalContent(PlayerAllStatesInjector
                .inMemoryPlayerAllStates().getCurrentContentStreamingInPlayer())) {
            if (radioStationLocalRepository.getRadioStationLocal() == null) {
                toolbarRadioName.setText(getString(R.string.radio_cope_national));
                lastRadioName = getString(R.string.radio_cope_national);
            } else {
                toolbarRadioName.setText(radioStationLocalRepository.getRadioStationLocal().name);
                lastRadioName = radioStationLocalRepository.getRadioStationLocal().name;
            }
        } else {
            toolbarRadioName.setText("");
            lastRadioName = "";
        }

        // When scrolled past the header the toolbar shows the programme instead of the radio name.
        if (toolbarTitleShowed) {
            toolbarProgram.setText(PlayerAllStatesInjector.inMemoryPlayerAllStates().getToolbarProgramName(content));
            toolbarListening.setText(getString(R.string.player_listening));

            resetTextViews(toolbarRadioName);
        } else {
            resetTextViews(toolbarProgram, toolbarListening);

            toolbarRadioName.setText(lastRadioName);
        }

        // Non-live content ends with an empty toolbar name and a disabled stations icon.
        if (!PlayerAllStatesInjector.inMemoryPlayerAllStates().isContentStreaming(content)) {
            resetTextViews(toolbarRadioName);

            disableAllToolbar();
        }
    }

    /**
     * Greys out the stations icon and stops it taking clicks, and clears the radio name.
     */
    private void disableAllToolbar() {
        toolbarRadioName.setText("");
        icRadioStations.setImageResource(R.drawable.ic_radiostations_grey);
        icRadioStations.setClickable(false);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the font library can apply its fonts to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        closeScreenAnimation();
    }

    private void openScreenAnimation() {
        Animation animation = android.view.animation.AnimationUtils.loadAnimation(getApplicationContext(), R.anim
                .slide_top);

        relativeRoot.startAnimation(animation);
    }

    /**
     * Single entry point for closing; the presenter is stopped and the activity finished only when
     * the slide-down animation ends.
     */
    public void closeScreenAnimation() {
        if (!isCloseClicked) {
            isCloseClicked = true;

            Animation animation = android.view.animation.AnimationUtils.loadAnimation(getApplicationContext(), R.anim
                    .slide_bottom);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    radioPlayerFullPresenter.stopPresenting();

                    finish();
                }

            });

            relativeRoot.startAnimation(animation);
        }
    }

    /**
     * Clears each given TextView's text; no views means nothing happens.
     */
    private void resetTextViews(TextView... textViews) {
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setText("");
        }
    }

    @Override
    public void displayPlaylist(List<Playlist> playlistList) {
        // Replaces the list reference, so back and next work on the latest fetch; in playlist mode
        // the buttons are refreshed against it.
        this.myPlaylist = playlistList;

        playlistContainer.addPlaylist(playlistList);

        if (isAudioFromPlaylist) {
            Playlist.updatePlayerButtonsPlaylist(myPlaylist, radioControlsFragment.getPlayerBack(),
                    radioControlsFragment.getPlayerNext());
        }
    }

    @Override
    public void displayPlaylistFailure() {
        playlistContainer.addPlaylistErrorView();
    }

    @Override
    public void displayPlaylistNoData() {
        playlistContainer.addPlaylistEmptyView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the video request code is handled; other results are ignored.
        if (requestCode == PlayerUtils.PLAY_VIDEO_REQUEST_CODE) {
            // For this request, playback is restarted only if PlayerUtils.playerStateOnVideoClicked
            // is PLAYING.
            if (PlayerUtils.playerStateOnVideoClicked == PlayerState.PLAYING) {
                ContextCompat.startForegroundService(this, MusicServiceIntentGenerator.playIntent(this));
            }
        }
    }

    @Override
    public void onGoToProgramDetailFromTimelineContinuation(String url) {
        // Returns the programme URL to the caller under EXTRA_PROGRAM_DETAIL_URL, then closes.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_PROGRAM_DETAIL_URL, url);

        setResult(GO_TO_PROGRAM_DETAIL_REQUEST, intent);

        closeScreenAnimation();
    }

    public void homeButtonClicked() {
        // Returns HOME_BUTTON_REQUEST as the result code with an empty intent, then closes.
        setResult(HOME_BUTTON_REQUEST, new Intent());

        closeScreenAnimation();
    }

    public static void open(Activity activity) {
        Intent intent = new Intent(activity, PlayerFullScreenActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance at the top of the task instead of
        // stacking a second player screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, HOME_REQUEST);
    }

    @Override
    public void onTimerChanged() {
        // The icon is refreshed when the timer dialog reports a change.
        checkTimer();
    }
}
