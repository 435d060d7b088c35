/*
 * Checks that an event passed to MOCA.track is first written to the local event store and then
 * posted to the server by the upload service the SDK scheduled through AlarmManager. The test
 * finds that service's saved intent among the scheduled alarms and runs the service with
 * Robolectric. It then waits for the store to empty and reads the uploaded events back from the
 * server.
 */
package com.dortaro.moca

import android.app.Application
import com.dortaro.moca.core.StorageManager
import com.dortaro.moca.services.UploadSyncTaskService
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.RadioServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MocaEventsTest {
    private lateinit var server: RadioServer

    @Before fun setUp() { server = startServer() }
    @After fun tearDown() { server.stop() }

    @Test
    fun trackedEventIsStoredThenUploadedByTheScheduledTask() {
        initMoca()
        val storage = StorageManager.getInstance().edit()

        MOCA.track("listen", "radio", "station-1", 5)
        // beside the "_sync" event of the proximity data fetched at start
        waitUntil { storage.countEvents() == 2 }

        // the periodic upload task the SDK scheduled runs and posts the stored events
        val task = scheduledTaskServices().first { it.component!!.className == UploadSyncTaskService::class.java.name }
        // create() followed by startCommand(0, 1) runs the service as a start request would, using
        // the intent that was scheduled.
        Robolectric.buildService(UploadSyncTaskService::class.java, task).create().startCommand(0, 1)
        // uploaded events leave the local store, and the server keeps them
        waitUntil { storage.countEvents() == 0 }
        val events = JSONArray(cloudRead("events"))
        // single() fails if no event, or more than one event, has type _custom. This skips the
        // _sync event from startup and picks the tracked one.
        val event = (0 until events.length()).map { events.getJSONObject(it) }.single { it["type"] == "_custom" }
        assertEquals("_custom", event["type"])
        assertEquals("listen", event["verb"])
        assertEquals("radio", event["category"])
        assertEquals("station-1", event["item"])
        // The value 5 was passed as an integer but is read with getDouble, which accepts any JSON
        // number.
        assertEquals(5.0, event.getDouble("value"), 0.0)
        assertEquals(MOCA.getInstance().id, event["instance"])
    }
}
