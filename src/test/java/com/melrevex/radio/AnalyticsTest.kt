/*
 * Reads the analytics helper's log output and the comScore library's configuration to check what
 * the app reports. The first test expects the app start entry to be logged before any activity
 * exists, then follows foreground entry, the onboarding screen view and foreground exit as the
 * activity starts and pauses. The second test builds two ComScoreLifecycleReporter instances, one
 * with a caller's configuration and one with none, and reads the resulting client list back by
 * reflection.
 */
package com.melrevex.radio

import com.comscore.Analytics
import com.melrevex.radio.ui.activity.OnBoardingActivity
import io.buildup.player.comscore.ComScoreConfiguration
import io.buildup.player.comscore.ComScoreLifecycleReporter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** Job 13: the app start, foreground changes and screen views reach the analytics tracker. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    @get:Rule
    val host = AppHost()

    /**
     * Messages logged under the AnalyticsHelper tag so far, in order; each assertion reads them
     * afresh.
     */
    private fun tracked() = ShadowLog.getLogsForTag("AnalyticsHelper").map { it.msg }

    @Test
    fun appStartForegroundAndScreenViewsAreTracked() {
        assertTrue(tracked().toString(), tracked().contains("app start: com.melrevex.radio (tracker config ${R.xml.global_tracker})"))
        val onBoarding = host.start(OnBoardingActivity::class.java)
        assertTrue(tracked().contains("enter foreground"))
        assertTrue(tracked().contains("screen view: Onboarding emisoras"))
        onBoarding.pause()
        assertTrue(tracked().contains("exit foreground"))
    }

    @Test
    fun comScoreTakesTheCallersConfigurationAndTheResourcesForWhatItLeavesUnset() {
        val app = RuntimeEnvironment.getApplication()
        ComScoreLifecycleReporter(ComScoreConfiguration.Builder.comScoreConfiguration()
                .withCustomerC2("1234567").withPublisherSecret("own-secret").withAutoupdate(30).build()).onAppStarted(app)
        ComScoreLifecycleReporter().onAppStarted(app)
        // Local reflection helper that reads a field declared on the receiver's own class, not on
        // its superclasses.
        fun Any.field(name: String): Any? = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
        fun values(client: Any?) = listOf("publisherId", "publisherSecret", "usagePropertiesAutoUpdateInterval").map { client!!.field(it) }
        val clients = Analytics.getConfiguration().field("clients") as List<*>
        // Each reporter appends a client, so the second-last one holds the caller's values and the
        // last one the values taken from resources.
        assertEquals(listOf("1234567", "own-secret", 30), values(clients[clients.size - 2]))
        assertEquals(listOf("0000000", "publisher-secret", 60), values(clients.last()))
    }
}
