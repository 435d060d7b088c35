/*
 * Tests the stations module with ModulesTestApp as the application, a RadioServer started before
 * each test and stopped after it. Tests that stop the server midway start a new one and store it
 * back into server, so @After stops whichever instance is live. The module keeps its player state
 * in statics, so freshProcess resets them through reflection before every test. Presenters are
 * driven with Recorder proxies of their view interfaces, and waitFor polls until what the
 * presenter told its view shows up. Dialog lists are read through view holders created and bound
 * by hand.
 */
package io.buildup.broadcastingstations

import android.content.Intent
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import buildup.kotlin.common.RealTimeProvider
import buildup.kotlin.common.injectors.OpenActivityFromModule
import buildup.kotlin.common.injectors.OpenActivityFromModuleInjector
import buildup.kotlin.data.api.config.ServerApiConfigBuilder
import buildup.kotlin.domain.IgnoreDomainError

import com.galvonix.alarmbutton.NotifyMeToggleManagerRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.buildup.broadcastingstations.data.util.CopeStreamingExtractor
import io.buildup.broadcastingstations.dialogs.DialogAllStreams
import io.buildup.broadcastingstations.dialogs.DialogRadioStations
import io.buildup.broadcastingstations.dialogs.DialogRadioStationsLocal
import io.buildup.broadcastingstations.injectors.RadioStationInjector
import io.buildup.broadcastingstations.kotlin.data.api.client.SchedulerApiClient
import io.buildup.broadcastingstations.kotlin.data.api.mapper.StreamDtoToStreamsMapper
import io.buildup.broadcastingstations.kotlin.data.api.model.StreamDto
import io.buildup.broadcastingstations.kotlin.data.datasource.MemorySchedulerDataSource
import io.buildup.broadcastingstations.kotlin.data.datasource.NetworkSchedulerDataSource
import io.buildup.broadcastingstations.kotlin.data.repository.SchedulerRepository
import io.buildup.broadcastingstations.kotlin.domain.model.Scheduler
import io.buildup.broadcastingstations.kotlin.domain.model.SchedulerList
import io.buildup.broadcastingstations.kotlin.domain.usecase.GetScheduler
import io.buildup.broadcastingstations.kotlin.domain.usecase.GetSchedulerByDay
import io.buildup.broadcastingstations.kotlin.ui.adapter.SchedulerDayAdapter
import io.buildup.broadcastingstations.kotlin.ui.model.SchedulerDay
import io.buildup.broadcastingstations.kotlin.ui.model.SchedulerDayError
import io.buildup.broadcastingstations.kotlin.ui.model.viewmodel.SchedulerDayErrorViewModel
import io.buildup.broadcastingstations.kotlin.ui.model.viewmodel.SchedulerDayNormalViewModel
import io.buildup.broadcastingstations.kotlin.ui.presenter.SchedulerDayPresenter
import io.buildup.broadcastingstations.kotlin.ui.presenter.SchedulerPresenter
import io.buildup.broadcastingstations.model.Content
import io.buildup.broadcastingstations.model.Streams
import io.buildup.broadcastingstations.mvp.view.RadioPlayerFullView
import io.buildup.broadcastingstations.mvp.view.RadioPlayerHomeView
import io.buildup.broadcastingstations.presenters.RadioPlayerFullPresenter
import io.buildup.broadcastingstations.presenters.RadioPlayerHomePresenter
import io.buildup.broadcastingstations.states.InMemoryPlayerAllStates
import io.buildup.broadcastingstations.states.PlayerAllStatesInjector
import io.buildup.broadcastingstations.injectors.RepositoriesInjector
import io.buildup.broadcastingstations.model.RadioStation
import io.buildup.broadcastingstations.ui.fragments.StationsGroupFragment
import io.buildup.broadcastingstations.ui.views.AlternativeStreamsContainer
import io.buildup.login.ModulesTestApp
import io.buildup.login.ModulesTestApp.Companion.waitFor
import io.buildup.player.util.DateUtils

