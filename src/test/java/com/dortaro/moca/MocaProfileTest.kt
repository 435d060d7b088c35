/*
 * Checks that instance and user properties are saved to the server, and that logging in returns
 * the current user and loads its CRM profile. Each save takes a callback made by callback(), which
 * hands the result to a lambda on success and fails the test on failure. The test waits until save
 * returns the same object that was saved, then reads the stored entity back from the server.
 */
package com.dortaro.moca

import android.app.Application
import com.dortaro.moca.core.User
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.RadioServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MocaProfileTest {
    private lateinit var server: RadioServer

    @Before fun setUp() { server = startServer() }
    @After fun tearDown() { server.stop() }

    private fun <T> callback(done: (T) -> Unit) = object : MOCACallback<T> {
        override fun success(data: T) = done(data)
        override fun failure(error: MOCAException) = throw AssertionError(error)
    }

    @Test
    fun profilesAreSavedAndLoginFetchesTheUsersCrmProfile() {
        initMoca()
        val instance = MOCA.getInstance()

        instance.setProperty("favouriteStation", "cope-madrid")
        var saved: MOCAInstance? = null
        instance.save(callback { saved = it })
        // === compares identity, so save has to hand back this very instance.
        waitUntil { saved === instance }
        assertEquals("cope-madrid", JSONObject(cloudRead("entities/${instance.id}")).getJSONObject("custom")["favouriteStation"])

        // login returns the user at once, but its CRM profile arrives later, which is why a wait
        // follows.
        val user = instance.login("user-7")
        assertTrue(user.isLoggedIn)
        assertSame(user, MOCA.getUser())
        // login fetches the user's CRM profile (the server's users/user-7.json)
        waitUntil { (user as User).getCrmProperty("tier") == "gold" }

        user.setProperty("plan", "premium")
        var userSaved: MOCAUser? = null
        user.save(callback { userSaved = it })
        waitUntil { userSaved === user }
        assertEquals("premium", JSONObject(cloudRead("entities/user-7")).getJSONObject("custom")["plan"])

        user.logout()
        assertEquals(null, MOCA.getUser())
    }
}
