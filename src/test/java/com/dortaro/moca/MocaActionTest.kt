/*
 * Runs the location SDK in a bare Application against a local RadioServer that is started before
 * each test and stopped after it. Each test initialises the SDK, grants fine location, turns geo
 * tracking on and waits until the proximity service lists places, and only then reports the studio
 * geofence. The first test follows a URL action from its notification through the push receiver
 * and push service to the web page activity. The second checks that the sound action plays on
 * leaving the place, not on entering it.
 */
package com.dortaro.moca

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import com.dortaro.moca.push.MOCAPushReceiver
import com.dortaro.moca.push.PushService
import com.dortaro.moca.ui.WebPageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import server.RadioServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MocaActionTest {
    private lateinit var server: RadioServer

    @Before fun setUp() { server = startServer() }
    @After fun tearDown() { server.stop() }

    @Test
    fun urlActionNotifiesInTheBackgroundAndOpensTheWebPageWhenTheNotificationIsClicked() {
        initMoca()
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        MOCA.setGeoTrackingEnabled(true)
        // Polls until the proximity service lists the server's places.
        waitUntil { MOCA.getProximityService().places.isNotEmpty() }

        studioGeofence()
        // the URL is offered first as a notification with the background alert
        val notifications = shadowOf(app().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        waitUntil { notifications.allNotifications.isNotEmpty() }
        // Exactly one notification is expected; single fails when there are none or several.
        val notification = notifications.allNotifications.single()
        assertEquals("Listen live from the studio", shadowOf(notification).contentText.toString())

        // the click reaches the push receiver, which hands it to the push service
        val click = shadowOf(notification.contentIntent).savedIntent
        // The receiver is called directly with the saved content intent, as the system would on a
        // click, and the test expects it to start the push service.
        MOCAPushReceiver().onReceive(app(), click)
        val serviceIntent = shadowOf(app()).nextStartedService
        assertEquals(PushService::class.java.name, serviceIntent.component!!.className)
        // The service is created and started by hand with that intent, because Robolectric records
        // started services but does not run them on its own.
        Robolectric.buildService(PushService::class.java, serviceIntent).create().startCommand(0, 1)

        // the action opens the page in the SDK's web page screen
        var page: android.content.Intent? = null
        // The page activity may be started after startCommand returns, so the test polls the
        // shadow's started activities.
        waitUntil { page = shadowOf(app()).nextStartedActivity; page != null }
        assertEquals(WebPageActivity::class.java.name, page!!.component!!.className)
        assertEquals("https://radio.example/live", page!!.getStringExtra("com.dortaro.moca.ui.ACTION_URL"))
        Robolectric.buildActivity(WebPageActivity::class.java, page).setup()
    }

    @Test
    fun soundActionPlaysTheAppsUncompressedAssetWhenLeavingThePlace() {
        val players = mutableListOf<ShadowMediaPlayer>()
        // Every MediaPlayer created from here on is recorded. The info provider gives any source a
        // 1000 ms duration with no preparation delay, so players can be prepared and started.
        ShadowMediaPlayer.setCreateListener { _, player -> players.add(player) }
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        initMoca()
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        MOCA.setGeoTrackingEnabled(true)
        waitUntil { MOCA.getProximityService().places.isNotEmpty() }
        studioGeofence()
        // Entering the place starts no player.
        assertEquals(0, players.size)

        studioGeofence(enter = false)
        // the handler plays the asset from its file descriptor (openFd: stored uncompressed)
        waitUntil { players.isNotEmpty() }
        assertEquals(ShadowMediaPlayer.State.STARTED, players.single().state)
    }
}