import server.RadioServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Stations: live programme polling and stream choice, the all-streams chooser, the local
 * stations, the weekly schedule and its reminders, through the module's own presenters, fetchers,
 * dialogs and adapters against a server on this machine.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ModulesTestApp::class)
class StationsTest {

    private lateinit var server: RadioServer
    /**
     * Each property with a getter is evaluated again on every access, so it always reads the
     * current application and shared state.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val endpoint get() = app.getString(R.string.server_endpoint_galvonix_api)
    private val images get() = app.getString(R.string.server_base_galvonix_api)
    private val states get() = PlayerAllStatesInjector.inMemoryPlayerAllStates()
    /**
     * Taken once when the test instance is created, so schedule times built from it stay fixed for
     * the whole test.
     */
    private val now = System.currentTimeMillis()
    /**
     * One hour in milliseconds.
     */
    private val hour = 3_600_000L

    @Before
    fun start() {
        server = ModulesTestApp.startServer()
        // Runs after the server starts, so every test begins with a running server and empty
        // player state.
        freshProcess()
    }

    /** Statics outlive a test in Robolectric's sandbox: set back what a new app process starts with. */
    private fun freshProcess() {
        // Fields are looked up by name: a renamed field throws NoSuchFieldException and fails
        // every test here. The null receiver works because the fields are static.
        for (field in listOf("currentPlaylistItemInPlayer", "currentContentInPlayer", "currentPlaylistItemStreamingInPlayer",
            "currentContentStreamingInPlayer", "contentMainStreamingFromPolling", "streams")) {
            InMemoryPlayerAllStates::class.java.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        // Restores the first-run flag as a new process would have it.
        RadioPlayerHomePresenter::class.java.getDeclaredField("isFirstTime").apply { isAccessible = true }.set(null, true)
        // Zero is the value a new process has. pollWithoutServer resets it again before each of
        // its polls.
        RadioPlayerHomePresenter.lastPollingApi = 0
        // The stored local station and the current stream would otherwise carry over from earlier
        // tests.
        RadioStationInjector.preferencesRadioStationLocalRepository().clearRadioStationLocal()
        RepositoriesInjector.inMemoryCurrentStreamingRepository().saveStream(null)
    }

    @After
    fun stop() = server.stop()

    /** What the home screen does: poll /today once while it is on top. */
    private fun pollFromHome(): Recorder<RadioPlayerHomeView> {
        // Puts a HomeActivity on top first, which is the situation the presenter polls in.
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        val homeView = Recorder(RadioPlayerHomeView::class.java)
        val presenter = RadioPlayerHomePresenter(homeView.view, images, endpoint, CopeStreamingExtractor(), app, false, false)
        presenter.startPresenting()
        // Waits for the first call the presenter makes on its view, then stops presenting so no
        // further poll overlaps later steps.
        waitFor { homeView.calls.isNotEmpty() }
        presenter.stopPresenting()
        return homeView
    }

    /**
     * Drains the started-service queue. Calls whose result is ignored just empty the queue, so
     * later reads see only newer requests.
     */
    private fun startedServices(): List<Intent> =
        generateSequence { shadowOf(app).nextStartedService }.toList()

    private fun controlsOn(activity: HomeActivity): TestControlsFragment {
        val controls = TestControlsFragment()
        // Added by tag without a container, and committed now so the fragment is attached before
        // initialize receives it.
        activity.supportFragmentManager.beginTransaction().add(controls, "controls").commitNow()
        // Wires the shared player state to this activity, the controls and a recorded home view,
        // so stream choices start MusicService tracks from here.
        states.initialize(activity, controls, null, Recorder(RadioPlayerHomeView::class.java).view, null)
        return controls
    }

    @Test
    fun livePollingChoosesTheAntennaAndTheFullPlayerReusesTheResult() {
        val homeView = pollFromHome()

        // A successful poll makes the home view prompt for the all-streams dialog.
        assertNotNull(homeView.args("showOpenAllStreamsDialog"))
        val main = states.contentMainStreamFromPolling
        assertTrue(main.isAtenna)
        assertEquals("http://127.0.0.1:${server.port()}/live/national.m3u", main.streamingAndroid)
        // The alternative streams list every stream except the chosen main one.
        assertEquals(listOf("Deportes 24 horas", "La radio en vídeo"), states.contentAlternativeStreamsFromPolling.map { it.name })

        // With the server down, the full player can only show what the home poll stored.
        server.stop()
        val fullView = Recorder(RadioPlayerFullView::class.java)
        val full = RadioPlayerFullPresenter(fullView.view, images, endpoint, CopeStreamingExtractor(), app)
        full.startPresenting()
        // waitFor returns whether the condition came true, which is asserted here.
        assertTrue(waitFor { fullView.args("showAlternativeStreams") != null })
        full.stopPresenting()
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf(main.name, "Deportes 24 horas", "La radio en vídeo"),
            (fullView.args("showAlternativeStreams")!![0] as List<Content>).map { it.name })
        assertNotNull(fullView.args("showRadioNoSelected"))
        // Replaces the stopped server so @After has a running one to stop.
        server = ModulesTestApp.startServer()
    }

