package com.dortaro.moca

import android.app.Application
import com.dortaro.moca.core.User
import com.dortaro.moca.services.TagSyncService
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MocaTagSyncTest {
    private val cloud = MocaCloud()

    @Before fun setUp() { cloud.start() }
    @After fun tearDown() { cloud.stop() }

    @Test
    fun cloudTagsOfInstanceAndUserAreSyncedOnLoginAndByTheDailyTask() {
        cloud.answers["proximity"] = { MockResponse().setResponseCode(304) }
        cloud.answers["users/"] = { MockResponse().setResponseCode(304) }
        cloud.answers["tags"] = { json("""{"digest":"t1","instanceTags":[{"name":"listener","value":3}],
            "userTags":[{"name":"vip"}]}""") }
        initMoca()

        val user = MOCA.getInstance().login("user-9") as User
        val first = cloud.await("GET", "tags")
        assertTrue(first.path!!.contains("userId=user-9"))
        waitUntil { MOCA.getInstance().tags.any { it.name == "listener" } }
        assertEquals(3.0, MOCA.getInstance().tags.first { it.name == "listener" }.value, 0.0)
        waitUntil { user.profile.cloudTags.contains("vip") }

        // the daily task asks again with the digest of the last answer
        cloud.requests.clear()
        val task = scheduledTaskServices().first { it.component!!.className == TagSyncService::class.java.name }
        Robolectric.buildService(TagSyncService::class.java, task).create().startCommand(0, 1)
        assertTrue(cloud.await("GET", "tags").path!!.contains("digest=t1"))
    }
}
