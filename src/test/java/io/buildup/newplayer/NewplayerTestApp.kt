package io.buildup.newplayer

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.github.salomonbrys.kodein.android.KodeinAppCompatActivity
import buildup.AppsName
import com.galvonix.alarmbutton.NotifyMeToggleManagerRepository
import com.galvonix.alarmbutton.OnNotifyMeChangedListener
import buildup.kotlin.common.RealTimeProvider
import buildup.kotlin.common.extensions.ManageFragmentsExtensions
import buildup.kotlin.common.injectors.ApplicationContextInjector
import buildup.kotlin.common.injectors.GetLastActivityFromModule
import buildup.kotlin.common.injectors.OnCloseAppFromModule
import buildup.kotlin.common.injectors.OpenFragmentFromModule
import buildup.kotlin.common.injectors.OpenFragmentFromModuleInjector
import buildup.kotlin.data.api.config.ServerApiConfig
import buildup.kotlin.data.api.config.ServerApiConfigBuilder
import buildup.kotlin.domain.CoroutineErrorListener
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.conf.ConfigurableKodein
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.singleton
import io.buildup.broadcastingstations.kotlin.data.api.client.SchedulerApiClient
import io.buildup.broadcastingstations.model.Content
import io.buildup.broadcastingstations.mvp.view.MillisecondsPlayerView
import io.buildup.broadcastingstations.mvp.view.RadioPlayerHomeView
import io.buildup.broadcastingstations.states.PlayerAllStatesInjector
import io.buildup.player.model.PlaylistItem
import io.buildup.player.ui.PlaybackControlsFragment
import retrofit.RetrofitError
import io.buildup.broadcastingstations.kotlin.data.datasource.MemorySchedulerDataSource
import io.buildup.broadcastingstations.kotlin.data.datasource.NetworkSchedulerDataSource
import io.buildup.broadcastingstations.kotlin.data.repository.SchedulerRepository
import io.buildup.modules.kotlin.data.api.config.ServerApiOnlyBaseConfig
import io.buildup.modules.kotlin.data.api.config.ServerApiOnlyBaseConfigBuilder
import io.buildup.newplayer.kotlin.common.injectors.LastTabFragmentSelectedInjector
import io.buildup.newplayer.kotlin.data.api.client.*
import io.buildup.newplayer.kotlin.data.api.config.ServerApiOnlyBaseProgramConverterConfig
import io.buildup.newplayer.kotlin.data.api.config.ServerApiOnlyBaseProgramConverterConfigBuilder
import io.buildup.newplayer.kotlin.data.api.converter.ConverterFactory
import io.buildup.newplayer.kotlin.data.datasource.*
import io.buildup.newplayer.kotlin.data.repository.*
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.RadioServer
import java.nio.file.Paths
import java.time.Duration

/**
 * Test application: the graph the app module gives the tab screens (server addresses from the app's
 * string resources, each repository over its memory and network data sources), the base library's
 * process-wide holders, and the server replacement on its example data.
 */