    @Test
    fun pollingFailureShowsTheErrorOnlyWhenNoStreamsAreCached() {
        // Stops the server, resets the polling timestamp so the presenter polls again, waits for
        // either a view call or an antenna main stream, and restarts the server before returning
        // the recorded calls.
        fun pollWithoutServer(): Recorder<RadioPlayerHomeView> {
            server.stop()
            RadioPlayerHomePresenter.lastPollingApi = 0
            val homeView = Recorder(RadioPlayerHomeView::class.java)
            val home = RadioPlayerHomePresenter(homeView.view, images, endpoint, CopeStreamingExtractor(), app, false, false)
            home.startPresenting()
            waitFor { homeView.calls.isNotEmpty() || states.contentMainStreamFromPolling?.isAtenna == true }
            home.stopPresenting()
            server = ModulesTestApp.startServer()
            return homeView
        }
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        // With nothing cached from an earlier poll, the failure is shown.
        assertNotNull(pollWithoutServer().args("showFailureLoadingStreams"))

        pollFromHome()
        // Overwrites the cached main stream with a non-antenna entry, while the streams cached by
        // the successful poll stay in place.
        states.saveContentMainStreamFromPolling(Content.Builder.content().withName("antes").build())
        assertNull(pollWithoutServer().args("showFailureLoadingStreams"))
        // The failed poll still leaves an antenna stream as the main one, replacing the entry
        // saved just before.
        assertTrue(states.contentMainStreamFromPolling.isAtenna)
    }

    @Test
    fun allStreamsChooserPlaysThePickedStreamAndOpensTheFullPlayer() {
        pollFromHome()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        controlsOn(activity)
        val opened = mutableListOf<Int>()
        OpenActivityFromModuleInjector.create(object : OpenActivityFromModule {
            override fun openActivityFromModule(code: Int) { opened += code }
        })
        // Empties the queue so the filter below sees only requests caused by the row click.
        startedServices()

        // This dialog lives in the framework fragment manager, not the support one the other
        // dialogs use.
        DialogAllStreams.open(activity.fragmentManager, endpoint)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val dialog = (activity.fragmentManager.findFragmentByTag(DialogAllStreams.TAG) as android.app.DialogFragment).dialog
        val rows = dialog.findViewById<AlternativeStreamsContainer>(R.id.alternative_streams_container)
        // Three rows: the main stream and its two alternatives.
        assertEquals(3, rows.childCount)
        // The second row is the sports stream. Clicking it queues one ADD_TRACK for that URL and
        // asks the host to open screen code 3.
        rows.getChildAt(1).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val added = startedServices().filter { it.action == "io.buildup.player.action.ADD_TRACK" }
        assertEquals(listOf("http://127.0.0.1:${server.port()}/live/sports.m3u"), added.map { it.track()?.streamUrl })
        assertEquals(listOf(3), opened)
    }

