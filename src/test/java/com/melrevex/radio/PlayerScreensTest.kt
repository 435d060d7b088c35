/*
 * Drives the player screens under Robolectric, starting each activity through the AppHost rule.
 * MusicService is built directly with Robolectric and is never started by the system: the start
 * requests the app queues on the shadow application are handed to its onStartCommand only when a
 * test calls deliver, so playback advances only at those points. Tests poll the static
 * MusicService.currentPlaylistItem and PLAYER_STATE to know that the stream is loaded or has
 * ended. The first two tests call host.server() before building the service and destroy the
 * service in finally. The video test only needs HomeActivity started.
 */
package com.melrevex.radio

import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import com.melrevex.radio.ui.activity.HomeActivity
import com.melrevex.radio.ui.activity.PlayerFullScreenActivity
import com.melrevex.radio.ui.activity.PlayerVideoFullScreenActivity
import com.melrevex.radio.ui.fragment.SmallControlsFragment
import io.buildup.broadcastingstations.dialogs.DialogRadioStations
import io.buildup.broadcastingstations.injectors.RepositoriesInjector
import io.buildup.broadcastingstations.states.PlayerAllStatesInjector
import io.buildup.player.MusicService
import io.buildup.player.model.PlaylistItem
import io.buildup.player.streamingplayer.PlayerState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The player screens: mini-player (5), full-screen player (6), video live stream (7). */
@RunWith(RobolectricTestRunner::class)
class PlayerScreensTest {

    @get:Rule
    val host = AppHost()

    private val app = RuntimeEnvironment.getApplication()

    /** Home opened by the wake-up alarm plays the live stream; the host hands what the app sends MusicService to it. */
    private fun homePlayingLive(music: MusicService, sent: MutableList<Intent>): HomeActivity {
        // The alarm extra is what makes Home start playback without a tap. Without it
        // currentPlaylistItem stays null and the wait below runs out.
        val home = host.start(HomeActivity::class.java,
            Intent(app, HomeActivity::class.java).putExtra(HomeActivity.FORCE_AUTO_PLAY_FROM_ALARM, true)).get()
        // Each poll drains the pending start requests into the service, because the service learns
        // of the stream only through delivered intents.
        AppTests.waitUntil("the live stream", 20) { deliver(music, sent); MusicService.currentPlaylistItem != null }
        return home
    }

    /**
     * nextStartedService pops one queued intent per call and returns null once the queue is empty,
     * which ends the sequence. Requests for other services are popped and dropped. Each
     * MusicService request is appended to sent before delivery, and the new size is its start id:
     * with three entries already recorded, the next two get ids 4 and 5.
     */
    private fun deliver(music: MusicService, sent: MutableList<Intent>) =
        generateSequence { shadowOf(app).nextStartedService }
            .filter { it.component?.className == MusicService::class.java.name }
            .forEach { sent += it; music.onStartCommand(it, 0, sent.size) }

