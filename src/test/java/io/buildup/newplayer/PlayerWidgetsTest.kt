/*
 * Drives the full player's widgets inside the tab host, each through its presenter with a view
 * implemented inline: the radio timeline adapter, the highlights and playlist containers, and the
 * newsletter player. It then opens the audio options dialog with long presses on the home fragment
 * and taps each option. Those taps use shared state: the playlist saved in default preferences,
 * the shadow DownloadManager's request count, and the in-memory player state, which is restored
 * after use. The last test checks that the program info dialog keeps its window height across
 * pause and resume and its content across recreation.
 */
package io.buildup.newplayer

import android.Manifest
import android.app.Activity
import android.app.DialogFragment
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.preference.PreferenceManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.squareup.picasso.Picasso
import io.buildup.broadcastingstations.model.Content
import io.buildup.broadcastingstations.states.InMemoryPlayerAllStates
import io.buildup.broadcastingstations.states.PlayerAllStatesInjector
import io.buildup.broadcastingstations.model.domain.HighLight
import io.buildup.broadcastingstations.model.domain.TimelineRadio
import io.buildup.newplayer.Screens.top
import io.buildup.newplayer.data.fetchers.HighlightsFetcher
import io.buildup.newplayer.data.fetchers.PlaylistFetcher
import io.buildup.newplayer.data.fetchers.TimelineRadioFetcher
import io.buildup.newplayer.dialogs.DialogInfoProgram
import io.buildup.newplayer.dialogs.DialogShareProgram
import io.buildup.newplayer.injector.BindableViewFactoryInjector
import io.buildup.newplayer.kotlin.ui.fragment.HomeFragment
import io.buildup.newplayer.kotlin.ui.fragment.HomeRootFragment
import io.buildup.newplayer.managers.PlaylistManager
import io.buildup.newplayer.mappers.PlaylistDtoToPlaylistMapper
import io.buildup.newplayer.model.domain.Playlist
import io.buildup.newplayer.model.dto.PlaylistDto
import io.buildup.newplayer.multiviews.adapter.TimelineRadioMultiViewsAdapter
import io.buildup.newplayer.multiviews.presenter.TimelineRadioPresenter
import io.buildup.newplayer.multiviews.view.TimelineRadioMultiView
import io.buildup.newplayer.ui.bindables.viewstates.TimelineRadioViewStates
import io.buildup.player.model.PlaylistItem
import io.buildup.newplayer.mvp.presenter.HighLightsPresenter
import io.buildup.newplayer.mvp.presenter.NewsletterPresenter
import io.buildup.newplayer.mvp.presenter.PlaylistPresenter
import io.buildup.newplayer.mvp.view.HighLightsView
import io.buildup.newplayer.mvp.view.NewsletterView
import io.buildup.newplayer.mvp.view.PlaylistView
import io.buildup.newplayer.ui.views.HighLightView
import io.buildup.newplayer.ui.views.HighLightsContainer
import io.buildup.newplayer.ui.views.PlaylistContainer
import io.buildup.newplayer.ui.views.PlaylistEmptyView
import io.buildup.newplayer.ui.views.PlaylistLoginView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The full player's widgets and the audio options dialog, wired as the full player and the home feed wire them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp")
class PlayerWidgetsTest {

    @After
    fun stopServer() = Screens.stopServer()

    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Reads the saved playlist anew on each call, so sizes reflect the latest add or remove.
     */
    private fun savedPlaylist(): List<PlaylistDto> =
            PlaylistManager.getInstance(PreferenceManager.getDefaultSharedPreferences(context), PlaylistDto::class.java).getPlayList()