    @Test
    fun localStationIsStoredAndPlayedForThePlayerAndStoredForNews() {
        pollFromHome()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        controlsOn(activity)
        startedServices()

        DialogRadioStations.open(activity.supportFragmentManager)
        val recycler = waitForList(activity, DialogRadioStations.TAG)
        val names = (0 until recycler.adapter!!.itemCount).map { nameAt(recycler, it) }
        // The national entry comes first, from a string resource, followed by the three local
        // stations.
        assertEquals(listOf(app.getString(R.string.radio_cope_national), "Radio Madrid", "Radio Sevilla", "Radio Valencia"), names)
        // Position 2 is the third entry, Radio Sevilla. The choice is stored, set as the station
        // name and queued as a track.
        clickAt(recycler, 2)

        assertEquals("Radio Sevilla", RadioStationInjector.preferencesRadioStationLocalRepository().radioStationLocal.name)
        assertEquals("Radio Sevilla", states.radioStationName)
        val added = startedServices().filter { it.action == "io.buildup.player.action.ADD_TRACK" }
        assertEquals("http://127.0.0.1:${server.port()}/live/sevilla.m3u", added.last().track()?.streamUrl)

        DialogRadioStationsLocal.open(activity, activity.supportFragmentManager)
        // Choosing in the local news dialog stores the station in its own repository, separate
        // from the player's choice.
        clickAt(waitForList(activity, DialogRadioStationsLocal.TAG), 1)
        assertEquals("Radio Sevilla", RadioStationInjector.preferencesRadioStationLocalNewsRepository().radioStationLocalNews.name)
    }