    @Test
    fun miniPlayerShowsTheLiveProgrammeSendsPlayStopAndOpensTheFullPlayer() {
        host.server()
        // Created but never given a start intent of its own; every command it sees comes through
        // deliver.
        val music = Robolectric.buildService(MusicService::class.java).create().get()
        // Records every delivered MusicService intent in order. Its size is both the next start id
        // and a marker for what came later.
        val sent = mutableListOf<Intent>()
        try {
            val home = homePlayingLive(music, sent)
            val controls = home.findViewById<View>(R.id.fragment_miniplayer_controls)
            AppTests.waitUntil("the programme in the mini-player") {
                // The title is drawn after the item arrives, so the test waits for the text to
                // match rather than asserting once.
                controls.findViewById<TextView>(R.id.title).text.toString() == MusicService.currentPlaylistItem.title
            }
            assertEquals(View.GONE, controls.findViewById<View>(R.id.relative_radio_no_selected).visibility)
            // the live stream is a playlist: the live dot shows
            assertTrue(PlayerAllStatesInjector.inMemoryPlayerAllStates().isStreaming())
            assertEquals(View.VISIBLE, controls.findViewById<View>(R.id.dot).visibility)
            // an item with neither a title nor a complementary text hides the title, and the next shows it again
            val small = home.supportFragmentManager.findFragmentById(R.id.fragment_miniplayer_controls) as SmallControlsFragment
            // An item with an empty title and no complementary text is drawn directly on the
            // fragment. Drawing the live item again must make the title visible, so drawContent
            // restores visibility as well as hiding it.
            small.drawContent(PlaylistItem.Builder.playlistItem().withStreamUrl("http://localhost/a.mp3").withTitle("").build())
            assertEquals(View.GONE, controls.findViewById<View>(R.id.title).visibility)
            small.drawContent(MusicService.currentPlaylistItem)
            assertEquals(View.VISIBLE, controls.findViewById<View>(R.id.title).visibility)

            // the example stream is short: once it has ended, the button plays it again
            AppTests.waitUntil("the end of the example stream") { deliver(music, sent); MusicService.PLAYER_STATE == PlayerState.STOPPED }
            // Only the intents after this count are checked, so requests from loading the stream
            // are ignored.
            val before = sent.size
            controls.findViewById<View>(R.id.play_pause).performClick()
            AppTests.settle(300)
            // The click's request sits in the queue until delivered here; settle first lets the
            // click's work run.
            deliver(music, sent)
            // distinct collapses repeats, so one or several ACTION_PLAY requests pass, and any
            // other action after the marker fails the check.
            assertEquals(listOf(MusicService.ACTION_PLAY), sent.drop(before).map { it.action }.distinct())
            // an item set with the controls on is the one the play command carries
            val next = PlaylistItem.Builder.playlistItem().withStreamUrl("http://localhost/next.mp3").withTitle("Next").build()
            // (the stored playlist item is dropped first, as a new stream list does, so the new item is drawn)
            RepositoriesInjector.inMemoryCurrentPlaylistContentRepository().setCurrentPlaylist(null)
            small.setMedia(next, true)
            // Takes the most recent start request and leaves it undelivered. last() throws if
            // setMedia queued nothing.
            val play = generateSequence { shadowOf(app).nextStartedService }.last()
            // The track travels as a parcelable PlaylistItem extra, so its title is checked on the
            // intent itself.
            assertEquals("Next", play.getParcelableExtra<PlaylistItem>(MusicService.EXTRA_TRACK_INFO)!!.title)

            AppTests.tap(controls)
            // The last activity the tap started must be the full player.
            val opened = generateSequence { AppTests.nextStarted() }.last()
            assertEquals(PlayerFullScreenActivity::class.java.name, opened.component!!.className)
        } finally {
            music.onDestroy()
        }
    }

    @Test
    fun fullPlayerShowsTimelineTabsAndStationPicker() {
        host.server()
        val music = Robolectric.buildService(MusicService::class.java).create().get()
        try {
            // The intents are needed only for delivery here, so a throwaway list is passed.
            homePlayingLive(music, mutableListOf())
            val player = host.start(PlayerFullScreenActivity::class.java).get()
            val timeline = player.findViewById<RecyclerView>(R.id.recycler_timeline_radio)
            // A missing adapter counts as zero rows, so the wait keeps polling until the timeline
            // is filled.
            AppTests.waitUntil("the timeline") { (timeline.adapter?.itemCount ?: 0) > 0 }
            val tabs = player.findViewById<TabLayout>(R.id.tabs)
            assertEquals(3, tabs.tabCount)
            // Selecting the third tab shows the playlist section and hides the alternative streams
            // section.
            tabs.getTabAt(2)!!.select()
            assertEquals(View.VISIBLE, player.findViewById<View>(R.id.linear_playlist).visibility)
            assertEquals(View.GONE, player.findViewById<View>(R.id.linear_alternative_streams).visibility)
            player.findViewById<View>(R.id.ic_radiostations).performClick()
            // Gives the dialog's fragment transaction time to run before the fragment list is
            // searched.
            AppTests.settle(500)
            assertTrue(player.supportFragmentManager.fragments.any { it is DialogRadioStations })
        } finally {
            music.onDestroy()
        }
    }

    @Test
    fun videoStreamOpensTheVideoScreen() {
        host.start(HomeActivity::class.java)
        val url = "http://127.0.0.1:${Integer.getInteger("server.port", 8080)}/stream/video"
        // Calls the shared player state directly, so the route to the video screen is tested
        // without a clickable row.
        PlayerAllStatesInjector.inMemoryPlayerAllStates().onVideoStreamingClicked(url)
        val opened = generateSequence { AppTests.nextStarted() }.last()
        assertEquals(PlayerVideoFullScreenActivity::class.java.name, opened.component!!.className)

        // Launches the exact intent the app produced, so the URL the app put into it reaches the
        // activity.
        val video = host.launch(opened).get()
        // The VideoView shadow keeps the URI it was given, which must be the URL passed at the
        // click.
        assertEquals(url, shadowOf(video.findViewById<VideoView>(R.id.video_view)).videoURIString)
        assertEquals(View.VISIBLE, video.findViewById<View>(R.id.progressbar).visibility)
    }
}