class NewplayerTestApp : Application(), KodeinAware, GetLastActivityFromModule, OnCloseAppFromModule,
        CoroutineErrorListener, OpenFragmentFromModule, OnNotifyMeChangedListener {
    override val kodein = ConfigurableKodein(mutable = true)
    var lastActivity: Activity? = null
    val openedFromModule = mutableListOf<Int>()

    override fun onCreate() {
        super.onCreate()
        AppsName.initializeAppName(getString(R.string.app_name))
        OpenFragmentFromModuleInjector.create(this)
        NotifyMeToggleManagerRepository.init(getSharedPreferences("notify-me", MODE_PRIVATE), this)
        val time = RealTimeProvider()
        kodein.addImport(Kodein.Module(allowSilentOverride = true) {
            bind<ServerApiConfig>() with singleton { ServerApiConfigBuilder(getString(R.string.server_endpoint_galvonix_api)).build() }
            bind<ServerApiOnlyBaseConfig>() with singleton { ServerApiOnlyBaseConfigBuilder(getString(R.string.server_base_galvonix_api)).build() }
            bind<ServerApiOnlyBaseProgramConverterConfig>() with singleton {
                ServerApiOnlyBaseProgramConverterConfigBuilder(getString(R.string.server_base_galvonix_api)).build()
            }
            bind<HomeRepository>() with singleton { HomeRepository(listOf(MemoryHomeDataSource(time), NetworkHomeDataSource(HomeApiClient(instance())))) }
            bind<MenuRepository>() with singleton { MenuRepository(listOf(MemoryMenuDataSource(time), NetworkMenuDataSource(MenuApiClient(instance())))) }
            bind<NewsRepository>() with singleton { NewsRepository(listOf(MemoryNewsDataSource(time), NetworkNewsDataSource(NewsApiClient(instance())))) }
            bind<ProgramRepository>() with singleton { ProgramRepository(listOf(MemoryProgramDataSource(time), NetworkProgramDataSource(ProgramApiClient(instance())))) }
            bind<ProgramModuleRepository>() with singleton { ProgramModuleRepository(listOf(MemoryProgramModuleDataSource(time), NetworkProgramModuleDataSource(ProgramModuleApiClient(instance())))) }
            bind<ProgramMainMenuRepository>() with singleton { ProgramMainMenuRepository(listOf(MemoryProgramMainMenuDataSource(time), NetworkProgramMainMenuDataSource(ProgramMainMenuApiClient(instance())))) }
            bind<ChannelRepository>() with singleton { ChannelRepository(listOf(MemoryChannelDataSource(time), NetworkChannelDataSource(ChannelApiClient(instance())))) }
            bind<ChannelModuleRepository>() with singleton { ChannelModuleRepository(listOf(MemoryChannelModuleDataSource(time), NetworkChannelModuleDataSource(ChannelModuleApiClient(instance())))) }
            bind<MainNewsModuleRepository>() with singleton { MainNewsModuleRepository(listOf(MemoryMainNewsModuleDataSource(time), NetworkMainNewsModuleDataSource(MainNewsModuleApiClient(instance())))) }
            bind<NewsTaxonomyModuleRepository>() with singleton { NewsTaxonomyModuleRepository(listOf(MemoryNewsTaxonomyModuleDataSource(time), NetworkNewsTaxonomyModuleDataSource(NewsTaxonomyModuleApiClient(instance())))) }
            bind<LocalRadioStationRepository>() with singleton { LocalRadioStationRepository(listOf(MemoryLocalRadioStationDataSource(time), NetworkLocalRadioStationDataSource(LocalRadioStationApiClient(instance())))) }
            bind<LocalRadioStationModuleRepository>() with singleton { LocalRadioStationModuleRepository(listOf(MemoryLocalRadioStationModuleDataSource(time), NetworkLocalRadioStationModuleDataSource(LocalRadioStationModuleApiClient(instance())))) }
            bind<MatchDetailRepository>() with singleton { MatchDetailRepository(listOf(MemoryMatchDetailDataSource(time), NetworkMatchDetailDataSource(MatchDetailApiClient(instance())))) }
            bind<SchedulerRepository>() with singleton { SchedulerRepository(listOf(MemorySchedulerDataSource(time), NetworkSchedulerDataSource(SchedulerApiClient(instance())))) }
        })
        ApplicationContextInjector.create(this, kodein, null, "newplayer-test", this, this, this,
                listOf(io.buildup.modules.kotlin.data.api.converter.ConverterFactory.create.createConverterFactoryModule(),
                        ConverterFactory.create.createConverterFactoryProgram()))
    }

    override fun getLastActivityFromModule(): Activity? = lastActivity
    override fun closeAppFromModule() {}
    override fun onNotifyMeAdded(timestamp: Long) {}
    override fun onNotifyMeRemoved(timestamp: Long) {}
    override fun onCoroutineError(cause: String) {}
    override fun openFragmentFromModule(navigationPosition: Int, fragmentManager: FragmentManager, containerViewId: Int, someFragment: Int) {
        openedFromModule += someFragment
    }
}

/**
 * The tab host of the program's home screen, reduced to one tab: its fragment stacks, one root
 * fragment, and the player state wired to a mini player that draws nothing.
 */
class TabHostActivity : KodeinAppCompatActivity(), RadioPlayerHomeView, MillisecondsPlayerView {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        ManageFragmentsExtensions.initializeStackNavigationMenuFragments(supportFragmentManager, 4)
        (application as NewplayerTestApp).lastActivity = this
        PlayerAllStatesInjector.inMemoryPlayerAllStates().initialize(this, object : PlaybackControlsFragment() {
            override fun bindMedia(item: PlaylistItem?) {}
        }, SeekBar(this), this, this)
    }

    override fun initializeMiniPlayer(content: Content?) {}
    override fun showMainStream(content: Content?) {}
    override fun showAudioOnDemand() {}
    override fun showFailureLoadingStreams(e: RetrofitError?) {}
    override fun forceRefreshMiniPlayer() {}
    override fun forceCloseAfterAlarm() {}
    override fun showAudioOnDemandFromNormal(index: Int) {}
    override fun showOpenAllStreamsDialog() {}
    override fun showCurrentMsProgress(currentMs: Long) {}
    override fun showTotalMsProgress(totalMs: Long) {}
}

object Screens {
    private var server: RadioServer? = null

    /** The server replacement on its example data, on the port the app's addresses name. */
    fun startServer() {
        if (server == null) server = RadioServer.start(Integer.getInteger("server.port", 8080), Paths.get("stubs/server/data"))
    }

    /** Frees the port for the next test (other test classes start their own server on it). */
    fun stopServer() {
        server?.stop()
        server = null
    }

    /** Starts the tab host with [root] as tab [tab], the one selected, and waits until [ready] holds. */
    fun host(root: Fragment, tab: Int = 0, ready: (TabHostActivity) -> Boolean = { true }): ActivityController<TabHostActivity> {
        startServer()
        LastTabFragmentSelectedInjector.saveLastTabFragmentSelected(tab)
        val controller = Robolectric.buildActivity(TabHostActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, root).commit()
        waitFor { ready(controller.get()) }
        return controller
    }

    /** Runs the main looper, moving the clock, until [condition] holds (network answers arrive on other threads). */
    fun waitFor(seconds: Long = 10, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $seconds s" }
            Thread.sleep(20)
        }
    }

    /** The shown view whose text is [text], searched from [root]. */
    fun findText(root: View, text: String): TextView? = when {
        root is TextView && root.text.toString() == text && root.isShown -> root
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { findText(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Taps the row that shows [text]: the nearest view from its text up that has a click listener. */
    fun clickText(activity: Activity, text: String) {
        var view: View? = findText(activity.window.decorView, text) ?: error("no view shows '$text'")
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        checkNotNull(view) { "nothing handles a tap on '$text'" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    inline fun <reified T : Fragment> TabHostActivity.top(): T? =
            supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull()
}
