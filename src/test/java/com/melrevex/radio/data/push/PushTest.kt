/*
 * Tests push registration and the handling of incoming messages. The first test runs
 * RegistrationIntentService through handleIntent. It then reads back from the push endpoint that
 * the token was stored with the app's API key. It checks that a token refresh clears the stored
 * token and queues a new REGISTER, and that unregistering and registering again yields a different
 * token. The second test feeds three messages into CopeDataJobService and reads the resulting
 * notifications from the shadow NotificationManager, keyed by their text.
 */
package com.melrevex.radio.data.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.melrevex.radio.AppHost
import com.melrevex.radio.AppTests
import com.melrevex.radio.R
import com.melrevex.radio.injector.data.repositories.RepositoriesInjector
import com.melrevex.radio.ui.activity.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** Job 9: the push token is registered with the server (apikey header) and dropped again; a message becomes a notification. */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    @get:Rule
    val host = AppHost()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The test watches registration through this repository: hasToken turns true once a
     * registration has stored its token.
     */
    private val tokens = RepositoriesInjector.preferencesGcmTokenRepository()

    /**
     * handleIntent runs the service's intent handling on the test thread, so the action is
     * processed before handle returns.
     */
    private fun handle(action: String) {
        Robolectric.buildIntentService(RegistrationIntentService::class.java,
            Intent(app, RegistrationIntentService::class.java).setAction(action)).create().handleIntent()
    }

    @Test
    fun tokenIsRegisteredRefreshedAndDropped() {
        host.server()
        handle(RegistrationIntentService.REGISTER)
        AppTests.waitUntil("the registration") { tokens.hasToken() }
        val token = tokens.get()
        // The stored record is looked up by the token in the path. A 200 and the apikey field in
        // the body show that the registration reached the server with the app's key.
        val stored = URL("${app.getString(R.string.push_endpoint)}/android/$token").openConnection() as HttpURLConnection
        assertEquals(200, stored.responseCode)
        assertTrue(stored.inputStream.reader().readText().contains("\"apikey\":\"${app.getString(R.string.copeBackendApiKey)}\""))

        Robolectric.buildService(InstanceIDListenerService::class.java).create().get().onTokenRefresh()
        // The refresh clears the token itself, while the re-registration it asks for is only
        // queued and never run here, so nothing is stored yet.
        assertFalse("old token dropped", tokens.hasToken())
        assertEquals(RegistrationIntentService.REGISTER, shadowOf(app).nextStartedService.action)

        // Unregistering clears the token at once, without a wait.
        handle(RegistrationIntentService.UNREGISTER)
        assertFalse(tokens.hasToken())
        handle(RegistrationIntentService.REGISTER)
        AppTests.waitUntil("the new registration") { tokens.hasToken() }
        assertNotEquals("a new instance gets a new token", token, tokens.get())
    }

    @Test
    fun messageIsShownAndOpensItsUrlOrTheNewsOnHome() {
        val service = Robolectric.buildService(CopeDataJobService::class.java).create().get()
        service.onHandleWork(Intent().putExtra("message", "Última hora").putExtra("type", "url")
            .putExtra("target", "http://127.0.0.1/noticia").putExtra("sound", "bell.wav"))
        Thread.sleep(2) // the notification id is the wall-clock time in ms (app classes see the real clock)
        service.onHandleWork(Intent().putExtra("message", "Gol").putExtra("type", "news").putExtra("target", "7"))
        Thread.sleep(2)
        service.onHandleWork(Intent().putExtra("message", "Fichaje").putExtra("type", "news").putExtra("target", "9"))

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Keying by text relies on the three message texts being distinct; a repeated text would
        // keep only the last notification.
        val shown = shadowOf(manager).allNotifications.associateBy { it.extras.getString(Notification.EXTRA_TEXT) }
        // The PendingIntent shadow keeps the intent it wraps, so the target of each notification
        // can be inspected without sending it.
        val url = shadowOf(shown.getValue("Última hora").contentIntent).savedIntent
        assertEquals(Intent.ACTION_VIEW, url.action)
        assertEquals("http://127.0.0.1/noticia", url.dataString)
        val news = shadowOf(shown.getValue("Gol").contentIntent).savedIntent
        assertEquals(HomeActivity::class.java.name, news.component!!.className)
        assertEquals("news", news.getStringExtra("ACTION_TYPE"))
        assertEquals("7", news.getStringExtra("ACTION_TARGET"))
        // Separate targets 7 and 9 on otherwise equal news messages must survive into separate
        // intents.
        assertEquals("each opens its own news", "9", shadowOf(shown.getValue("Fichaje").contentIntent).savedIntent.getStringExtra("ACTION_TARGET"))
        // The first message's sound "bell.wav" ends up on the channel as the raw resource bell,
        // without the file extension.
        assertEquals("android.resource://${app.packageName}/raw/bell",
            manager.getNotificationChannel(CopeDataJobService.CHANNEL_ID).sound.toString())
    }
}
