/*
 * Robolectric tests that drive MusicService through the intents MusicServiceIntentGenerator
 * builds, and through media keys, audio focus and the becoming-noisy broadcast. Playlists and
 * audio are served by a MockWebServer on localhost. Each command goes through startCommand with a
 * fresh start id, and the tests wait on the static MusicService.PLAYER_STATE before checking the
 * foreground notification, the duration, the requests the server saw, the saved playlist items,
 * errors and metadata events. Static hooks and state are set before each test; after it the
 * service is destroyed, pending main-looper work is run, sticky EventBus events are cleared and
 * the server is shut down.
 */
package io.buildup.player;

import static io.buildup.player.PlayerTestSupport.icyStream;
import static io.buildup.player.PlayerTestSupport.item;
import static io.buildup.player.PlayerTestSupport.mp3;
import static io.buildup.player.PlayerTestSupport.playlist;
import static io.buildup.player.PlayerTestSupport.waitFor;
import static io.buildup.player.PlayerTestSupport.waitForState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import buildup.kotlin.common.injectors.ApplicationContextInjector;

import com.github.salomonbrys.kodein.conf.ConfigurableKodein;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import io.buildup.player.events.MetadataChangedEvent;
import io.buildup.player.injectors.AutoplayInjector;
import io.buildup.player.preferences.PreferencesAutoplayRepository;
import io.buildup.player.model.PlaylistItem;
import io.buildup.player.streamingplayer.PlayerState;
import io.buildup.player.util.MusicServiceIntentGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioManager;

