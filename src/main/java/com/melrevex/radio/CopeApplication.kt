/*
 * Application subclass that builds the app's dependency graph in a mutable Kodein container, sets
 * up analytics, error reporting, fonts and reminders in onCreate, and then serves as the callback
 * target for the shared modules. onCreate fills the container through resetInjection before any
 * other setup, and at the end hands it, two Gson converters and this object to the common injector
 * factory. Activity lifecycle callbacks keep lastActivity pointing at the most recently resumed
 * activity. The module-facing methods use it to open screens, close the app or return it to
 * callers. Streaming and coroutine errors are formatted here and sent to the error reporter, and
 * reminder toggles become wake-up alarms.
 */
package com.melrevex.radio

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.os.StrictMode
import android.preference.PreferenceManager
import android.support.annotation.IdRes
import android.support.multidex.MultiDexApplication
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import buildup.AppsName
import buildup.analytics.AnalyticsHelper
import buildup.kotlin.common.RealTimeProvider
import buildup.kotlin.common.extensions.addFragmentSafely
import buildup.kotlin.common.injectors.GetLastActivityFromModule
import buildup.kotlin.common.injectors.OnCloseAppFromModule
import buildup.kotlin.common.injectors.OpenActivityFromModule
import buildup.kotlin.common.injectors.OpenActivityFromModuleInjector
import buildup.kotlin.common.injectors.OpenFragmentFromModule
import buildup.kotlin.common.injectors.OpenFragmentFromModuleInjector
import buildup.kotlin.data.api.config.ServerApiConfig
import buildup.kotlin.data.api.config.ServerApiConfigBuilder
import buildup.kotlin.domain.CoroutineErrorListener
import buildup.kotlin.domain.ErrorCoroutineException
import buildup.util.ConnectivityUtils
import buildup.util.FontUtils
import com.melrevex.radio.injector.ApplicationContextInjector
import com.melrevex.radio.injector.ReporterInjector
import com.melrevex.radio.kotlin.ui.fragment.AlertsFragment
import com.melrevex.radio.services.NotifyMeService
import com.melrevex.radio.ui.activity.PlayerFullScreenActivity
import com.melrevex.radio.ui.activity.PlayerVideoFullScreenActivity
import com.melrevex.radio.ui.fragment.FullScreenControlsFragment
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.conf.ConfigurableKodein
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.instanceOrNull
import com.github.salomonbrys.kodein.provider
import com.github.salomonbrys.kodein.singleton
import com.github.salomonbrys.kodein.bindings.ProviderBinding
import com.github.salomonbrys.kodein.bindings.SingletonBinding
import io.buildup.broadcastingstations.kotlin.data.datasource.SchedulerDataSource
import io.buildup.broadcastingstations.kotlin.data.repository.SchedulerRepository
import io.buildup.login.kotlin.data.repository.LoginRepository
import io.buildup.newplayer.kotlin.data.api.client.MainNewsModuleApiClient
import io.buildup.newplayer.kotlin.data.api.client.MatchDetailApiClient
import io.buildup.newplayer.kotlin.data.api.client.MenuApiClient
import io.buildup.newplayer.kotlin.data.datasource.ChannelDataSource
import io.buildup.newplayer.kotlin.data.datasource.ChannelModuleDataSource
import io.buildup.newplayer.kotlin.data.datasource.MainNewsModuleDataSource
import io.buildup.newplayer.kotlin.data.datasource.MatchDetailDataSource
import io.buildup.newplayer.kotlin.data.datasource.MemoryMainNewsModuleDataSource
import io.buildup.newplayer.kotlin.data.datasource.MemoryMatchDetailDataSource
import io.buildup.newplayer.kotlin.data.datasource.MenuDataSource
import io.buildup.newplayer.kotlin.data.datasource.NetworkMainNewsModuleDataSource
import io.buildup.newplayer.kotlin.data.datasource.NetworkMatchDetailDataSource
import io.buildup.newplayer.kotlin.data.datasource.NewsDataSource
import io.buildup.newplayer.kotlin.data.datasource.ProgramMainMenuDataSource
import io.buildup.newplayer.kotlin.data.repository.LocalRadioStationModuleRepository
import io.buildup.newplayer.kotlin.data.repository.LocalRadioStationRepository
import io.buildup.newplayer.kotlin.data.repository.MainNewsModuleRepository
import io.buildup.newplayer.kotlin.data.repository.MatchDetailRepository
import io.buildup.newplayer.kotlin.data.repository.NewsRepository
import io.buildup.newplayer.kotlin.data.repository.NewsTaxonomyModuleRepository
import com.google.gson.Gson
import com.galvonix.alarmbutton.NotifyMeToggleManagerRepository
import com.galvonix.alarmbutton.OnNotifyMeChangedListener
import com.dortaro.moca.MOCA
import io.buildup.broadcastingstations.states.PlayerAllStatesInjector
import io.buildup.modules.kotlin.data.api.config.ServerApiMockyConfig
import io.buildup.modules.kotlin.data.api.config.ServerApiMockyConfigBuilder
import io.buildup.modules.kotlin.data.api.config.ServerApiOnlyBaseConfigBuilder
import io.buildup.modules.kotlin.data.api.converter.ConverterFactory
import io.buildup.newplayer.kotlin.data.api.config.ServerApiOnlyBaseProgramConverterConfig
import io.buildup.newplayer.kotlin.data.api.config.ServerApiOnlyBaseProgramConverterConfigBuilder
import io.buildup.player.MusicService
import io.buildup.player.comscore.ComScoreLifecycleReporter
import io.buildup.player.comscore.LifecycleReporter
import io.buildup.player.errors.ErrorStreamingException
import io.buildup.player.errors.ErrorStreamingListener
import io.buildup.player.listeners.OnTaskRemovedListener
import io.buildup.player.model.PlayerConfiguration
import io.buildup.player.providers.PlayerConfigurationProvider
import io.buildup.player.util.DateUtils
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import uk.co.chrisjenx.calligraphy.CalligraphyConfig

