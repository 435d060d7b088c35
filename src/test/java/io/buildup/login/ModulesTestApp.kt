/*
 * Stands in for the app's Application in Robolectric tests. onCreate sets the app name, the
 * reminders repository, lifecycle callbacks and the application context injector, then layers the
 * login chain's Kodein bindings on top, pointed at the configured server endpoint. The most
 * recently resumed activity is remembered for getLastActivityFromModule, and every other callback
 * does nothing. The companion starts the local server and offers the polling helper the tests use
 * after each asynchronous action.
 */
package io.buildup.login

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager

import buildup.AppsName
import buildup.kotlin.common.injectors.ApplicationContextInjector
import buildup.kotlin.common.injectors.GetLastActivityFromModule
import buildup.kotlin.common.injectors.OnCloseAppFromModule
import buildup.kotlin.data.api.config.ServerApiConfig
import buildup.kotlin.data.api.config.ServerApiConfigBuilder
import buildup.kotlin.domain.CoroutineErrorListener

import com.galvonix.alarmbutton.NotifyMeToggleManagerRepository
import com.galvonix.alarmbutton.OnNotifyMeChangedListener
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.conf.ConfigurableKodein
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider
import com.google.gson.Gson

import io.buildup.login.kotlin.data.api.client.LoginApiClient
import io.buildup.login.kotlin.data.datasource.NetworkLoginDataSource
import io.buildup.login.kotlin.data.repository.LoginRepository

import org.robolectric.Shadows.shadowOf
import server.RadioServer
import java.nio.file.Paths
import java.time.Duration

/**
 * Test host for the login and stations modules: does what the app's Application does for them
 * (application context injector, Kodein bindings of the login chain, app name, reminders,
 * last activity).
 */
class ModulesTestApp : Application(), KodeinAware, Application.ActivityLifecycleCallbacks,
    GetLastActivityFromModule, OnCloseAppFromModule, CoroutineErrorListener, OnNotifyMeChangedListener {

    /**
     * It is mutable so that onCreate can add the login bindings after
     * ApplicationContextInjector.create has received it.
     */
    override val kodein = ConfigurableKodein(mutable = true)
    /**
     * Set on every resume and never cleared, so it can still point at a finished activity.
     */
    var lastActivity: Activity? = null

    override fun onCreate() {
        super.onCreate()
        AppsName.initializeAppName(getString(R.string.app_name))
        NotifyMeToggleManagerRepository.init(PreferenceManager.getDefaultSharedPreferences(this), this)
        // Registered before any activity is built, so the first resumed activity is already
        // recorded.
        registerActivityLifecycleCallbacks(this)
        ApplicationContextInjector.create(this, kodein, null, "test_preferences", this, this, this,
            listOf(Gson(), Gson()))
        // allowSilentOverride and allowOverride let these bindings replace earlier ones for the
        // same types. The client and repository are providers, built anew on each request, while
        // the ServerApiConfig is a single instance.
        kodein.addImport(Kodein.Module(allowSilentOverride = true) {
            bind<ServerApiConfig>() with instance(
                ServerApiConfigBuilder(getString(R.string.server_endpoint_galvonix_api)).build())
            bind<LoginApiClient>() with provider { LoginApiClient(instance()) }
            bind<LoginRepository>() with provider { LoginRepository(NetworkLoginDataSource(instance())) }
        }, allowOverride = true)
    }

    override fun getLastActivityFromModule(): Activity? = lastActivity
    override fun closeAppFromModule() {}
    override fun onCoroutineError(cause: String) {}
    override fun onNotifyMeAdded(timestamp: Long) {}
    override fun onNotifyMeRemoved(timestamp: Long) {}

    /**
     * Only resume is tracked; all other lifecycle events are ignored.
     */
    override fun onActivityResumed(activity: Activity) { lastActivity = activity }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        /** The server replacement (stubs/server) on this machine's port, with its example data. */
        fun startServer(): RadioServer =
            RadioServer.start(Integer.getInteger("server.port", 8080), Paths.get("stubs/server/data"))

        /** Runs the main looper (and its clock) until [done] holds, for up to 10 s. */
        fun waitFor(done: () -> Boolean): Boolean {
            // The 10 s deadline is wall-clock time. Each round advances the main looper by 50 ms
            // of its clock, then sleeps 20 ms of real time so background work can progress. If the
            // condition holds in the third round, the call returns true after about 60 ms of real
            // sleep.
            val end = System.currentTimeMillis() + 10_000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                if (done()) return true
                Thread.sleep(20)
            }
            // One last check after the deadline, so a condition met during the final sleep still
            // counts.
            return done()
        }
    }
}
