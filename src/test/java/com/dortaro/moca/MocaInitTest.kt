/*
 * Checks what one call to MOCA.initializeSDK sets up. It reads the app key from the configuration,
 * starts the proximity service with places fetched from the server, schedules the two periodic
 * sync services as hourly alarms, and tracks the foreground through the activity lifecycle. A
 * helper thread polls MOCA.initialized and reads the instance as soon as it turns true, which
 * shows that getInstance already returns a value at that point.
 */
package com.dortaro.moca

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.content.Context
import com.dortaro.moca.services.ProximitySyncTaskService
import com.dortaro.moca.services.UploadSyncTaskService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.RadioServer
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MocaInitTest {
    private lateinit var server: RadioServer

    @Before fun setUp() { server = startServer() }
    @After fun tearDown() { server.stop() }

    @Test
    fun initialisationReadsConfigStartsSessionAndSchedulesSync() {
        // a thread that waits for the SDK meets its instance
        MOCA::class.java.getDeclaredField("libContext").apply { isAccessible = true }.set(null, null)
        var seen: MOCAInstance? = null
        // Thread.yield lets the initialising test thread run while this thread busy-waits.
        val watcher = thread { while (!MOCA.initialized()) Thread.yield(); seen = MOCA.getInstance() }
        val ctx = initMoca()
        // The join is bounded at 10_000 ms. If the thread never sees the SDK initialised, seen
        // stays null and the next assert fails.
        watcher.join(10_000)
        assertNotNull(seen)

        assertTrue(MOCA.initialized())
        assertEquals("cope-radio", MOCA.getAppKey())
        // the proximity service starts and fetches its data from the cloud
        waitUntil { MOCA.getProximityService().places.isNotEmpty() }
        assertTrue(MOCA.proximityEnabled())
        // periodic proximity sync and event upload are scheduled
        val services = scheduledTaskServices().map { it.component!!.className }
        assertTrue(services.contains(ProximitySyncTaskService::class.java.name))
        assertTrue(services.contains(UploadSyncTaskService::class.java.name))
        // both hourly, the 3600000 ms that MOCA.properties gives
        val alarms = shadowOf(app().getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        val syncs = listOf(ProximitySyncTaskService::class.java.name, UploadSyncTaskService::class.java.name)
        // Only alarms whose saved intent targets one of the two sync services are kept, in the
        // order the shadow lists them, and then their repeat intervals are compared.
        assertEquals(listOf(3_600_000L, 3_600_000L), alarms.filter { it.operation?.let { op -> shadowOf(op).savedIntent.component?.className } in syncs }.map { it.intervalMs })

        // the first activity brings the app to the foreground: session 1 begins
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        // setup() takes the activity through create, start and resume, so the SDK sees an activity
        // come to the foreground.
        assertEquals(1L, MOCA.getInstance().sessionNumber)
        assertTrue(ctx.isApplicationInForeground)
        // Pausing and stopping the only activity puts the app back in the background.
        activity.pause().stop()
        assertEquals(false, ctx.isApplicationInForeground)
    }
}
