/*
 * Boots the app process: it starts Koin dependency injection with the presentation, domain, data
 * and player modules, then configures the ComScore analytics SDK and Smart AdServer. It then runs
 * the analytics and consent initiators and asks for a notification token. A token that arrives is
 * written to a private preferences file. Koin is started before any SDK or initiator call in
 * onCreate. The class is also a coroutine scope that runs on the IO dispatcher.
 */
package es.melrevex.group

import android.app.Application
import android.content.Context

import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.smartadserver.android.library.util.SASConfiguration

import es.melrevex.group.analytics.AnalyticsInitiatorImpl
import es.melrevex.group.consent.ConsentInitiatorImpl
import es.melrevex.group.presentationlayer.BuildConfig
import es.melrevex.group.presentationlayer.di.presentationLayerModule
import es.melrevex.group.presentationlayer.feature.notifications.SharedPrefsNotificationManager
import es.melrevex.group.presentationlayer.feature.notifications.TokenState
import es.melrevex.group.domainlayer.di.domainLayerModules
import es.melrevex.group.datalayer.di.dataLayerModule
import es.melrevex.group.player.di.playerModule

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

class CopeGroupApplication : Application(), CoroutineScope {
    /**
     * This job is the parent of every coroutine launched from this scope, so cancelling it cancels
     * all of them.
     */
    private val job: CompletableJob = Job()

    /**
     * The context is rebuilt on each read, but it always pairs the IO dispatcher with the same job
     * instance.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    override fun onCreate() {
        super.onCreate()

        startKoin {
            androidLogger()
            androidContext(this@CopeGroupApplication)
            // The four module lists are merged into a single Koin application, so their
            // definitions can be resolved across layers.
            modules(
                listOf(
                    presentationLayerModule,
                    domainLayerModules,
                    dataLayerModule,
                    playerModule
                )
            )
        }

        // Initialize ComScore audience measurement SDK
        val publisherConfiguration = PublisherConfiguration.Builder()
            .publisherId("YOUR_PUBLISHER_ID")
            .build()
        // The log level and auto-update mode take numeric SDK constants that are passed through
        // unchanged.
        Analytics.setLogLevel(30003)
        // The publisher client and the application name are set on the configuration before
        // Analytics.start, so the session starts with them in place.
        Analytics.getConfiguration().addClient(publisherConfiguration)
        Analytics.getConfiguration().setApplicationName("RadioApp")
        Analytics.getConfiguration().setUsagePropertiesAutoUpdateMode(20501)
        Analytics.start(applicationContext)

        // Configure Smart AdServer SDK
        SASConfiguration.getSharedInstance().configure(applicationContext, BuildConfig.SMART_ADS_SITE_ID.toInt())
        // Logging is turned off right after the shared instance is configured with the site id
        // that is parsed from build config.
        SASConfiguration.getSharedInstance().setLoggingEnabled(false)

        AnalyticsInitiatorImpl.init(this)
        ConsentInitiatorImpl.init(this)

        // The token is delivered through a callback rather than returned, and each state it
        // reports is routed to handleTokenState.
        SharedPrefsNotificationManager.getNotificationToken { tokenState -> handleTokenState(tokenState) }
    }

    private fun CopeGroupApplication.handleTokenState(tokenState: TokenState) {
        when(tokenState) {
            is TokenState.TokenRetrieved -> {
                // The retrieved token is stored in the private "cope_prefs" file; a failed lookup
                // leaves that file untouched and is not retried here.
                SharedPrefsNotificationManager.saveNewNotificationToken(
                    getSharedPreferences("cope_prefs", Context.MODE_PRIVATE),
                    tokenState.token
                )
            }
            // Token errors are ignored
            is TokenState.TokenError -> { }
        }
    }
}
