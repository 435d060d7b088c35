/*
 * Serves a stream in ICY layout, with a metadata block after every METAINT audio bytes, from a
 * MockWebServer and reads it through IcyDataSource. The test adds up the bytes each read returns
 * and records each artist and song the listener reports. The byte total shows that only audio
 * reaches the caller, and the recorded list shows which titles are reported and how they are
 * split. A second stream is then read through the same source after close, to check a title with
 * an empty song.
 */
package io.buildup.player;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.google.android.exoplayer.upstream.DataSpec;

import io.buildup.player.streamingplayer.PlayerEventListener;
import io.buildup.player.streamingplayer.PlayerState;
import io.buildup.player.streamingplayer.exo.IcyDataSource;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What IcyDataSource makes of an ICY stream: the audio bytes alone, and "Artist - Song" titles. */
@RunWith(RobolectricTestRunner.class)
public class IcyMetadataTest {
    /**
     * Audio bytes between metadata blocks, also sent as the icy-metaint header.
     */
    private static final int METAINT = 100;

    /**
     * Writes METAINT zero bytes of audio, then a length byte counting 16-byte units, then the text
     * padded with zeros to fill them; StreamTitle='Jingle'; is 21 bytes, so (21 + 15) / 16 = 2
     * units, 32 bytes with 11 of padding, while an empty text writes a length of 0 and nothing
     * after it.
     */
    private static void block(Buffer body, String metadata) {
        body.write(new byte[METAINT]);
        byte[] text = metadata.getBytes(StandardCharsets.UTF_8);
        int length = (text.length + 15) / 16;
        body.writeByte(length);
        body.write(text);
        body.write(new byte[length * 16 - text.length]);
    }

    @Test
    public void audioPassesThroughAndOnlyNewArtistTitlesAreReported() throws Exception {
        Buffer body = new Buffer();
        // Two separators yield Artist|Song in the expected list: the part after the second is not
        // kept.
        block(body, "StreamTitle='Artist - Song - Live';StreamUrl='';");
        // The same title again adds no entry to the expected list.
        block(body, "StreamTitle='Artist - Song - Live';");
        block(body, "");
        // A title without a separator adds no entry either.
        block(body, "StreamTitle='Jingle';");
        block(body, "StreamTitle='Other - Tune';");
        // The stream ends half-way through an interval, with no metadata after it.
        body.write(new byte[METAINT / 2]);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().addHeader("icy-metaint", METAINT).setBody(body));
        server.start();
        final List<String> titles = new ArrayList<>();
        IcyDataSource source = new IcyDataSource(new OkHttpClient(), "test", null);
        source.setListener(new PlayerEventListener() {
            @Override
            public void onMetadataChanged(String artistName, String songTitle) {
                titles.add(artistName + "|" + songTitle);
            }

            @Override
            public void onRestartStream(String streamingUrl) {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onReady() {
            }

            @Override
            public void onPlayerError() {
            }

            @Override
            public void onStateChanged(PlayerState state) {
            }
        });

        source.open(new DataSpec(Uri.parse(server.url("/icy").toString())));
        int audio = 0;
        byte[] buffer = new byte[64];
        // The 64-byte buffer is smaller than the interval, so reads cross block boundaries.
        for (int read; (read = source.read(buffer, 0, buffer.length)) != -1; ) {
            audio += read;
        }
        source.close();
        server.shutdown();

        // Five full intervals plus the half give 5 * 100 + 50 = 550, so no length byte or metadata
        // text reached the caller.
        assertEquals(5 * METAINT + METAINT / 2, audio);
        assertEquals(List.of("Artist|Song", "Other|Tune"), titles);
        assertEquals("1", server.takeRequest().getHeader("Icy-Metadata"));

        Buffer untitled = new Buffer();
        block(untitled, "StreamTitle='Solo - ';");
        MockWebServer untitledServer = new MockWebServer();
        untitledServer.enqueue(new MockResponse().addHeader("icy-metaint", METAINT).setBody(untitled));
        untitledServer.start();
        // The same source is reopened after close, and the title it reports is appended to the
        // same list as the third entry.
        source.open(new DataSpec(Uri.parse(untitledServer.url("/icy").toString())));
        while (source.read(buffer, 0, buffer.length) != -1) { }
        source.close();
        untitledServer.shutdown();
        assertEquals("a title with nothing after the separator", "Solo|", titles.get(2));
    }
}