class CopeApplication : MultiDexApplication(), KodeinAware, Application.ActivityLifecycleCallbacks,
        PlayerConfigurationProvider, ErrorStreamingListener, OpenActivityFromModule, GetLastActivityFromModule,
        OnNotifyMeChangedListener, OnTaskRemovedListener, OnCloseAppFromModule, OpenFragmentFromModule,
        CoroutineErrorListener {

    companion object {

        /**
         * Starts true in each new process; the setter is private, so other code can change it only
         * through setIsColdStart.
         */
        var isColdStart: Boolean = true
            private set

        /**
         * Stores the given flag and returns that same value, so a caller can set and test it in
         * one expression; for example, if (setIsColdStart(false)) never runs its body.
         */
        fun setIsColdStart(isColdStart: Boolean): Boolean {
            this.isColdStart = isColdStart

            return isColdStart
        }

        /**
         * Name of the preferences passed to the common injector factory in onCreate.
         */
        private const val PREFERENCE_NAME = "Cope"
        /**
         * Labels that onStreamingError uses to build its report message; see the trace there.
         */
        private const val IP = "IP -> "
        private const val DATE = "DATE (UTC) -> "
        private const val SPACE_SEPARATOR = " || "
        /**
         * Request codes: openFragmentFromModule checks 1, and openActivityFromModule checks 2 and
         * 3. Each method ignores codes it does not match, so 1 does nothing in
         * openActivityFromModule.
         */
        const val OPEN_FRAGMENT_ALERTS_VALUE = 1
        const val OPEN_ACTIVITY_PLAYER_VIDEO_FULLSCREEN = 2
        const val OPEN_ACTIVITY_PLAYER_FULLSCREEN = 3
    }

    /**
     * Only assigned in onActivityResumed, so it is null until the first activity resumes and
     * afterwards holds the last one resumed; nothing in this class sets it back to null.
     */
    private var lastActivity: Activity? = null
    /**
     * When non-null, addModule imports it again after each activity module so its bindings take
     * precedence; it is also passed to the common injector factory.
     */
    private var overrideModule: Kodein.Module? = null
    /**
     * Mutable, so resetInjection can clear it and addModule can import more modules after startup.
     */
    override val kodein: ConfigurableKodein = ConfigurableKodein(mutable = true)
    private val lifecycleReporter: LifecycleReporter = ComScoreLifecycleReporter()

    /**
     * Called by resetInjection, so each reset builds a new module object and reads the server
     * configurations from string resources again.
     */
    private fun appDependencies(): Kodein.Module {
        // The app's graph: API clients and repositories are providers, in-memory data sources
        // singletons, built by the binding objects of this package from the configurations below.
        return Kodein.Module(allowSilentOverride = true) {

            // Each feature follows the same pattern: an API client provider, an in-memory data
            // source singleton shared by every repository of that feature, and a repository
            // provider that builds a new repository on each lookup.
            Bind(ChannelApiClientProviderType()) with ProviderBinding(ChannelApiClientProviderType(), ChannelApiClientBinding)
            bind<ChannelDataSource>() with SingletonBinding(MemoryChannelDataSourceSingletonType(), MemoryChannelDataSourceBinding)
            Bind(ChannelRepositoryProviderType()) with ProviderBinding(ChannelRepositoryProviderType(), ChannelRepositoryBinding())

            Bind(ChannelModuleApiClientProviderType()) with ProviderBinding(ChannelModuleApiClientProviderType(), ChannelModuleApiClientBinding)
            bind<ChannelModuleDataSource>() with SingletonBinding(MemoryChannelModuleDataSourceSingletonType(), MemoryChannelModuleDataSourceBinding)
            Bind(ChannelModuleRepositoryProviderType()) with ProviderBinding(ChannelModuleRepositoryProviderType(), ChannelModuleRepositoryBinding())

            Bind(HomeApiClientRef()) with ProviderBinding(HomeApiClientRef(), HomeApiClientBinding)
            Bind(HomeDataSourceRef()) with SingletonBinding(MemoryHomeDataSourceSingletonType(), MemoryHomeDataSourceBinding)
            Bind(HomeRepositoryProviderType()) with ProviderBinding(HomeRepositoryProviderType(), HomeRepositoryBinding)

            Bind(LocalRadioStationApiClientInstanceType()) with ProviderBinding(LocalRadioStationApiClientProviderType(), LocalRadioStationApiClientBinding)
            Bind(LocalRadioStationDataSourceInstanceType()) with SingletonBinding(MemoryLocalRadioStationDataSourceSingletonType(), MemoryLocalRadioStationDataSourceBinding)
            bind<LocalRadioStationRepository>() with provider(LocalRadioStationRepositoryFactory)

            Bind(LocalRadioStationModuleApiClientInstanceType()) with ProviderBinding(LocalRadioStationModuleApiClientProviderType(), LocalRadioStationModuleApiClientBinding)
            Bind(LocalRadioStationModuleDataSourceInstanceType()) with SingletonBinding(MemoryLocalRadioStationModuleDataSourceSingletonType(), MemoryLocalRadioStationModuleDataSourceBinding)
            bind<LocalRadioStationModuleRepository>() with provider(LocalRadioStationModuleRepositoryFactory)

            Bind(LoginApiClientInstanceType()) with ProviderBinding(LoginApiClientInstanceType(), LoginApiClientBinding)
            bind<LoginRepository>() with provider(LoginRepositoryFactory)

            Bind(MainNewsMenuApiClientType()) with ProviderBinding(MainNewsMenuApiClientType(), MainNewsMenuApiClientBinding)
            Bind(MainNewsMenuDataSourceType()) with SingletonBinding(MemoryMainNewsMenuDataSourceSingletonType(), MemoryMainNewsMenuDataSourceBinding)
            Bind(MainNewsMenuRepositoryProviderType()) with ProviderBinding(MainNewsMenuRepositoryProviderType(), MainNewsMenuRepositoryBinding)

            // These bindings are inline lambdas; instance() resolves whatever type the constructor
            // parameter declares.
            bind<MainNewsModuleApiClient>() with provider { MainNewsModuleApiClient(instance()) }
            bind<MainNewsModuleDataSource>() with singleton { MemoryMainNewsModuleDataSource(instance()) }
            // Every lookup builds a new repository whose list holds the shared memory data source
            // first and a newly created network data source second.
            bind<MainNewsModuleRepository>() with provider {
                MainNewsModuleRepository(listOf(instance<MainNewsModuleDataSource>(), NetworkMainNewsModuleDataSource(instance())))
            }

            bind<MatchDetailApiClient>() with provider { MatchDetailApiClient(instance()) }
            bind<MatchDetailDataSource>() with singleton { MemoryMatchDetailDataSource(instance()) }
            // Same arrangement as the main news module repository: the shared memory source first,
            // then a fresh network source.
            bind<MatchDetailRepository>() with provider {
                MatchDetailRepository(listOf(instance<MatchDetailDataSource>(), NetworkMatchDetailDataSource(instance())))
            }

            bind<MenuApiClient>() with provider(MenuApiClientBinding)
            bind<MenuDataSource>() with SingletonBinding(MemoryMenuDataSourceSingletonType(), MemoryMenuDataSourceBinding)
            Bind(MenuRepositoryProviderType()) with ProviderBinding(MenuRepositoryProviderType(), MenuRepositoryBinding)

            Bind(NewsApiClientProviderType()) with ProviderBinding(NewsApiClientProviderType(), NewsApiClientBinding)
            bind<NewsDataSource>() with SingletonBinding(MemoryNewsDataSourceSingletonType(), MemoryNewsDataSourceBinding)
            bind<NewsRepository>() with provider(NewsRepositoryBinding)

            Bind(NewsTaxonomyModuleApiClientInstanceType()) with ProviderBinding(NewsTaxonomyModuleApiClientProviderType(), NewsTaxonomyModuleApiClientBinding)
            Bind(NewsTaxonomyModuleDataSourceInstanceType()) with SingletonBinding(MemoryNewsTaxonomyModuleDataSourceSingletonType(), MemoryNewsTaxonomyModuleDataSourceBinding)
            bind<NewsTaxonomyModuleRepository>() with provider(NewsTaxonomyModuleRepositoryFactory)

            Bind(ProgramApiClientRef()) with ProviderBinding(ProgramApiClientProviderType(), ProgramApiClientBinding)
            Bind(ProgramDataSourceRef()) with SingletonBinding(MemoryProgramDataSourceSingletonType(), MemoryProgramDataSourceBinding)
            Bind(ProgramRepositoryProviderType()) with ProviderBinding(ProgramRepositoryProviderType(), ProgramRepositoryBinding)

            Bind(ProgramMainMenuApiClientProviderType()) with ProviderBinding(ProgramMainMenuApiClientProviderType(), ProgramMainMenuApiClientBinding)
            bind<ProgramMainMenuDataSource>() with SingletonBinding(MemoryProgramMainMenuDataSourceSingletonType(), MemoryProgramMainMenuDataSourceBinding)
            Bind(ProgramMainMenuRepositoryProviderType()) with ProviderBinding(ProgramMainMenuRepositoryProviderType(), ProgramMainMenuRepositoryBinding())

            Bind(ProgramModuleApiClientRef()) with ProviderBinding(ProgramModuleApiClientProviderType(), ProgramModuleApiClientBinding)
            Bind(ProgramModuleDataSourceRef()) with SingletonBinding(MemoryProgramModuleDataSourceSingletonType(), MemoryProgramModuleDataSourceBinding)
            Bind(ProgramModuleRepositoryProviderType()) with ProviderBinding(ProgramModuleRepositoryProviderType(), ProgramModuleRepositoryBinding)

            Bind(SchedulerApiClientProviderType()) with ProviderBinding(SchedulerApiClientProviderType(), SchedulerApiClientBinding)
            bind<SchedulerDataSource>() with SingletonBinding(MemorySchedulerDataSourceSingletonType(), MemorySchedulerDataSourceBinding)
            bind<SchedulerRepository>() with provider(SchedulerRepositoryBinding)

            // One client for the whole container, built on first request; every API client that
            // resolves OkHttpClient shares its disk cache.
            bind<OkHttpClient>() with singleton {
                // 10 * 1024 * 1024 gives 10,485,760 bytes of HTTP response cache in the app's
                // cache directory.
                val cacheSize: Long = 10 * 1024 * 1024 // 10 MB
                // A Context binding must exist in the container when the client is first built; if
                // none is found, !! throws a null pointer exception.
                val cache = Cache(instanceOrNull<Context>()!!.cacheDir, cacheSize)
                val builder = OkHttpClient.Builder().cache(cache)

                // Debug builds log full request and response bodies and headers; release builds
                // add no interceptor.
                if (BuildConfig.DEBUG) {
                    val loggingInterceptor = HttpLoggingInterceptor()
                    loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
                    builder.addInterceptor(loggingInterceptor)
                }

                builder.build()
            }

            // Server configurations are built once from the string resources
            bind<ServerApiConfig>() with instance(
                    ServerApiConfigBuilder(getString(R.string.server_endpoint_galvonix_api)).build()
            )

            // Built from the same base resource as the program converter configuration below, so
            // changing that resource changes both.
            Bind(ServerApiOnlyBaseConfigType()) with instance(
                    ServerApiOnlyBaseConfigBuilder(getString(R.string.server_base_galvonix_api)).build()
            )

            bind<ServerApiOnlyBaseProgramConverterConfig>() with instance(
                    ServerApiOnlyBaseProgramConverterConfigBuilder(getString(R.string.server_base_galvonix_api)).build()
            )

            // Uses its own base resource, separate from the two base configurations above.
            bind<ServerApiMockyConfig>() with instance(
                    ServerApiMockyConfigBuilder(getString(R.string.server_base_mocky)).build()
            )

            // One shared RealTimeProvider instance is returned for every lookup of this type
            // reference.
            Bind(TimeProviderTypeReference()) with instance(RealTimeProvider())

        }
    }

    /**
     * Order matters here. resetInjection runs first so the container is filled before any later
     * step or module lookup, and the common injector factory runs last, after listeners, fonts and
     * the reminder repository are set up.
     */
    override fun onCreate() {
        super.onCreate()

        resetInjection()
        MOCA.initializeSDK(this)
        ApplicationContextInjector.setApplicationContext(this)
        // Registers this object for the lifecycle callbacks below, which track lastActivity and
        // drive the analytics foreground state.
        registerActivityLifecycleCallbacks(this)
        lifecycleReporter.onAppStarted(this)
        // init is called before the first instance() call, which appStart uses on the next line.
        AnalyticsHelper.init(this, R.xml.global_tracker)
        AnalyticsHelper.instance().appStart(this)
        // Both factories receive this object, which implements OpenActivityFromModule and
        // OpenFragmentFromModule, so module requests arrive at openActivityFromModule and
        // openFragmentFromModule.
        OpenActivityFromModuleInjector.Factory.create(this)
        OpenFragmentFromModuleInjector.Factory.create(this)
        ReporterInjector.errorReporter().initErrorReporter(this)
        // Routes player streaming errors to onStreamingError and task removal to onTaskRemoved.
        MusicService.setErrorStreamingListener(this)
        MusicService.setOnTaskRemovedListener(this)
        AppsName.initializeAppName(getString(R.string.app_name))
        initializeCalligraphy()
        // Reminder toggles are stored in the default shared preferences, and this object receives
        // onNotifyMeAdded and onNotifyMeRemoved.
        NotifyMeToggleManagerRepository.init(PreferenceManager.getDefaultSharedPreferences(this), this)

        // Applies from API 24 upwards, because the check is strictly greater than M (23). The
        // built policy enables no checks and replaces the current VM policy.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder()
                    .build())
        }

        // Fully qualified because another ApplicationContextInjector is imported from this app's
        // injector package; this object is passed in three argument positions.
        buildup.kotlin.common.injectors.ApplicationContextInjector.Factory.create(
                this,
                kodein,
                overrideModule,
                PREFERENCE_NAME,
                this,
                this,
                this,
                initializeConverters()
        )
    }

    /**
     * clear drops every binding, including modules added through addModule, so those must be added
     * again after a reset. The fresh app module is then imported with overriding allowed.
     */
    fun resetInjection() {
        kodein.clear()
        kodein.addImport(appDependencies(), allowOverride = true)
    }

    /**
     * Imports the module with overriding allowed, so its bindings replace app bindings of the same
     * type. When overrideModule is set, it is imported again afterwards, so its bindings replace
     * the activity module's.
     */
    fun addModule(activityModules: Kodein.Module) {
        kodein.addImport(module = activityModules, allowOverride = true)

        if (overrideModule != null) {
            kodein.addImport(overrideModule!!, allowOverride = true)
        }
    }

    /**
     * Returns two Gson instances for the common injector factory: the shared module converter
     * first and the program converter second.
     */
    private fun initializeConverters(): List<Gson> {
        return listOf(
                ConverterFactory.create.createConverterFactoryModule(),
                io.buildup.newplayer.kotlin.data.api.converter.ConverterFactory.create.createConverterFactoryProgram())
    }

    /**
     * Sets the default font to "fonts/" plus the regular font name, and lets views override it
     * through the fontPath attribute.
     */
    private fun initializeCalligraphy() {
        CalligraphyConfig.initDefault(CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/" + FontUtils.getFontRegularName())
                .setFontAttrId(R.attr.fontPath).build())
    }

    /**
     * If an activity has ever resumed, it is used as the context to send the KILL action to
     * MusicService; otherwise nothing is sent.
     */
    override fun onTerminate() {
        super.onTerminate()
        if (lastActivity != null) {
            // ContextCompat.startForegroundService calls startForegroundService on API 26 and
            // above, where the service must then call startForeground promptly; below API 26 it
            // calls plain startService.
            ContextCompat.startForegroundService(lastActivity!!,
                    Intent("io.buildup.player.action.KILL", null, this, MusicService::class.java))
        }
    }

    /**
     * Each call builds a new configuration with no builder options set.
     */
    override fun getPlayerConfiguration(): PlayerConfiguration {
        return PlayerConfiguration.Builder.playerConfiguration()
                .build()
    }

    /**
     * Both pause and stop call exitForeground, while enterForeground runs only on resume.
     */
    override fun onActivityPaused(activity: Activity?) {
        AnalyticsHelper.instance().exitForeground()
    }

    override fun onActivityResumed(activity: Activity?) {
        AnalyticsHelper.instance().enterForeground()

        lastActivity = activity
    }

    /**
     * When activity A starts activity B, the platform calls A's pause, then B's resume, then A's
     * stop, so analytics receives exit, enter, exit in that order.
     */
    override fun onActivityStopped(activity: Activity?) {
        AnalyticsHelper.instance().exitForeground()
    }

    /**
     * Required by ActivityLifecycleCallbacks; this callback and the three below do nothing.
     */
    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
    }

    /**
     * Joins the cause, the DATE label, the current UTC time, the separator, the IP label and the
     * external device IP with extra spaces. For example, cause "timeout" gives "timeout DATE (UTC)
     * ->  <time>  ||  IP ->  <ip>".
     */
    override fun onStreamingError(cause: String) {
        val streamingErrorException = ErrorStreamingException(cause +
                " " + DATE + " " + DateUtils.msToDateCompleteUTC(System.currentTimeMillis()) +
                " " + SPACE_SEPARATOR + " " + IP + " " + ConnectivityUtils.getExternalDeviceIP())

        // The report is a Throwable whose message is only the cause, with the detailed
        // ErrorStreamingException attached as its cause.
        ReporterInjector.errorReporter().sendException(
                Throwable(cause, streamingErrorException))
    }

    /**
     * Same wrapping as onStreamingError, but without the time or IP.
     */
    override fun onCoroutineError(cause: String) {
        ReporterInjector.errorReporter().sendException(
                Throwable(cause, ErrorCoroutineException(cause)))
    }

    /**
     * timestamp is in milliseconds and goes unchanged to the alarm. The request code is that value
     * in whole seconds, so 90,500 ms gives 90, and toInt wraps for values above 2,147,483,647
     * seconds.
     */
    override fun onNotifyMeAdded(timestamp: Long) {
        val am = getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Two reminders whose timestamps fall in the same second get the same request code.
        val intent = NotifyMeService.getSleepIntent(
                Intent.FLAG_ACTIVITY_NEW_TASK, (timestamp / 1000).toInt(), this)

        // RTC_WAKEUP fires at wall-clock time and wakes the device; set is inexact from API 19, so
        // the system may deliver the alarm later.
        am.set(AlarmManager.RTC_WAKEUP, timestamp, intent)
    }

    override fun onNotifyMeRemoved(timestamp: Long) {
        val am = getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Built with exactly the same flag, request code and context as in onNotifyMeAdded, so it
        // matches the scheduled alarm.
        val pendingIntent = NotifyMeService.getSleepIntent(
                Intent.FLAG_ACTIVITY_NEW_TASK, (timestamp / 1000).toInt(), this)

        // Cancels the alarm first, then the PendingIntent itself, so it can no longer be sent.
        am.cancel(pendingIntent)
        pendingIntent.cancel()
    }

    /**
     * Called by MusicService when the task is removed and by closeAppFromModule. It resets the
     * in-memory player states and clears the fullscreen controls' last clicked state.
     */
    override fun onTaskRemoved() {
        PlayerAllStatesInjector.inMemoryPlayerAllStates().onTerminateApp()
        FullScreenControlsFragment.lastPlayerStateClicked = null
    }

    /**
     * Order: player state is cleared, then MusicService is told to stop, then the UI closes by
     * pressing back on the last activity, or the process is killed if no activity has resumed yet.
     */
    override fun closeAppFromModule() {
        onTaskRemoved()

        ContextCompat.startForegroundService(this,
                Intent("io.buildup.player.action.KILL", null, this, MusicService::class.java))

        if (lastActivity != null) lastActivity!!.onBackPressed()
        else Process.killProcess(Process.myPid())
    }

    /**
     * Member extension, so it can only be called where this CopeApplication is in scope; it throws
     * ClassCastException if the application context is another class.
     */
    fun Context.asApp(): CopeApplication {
        return applicationContext as CopeApplication
    }

    /**
     * Returns without doing anything if no activity has resumed yet, and ignores codes other than
     * 2 and 3.
     */
    override fun openActivityFromModule(someActivity: Int) {
        if (lastActivity == null) return

        when (someActivity) {
            OPEN_ACTIVITY_PLAYER_VIDEO_FULLSCREEN -> PlayerVideoFullScreenActivity.open(lastActivity!!)

            OPEN_ACTIVITY_PLAYER_FULLSCREEN -> PlayerFullScreenActivity.open(lastActivity!!)
        }
    }

    /**
     * Only code 1 adds an AlertsFragment into containerViewId at navigationPosition; other codes
     * are ignored. Unlike openActivityFromModule, this does not need lastActivity, because the
     * caller supplies the fragment manager.
     */
    override fun openFragmentFromModule(navigationPosition: Int, fragmentManager: FragmentManager,
                                        @IdRes containerViewId: Int, someFragment: Int) {

        when (someFragment) {
            OPEN_FRAGMENT_ALERTS_VALUE -> fragmentManager.addFragmentSafely(
                    navigationPosition, AlertsFragment.Initialize.newInstance(), containerViewId = containerViewId)
        }
    }

    /**
     * Returns null until the first activity resumes.
     */
    override fun getLastActivityFromModule(): Activity? {
        return lastActivity
    }
}