    @Test
    fun timelineHighlightsPlaylistAndNewsletter() {
        val controller = Screens.host(HomeRootFragment.newInstance())
        val host = controller.get()

        val timeline = TimelineRadioMultiViewsAdapter(BindableViewFactoryInjector.createViewsFactoryTimelineRadio())
        val list = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host); adapter = timeline }
        TimelineRadioPresenter(object : TimelineRadioMultiView {
            // The vararg arrays are flattened into one list before they reach the adapter.
            override fun displayTimelineRadio(content: Content?, vararg data: Array<Any>) { timeline.setData(data.flatMap { it.toList() }) }
            override fun displayTimelineRadioNoData() {}
            override fun displayTimelineRadioFailure() {}
        }, TimelineRadioFetcher(listOf(TimelineRadio("t1", "2026-12-16", "Las noticias", null, "09:00", null, null),
                TimelineRadio("t2", "2026-12-16", "El deporte", null, "10:00", null, null))), ProgressBar(host), null).fetchTimelineRadioData()
        // Counts only TimelineRadio entries, since the adapter may hold other rows; both entries
        // given to the fetcher must appear.
        Screens.waitFor { (0 until timeline.itemCount).count { timeline.getData(it) is TimelineRadio } == 2 }
        assertNotNull(list.adapter)

        val highlights = HighLightsContainer(host, null)
        HighLightsPresenter(object : HighLightsView {
            override fun displayHighLights(highLights: List<HighLight>) = highlights.addHighLights(highLights)
            override fun displayHighLightsFailure() {}
            override fun displayHighLightsNoData() {}
        }, HighlightsFetcher(listOf(HighLight("h1", "2026-12-16", "Gol", "Minuto 90", "audio", null, "http://127.0.0.1/stream/goal.mp3", null))),
                RelativeLayout(host), ProgressBar(host)).fetchHighLightsData()
        // One highlight yields exactly one child, a HighLightView.
        Screens.waitFor { highlights.childCount == 1 }
        assertTrue(highlights.getChildAt(0) is HighLightView)

        val playlist = PlaylistContainer(host, null)
        val playlistView = object : PlaylistView {
            override fun displayPlaylist(playlistList: List<Playlist>) = playlist.addPlaylist(playlistList)
            override fun displayPlaylistFailure() = playlist.addPlaylistErrorView()
            override fun displayPlaylistNoData() = playlist.addPlaylistEmptyView()
        }
        // With nothing saved, the presenter reports no data and the container ends with one child,
        // the empty view; adding the login view then replaces it at index 0.
        PlaylistPresenter(playlistView, PlaylistFetcher(host)).fetchPlaylistData()
        Screens.waitFor { playlist.childCount == 1 }
        assertTrue(playlist.getChildAt(0) is PlaylistEmptyView)
        playlist.addPlaylistLoginView()
        assertTrue(playlist.getChildAt(0) is PlaylistLoginView)

        var played: Content? = null
        NewsletterPresenter(object : NewsletterView {
            override fun playNewsletterMedia(content: Content) { played = content }
            override fun displayNewsletterMediaFailure() {}
        }, host.getString(R.string.server_endpoint_galvonix_api)).fetchNewsletterData()
        // The newsletter is fetched from the endpoint string resource; the played content must
        // carry a non-empty Android stream.
        Screens.waitFor { played != null }
        assertTrue(played!!.streamingAndroid.isNotEmpty())
        controller.pause().stop().destroy()
    }

    @Test
    fun audioOptionsShareAddRemoveDownloadAndGoToTheProgramme() {
        // Granting storage up front lets the first download go straight to DownloadManager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val controller = Screens.host(HomeRootFragment.newInstance()) { it.top<HomeFragment>()?.view != null }
        val host = controller.get()
        // Opens the options dialog for one audio item, with an optional image, and waits until the
        // dialog's tag is registered.
        fun longPress(image: String? = null) {
            host.top<HomeFragment>()!!.openLongModuleItem("a1", "2026-12-16", "Entrevista", "La Mañana", image, "audios",
                    "http://127.0.0.1/stream/clip-1.mp3", "https://www.example.com/a1", null)
            Screens.waitFor { host.fragmentManager.findFragmentByTag(DialogShareProgram.TAG) != null }
        }
        // waitFor { true } runs the main looper once, so work posted by the click runs before the
        // next check.
        fun tap(id: Int) {
            (host.fragmentManager.findFragmentByTag(DialogShareProgram.TAG) as DialogFragment).dialog.findViewById<android.view.View>(id).performClick()
            Screens.waitFor { true }
        }

        longPress()
        // The first tap adds the item to the saved playlist; a second long press on the same item
        // and the same tap remove it again.
        tap(R.id.linear_add_remove_playlist)
        assertEquals(1, savedPlaylist().size)
        val saved = savedPlaylist()[0]
        val mapped = PlaylistDtoToPlaylistMapper().map(saved)
        assertEquals(listOf(saved.text, saved.detailText), listOf(mapped.text, mapped.detailText))
        longPress()
        tap(R.id.linear_add_remove_playlist)
        assertEquals(0, savedPlaylist().size)

        longPress()
        // With the permission granted, the tap enqueues one download request.
        tap(R.id.linear_download_audio_video)
        val downloads = shadowOf(context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, downloads.requestCount)
        // without the storage permission yet: the download starts once the user grants it
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        longPress()
        tap(R.id.linear_download_audio_video)
        // Without the permission, the tap starts a permission request; granting and returning the
        // result with the platform's permission name and result extras lets the dialog close and
        // the second request be enqueued.
        val request = shadowOf(host).nextStartedActivity
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(PackageManager.PERMISSION_GRANTED)))
        Screens.waitFor { host.fragmentManager.findFragmentByTag(DialogShareProgram.TAG) == null }
        assertEquals(2, downloads.requestCount)
        // timeline audio while the player's item has no stream: the download starts all the same
        val states = PlayerAllStatesInjector.inMemoryPlayerAllStates()
        // Saves two private player-state fields by reflection so the finally block can put them
        // back.
        val fields = listOf("currentPlaylistItemInPlayer", "currentContentInPlayer")
                .map { InMemoryPlayerAllStates::class.java.getDeclaredField(it).apply { isAccessible = true } }
        val before = fields.map { it.get(states) }
        // Marks a timeline item as last clicked while the player item has only a title and no
        // stream; the download is still expected as the third request.
        TimelineRadioViewStates.setTotalItems(1)
        TimelineRadioViewStates.setLastPositionClicked(0)
        states.saveCurrentPlaylistItem(PlaylistItem.Builder.playlistItem().withTitle("Sin emisión").build())
        try {
            longPress()
            tap(R.id.linear_download_audio_video)
            assertEquals(3, downloads.requestCount)
        } finally {
            // Restores the clicked position and the saved fields even when the assertion fails, so
            // later steps see the earlier player state.
            TimelineRadioViewStates.setLastPositionClicked(-1)
            fields.zip(before).forEach { (field, value) -> field.set(states, value) }
        }

        longPress()
        tap(R.id.linear_program_share)
        val chooser = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Sharing without an image opens the chooser at once, with the item's web address in
        // EXTRA_TEXT.
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://www.example.com/a1"))
        // with an image the chooser opens once the image has loaded (not yet in memory), the image attached
        val image = "http://127.0.0.1:${Integer.getInteger("server.port", 8080)}/img/placeholder.png"
        longPress(image)
        // Removing the image from Picasso's memory cache makes the share wait for a load, so the
        // chooser is polled for until it starts; the shared intent then carries a stream Uri.
        Picasso.with(context).invalidate(image)
        tap(R.id.linear_program_share)
        Screens.waitFor { shadowOf(host).peekNextStartedActivity() != null }
        val withImage = shadowOf(host).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertNotNull(withImage.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM))

        var toProgramme = false
        // The continuation passed here runs when the program detail option is tapped.
        DialogShareProgram.openFromTimelineContinuation(host.fragmentManager) { toProgramme = true }
        Screens.waitFor { host.fragmentManager.findFragmentByTag(DialogShareProgram.TAG) != null }
        tap(R.id.linear_program_detail)
        assertTrue(toProgramme)
        controller.pause().stop().destroy()
    }

    @Test
    fun programInfoKeepsItsHeightOnResumeAndItsContentOnRecreation() {
        val controller = Screens.host(HomeRootFragment.newInstance())
        fun info() = controller.get().fragmentManager.findFragmentByTag(DialogInfoProgram.TAG) as DialogFragment?
        DialogInfoProgram.open(controller.get().fragmentManager, "Con Carlos", "La Mañana", null, mapOf("youtube" to "https://www.youtube.com/lamanana"))
        Screens.waitFor { info()?.dialog != null }
        // The window height read after the dialog first shows must survive a pause and resume.
        val height = info()!!.dialog.window!!.attributes.height
        controller.pause().resume()
        assertEquals(height, info()!!.dialog.window!!.attributes.height)

        // After recreation the dialog shows its text again; with only a "youtube" link, the video
        // row is visible and the contact row stays hidden.
        controller.recreate()
        Screens.waitFor { info()?.dialog != null }
        val dialog = info()!!.dialog
        assertEquals("La Mañana", dialog.findViewById<android.widget.TextView>(R.id.program_text).text.toString())
        assertEquals(android.view.View.VISIBLE, dialog.findViewById<android.view.View>(R.id.relative_video).visibility)
        assertEquals(android.view.View.GONE, dialog.findViewById<android.view.View>(R.id.relative_contact).visibility)
        controller.pause().stop().destroy()
    }
}