/** MusicService driven by the intents the app sends it, against streams served on localhost. */
@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    /**
     * Responses are served in the order they are enqueued, so each test queues them in the order
     * the service will ask for them.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Every item handed to saveCurrentPlaylistItem, in call order.
     */
    private final List<PlaylistItem> savedItems = new ArrayList<>();
    private Application app;
    private ServiceController<MusicService> controller;
    /**
     * Raised before each command, so the first gets 1 and no two share an id.
     */
    private int startId;

    @Before
    public void setUp() throws Exception {
        server.start();
        app = RuntimeEnvironment.getApplication();
        // The state is static and outlives a test, so it is reset before each one.
        MusicService.PLAYER_STATE = PlayerState.INITIALIZED;
        // Static hook: only the saved items are recorded, while duration and position are ignored.
        MusicService.setPlaybackTimeState(new MusicService.PlaybackTimeState() {
            @Override
            public void saveCurrentPlaylistItem(PlaylistItem playlistItem) {
                savedItems.add(playlistItem);
            }

            @Override
            public void onPlaybackDuration(long duration) {
            }

            @Override
            public void onPlaybackCurrentPosition(long currentPosition) {
            }
        });
        // create() runs onCreate only, and every command arrives later through send.
        controller = Robolectric.buildService(MusicService.class).create();
    }

    @After
    public void tearDown() throws Exception {
        // The order matters: the service goes first and its posted work runs on the main looper,
        // then sticky events are cleared so the next test cannot see this one's metadata event,
        // and only then is the server shut down.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().removeAllStickyEvents();
        server.shutdown();
    }

    private void send(Intent intent) {
        // withIntent sets the intent the next startCommand delivers, with flags 0.
        controller.withIntent(intent).startCommand(0, ++startId);
    }

    private Notification notification() {
        return shadowOf(controller.get()).getLastForegroundNotification();
    }

    private String toggleAction() {
        // The first notification action is the play/pause toggle, and its label tells which of the
        // two it offers.
        return notification().actions[0].title.toString();
    }

    @Test
    public void liveStreamPlaysPausesAndStops() throws Exception {
        // The playlist is fetched first and names the stream's URL, and the ICY stream answers the
        // second request.
        server.enqueue(playlist(server.url("/stream").toString()));
        server.enqueue(icyStream("Artist - Song", 400));
        PlaylistItem live = item("Directo", server.url("/live.m3u").toString());

        send(MusicServiceIntentGenerator.addTrackIntent(app, live));
        waitForState(PlayerState.PLAYING);
        assertEquals("Directo", notification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.player_notification_pause), toggleAction());
        assertEquals(live, savedItems.get(0));
        assertEquals("a live stream has no duration", -1L, MusicService.getPlayblackDuration());
        // Requests are taken in order: the playlist, then the stream, which asks for ICY metadata.
        assertEquals("/live.m3u", server.takeRequest().getPath());
        RecordedRequest stream = server.takeRequest();
        assertEquals("/stream", stream.getPath());
        assertEquals("1", stream.getHeader("Icy-Metadata"));

        // The pause intent on a live stream gives PAUSED, and the toggle then offers play.
        send(MusicServiceIntentGenerator.pauseIntent(app));
        waitForState(PlayerState.PAUSED);
        assertEquals(app.getString(R.string.player_notification_play), toggleAction());

        send(MusicServiceIntentGenerator.playIntent(app));
        waitForState(PlayerState.PLAYING);

        send(MusicServiceIntentGenerator.stopIntent(app));
        waitForState(PlayerState.STOPPED);
        assertEquals(app.getString(R.string.player_notification_play), toggleAction());
    }

    @Test
    public void onDemandTrackPlaysPausesAndStops() throws Exception {
        server.enqueue(mp3(200_000));
        PlaylistItem episode = item("Episodio", server.url("/episode.mp3").toString());

        send(MusicServiceIntentGenerator.addTrackIntent(app, episode));
        waitForState(PlayerState.PLAYING);
        assertEquals("Episodio", notification().extras.getString(Notification.EXTRA_TITLE));
        // 200,000 bytes × 8 = 1,600,000 bits, and at 128,000 bit/s that lasts 12.5 s, so 12,500
        // ms.
        assertEquals("200 kB at 128 kbit/s", 12_500L, MusicService.getPlayblackDuration());

        send(MusicServiceIntentGenerator.pauseIntent(app));
        waitForState(PlayerState.PAUSED);
        assertEquals(app.getString(R.string.player_notification_play), toggleAction());

        send(MusicServiceIntentGenerator.playIntent(app));
        waitForState(PlayerState.PLAYING);
        assertEquals(app.getString(R.string.player_notification_pause), toggleAction());

        send(MusicServiceIntentGenerator.stopIntent(app));
        waitForState(PlayerState.STOPPED);
        // Pause and play reuse the loaded track: one request for the whole test.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void streamTitleBecomesTheNowPlayingEvent() throws Exception {
        // The stream URL is given directly, with no playlist, so one response suffices.
        server.enqueue(icyStream("The Artist - The Song", 400));

        send(MusicServiceIntentGenerator.addTrackIntent(app, item("Directo", server.url("/icy").toString())));

        waitFor("the metadata event", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The event is sticky, so it stays available however late this check runs.
                return EventBus.getDefault().getStickyEvent(MetadataChangedEvent.class) != null;
            }
        });
        MetadataChangedEvent event = EventBus.getDefault().getStickyEvent(MetadataChangedEvent.class);
        assertEquals("The Artist", event.getArtist());
        assertEquals("The Song", event.getSongTitle());
        Intent broadcast = null;
        // Keeps the last broadcast with the metadata action; with none, broadcast stays null and
        // the next assertion fails.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (app.getString(R.string.buildup_metadataIntentFilter).equals(sent.getAction())) {
                broadcast = sent;
            }
        }
        assertEquals("The Artist", broadcast.getStringExtra(MusicService.EXTRA_ARTIST));
        assertEquals("The Song", broadcast.getStringExtra(MusicService.EXTRA_SONG_TITLE));
    }

    private Intent mediaKey(int action, int keyCode) {
        // Down time and event time are both now, with no repeats.
        long now = SystemClock.uptimeMillis();
        // setPackage limits the broadcast to the app's own receivers.
        return new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(now, now, action, keyCode, 0));
    }

    /** Presses a key as the system does (down, then up) and hands the service what the receiver started. */
    private void pressKey(int keyCode) {
        app.sendBroadcast(mediaKey(KeyEvent.ACTION_DOWN, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("a key press acts on its release only", shadowOf(app).peekNextStartedService());
        app.sendBroadcast(mediaKey(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver's start of the service is only recorded, so the test delivers that intent
        // itself.
        send(shadowOf(app).getNextStartedService());
    }

    @Test
    public void mediaKeysStopToggleAndKill() throws Exception {
        server.enqueue(icyStream("Artist - Song", 400));
        server.enqueue(icyStream("Artist - Song", 400));
        send(MusicServiceIntentGenerator.addTrackIntent(app, item("Directo", server.url("/icy").toString())));
        waitForState(PlayerState.PLAYING);

        // The pause key stops a live stream rather than pausing it.
        pressKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
        waitForState(PlayerState.STOPPED);

        // The toggle key resumes from STOPPED by fetching the stream again, which uses the second
        // enqueued response and makes two requests in all.
        pressKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        waitForState(PlayerState.PLAYING);
        assertEquals(2, server.getRequestCount());

        pressKey(KeyEvent.KEYCODE_MEDIA_STOP);
        waitForState(PlayerState.STOPPED);
        assertTrue(shadowOf(controller.get()).isForegroundStopped());
    }

    @Test
    public void focusLossStopsFocusGainResumesAndUnpluggingStops() throws Exception {
        server.enqueue(icyStream("Artist - Song", 400));
        server.enqueue(icyStream("Artist - Song", 400));
        send(MusicServiceIntentGenerator.addTrackIntent(app, item("Directo", server.url("/icy").toString())));
        waitForState(PlayerState.PLAYING);
        ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        // The listener from the service's latest focus request is called directly below.
        AudioManager.OnAudioFocusChangeListener focus = audio.getLastAudioFocusRequest().listener;

        // Even a transient loss stops playback.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        waitForState(PlayerState.STOPPED);

        // Regaining focus resumes, fetching the stream a second time.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        waitForState(PlayerState.PLAYING);
        assertEquals(2, server.getRequestCount());

        // The noisy broadcast reaches a receiver that starts the service, and that intent is
        // delivered by hand.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        shadowOf(Looper.getMainLooper()).idle();
        send(shadowOf(app).getNextStartedService());
        waitForState(PlayerState.STOPPED);

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals("a stop after the resume stays when focus comes back", PlayerState.STOPPED, MusicService.PLAYER_STATE);
    }

    @Test
    public void streamErrorsStopThePlayer() throws Exception {
        final List<String> errors = new ArrayList<>();
        // Static listener, and every message is kept.
        MusicService.setErrorStreamingListener(new io.buildup.player.errors.ErrorStreamingListener() {
            @Override
            public void onStreamingError(String message) {
                errors.add(message);
            }
        });
        // Each response is a playlist header with no entries, one for each of the three attempts.
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setBody("#EXTM3U\n"));
        }
        String emptyPlaylist = server.url("/empty.m3u").toString();

        send(MusicServiceIntentGenerator.addTrackIntent(app, item("Directo", emptyPlaylist)));

        waitFor("the empty playlist error", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !errors.isEmpty();
            }
        });
        assertEquals("fetched three times before giving up", 3, server.getRequestCount());
        // The message names the playlist that came back empty.
        assertTrue(errors.get(0).contains(emptyPlaylist));
        waitForState(PlayerState.STOPPED);

        server.enqueue(new MockResponse().setResponseCode(404));
        // The playlist is cleared before the new track is added.
        send(MusicServiceIntentGenerator.clearPlaylist(app));
        send(MusicServiceIntentGenerator.addTrackIntent(app, item("Episodio", server.url("/gone.mp3").toString())));
        waitFor("the failed load to stop the player", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three playlist fetches plus the failed track make four requests.
                return server.getRequestCount() == 4 && MusicService.PLAYER_STATE == PlayerState.STOPPED;
            }
        });
    }

    @Test
    public void autoplayPreferenceIsKeptAndForcedAutoplayCoversOneStream() throws Exception {
        // Sets up the injector with the preferences name checked below, and the callbacks given do
        // nothing or return null.
        ApplicationContextInjector.Factory.create(app, new ConfigurableKodein(true), null, "cope_test",
                () -> null, () -> { }, cause -> { }, Collections.<Gson>emptyList());
        PreferencesAutoplayRepository autoplay = AutoplayInjector.preferencesAutoplayRepository();
        assertFalse(autoplay.isAutoplay());
        autoplay.saveAutoplay(true);
        // getBoolean defaults to false, so only a stored true passes.
        assertTrue(app.getSharedPreferences("cope_test", Context.MODE_PRIVATE)
                .getBoolean(PreferencesAutoplayRepository.AUTOPLAY_KEY, false));

        server.enqueue(icyStream("Artist - Song", 400));
        server.enqueue(icyStream("Artist - Song", 400));
        // Forced autoplay is off for this load, and the stream is expected to load without playing
        // although autoplay is saved on.
        MusicService.setForceAutoplay(false);
        send(MusicServiceIntentGenerator.addTrackIntent(app, item("Directo", server.url("/icy").toString())));
        // Blocks until the stream is requested, so loading has begun before the wait below.
        server.takeRequest();
        // Ten rounds of 50 ms of looper time and 20 ms of real time, 500 ms and 200 ms in all,
        // leave the player time to start if it were going to.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertNotEquals("loaded without starting", PlayerState.PLAYING, MusicService.PLAYER_STATE);

        send(MusicServiceIntentGenerator.stopIntent(app));
        waitForState(PlayerState.STOPPED);
        // A play command after stop starts playback, fetching the second enqueued stream.
        send(MusicServiceIntentGenerator.playIntent(app));
        waitForState(PlayerState.PLAYING);
    }

    @Test
    public void trackEndsAfterItsDurationAndTheNextStarts() throws Exception {
        // At the 128 kbit/s rate of the test above, 16,000 bytes × 8 / 128,000 = 1 s, so the first
        // track ends soon.
        server.enqueue(mp3(16_000));
        server.enqueue(mp3(200_000));
        PlaylistItem first = item("Primero", server.url("/first.mp3").toString());
        PlaylistItem second = item("Segundo", server.url("/second.mp3").toString());
        send(MusicServiceIntentGenerator.addTrackIntent(app, first));
        waitForState(PlayerState.PLAYING);
        // Added while the first track plays, and expected to start only once the first has ended.
        send(MusicServiceIntentGenerator.addTrackIntent(app, second));

        waitFor("the second track", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A second saved item together with PLAYING marks the switch to the second track.
                return savedItems.size() == 2 && MusicService.PLAYER_STATE == PlayerState.PLAYING;
            }
        });
        assertEquals(second, savedItems.get(1));
        assertEquals("Segundo", notification().extras.getString(Notification.EXTRA_TITLE));
    }
}
