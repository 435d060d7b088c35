package io.buildup.player;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.buildup.player.model.PlaylistItem;
import io.buildup.player.streamingplayer.PlayerState;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/** Streams served on localhost for MusicService, and the wait for what its threads report. */
public final class PlayerTestSupport {
    public static final int METAINT = 1024;

    private PlayerTestSupport() {
    }

    /** An m3u playlist naming one stream. */
    public static MockResponse playlist(String streamUrl) {
        return new MockResponse().setBody("#EXTM3U\n#EXTINF:-1,Radio\n" + streamUrl + "\n");
    }

    /**
     * A SHOUTcast-style stream (icy-metaint) of the given number of audio blocks, whose first
     * metadata block carries the StreamTitle; sent slowly, about 20 blocks a second.
     */
    public static MockResponse icyStream(String streamTitle, int blocks) {
        Buffer body = new Buffer();
        for (int i = 0; i < blocks; i++) {
            body.write(new byte[METAINT]);
            if (i == 0) {
                byte[] text = ("StreamTitle='" + streamTitle + "';StreamUrl='';").getBytes(StandardCharsets.UTF_8);
                int length = (text.length + 15) / 16;
                body.writeByte(length);
                body.write(text);
                body.write(new byte[length * 16 - text.length]);
            } else {
                body.writeByte(0);
            }
        }
        return new MockResponse().addHeader("Content-Type", "audio/mpeg").addHeader("icy-metaint", METAINT)
                .setBody(body).throttleBody(METAINT + 1, 50, TimeUnit.MILLISECONDS);
    }

    /**
     * An on-demand mp3 file of the given size whose first frame says MPEG-1 layer III at 128 kbit/s,
     * sent slowly (about 20 kB a second).
     */
    public static MockResponse mp3(int size) {
        byte[] file = new byte[size];
        file[0] = (byte) 0xff;
        file[1] = (byte) 0xfb;
        file[2] = (byte) 0x90;
        return new MockResponse().addHeader("Content-Type", "audio/mpeg").setBody(new Buffer().write(file))
                .throttleBody(1024, 50, TimeUnit.MILLISECONDS);
    }

    public static PlaylistItem item(String title, String url) {
        return PlaylistItem.Builder.playlistItem().withTitle(title).withArtist("COPE").withStreamUrl(url).build();
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 10 s. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!condition.call()) {
            if (System.nanoTime() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    public static void waitForState(final PlayerState state) throws Exception {
        waitFor("player state " + state, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MusicService.PLAYER_STATE == state;
            }
        });
    }
}
