/*
 * Runs AdsActivity on a cold start, with location granted and the server up, and waits until it
 * finishes. It then checks the order of what it started: first a MusicService start request, then
 * HomeActivity. Afterwards the cold-start flag must be cleared and proximity tracking enabled.
 */
package com.melrevex.radio

import android.Manifest
import com.dortaro.moca.MOCA
import com.melrevex.radio.ui.activity.AdsActivity
import com.melrevex.radio.ui.activity.HomeActivity
import io.buildup.player.MusicService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 3: on a cold start the interstitial runs, then the VAST audio ad is queued in MusicService; the SDK tracks location once it is granted. */
@RunWith(RobolectricTestRunner::class)
class PreRollTest {

    @get:Rule
    val host = AppHost()

    @Test
    fun coldStartQueuesTheAudioAdThenOpensHome() {
        val app = RuntimeEnvironment.getApplication()
        // The grant is in place before the activity runs, which is the condition for the
        // proximityEnabled check at the end.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The flag is static and may have been cleared by an earlier test, so it is set
        // explicitly.
        CopeApplication.setIsColdStart(true)
        host.server()
        val ads = host.start(AdsActivity::class.java).get()
        AppTests.waitUntil("the pre-roll", 20) { ads.isFinishing }

        // The started-service queue is first-in first-out, so this is the earliest service
        // request.
        val ad = shadowOf(app).nextStartedService
        assertEquals(MusicService::class.java.name, ad.component!!.className)
        assertEquals(HomeActivity::class.java.name, AppTests.nextStarted()!!.component!!.className)
        assertTrue("ad shown once a process", !CopeApplication.isColdStart)
        assertTrue(MOCA.proximityEnabled())
    }
}