    /**
     * Polls until the dialog exists and its list has an adapter. The !! holds because assertTrue
     * has already required that.
     */
    private fun waitForList(activity: HomeActivity, tag: String): RecyclerView {
        var recycler: RecyclerView? = null
        assertTrue(waitFor {
            val dialog = (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dialog
            recycler = dialog?.findViewById(R.id.recycler_radio_stations)
            recycler?.adapter != null
        })
        return recycler!!
    }

    @Suppress("UNCHECKED_CAST")
    private fun holderAt(recycler: RecyclerView, position: Int): RecyclerView.ViewHolder {
        val adapter = recycler.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = adapter.onCreateViewHolder(recycler, adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        return holder
    }

    private fun nameAt(recycler: RecyclerView, position: Int) =
        holderAt(recycler, position).itemView.findViewById<android.widget.TextView>(R.id.name).text.toString()

    private fun clickAt(recycler: RecyclerView, position: Int) {
        // Clicking the bound row runs the adapter's listener, then idling the main looper lets the
        // work it posts complete.
        holderAt(recycler, position).itemView.findViewById<View>(R.id.name).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun stationGroupRowsWithAStreamPlayItWithTheLiveProgramme() {
        // The taxonomy is wrapped in bold tags, while the rows show plain text such as Radio 1, so
        // the markup is stripped before display.
        fun station(id: String, dial: String, stream: String?) =
            RadioStation().apply { this.id = id; taxonomy = "<b>Radio $id</b>"; frequency = dial; streaming = stream }
        RepositoriesInjector.inMemoryCurrentStreamingRepository().saveStream(Content.Builder.content().withName("La Linterna").build())
        val activity = Robolectric.buildActivity(StationsHostActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content,
            StationsGroupFragment.newInstance(arrayListOf(station("1", "99.1", "http://127.0.0.1/stream/1"), station("2", "98.0", "")))).commitNow()
        val list = activity.findViewById<android.widget.ListView>(android.R.id.list)
        // A null convert view makes the adapter build every row from scratch.
        val rows = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
        assertEquals(listOf("Radio 1 99.1", "Radio 2 98.0"), rows.map {
            "${it.findViewById<android.widget.TextView>(R.id.title).text} ${it.findViewById<android.widget.TextView>(R.id.dial).text}" })
        assertEquals(listOf(View.VISIBLE, View.GONE), rows.map { it.findViewById<View>(R.id.play_pause).visibility })

        rows[0].findViewById<View>(R.id.play_pause).performClick()
        val played = activity.played.single()
        // The played content takes its id and URL from the station and its name from the current
        // stream saved at the start, La Linterna.
        assertEquals(listOf("1", "La Linterna", "http://127.0.0.1/stream/1"), listOf(played.id, played.name, played.streamingAndroid))
        // The played content also becomes the stored current stream.
        assertEquals(played, RepositoriesInjector.inMemoryCurrentStreamingRepository().stream)
    }

    @Test
    fun weeklyScheduleIsFetchedOnceAndServedByDay() {
        // The memory source is listed before the network one, so a week fetched once can be served
        // from memory afterwards.
        val repository = SchedulerRepository(listOf(MemorySchedulerDataSource(RealTimeProvider()),
            NetworkSchedulerDataSource(SchedulerApiClient(ServerApiConfigBuilder(endpoint).build()))))

        val weekView = Recorder(SchedulerPresenter.View::class.java)
        SchedulerPresenter(weekView.view, GetScheduler(repository)).refreshScheduler()
        assertTrue(waitFor { weekView.args("showScheduler") != null })
        val week = weekView.args("showScheduler")!![0] as SchedulerList
        assertEquals(listOf("La Madrugada", "La Mañana", "La Tarde", "La Noche"), week.tuesday.map(Scheduler::title))
        assertEquals(listOf("La Madrugada", "Deportes 24 horas"), week.sunday.map(Scheduler::title))

        // With the server down, the day presenter can only read the week stored by the fetch
        // above.
        server.stop()
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, and (d+5)%7 maps it to a Monday-first
        // index: Monday 2 becomes 0, Saturday 7 becomes 5 and Sunday 1 becomes 6.
        val today = (java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7
        val dayName = listOf("monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday")[today]
        val dayView = Recorder(SchedulerDayPresenter.View::class.java)
        val day = SchedulerDayPresenter(dayView.view, GetSchedulerByDay(repository))
        day.preparePresenter(dayName, today, today)
        day.refreshSchedulerByDay()
        assertTrue(waitFor { dayView.args("showScheduler") != null })
        val (rows, scrollTo) = dayView.args("showScheduler")!!
        @Suppress("UNCHECKED_CAST")
        val programmes = (rows as List<SchedulerDayNormalViewModel>).map { it.schedulerDay }
        // Weekdays, indexes 0 to 4, have four programmes in the server data; the weekend days have
        // two.
        assertEquals(if (today < 5) 4 else 2, programmes.size)
        val onAir = programmes[scrollTo as Int]
        // The scroll position points at the programme on air, with now inside its start-inclusive,
        // end-exclusive range.
        assertTrue(onAir.start <= System.currentTimeMillis() && System.currentTimeMillis() < onAir.end)
        server = ModulesTestApp.startServer()
    }

    @Test
    fun streamChoiceFallsBackFromAntennaToDefaultToTheBuiltInStream() {
        fun choose(vararg streams: String): Content {
            // Parses a JSON array of streams into StreamDto, maps it to Streams and lets
            // CopeStreamingExtractor pick one.
            val dtos: List<StreamDto> = Gson().fromJson(streams.joinToString(",", "[", "]"), object : TypeToken<List<StreamDto>>() {}.type)
            return CopeStreamingExtractor().extract(Streams.List().apply { addAll(StreamDtoToStreamsMapper()(dtos)) })
        }
        fun stream(id: Int, netType: String, default: Boolean, antenna: Boolean) =
            """{"identifier":$id,"programId":$id,"isDefault":$default,"isAtenna":$antenna,"start":0,"end":1,"title":"P$id",
               "androidUrl":"http://127.0.0.1/stream/$netType","netType":"$netType"}"""

        // Stream 1 is the default and stream 2 is the antenna, both on network a, with stream 3 on
        // network b. The antenna stream P2 wins over the default.
        val antenna = choose(stream(1, "a", true, false), stream(2, "a", false, true), stream(3, "b", false, false))
        assertEquals("P2", antenna.name)
        assertEquals("http://127.0.0.1/stream/a", antenna.streamingAndroid)
        // With no antenna, the default stream P2 is chosen.
        assertEquals("P2", choose(stream(1, "a", false, false), stream(2, "b", true, false)).name)
        // With neither flag set, the result is the built-in player stream.
        assertTrue(choose(stream(1, "a", false, false)).isDefaultPlayer)
    }

    @Test
    fun scheduleByDayNeedsTheWeekFetchedFirstAndAKnownDay() {
        val repository = SchedulerRepository(listOf(MemorySchedulerDataSource(RealTimeProvider()),
            NetworkSchedulerDataSource(SchedulerApiClient(ServerApiConfigBuilder(endpoint).build()))))
        // Returns the error the day presenter reported, or null if it showed a schedule instead.
        fun byDay(day: String): Any? {
            val dayView = Recorder(SchedulerDayPresenter.View::class.java)
            SchedulerDayPresenter(dayView.view, GetSchedulerByDay(repository)).apply { preparePresenter(day, 0, 0) }.refreshSchedulerByDay()
            waitFor { dayView.args("showError") != null || dayView.args("showScheduler") != null }
            return dayView.args("showError")?.get(0)
        }
        // Asked before any week fetch, the day query ends in IgnoreDomainError.
        assertEquals(IgnoreDomainError, byDay("monday"))

        val weekView = Recorder(SchedulerPresenter.View::class.java)
        SchedulerPresenter(weekView.view, GetScheduler(repository)).refreshScheduler()
        assertTrue(waitFor { weekView.args("showScheduler") != null })
        assertNull(byDay("monday"))
        // Day names must match in lower case: Monday is unknown even after the week is stored.
        assertEquals(IgnoreDomainError, byDay("Monday"))
    }

    @Test
    fun retryOnAFailedDayLoadsTheDayAgain() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val dayView = Recorder(SchedulerDayPresenter.View::class.java)
        // A repository with no data sources, so every load of the day fails.
        val presenter = SchedulerDayPresenter(dayView.view, GetSchedulerByDay(SchedulerRepository(emptyList())))
        presenter.preparePresenter("monday", 0, 0)
        val adapter = SchedulerDayAdapter(presenter)
        adapter.addAll(listOf(SchedulerDayErrorViewModel(SchedulerDayError())))
        // The holder gets a RecyclerView with a layout manager as its parent, then is bound to the
        // error row.
        val holder = adapter.onCreateViewHolder(RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }, adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)
        // Try again reloads the day, and the reload fails once more, which shows up as a new
        // showError call.
        holder.itemView.findViewById<View>(R.id.try_again).performClick()
        assertTrue(waitFor { dayView.args("showError") != null })
    }

    @Test
    fun reminderToggleOnAFutureScheduleRowStoresAndRemovesTheReminder() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Two hours ahead, so the row is in the future and offers the reminder icon.
        val start = now + 2 * hour
        val dayView = Recorder(SchedulerDayPresenter.View::class.java)
        val adapter = SchedulerDayAdapter(SchedulerDayPresenter(dayView.view, GetSchedulerByDay(SchedulerRepository(emptyList()))))
        val recycler = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(recycler)
        recycler.adapter = adapter
        adapter.addAll(listOf(SchedulerDayNormalViewModel(
            SchedulerDay(7, null, "Locutora", null, "La Tarde", start, start + hour, null, "s", 3, 1))))
        // Measuring and laying out at 1080 by 1920 makes the list create the holder for position
        // 0, which findViewHolderForAdapterPosition needs.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        val icon = recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.icon)
        val reminders = NotifyMeToggleManagerRepository.getInstance()
        // The reminder is keyed by the start moved by two days with DateUtils.addDaysToMs, so
        // isEnabled must be asked with that time, title and presenter.
        val alarmAt = DateUtils.addDaysToMs(start, 2)
        assertEquals(View.VISIBLE, icon.visibility)
        assertFalse(reminders.isEnabled(alarmAt, "La Tarde", "Locutora"))

        icon.performClick()
        assertTrue(reminders.isEnabled(alarmAt, "La Tarde", "Locutora"))
        // The icon swaps to the alert-on drawable once the reminder is stored.
        assertEquals(R.drawable.ic_menu_alert_on, shadowOf(icon.drawable).createdFromResId)
        // A second click removes the same reminder.
        icon.performClick()
        assertFalse(reminders.isEnabled(alarmAt, "La Tarde", "Locutora"))
    }
}
