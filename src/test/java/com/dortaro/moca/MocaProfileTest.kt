package com.dortaro.moca

import android.app.Application
import com.dortaro.moca.core.User
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MocaProfileTest {
    private val cloud = MocaCloud()

    @Before fun setUp() { cloud.start() }
    @After fun tearDown() { cloud.stop() }

    private fun <T> callback(done: (T) -> Unit) = object : MOCACallback<T> {
        override fun success(data: T) = done(data)
        override fun failure(error: MOCAException) = throw AssertionError(error)
    }

    @Test
    fun profilesAreSavedAndLoginFetchesTheUsersCrmProfile() {
        cloud.answers["proximity"] = { MockResponse().setResponseCode(304) }
        cloud.answers["users/"] = { json("""{"etag":"e1","crm":{"tier":"gold"}}""") }
        initMoca()
        val instance = MOCA.getInstance()

        instance.setProperty("favouriteStation", "cope-madrid")
        var saved: MOCAInstance? = null
        instance.save(callback { saved = it })
        val instancePost = cloud.await("POST", "entities/${instance.id}")
        assertEquals("cope-madrid", ((payloadOf(instancePost) as Map<*, *>)["custom"] as Map<*, *>)["favouriteStation"])
        waitUntil { saved === instance }

        val user = instance.login("user-7")
        assertTrue(user.isLoggedIn)
        assertSame(user, MOCA.getUser())
        // login fetches the user's CRM profile from the cloud
        cloud.await("GET", "users/user-7")
        waitUntil { (user as User).getCrmProperty("tier") == "gold" }

        user.setProperty("plan", "premium")
        var userSaved: MOCAUser? = null
        user.save(callback { userSaved = it })
        val userPost = cloud.await("POST", "entities/user-7")
        assertEquals("premium", ((payloadOf(userPost) as Map<*, *>)["custom"] as Map<*, *>)["plan"])
        waitUntil { userSaved === user }

        user.logout()
        assertEquals(null, MOCA.getUser())
    }
}
