/*
 * Runs audio playback as a foreground Android service, driven by three sources: action intents
 * dispatched in onStartCommand, media-session transport callbacks, and audio-focus and
 * connectivity events. Requests pass through handlePlayRequest, handlePauseRequest or
 * handleStopRequest, and playNextSong builds a new ExoPlayer-backed StreamingPlayer for the
 * playlist entry at currentTrack. The player reports back through the PlayerEventListener
 * callbacks; updateStateAndNotify then records PLAYER_STATE, posts sticky bus events, refreshes
 * the media session and notification, and informs the lifecycle reporter. Playback state, the
 * active player and the listener hooks are static, so other classes can read them without binding.
 * setPlaybackTimeState must be called before a track starts, because playNextSong and
 * addPlaylistItemInPause call it without a null check.
 */
package io.buildup.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import buildup.AppsName;
import buildup.events.BusProvider;
import buildup.kotlin.common.injectors.ApplicationContextInjector;
import buildup.util.ConnectivityUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.buildup.player.bus.ReadyPlayer;
import io.buildup.player.bus.UpdatePlayer;
import io.buildup.player.comscore.ComScoreLifecycleReporter;
import io.buildup.player.comscore.LifecycleReporter;
import io.buildup.player.converters.PlayerStateToPlaybackStateCompat;
import io.buildup.player.errors.ErrorStreamingEmptyM3uListener;
import io.buildup.player.errors.ErrorStreamingListener;
import io.buildup.player.events.MetadataChangedEvent;
import io.buildup.player.events.PlaybackStateChanged;
import io.buildup.player.listeners.OnTaskRemovedListener;
import io.buildup.player.model.PlayerConfiguration;
import io.buildup.player.model.PlaylistItem;
import io.buildup.player.providers.PlayerConfigurationProvider;
import io.buildup.player.receivers.MediaButtonReceiver;
import io.buildup.player.receivers.StopPlaybackOnAudioBecomingNoisyBroadcastReceiver;
import io.buildup.player.streamingplayer.PlayerEventListener;
import io.buildup.player.streamingplayer.PlayerState;
import io.buildup.player.streamingplayer.StreamingPlayer;
import io.buildup.player.streamingplayer.exo.ExoPlayerStreamingPlayer;
import io.buildup.player.ui.PlaybackControlsFragment;
import io.buildup.player.util.PlaylistItemBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("deprecation")
public class MusicService extends Service implements AudioFocusListener,
        PlayerEventListener, ErrorStreamingEmptyM3uListener {

  /**
   * Action strings accepted by onStartCommand; an intent with any other action falls through the
   * switch and is ignored.
   */
  public static final String ACTION_TOGGLE_PLAYBACK = "io.buildup.player.action.TOGGLE_PLAYBACK";
  public static final String ACTION_ADJUST_DELAY = "io.buildup.player.action.ADJUST_DELAY";
  public static final String ACTION_PLAY = "io.buildup.player.action.PLAY";
  public static final String ACTION_PAUSE = "io.buildup.player.action.PAUSE";
  public static final String ACTION_ADD_ADS_TRACK = "io.buildup.player.action.ADD_ADS_TRACK";
  public static final String ACTION_ADD_TRACK = "io.buildup.player.action.ADD_TRACK";
  public static final String ACTION_ADD_TRACK_IN_PAUSE = "io.buildup.player.action.ADD_TRACK_IN_PAUSE";
  public static final String ACTION_CLEAR_PLAYLIST = "io.buildup.player.action.CLEAR_PLAYLIST";
  public static final String ACTION_INITIALIZE_PLAYLIST = "io.buildup.player.action.INITIALIZE_PLAYLIST";
  public static final String ACTION_REMOVE_FROM_PLAYLIST = "io.buildup.player.action.REMOVE_FROM_PLAYLIST";
  public static final String ACTION_STOP = "io.buildup.player.action.STOP";
  public static final String ACTION_STOP_ALARM = "io.buildup.player.action.STOP_ALARM";
  public static final String ACTION_KILL = "io.buildup.player.action.KILL";
  public static final String ACTION_SEEK_TO = "io.buildup.player.action.SEEK_TO";
  public static final String ACTION_UPDATE_NOTIFICATION = "io.buildup.player.action.UPDATE_NOTIFICATION";
  public static final String ACTION_TOGGLE_PLAYBACK_OFF = "io.buildup.player.action.ACTION_TOGGLE_PLAYBACK_OFF";
  public static final String ACTION_OPEN_PLAYER = "io.buildup.player.action.OPEN_PLAYER";
  public static final String ACTION_RETURN_TO_DIRECT = "io.buildup.player.action.RETURN_TO_DIRECT";
  public static final String ACTION_PLAYBACK_CURRENT_POSITION = "io.buildup.player.action.PLAYBACK_CURRENT_TIME";
  public static final String ACTION_ADD_TO_PLAYLIST = "io.buildup.player.action.ADD_TO_PLAYLIST";

  /**
   * Delay in milliseconds, read as an int; playNextSong and configAndStartMediaPlayer read the
   * same key through the literal "extraDelay".
   */
  public static final String EXTRA_DELAY = "extraDelay";
  public static final String EXTRA_TRACK_INFO = "extraTrackInfo";
  /**
   * Read as a long; -1 is treated as absent and no seek happens.
   */
  public static final String EXTRA_SEEK_TO_MS = "extraSeekToMs";
  public static final String EXTRA_ARTIST = "extraArtist";
  public static final String EXTRA_SONG_TITLE = "extraSongTitle";

  private static final String TAG = "BuildupMusicPlayer";
  /**
   * A stream URL ending in this suffix gets special placement in the playlist and sets
   * firstStreamingLoaded when started.
   */
  private static final String M3U_FORMAT = ".m3u";
  // The volume we set the media player to when we lose audio focus, but are still allowed to play
  // audio at a lower volume.
  private static final float DUCK_VOLUME = 0.1f;
  /**
   * Same tag for both the Wi-Fi lock and the wake lock.
   */
  private static final String LOCK_TAG = "radioPlayerLock";

  /**
   * Shared by every startForeground call and by cancel, so the default notification and the track
   * notification replace each other.
   */
  public static final int NOTIFICATION_ID = 1;
  public static final int MUSIC_SERVICE_STREAMING = -1;
  public static final int MUSIC_SERVICE_KILL = -100;
  /**
   * The channel is created on API 26 and above in createDefaultNotification.
   */
  public static final String CHANNEL_ID = "com.melrevex.radio.CHANNEL_MUSIC_PLAYER";
  private static final String CHANNEL_NAME = "Music Player";

  /**
   * Static so other classes can read it; it is written only in updateStateAndNotify, from player
   * callbacks.
   */
  public static PlayerState PLAYER_STATE = PlayerState.INITIALIZED;
  public static PlaylistItem currentPlaylistItem;
  public static boolean isPlayingFromPlaylist;
  /**
   * Starts as NO_OP so calls made before the first track need no null check;
   * createMediaPlayerIfNeeded replaces it.
   */
  public static StreamingPlayer streamingPlayer = StreamingPlayer.NO_OP;
  /**
   * Last start intent, possibly null; it is read later for the delay extra and as the fallback
   * item in currentTrack().
   */
  private Intent intent;
  private ComponentName mediaButtonReceiver;
  private MediaSessionCompat mediaSession;
  /**
   * Item shown in metadata and in the notification; ACTION_UPDATE_NOTIFICATION can change it
   * without changing currentPlaylistItem.
   */
  private PlaylistItem nowPlaying;

  private WifiManager.WifiLock wifiLock;
  private PowerManager.WakeLock wakeLock;
  /**
   * Guards register and unregister, because unregisterReceiver throws for a receiver that is not
   * registered.
   */
  private boolean audioNoisyReceiverRegistered;
  /**
   * Last delay applied, in milliseconds; adjustDelay sends the player only the difference from
   * this value.
   */
  private int currentDelay;
  /**
   * Set when losing focus stopped playback; onAudioFocusGained resumes only when it is set, and
   * handlePlayRequest clears it.
   */
  private boolean focusLost;
  private final IntentFilter audioNoisyIntentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
  private final StopPlaybackOnAudioBecomingNoisyBroadcastReceiver audioNoisyReceiver = new StopPlaybackOnAudioBecomingNoisyBroadcastReceiver();
  /**
   * Index into playlist; it can reach playlist.size() after onCompleted, and then currentTrack()
   * falls back to the intent or an empty item.
   */
  private int currentTrack;
  private PlayerNotificationManager playerNotificationManager;
  private static PlaybackTimeState playbackTimeState;
  private static ErrorStreamingEmptyM3uListener errorStreamingEmptyM3uListener;
  private static ErrorStreamingListener errorStreamingListener;
  private static OnTaskRemovedListener onTaskRemovedListener;
  /**
   * Set once a stream ending in M3U_FORMAT has been initialized; nothing in this class resets it.
   */
  private static boolean firstStreamingLoaded;
  private final List<PlaylistItem> playlist = new ArrayList<>();
  /**
   * Consumed by the next playNextSong and then reset to true; lastForceAutoplay keeps the value
   * that was actually used.
   */
  private static boolean forceAutoplay = true;
  private static boolean lastForceAutoplay = true;
  /**
   * Ad item most recently added; clearPlaylist keeps it, and it is cleared when the track
   * completes or returnToDirect runs.
   */
  private static PlaylistItem playingAds;
  /**
   * Flips each time playNextSong finds no track to start; every second such call seeks the player
   * back to 0.
   */
  private static boolean mp3Reseted;
  /**
   * Reset for every intent with an action; only ACTION_ADD_TRACK_IN_PAUSE sets it.
   */
  private static boolean fromPlaylistItemInPause;

  /**
   * Hook installed by setPlaybackTimeState; it receives the item being started, its duration once
   * PLAYING, and positions on request.
   */
  public interface PlaybackTimeState {

    void saveCurrentPlaylistItem(PlaylistItem playlistItem);

    void onPlaybackDuration(long duration);

    void onPlaybackCurrentPosition(long currentPosition);

  }

  /**
   * On any connectivity broadcast, if the device is connected and playback is buffering or
   * playing, the stream is restarted; the empty error string makes onRestartStream skip the error
   * listener.
   */
  private final BroadcastReceiver networkChangedReceiver =
          new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
              // Cleared on every broadcast, even when no restart follows.
              PlaybackControlsFragment.lastPlayerStateClicked = null;
              if (ConnectivityUtils.isConnected(context)
                      && (PLAYER_STATE == PlayerState.BUFFERING || PLAYER_STATE == PlayerState.PLAYING)) {
                Log.d(TAG, "networkChangedReceiver");

                onRestartStream("");

              }
            }
          };
  private final LifecycleReporter lifecycleReporter = new ComScoreLifecycleReporter();

  /**
   * Forces a stop whatever the state, then forwards the URL; errorStreamingListener must have been
   * set.
   */
  @Override
  public void onStreamingEmptyM3uError(final String url) {
    handleStopRequest(true);
    errorStreamingListener.onStreamingError(url);
  }

  /**
   * Last known focus state; CAN_DUCK lowers the volume instead of stopping.
   */
  enum AudioFocus {
    NO_FOCUS,
    CAN_DUCK,
    FOCUSED
  }

  private AudioFocusManager audioFocusManager = null;
  private AudioFocus audioFocus = AudioFocus.NO_FOCUS;

  /*
   * (non-Javadoc)
   *
   * @see android.app.Service#onCreate()
   */
  @Override
  public void onCreate() {
    // Both locks are created unacquired here; acquireLocks takes them only for http(s) streams.
    Log.i(TAG, "Creating service");
    // Create the Wifi lock (this does not acquire the lock, this just
    // creates it)
    wifiLock = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE))
            .createWifiLock(WifiManager.WIFI_MODE_FULL, LOCK_TAG);
    wakeLock = ((PowerManager) getApplicationContext().getSystemService(POWER_SERVICE))
            .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_TAG);
    playerNotificationManager = new PlayerNotificationManager(this, NOTIFICATION_ID);
    // Must be set before initMediaSession, which passes it to the session and the media-button
    // PendingIntent.
    mediaButtonReceiver = new ComponentName(this, MediaButtonReceiver.class);
    initMediaSession();
    audioFocusManager = new AudioFocusManager(this, (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE));
    // Focus is requested at once, but audioFocus stays NO_FOCUS until a focus callback or
    // tryToGetAudioFocus updates it.
    audioFocusManager.requestFocus();

    final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    registerReceiver(networkChangedReceiver, filter);

    // The service goes to the foreground with the empty default notification before any track
    // exists; setUpAsForeground later replaces it under the same id.
    Notification notification = createDefaultNotification();

    startForeground(NOTIFICATION_ID, notification);
  }

  /*
   * (non-Javadoc)
   *
   * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
   */
  @Override
  public int onStartCommand(final Intent intent, int flags, int startId) {
    // Stored even when null; later reads of this.intent must allow for that.
    this.intent = intent;
    if (intent != null && intent.getAction() != null) {
      final String action = intent.getAction();
      Log.d(TAG, action);
      if (intent.getExtras() != null) {
        // Logs -1 when the delay extra is absent.
        Log.d(TAG, "delay extra " + intent.getIntExtra("extraDelay", -1));
      }
      fromPlaylistItemInPause = false;
      switch (action) {
        case ACTION_TOGGLE_PLAYBACK:
          processTogglePlaybackRequest();
          break;
        case ACTION_TOGGLE_PLAYBACK_OFF:
          processTogglePlaybackOffRequest();
          break;
        case ACTION_PLAY:
          handlePlayRequest();
          break;
        case ACTION_PAUSE:
          handlePauseRequest();
          break;
        case ACTION_STOP:
          handleStopRequest();
          break;
        case ACTION_STOP_ALARM:
          handleStopAlarmRequest();
          break;
        case ACTION_KILL:
          Log.e(TAG, "handle kill request");
          handleKillRequest();
          break;
        case ACTION_UPDATE_NOTIFICATION:
          updateNotification(intent);
          break;
        case ACTION_ADJUST_DELAY:
          adjustDelay(intent);
          break;
        case ACTION_ADD_TRACK:
          // Any exception while reading the extra is swallowed, so a malformed intent is simply
          // ignored.
          if (intent.hasExtra(EXTRA_TRACK_INFO)) {
            try {
              final PlaylistItem playlistItem = intent.getParcelableExtra(EXTRA_TRACK_INFO);
              if (playlistItem != null) {
                addPlaylistItem(playlistItem);
              }
            } catch (Exception e) {
            }
          }
          break;
        case ACTION_ADD_TRACK_IN_PAUSE:
          if (intent.hasExtra(EXTRA_TRACK_INFO)) {
            try {
              final PlaylistItem playlistItem = intent.getParcelableExtra(EXTRA_TRACK_INFO);
              if (playlistItem != null) {
                fromPlaylistItemInPause = true;
                addPlaylistItemInPause(playlistItem);
              }
            } catch (Exception e) {
            }
          }
          break;
        case ACTION_ADD_ADS_TRACK:
          if (intent.hasExtra(EXTRA_TRACK_INFO)) {
            try {
              // playingAds is overwritten with the extra before the null check, so an intent
              // without a usable item clears it.
              playingAds = intent.getParcelableExtra(EXTRA_TRACK_INFO);
              if (playingAds != null) {
                addPlaylistItem(playingAds);
              }
            } catch (Exception e) {
            }
          }
          break;
        case ACTION_CLEAR_PLAYLIST:
          handleClearPlaylist();
          break;
        case ACTION_INITIALIZE_PLAYLIST:
          handleInitializePlaylist();
          break;
        case ACTION_REMOVE_FROM_PLAYLIST:
          if (intent.hasExtra(EXTRA_TRACK_INFO)) {
            try {
              final PlaylistItem playlistItem = intent.getParcelableExtra(EXTRA_TRACK_INFO);
              if (playlistItem != null) {
                removeFromPlaylistItem(playlistItem);
              }
            } catch (Exception e) {
            }
          }
          break;
        case ACTION_ADD_TO_PLAYLIST:
          if (intent.hasExtra(EXTRA_TRACK_INFO)) {
            try {
              final PlaylistItem playlistItem = intent.getParcelableExtra(EXTRA_TRACK_INFO);
              if (playlistItem != null) {
                addToPlaylistItem(playlistItem);
              }
            } catch (Exception e) {
            }
          }
          break;
        case ACTION_OPEN_PLAYER:
          handleOpenPlayer();
          break;
        case ACTION_SEEK_TO:
          if (intent.hasExtra(EXTRA_SEEK_TO_MS)) {
            mp3Reseted = false;
            // seekToMS of -1 means the extra had no usable value.
            final long seekToMS = intent.getLongExtra(EXTRA_SEEK_TO_MS, -1);
            if (seekToMS != -1) {
              handleSeekToMs(seekToMS);
            }
          }
          break;
        case ACTION_RETURN_TO_DIRECT:
          returnToDirect();
          break;
        case ACTION_PLAYBACK_CURRENT_POSITION:
          if (playbackTimeState != null) {
            // The position is pushed through the callback rather than returned; nothing happens
            // when no hook is set.
            playbackTimeState.onPlaybackCurrentPosition(streamingPlayer.getPlaybackCurrentPosition());
          }
          break;
        default:
          break;
      }
    }
    // Restart the service if it gets killed.
    return START_STICKY;
  }


  @Override
  public IBinder onBind(Intent arg0) {
    // Binding is not supported; clients control the service only through start intents.
    return null;
  }

  @Override
  public void onTaskRemoved(final Intent rootIntent) {
    // The listener is notified before the kill, while the player still exists.
    if (onTaskRemovedListener != null) {
      onTaskRemovedListener.onTaskRemoved();
    }
    handleKillRequest();
  }

  /**
   * Stops before clearing, so the player is released before the list and the index are reset.
   */
  private void handleClearPlaylist() {
    isPlayingFromPlaylist = false;
    handleStopRequest();
    clearPlaylist();
  }

  private void handleInitializePlaylist() {
    isPlayingFromPlaylist = true;
  }

  /**
   * Goes to the foreground first so stopForeground(true) has a notification to remove, then stops
   * only if playing, paused or buffering.
   */
  private void handleStopAlarmRequest() {
    final Notification notification = createDefaultNotification();
    startForeground(NOTIFICATION_ID, notification);
    handleStopRequest();
    stopForeground(true);
  }

  /**
   * Forces a stop, removes the notification, then detaches the listener so later player events no
   * longer reach this service; MUSIC_SERVICE_KILL is sent through seekTo afterwards.
   */
  private void handleKillRequest() {
    final Notification notification = createDefaultNotification();
    startForeground(NOTIFICATION_ID, notification);
    handleStopRequest(true);
    stopForeground(true);
    playerNotificationManager.getNotificationManager().cancel(NOTIFICATION_ID);
    streamingPlayer.setPlayerListener(PlayerEventListener.NO_OP);
    streamingPlayer.seekTo(MUSIC_SERVICE_KILL);
  }

  /**
   * On API 26 and above, creates the channel with IMPORTANCE_NONE and builds an empty notification
   * on it; older versions get a bare Notification.
   */
  private Notification createDefaultNotification() {
    Notification.Builder notificationBuilder;
    Notification notification;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      notificationBuilder =
              new Notification.Builder(this, CHANNEL_ID)
                      .setCategory(Notification.CATEGORY_SERVICE);
      int importance = NotificationManager.IMPORTANCE_NONE;
      NotificationChannel notificationChannel =
              new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
      notificationChannel.setLightColor(Color.BLUE);
      notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
      NotificationManager notificationManager =
              (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      if (notificationManager != null) {
        notificationManager.createNotificationChannel(notificationChannel);
      }
      notification = notificationBuilder.build();
    } else {
      notification = new Notification();
    }
    return notification;
  }

  /**
   * The activity is chosen by the action string from resources; FLAG_ACTIVITY_NEW_TASK is needed
   * to start an activity from a service context.
   */
  private void handleOpenPlayer() {
    final Intent intent = new Intent(getString(R.string.buildup_contentAction));
    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
  }

  public MediaSessionCompat.Token getMediaSessionToken() {
    return mediaSession.getSessionToken();
  }

  /**
   * A new player is always built; the previous one is released here only when PLAYER_STATE is
   * STOPPED, since handleStopRequest has already released it in the other stop paths.
   */
  private void createMediaPlayerIfNeeded() {
    Log.i(TAG, "Creating media player");
    if (PLAYER_STATE  == PlayerState.STOPPED) {
      streamingPlayer.release();
    }
    streamingPlayer = new ExoPlayerStreamingPlayer(getPlayerConfiguration(), this);
    streamingPlayer.setPlayerListener(this);
  }

  @NonNull
  private PlayerConfiguration getPlayerConfiguration() {
    if (getApplicationContext() instanceof PlayerConfigurationProvider) {
      return ((PlayerConfigurationProvider) getApplicationContext()).getPlayerConfiguration();
    }
    return PlayerConfiguration.Builder.playerConfiguration().build();
  }

  /**
   * PAUSED or STOPPED starts playback; every other state, INITIALIZED included, goes to a
   * non-forced stop, which in INITIALIZED only unregisters the noisy receiver.
   */
  private void processTogglePlaybackRequest() {
    if (PLAYER_STATE == PlayerState.PAUSED || PLAYER_STATE == PlayerState.STOPPED) {
      handlePlayRequest();
    } else {
      handleStopRequest();
    }
  }

  private void processTogglePlaybackOffRequest() {
    handleStopRequest();
  }

  /**
   * STOPPED or INITIALIZED starts the current track from scratch through playNextSong; PAUSED
   * resumes the existing player after taking locks; PLAYING or BUFFERING only refreshes metadata
   * and activates the session.
   */
  private void handlePlayRequest() {
    Log.d(TAG, "handlePlayRequest " + PLAYER_STATE);
    focusLost = false;
    updateMediaSessionMetadata();
    mediaSession.setActive(true);
    if (PLAYER_STATE == PlayerState.STOPPED || PLAYER_STATE == PlayerState.INITIALIZED) {
      playNextSong();
    } else {
      if (PLAYER_STATE == PlayerState.PAUSED) {
        acquireLocks();
        registerAudioNoisyReceiver();
        onStartPlay();
      }
    }
  }

  /**
   * Pausing keeps the player (releaseMediaPlayer false) but drops the locks; the noisy receiver is
   * unregistered in every state.
   */
  private void handlePauseRequest() {
    if (PLAYER_STATE == PlayerState.PLAYING) {
      streamingPlayer.pause();
      relaxResources(false, false);
    }
    unregisterAudioNoisyReceiver();
  }

  private void handleStopRequest() {
    handleStopRequest(false);
  }

  /**
   * forceStop skips the state check; kill, restart and empty-m3u error use it to tear down
   * whatever state the player is in. The player is released, so resuming needs a new one from
   * playNextSong.
   */
  private void handleStopRequest(boolean forceStop) {
    if (PLAYER_STATE == PlayerState.PLAYING || PLAYER_STATE == PlayerState.PAUSED || PLAYER_STATE == PlayerState.BUFFERING || forceStop) {
      streamingPlayer.stop();
      relaxResources(true, false);
      giveUpAudioFocus();
    }
    unregisterAudioNoisyReceiver();
  }

  private void handleSeekToMs(final long seekToMS) {
    streamingPlayer.seekTo(seekToMS);
  }

  /**
   * Locks are always released; the player is released only when asked, so pause keeps it and stop
   * frees it.
   */
  private void relaxResources(boolean releaseMediaPlayer, boolean verbose) {
    Log.d(TAG, "Releasing resources");
    if (releaseMediaPlayer) {
      streamingPlayer.release();
    }
    releaseLocks();
  }

  /**
   * Only FOCUSED is abandoned; CAN_DUCK is left as is, and the field is reset only when
   * abandonFocus succeeds.
   */
  private void giveUpAudioFocus() {
    if (audioFocus == AudioFocus.FOCUSED && audioFocusManager != null
            && audioFocusManager.abandonFocus()) {
      Log.d(TAG, "giving up AudioFocus");
      audioFocus = AudioFocus.NO_FOCUS;
    }
  }

  /**
   * Called when focus is regained while playing: it takes focus, then sets the volume by focus
   * level, e.g. CAN_DUCK gives 0.1 and FOCUSED gives 1.0. Without focus it stops instead.
   */
  private void configAndStartMediaPlayer() {

    tryToGetAudioFocus();
    registerAudioNoisyReceiver();
    if (audioFocus == AudioFocus.NO_FOCUS) {
      Log.d(TAG, "No focus no duck " + PLAYER_STATE);
      if (PLAYER_STATE == PlayerState.PLAYING || PLAYER_STATE == PlayerState.BUFFERING) {
        handleStopRequest();
      }
      return;
    } else {
      if (audioFocus == AudioFocus.CAN_DUCK) {
        Log.d(TAG, "CAN DUCK");
        streamingPlayer.setVolume(DUCK_VOLUME);
      } else {
        Log.d(TAG, "Normal life!");
        streamingPlayer.setVolume(1.0f);
      }
    }
    Log.i(TAG, "State is " + PLAYER_STATE);
    Log.i(TAG, "Intent " + intent);
    if (PLAYER_STATE != PlayerState.PLAYING && intent != null) {
      int delayReceivedToUse = intent.getIntExtra("extraDelay", 0);
      if (delayReceivedToUse == currentDelay) {
        onStartPlay();
      } else {
        Log.d(TAG, "configuring media player with some delay what should we do here?");
        onStartPlay();
        // TODO replicate / handle delay and adjustment
      }
    }
  }

  private void onStartPlay() {
    streamingPlayer.play();
  }

  /**
   * Keeps FOCUSED if already held; otherwise it asks the manager, and a null manager or a refused
   * request gives NO_FOCUS.
   */
  private void tryToGetAudioFocus() {
    if (audioFocus != AudioFocus.FOCUSED && (audioFocusManager == null || !audioFocusManager.requestFocus())) {
      audioFocus = AudioFocus.NO_FOCUS;
    } else {
      audioFocus = AudioFocus.FOCUSED;
      Log.d(TAG, "We have the focus");
    }
  }

  /**
   * Starts the entry at currentTrack. If that entry exists and has a URL, it builds a player,
   * publishes the item, and calls init with the autoplay flag and the intent's delay. Otherwise it
   * falls to the tail: if no m3u stream was ever loaded, a first call sets mp3Reseted and a second
   * call seeks to 0 and clears it.
   */
  private void playNextSong() {
    relaxResources(false, false); // release everything except MediaPlayer
    boolean startAutoPlay = false;
    if (currentTrack < playlist.size()) {
      final String streamUrl = currentTrack().getStreamUrl();
      if (streamUrl != null) {
        createMediaPlayerIfNeeded();
        // http: or https: URLs keep the Wi-Fi and wake locks held while streaming; any other URL
        // releases them.
        boolean isStreamUrl = (streamUrl.startsWith("http:") || streamUrl
                .startsWith("https:"));
        currentPlaylistItem = playlist.get(currentTrack);

        playbackTimeState.saveCurrentPlaylistItem(currentPlaylistItem);
        nowPlaying = playlist.get(currentTrack);
        updateMediaSessionMetadata();
        BusProvider.getInstance().post(new UpdatePlayer());

        Log.d(TAG, "trying to get focus");
        // Asks the manager directly without updating audioFocus; on refusal it returns with the
        // new player built but never initialized.
        if (audioFocus != AudioFocus.FOCUSED && !audioFocusManager.requestFocus()) {
          // could not get audio focus
          Log.e(TAG, "Could not get the focus");
          return;
        }
        streamingPlayer.resetNumberOfRetries();
        // The value used for this start is kept in lastForceAutoplay, which addPlaylistItem checks
        // for duplicates.
        startAutoPlay = lastForceAutoplay = forceAutoplay;
        Log.e(TAG, "URL: " + streamUrl);
        // Needs a non-null start intent; the delay defaults to 0 when the extra is missing.
        streamingPlayer.init(streamUrl, startAutoPlay, intent.getIntExtra("extraDelay", 0));
        // Resetting to true limits setForceAutoplay(false) to this single start.
        forceAutoplay = true;
        mp3Reseted = false;

        if (streamUrl.endsWith(M3U_FORMAT)) {
          firstStreamingLoaded = true;
        }

        if (isStreamUrl) {
          acquireLocks();
        } else {
          releaseLocks();
        }
        return;
      }
    }

    if (!firstStreamingLoaded && streamingPlayer != null) {
      if (mp3Reseted) {
        streamingPlayer.seekTo(0L);
        mp3Reseted = false;
      } else {
        mp3Reseted = true;
      }
    }

  }

  /**
   * Falls back to currentTrack() when nothing is playing yet, so the session always gets artist,
   * description, title and cover art from some item.
   */
  private void updateMediaSessionMetadata() {
    final MediaMetadataCompat.Builder metaDataBuilder = new MediaMetadataCompat.Builder();
    if (nowPlaying == null) {
      nowPlaying = currentTrack();
    }
    metaDataBuilder
            .putText(MediaMetadataCompat.METADATA_KEY_ARTIST, nowPlaying.getArtist())
            .putText(MediaMetadataCompat.METADATA_KEY_ALBUM, nowPlaying.getDescription())
            .putText(MediaMetadataCompat.METADATA_KEY_TITLE, nowPlaying.getTitle())
            .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, nowPlaying.getCoverArt());
    // Set the proper album artwork on the media session, so it can be shown in the
    // locked screen and in other places.
    mediaSession.setMetadata(metaDataBuilder.build());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      mediaSession.getMediaSession();
    } else {
      mediaSession.getRemoteControlClient();
    }
  }

  /**
   * Media-button broadcasts are routed to MediaButtonReceiver, and transport controls go to
   * MediaSessionCallback.
   */
  private void initMediaSession() {
    Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
    intent.setComponent(mediaButtonReceiver);
    mediaSession = new MediaSessionCompat(this, "BuildupMusicPlayer", mediaButtonReceiver,
            PendingIntent.getBroadcast(this, 0, intent, 0));
    mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
            MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
    mediaSession.setCallback(new MediaSessionCallback());
  }

  /**
   * Maps session transport controls to the same handlers as the play, pause and stop intents;
   * onPlayFromMediaId only logs.
   */
  private final class MediaSessionCallback extends MediaSessionCompat.Callback {

    @Override
    public void onPlay() {
      handlePlayRequest();
    }


    @Override
    public void onPlayFromMediaId(String mediaId,
            Bundle extras) {
      Log.d(TAG, "playFromMediaId mediaId: " + mediaId
              + "  extras= " + extras);
    }


    @Override
    public void onPause() {
      handlePauseRequest();
    }


    @Override
    public void onStop() {
      handleStopRequest();
    }
  }

  /**
   * Loads the art asynchronously when the item has a non-empty art URL; both the success and
   * failure paths end in setUpAsForegroundAfterLoadImage, with null art on failure or when there
   * is no URL.
   */
  private void setUpAsForeground() {
    if (nowPlaying != null
            && nowPlaying.getArtUrl() != null
            && !nowPlaying.getArtUrl().isEmpty()) {
      final Picasso picassoLibrary = Picasso.with(ApplicationContextInjector.ctx);
      picassoLibrary.load(nowPlaying.getArtUrl()).into(new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

          // Scales the longer side to 250 and keeps the aspect ratio, e.g. 1000x500 becomes
          // 250x125 and 400x800 becomes 125x250.
          final int bitmapValue = 250;
          float width;
          float height;
          if (bitmap.getWidth() > bitmap.getHeight()) {
            width = (float) bitmapValue;
            height = (float) bitmap.getHeight() / bitmap.getWidth() * bitmapValue;
          } else {
            height = (float) bitmapValue;
            width = (float) bitmap.getWidth() / bitmap.getHeight() * bitmapValue;
          }
          Bitmap albumDefaultArt = Bitmap.createScaledBitmap(bitmap, (int)width, (int)height, true);

          setUpAsForegroundAfterLoadImage(albumDefaultArt);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
          setUpAsForegroundAfterLoadImage(null);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
      });
    } else {
      setUpAsForegroundAfterLoadImage(null);
    }
  }

  /**
   * Rebuilds the notification for nowPlaying and calls startForeground again under the same id,
   * which replaces the current notification.
   */
  private void setUpAsForegroundAfterLoadImage(Bitmap backgroundImage) {
    Notification notification =
            playerNotificationManager.updateNotification(nowPlaying, backgroundImage);
    startForeground(NOTIFICATION_ID, notification);
    if (PLAYER_STATE != PlayerState.STOPPED && PLAYER_STATE != PlayerState.BUFFERING
            && PLAYER_STATE != PlayerState.INITIALIZED) {
      // The service stays in the foreground in every state.
    }
  }

  /**
   * Returns the playlist entry when the index is in range, then the intent's track extra, then an
   * empty built item.
   */
  private PlaylistItem currentTrack() {
    if (currentTrack < playlist.size()) {
      Log.d(TAG, "getting item from the list ");
      return playlist.get(currentTrack);
    } else {
      final PlaylistItem playlistItem = intent != null
              ? (PlaylistItem) intent.getParcelableExtra("extraTrackInfo") : null;
      if (playlistItem != null) {
        Log.d(TAG, "getting item from the intent ");
        return playlistItem;
      } else {
        Log.d(TAG, "playlistItem");
        return PlaylistItem.Builder.playlistItem().build();
      }
    }
  }

  /**
   * While PLAYING, it only reapplies volume through configAndStartMediaPlayer, e.g. back to 1.0
   * after ducking. Otherwise it restarts only if losing focus had stopped playback.
   */
  @Override
  public void onAudioFocusGained() {
    Log.d(TAG, "gained audio focus");
    audioFocus = AudioFocus.FOCUSED;
    if (PLAYER_STATE == PlayerState.PLAYING) {
      configAndStartMediaPlayer();
    } else {
      if (focusLost) {
        registerAudioNoisyReceiver();
        handlePlayRequest();
      }
    }
  }

  /**
   * Stops rather than pauses, so a later resume goes through handlePlayRequest; focusLost marks
   * that the stop came from focus loss.
   */
  @Override
  public void onAudioFocusLost() {
    Log.d(TAG, "lost audio focus");
    audioFocus = AudioFocus.NO_FOCUS;
    if (PLAYER_STATE == PlayerState.PLAYING || PLAYER_STATE == PlayerState.BUFFERING) {
      focusLost = true;
      handleStopRequest();
    }
  }

  /**
   * Lowers the volume only while PLAYING; full volume returns in configAndStartMediaPlayer when
   * focus is gained.
   */
  @Override
  public void onCanDuck() {
    Log.d(TAG, "can Duck");
    audioFocus = AudioFocus.CAN_DUCK;
    if (PLAYER_STATE == PlayerState.PLAYING) {
      streamingPlayer.setVolume(DUCK_VOLUME);
    }
  }

  /**
   * Unregisters the connectivity receiver registered in onCreate, then releases the player, locks,
   * focus and session, and removes the notification.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(networkChangedReceiver);
    relaxResources(true, true);
    giveUpAudioFocus();
    unregisterAudioNoisyReceiver();
    mediaSession.release();
    playerNotificationManager.getNotificationManager().cancel(NOTIFICATION_ID);
  }

  private void registerAudioNoisyReceiver() {
    if (!audioNoisyReceiverRegistered) {
      Log.d(TAG, "audioNoisyReceiverRegistered");
      registerReceiver(audioNoisyReceiver, audioNoisyIntentFilter);
      audioNoisyReceiverRegistered = true;
    }
  }

  private void unregisterAudioNoisyReceiver() {
    if (audioNoisyReceiverRegistered) {
      Log.d(TAG, "unregisterAudioNoisyReceiver");
      unregisterReceiver(audioNoisyReceiver);
      audioNoisyReceiverRegistered = false;
    }
  }

  /**
   * PLAYER_STATE is updated before the event is posted, so subscribers reading getPlayerState()
   * see the new value; duration is reported each time PLAYING is entered.
   */
  private void updateStateAndNotify(final PlayerState state) {
    PLAYER_STATE = state;
    if (PLAYER_STATE == PlayerState.PLAYING && playbackTimeState != null) {
      playbackTimeState.onPlaybackDuration(streamingPlayer.getPlaybackDuration());
    }
    post(new PlaybackStateChanged(state));
    updateMediaSessionState(state);
    notifyComScore(state);
  }

  /**
   * INITIALIZED is skipped, so the notification is not rebuilt before the first real state;
   * exceptions from setPlaybackState are caught and only logged.
   */
  private void updateMediaSessionState(final PlayerState playerState) {
    Log.v(TAG, "updating media session state to " + playerState);
    if (playerState != PlayerState.INITIALIZED) {
      setUpAsForeground();
      try {
        mediaSession.setPlaybackState(PlayerStateToPlaybackStateCompat
                .convertPlayerStateToPlaybackState(playerState));
      } catch (Exception e) {
        Log.d(TAG,
                "IllegalStateException: finishBroadcast() called outside of a broadcast");
      }
    }
  }

  /**
   * PAUSED and STOPPED both report stopping; BUFFERING and other states report nothing.
   */
  private void notifyComScore(final PlayerState playerState) {
    switch (playerState) {
      case PLAYING:
        lifecycleReporter.onMediaPlaying();
        break;
      case PAUSED:
      case STOPPED:
        lifecycleReporter.onMediaStopping();
        break;
      default:
        break;
    }
  }

  /**
   * Sticky, so subscribers registering later still receive the last state or metadata event.
   */
  private void post(Object object) {
    BusProvider.getInstance().postSticky(object);
  }

  public static PlayerState getPlayerState() {
    return PLAYER_STATE;
  }

  private void updateNotification(final Intent intent) {
    updatePlayingItem(intent);
    setUpAsForeground();
    updateMediaSessionMetadata();
  }

  /**
   * Merges the extra into the existing item through copyFrom; otherwise the extra becomes
   * nowPlaying directly.
   */
  private void updatePlayingItem(final Intent intent) {
    final PlaylistItem playlistItem = intent.getParcelableExtra(EXTRA_TRACK_INFO);
    if (nowPlaying != null) {
      nowPlaying = PlaylistItemBuilder.copyFrom(nowPlaying, playlistItem);
    } else {
      nowPlaying = playlistItem;
    }
  }

  /**
   * Sends the player only the change, e.g. currentDelay 2000 with a new value of 500 gives -1500
   * and a decrease of 1500 ms. A missing extra gives a difference of 0 and an increase of 0.
   */
  private void adjustDelay(final Intent intent) {
    int newDelay = intent.getIntExtra(EXTRA_DELAY, currentDelay);
    int delay = newDelay - currentDelay;
    Log.d(TAG, "adjust delay " + delay);
    currentDelay = newDelay;
    if (delay < 0) {
      streamingPlayer
              .decreaseDelayIn(Math.abs(delay), TimeUnit.MILLISECONDS);
    } else {
      streamingPlayer.increaseDelayIn(delay, TimeUnit.MILLISECONDS);
    }
  }

  /**
   * The error is recorded as STOPPED and focus is given up; the player is not released here.
   */
  @Override
  public void onPlayerError() {
    updateStateAndNotify(PlayerState.STOPPED);
    giveUpAudioFocus();
  }

  /**
   * Advances past the finished item and starts the next one, e.g. index 0 of [ad, live.m3u] moves
   * to 1; past the end, playNextSong takes the tail path.
   */
  @Override
  public void onCompleted() {
    if (playingAds != null) {
      playingAds = null;
    }
    updateStateAndNotify(PlayerState.STOPPED);
    currentTrack++;
    playNextSong();
  }

  /**
   * Posted non-sticky, unlike state and metadata events.
   */
  @Override
  public void onReady() {
    BusProvider.getInstance().post(new ReadyPlayer());
  }


  @Override
  public void onStateChanged(final PlayerState newState) {
    updateStateAndNotify(newState);
  }

  /**
   * Unless AppsName.isCadena100() returns true, it publishes the metadata both as a sticky bus
   * event and as a broadcast whose action comes from resources.
   */
  @Override
  public void onMetadataChanged(final String artist, final String song) {
    if (!AppsName.isCadena100()) {
      post(new MetadataChangedEvent(artist, song));
      final String metadataIntentFilter = getResources().getString(R.string.buildup_metadataIntentFilter);
      final Intent metaDataIntent = new Intent(metadataIntentFilter);
      metaDataIntent.putExtra(EXTRA_ARTIST, artist);
      metaDataIntent.putExtra(EXTRA_SONG_TITLE, song);
      sendBroadcast(metaDataIntent);
    }
  }

  /**
   * An empty error skips the listener. The forced stop runs now and the play request on a later
   * main-looper turn, so playNextSong sees the state left after the stop.
   */
  @Override
  public void onRestartStream(final String error) {
    PlaybackControlsFragment.lastPlayerStateClicked = null;
    if (!error.isEmpty() && errorStreamingListener != null) {
      errorStreamingListener.onStreamingError(error);
    }
    handleStopRequest(true);
    final Handler handler = new Handler(Looper.getMainLooper());
    handler.post(new Runnable() {
      @Override
      public void run() {
        handlePlayRequest();
      }
    });
  }

  /**
   * Same steps as onCompleted: it drops the ad marker, records STOPPED and moves to the next
   * entry.
   */
  private void returnToDirect() {
    if (playingAds != null) {
      playingAds = null;
    }
    updateStateAndNotify(PlayerState.STOPPED);
    currentTrack++;
    playNextSong();
  }

  /**
   * Inserts like addPlaylistItem, then prepares instead of playing: it builds a player, publishes
   * the entry at currentTrack, and forces a stop. It does nothing when the item is already
   * present, and it needs currentTrack to be in range after the insert.
   */
  private void addPlaylistItemInPause(final PlaylistItem playlistItem) {
    if (!playlist.contains(playlistItem)) {
      if (playlist.size() > 0) {
        // A new m3u item replaces the first m3u entry in place, e.g. [a.mp3, old.m3u] plus new.m3u
        // gives [a.mp3, new.m3u].
        if (playlistItem.getStreamUrl().endsWith(M3U_FORMAT)) {
          for (int i = 0; i < playlist.size(); i++) {
            if (playlist.get(i).getStreamUrl().endsWith(M3U_FORMAT)) {
              playlist.set(i, playlistItem);
              break;
            }
          }
        }
        // Checked again because the replacement above may already have put the item in the list.
        if (!playlist.contains(playlistItem)) {
          playlist.add(playlistItem);
        }
      } else if (playingAds != null) {
        final PlaylistItem playlistItemToAdd = PlaylistItemBuilder.copyAds(playingAds);
        playlist.add(playlistItemToAdd);
      } else {
        playlist.add(playlistItem);
      }

      relaxResources(false, false); // release everything except MediaPlayer
      createMediaPlayerIfNeeded();
      currentPlaylistItem = playlist.get(currentTrack);

      playbackTimeState.saveCurrentPlaylistItem(currentPlaylistItem);
      nowPlaying = playlist.get(currentTrack);
      handleStopRequest(true);
    }
  }

  /**
   * Insertion rules: m3u items replace the first existing m3u entry, other items are appended, and
   * an empty list with an active ad gets a copy of the ad. A duplicate returns early when the last
   * start autoplayed; otherwise re-adding it starts playback.
   */
  private void addPlaylistItem(final PlaylistItem playlistItem) {
    if (!playlist.contains(playlistItem)) {
      Log.d(TAG, "adding item with url " + playlistItem.getStreamUrl());
      if (playlist.size() > 0) {
        if (playlistItem.getStreamUrl().endsWith(M3U_FORMAT)) {
          for (int i = 0; i < playlist.size(); i++) {
            if (playlist.get(i).getStreamUrl().endsWith(M3U_FORMAT)) {
              playlist.set(i, playlistItem);
              break;
            }
          }
        }
        if (!playlist.contains(playlistItem)) {
          playlist.add(playlistItem);
        }
      } else if (playingAds != null) {
        final PlaylistItem playlistItemToAdd = PlaylistItemBuilder.copyAds(playingAds);
        playlist.add(playlistItemToAdd);
      } else {
        playlist.add(playlistItem);
      }
    } else {
      Log.d(TAG, "Trying to add item that is already there");
      if (lastForceAutoplay) {
        return;
      }
    }

    handlePlayRequest();
  }

  /**
   * The entry playing now, matched by stream URL, is never removed. Removing an earlier entry
   * shifts the index down, e.g. [a,b,c] at index 2 minus a gives [b,c] at index 1.
   */
  private void removeFromPlaylistItem(final PlaylistItem playlistItem) {
    if (playlist.contains(playlistItem)) {
      final PlaylistItem currentPlaylistItem = currentTrack();
      if (!playlistItem.getStreamUrl().equals(currentPlaylistItem.getStreamUrl())) {
        final int index = playlist.indexOf(playlistItem);
        playlist.remove(playlistItem);
        if (index < currentTrack) {
          currentTrack--;
        }
      }
    }
  }

  /**
   * Only in playlist mode and only for a non-empty list. An m3u entry at the end stays last, e.g.
   * [a, live.m3u] plus b gives [a, b, live.m3u].
   */
  private void addToPlaylistItem(final PlaylistItem playlistItem) {
    if (isPlayingFromPlaylist) {
      if (!playlist.contains(playlistItem) && !playlist.isEmpty()) {
        if (playlist.get(playlist.size() - 1).getStreamUrl().endsWith(M3U_FORMAT)) {
          final PlaylistItem m3u8PlaylistItem = playlist.get(playlist.size() - 1);
          playlist.set(playlist.size() - 1, playlistItem);
          playlist.add(m3u8PlaylistItem);
        } else {
          playlist.add(playlistItem);
        }
      }
    }
  }

  /**
   * The active ad survives the clear and becomes entry 0 at index 0.
   */
  private void clearPlaylist() {
    currentTrack = 0;
    playlist.clear();
    if (playingAds != null) {
      playlist.add(playingAds);
    }
  }

  /**
   * The isHeld checks keep each lock acquired at most once, since both lock types are
   * reference-counted by default.
   */
  private void acquireLocks() {
    if (!wifiLock.isHeld()) {
      wifiLock.acquire();
    }
    if (!wakeLock.isHeld()) {
      wakeLock.acquire();
    }
  }

  private void releaseLocks() {
    if (wifiLock.isHeld()) {
      wifiLock.release();
    }
    if (wakeLock.isHeld()) {
      wakeLock.release();
    }
  }

  public static void setPlaybackTimeState(final PlaybackTimeState playbackTimeState) {
    MusicService.playbackTimeState = playbackTimeState;
  }

  /**
   * Despite the name, it returns nothing; the position goes to the PlaybackTimeState hook, and
   * nothing happens without one.
   */
  public static void getPlayblackCurrentPosition() {
    if (playbackTimeState != null && streamingPlayer != null) {
      playbackTimeState.onPlaybackCurrentPosition(streamingPlayer.getPlaybackCurrentPosition());
    }
  }

  /**
   * Returns 0 whenever no PlaybackTimeState is set, even if a player exists.
   */
  public static long getPlayblackDuration() {
    if (playbackTimeState != null && streamingPlayer != null) {
      return streamingPlayer.getPlaybackDuration();
    }
    return 0;
  }

  public static void setErrorStreamingListener(final ErrorStreamingListener errorStreamingListener) {
    MusicService.errorStreamingListener = errorStreamingListener;
  }

  public static void setOnTaskRemovedListener(final OnTaskRemovedListener onTaskRemovedListener) {
    MusicService.onTaskRemovedListener = onTaskRemovedListener;
  }

  /**
   * Affects only the next playNextSong, which resets the flag to true afterwards.
   */
  public static void setForceAutoplay(final boolean autoplay) {
    forceAutoplay = autoplay;
  }

  public static boolean isFirstStreamingLoaded() {
    return firstStreamingLoaded;
  }

  public static boolean isMp3Reseted() {
    return mp3Reseted;
  }
}
