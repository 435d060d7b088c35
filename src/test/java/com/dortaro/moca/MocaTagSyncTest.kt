/*
 * Checks how tags come back from the server as cloud tags. A tag is added to the instance and
 * saved, and logging in as user-7 fetches the cloud tags of both the instance and the user. After
 * the tag is removed and saved again, running the scheduled TagSyncService drops it from the
 * instance's cloud tags while the user's tags stay. The service is found through its saved alarm
 * intent and run with Robolectric.
 */
package com.dortaro.moca

import android.app.Application
import com.dortaro.moca.core.Instance
import com.dortaro.moca.core.User
import com.dortaro.moca.services.TagSyncService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.RadioServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MocaTagSyncTest {
    private lateinit var server: RadioServer

    @Before fun setUp() { server = startServer() }
    @After fun tearDown() { server.stop() }

    /**
     * A save callback that ignores success and fails the test on any error.
     */
    private val saved = object : MOCACallback<MOCAInstance> {
        override fun success(data: MOCAInstance) {}
        override fun failure(error: MOCAException) = throw AssertionError(error)
    }

    @Test
    fun tagsOfTheUploadedInstanceAndOfTheUserComeBackAsCloudTagsOnLoginAndByTheDailyTask() {
        initMoca()
        val instance = MOCA.getInstance() as Instance
        instance.addTag("listener", "3")
        instance.save(saved)
        // ?.contains(...) == true is false while cloudRead still returns null, so polling
        // continues until the entity lists the tag.
        waitUntil { cloudRead("entities/${instance.id}")?.contains("listener") == true }

        // login syncs the tags: the instance's uploaded ones, the user's from the server's users/user-7.json
        val user = instance.login("user-7") as User
        waitUntil { instance.profile.cloudTags.contains("listener") && user.profile.cloudTags.contains("vip") }
        // 3.0 is the value given by addTag("listener", "3").
        assertEquals(3.0, instance.profile.cloudTags.getValue("listener"), 0.0)
        // kept locally and synced, the tag is listed once
        assertEquals(1, instance.tags.count { it.name == "listener" })

        // the daily task asks again: the tag removed from the instance and saved leaves its cloud tags
        instance.removeTag("listener")
        instance.save(saved)
        // == false needs a returned body, so a missing entity does not end the wait.
        waitUntil { cloudRead("entities/${instance.id}")?.contains("listener") == false }
        val task = scheduledTaskServices().first { it.component!!.className == TagSyncService::class.java.name }
        Robolectric.buildService(TagSyncService::class.java, task).create().startCommand(0, 1)
        waitUntil { !instance.profile.cloudTags.contains("listener") }
        assertTrue(user.profile.cloudTags.contains("vip"))
    }
}
