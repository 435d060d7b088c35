/*
 * Checks push handling on a device with Play services installed. Such a device gets a push token,
 * which is stored in the instance entity on the server. GCM messages fed straight into
 * GcmPushReceiver become notifications or commands. push() builds a RECEIVE intent with a fixed
 * sender and one string extra for each field. The test shows that a repeated push_id produces no
 * second notification, and that a push carrying a command field turns tracking off, so MOCA.track
 * returns false afterwards.
 */
package com.dortaro.moca

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import com.dortaro.moca.push.GcmPushReceiver
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.RadioServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MocaPushTest {
    private lateinit var server: RadioServer

    @Before fun setUp() { server = startServer() }
    @After fun tearDown() { server.stop() }

    private fun push(vararg fields: Pair<String, String>) {
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "100000000001")
        fields.forEach { intent.putExtra(it.first, it.second) }
        GcmPushReceiver().onReceive(app(), intent)
    }

    @Test
    fun pushTokenIsRegisteredAndRemotePushesAreShownOrRunAsCommands() {
        // a device with Play services
        shadowOf(app().packageManager).installPackage(PackageInfo().apply {
            // Registered with the shadow package manager before initMoca, so the package is
            // present when the SDK starts.
            packageName = "com.google.android.gms"; versionCode = 12_451_000; versionName = "12.4.51"
        })
        initMoca()

        // the token from the push service is stored in the instance and uploaded
        var uploaded: String? = null
        // cloudRead returns null until the server holds the entity. The loop polls until the
        // upload has happened and keeps the text for the next assert.
        waitUntil { uploaded = cloudRead("entities/${MOCA.getInstance().id}"); uploaded != null }
        assertTrue(JSONObject(uploaded).getString("push.token").isNotEmpty())

        val notifications = shadowOf(app().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        push("push_id" to "p1", "title" to "COPE", "alert" to "Live now: the morning show")
        assertEquals(1, notifications.allNotifications.size)
        assertEquals("Live now: the morning show", shadowOf(notifications.allNotifications[0]).contentText.toString())
        // the same push again is dropped
        push("push_id" to "p1", "title" to "COPE", "alert" to "Live now: the morning show")
        // Still one notification, because the second delivery with push_id p1 added none.
        assertEquals(1, notifications.allNotifications.size)

        // a remote admin command switches event tracking off
        assertTrue(MOCA.track("listen", "radio", "station-1"))
        push("push_id" to "p2", "com.moca.push.cmd" to "stop_tracking")
        assertFalse(MOCA.track("listen", "radio", "station-1"))
    }
}
