/*
 * Tests the VAST audio-ad path. AudioAdService fetches and parses the reply, ModelUtils turns its
 * media file into a track, and MusicService receives the track through the intent built by
 * MusicServiceIntentGenerator.addAdsTrackIntent. The first test uses the app's ad endpoint against
 * a RadioServer on the server.port property with data from stubs/server/data. The second serves
 * three canned replies from a MockWebServer, which the three fetches take in queue order.
 */
package io.buildup.ads

import android.os.Looper
import io.buildup.ads.api.AudioAdService
import io.buildup.ads.model.AdXml
import io.buildup.ads.model.ModelUtils
import io.buildup.player.MusicService
import io.buildup.player.streamingplayer.PlayerState
import io.buildup.player.util.MusicServiceIntentGenerator
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit.RetrofitError
import server.RadioServer
import java.nio.file.Paths
import java.time.Duration

/** The audio pre-roll: a VAST reply from the ad server to a track in MusicService. */
@RunWith(RobolectricTestRunner::class)
class AudioPreRollTest {

    /**
     * Records whichever callback arrives. done is set last in each callback, so fetch stops only
     * after the result has been stored.
     */
    private class Reply : AudioAdService.AudioAdListener {
        var done = false
        var adXml: AdXml? = null
        var error: RetrofitError? = null
        /**
         * adXml is a non-null Kotlin parameter, so a reply that leaves adXml null with done set
         * must have come through onFailure.
         */
        override fun onSuccess(adXml: AdXml) { this.adXml = adXml; done = true }
        override fun onFailure(error: RetrofitError?) { this.error = error; done = true }
    }

    /** Retrofit 1 calls back on the main looper: let it and the clock run until the reply is in. */
    private fun fetch(endpoint: String, arguments: String): Reply {
        val reply = Reply()
        AudioAdService.audioAdService(endpoint).getAudioAd(arguments, reply)
        // The deadline is ten seconds of wall-clock time. Each round advances Robolectric's clock
        // by 50 ms to run due main-looper tasks, then sleeps 20 ms so the network thread can
        // progress.
        val end = System.currentTimeMillis() + 10_000
        while (!reply.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        // After the deadline with no callback, the test fails with "no reply".
        assertTrue("no reply", reply.done)
        return reply
    }

    @Test
    fun vastReplyBecomesTheAdTrackQueuedInMusicService() {
        val app = RuntimeEnvironment.getApplication()
        val server = RadioServer.start(Integer.getInteger("server.port"), Paths.get("stubs/server/data"))
        try {
            // the request as AdsActivity forms it: a relative path with its own slashes and query
            val reply = fetch(app.getString(R.string.copeAudioAd), "ads?sz=640x480&iu=/AD_NETWORK_CODE/app/x90&output=vast")

            // The media URL in the reply points at this server's actual port, so it is compared
            // against the live base address.
            val base = "http://127.0.0.1:${server.port()}"
            assertEquals(listOf("$base/stream/preroll.3gp"), reply.adXml!!.mediaFiles)
            val track = ModelUtils.getMediaFromAdXml(reply.adXml, null)
            // the player state and its progress views are static: start as a new process does, whatever an earlier test left
            MusicService.PLAYER_STATE = PlayerState.INITIALIZED
            MusicService.setPlaybackTimeState(null)
            val service = Robolectric.buildService(MusicService::class.java,
                MusicServiceIntentGenerator.addAdsTrackIntent(app, track)).create().startCommand(0, 1).get()
            assertEquals("$base/stream/preroll.3gp", MusicService.currentPlaylistItem.streamUrl)
            assertEquals("Publicidad", MusicService.currentPlaylistItem.title)
            // Destroyed before the server stops in finally, so the service does not outlive the
            // data it streams.
            service.onDestroy()
        } finally {
            server.stop()
        }
    }

    @Test
    fun replyWithoutMediaOrAnHttpErrorIsAFailure() {
        val server = MockWebServer()
        // The replies are taken in this order: a VAST with no ads, one whose only media file is an
        // mp3, then an HTTP 500.
        server.enqueue(MockResponse().setBody("<VAST version=\"2.0\"/>"))
        server.enqueue(MockResponse().setBody("<VAST><Ad><InLine><Creatives><Creative><Linear><MediaFiles>" +
            "<MediaFile>http://ads.test/a.mp3</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>"))
        server.enqueue(MockResponse().setResponseCode(500))
        server.start()
        try {
            // The base ends in a slash, so each relative argument such as ads?none is appended
            // under /vast/.
            val endpoint = server.url("/vast/").toString()
            val empty = fetch(endpoint, "ads?none")
            // A VAST with no media ends in onFailure with a null error, not in onSuccess.
            assertNull(empty.adXml)
            assertNull(empty.error)
            val no3gp = fetch(endpoint, "ads?mp3")
            // An ad whose only media file is an mp3 fails the same way, with neither an ad nor an
            // error recorded.
            assertNull(no3gp.adXml)
            assertNull(no3gp.error)
            // An HTTP failure reaches onFailure with the response attached, so its status can be
            // read.
            assertEquals(500, fetch(endpoint, "ads?broken").error!!.response.status)
        } finally {
            server.shutdown()
        }
    }
}
