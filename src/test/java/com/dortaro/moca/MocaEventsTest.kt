package com.dortaro.moca

import android.app.Application
import com.dortaro.moca.core.StorageManager
import com.dortaro.moca.services.UploadSyncTaskService
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MocaEventsTest {
    private val cloud = MocaCloud()

    @Before fun setUp() { cloud.start() }
    @After fun tearDown() { cloud.stop() }

    @Test
    fun trackedEventIsStoredThenUploadedByTheScheduledTask() {
        cloud.answers["proximity"] = { MockResponse().setResponseCode(304) }
        initMoca()
        val storage = StorageManager.getInstance().edit()

        MOCA.track("listen", "radio", "station-1", 5)
        waitUntil { storage.countEvents() == 1 }

        // the periodic upload task the SDK scheduled runs and posts the stored events
        val task = scheduledTaskServices().first { it.component!!.className == UploadSyncTaskService::class.java.name }
        Robolectric.buildService(UploadSyncTaskService::class.java, task).create().startCommand(0, 1)
        val upload = cloud.await("POST", "events")

        val events = payloadOf(upload) as Array<*>
        val event = events.single() as Map<*, *>
        assertEquals("_custom", event["type"])
        assertEquals("listen", event["verb"])
        assertEquals("radio", event["category"])
        assertEquals("station-1", event["item"])
        assertEquals(5L, event["value"])
        // uploaded events leave the local store
        waitUntil { storage.countEvents() == 0 }
    }
}
