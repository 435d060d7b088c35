/*
 * Exercises the indoor positioning clients that the indoor manager creates once the NAO client
 * holds proximity data with a NAO key. The test pushes the fetched proximity data into the NAO
 * client by hand and creates two clients whose listeners count completed syncs. It advances the
 * main looper by 3 s so that the delayed sync runs. It then checks that closing one client leaves
 * the other's syncs working, and that the power mode and start can still be used before the last
 * close.
 */
package com.dortaro.moca

import android.app.Application
import android.location.Location
import android.os.Looper
import com.dortaro.moca.location.indoortracker.NaoClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.RadioServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MocaIndoorTest {
    private lateinit var server: RadioServer
    /**
     * Sync counts for each listener, kept as fields so that the anonymous listeners can increment
     * them.
     */
    private var synced = 0
    private var otherSynced = 0

    @Before fun setUp() { server = startServer() }
    @After fun tearDown() { server.stop() }

    @Test
    fun indoorClientSyncsItsPositioningDataOnTheNaoStandIn() {
        initMoca()
        val ctx = MOCA.getLibContext()
        // update works on the proximity data's places, so the test first waits until the service
        // has fetched them from the server.
        waitUntil { MOCA.getProximityService().places.isNotEmpty() }
        // what the proximity manager does with new data when NAO is switched on in MOCA.properties
        NaoClient.getOrCreateInstance(ctx).update(ctx.proximityManager.proximityData)
        assertEquals("nao-key", NaoClient.getOrCreateInstance(ctx).naoApiKey)

        val client = ctx.indoorManager.createClient(object : MOCAIndoorClient.Listener {
            override fun onLocationChanged(location: Location) {}
            // Any error reported by the client fails the test with its description.
            override fun onError(error: MOCAIndoorClient.Error, description: String) = throw AssertionError(description)
            override fun onWarning(warning: MOCAIndoorClient.Warning, description: String) {}
            override fun onSyncCompleted() { synced++ }
        })
        assertNotNull(client)
        // a second client's listener hears its own client only, and the first keeps hearing its own
        val other = ctx.indoorManager.createClient(object : MOCAIndoorClient.Listener {
            override fun onLocationChanged(location: Location) {}
            override fun onError(error: MOCAIndoorClient.Error, description: String) = throw AssertionError(description)
            override fun onWarning(warning: MOCAIndoorClient.Warning, description: String) {}
            override fun onSyncCompleted() { otherSynced++ }
        })
        // a new client synchronises the positioning data of the place's NAO key (3 s later)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        waitUntil { synced == 1 && otherSynced == 1 }
        other.close()
        // A manual sync on the remaining client raises only its own counter, to 2.
        client.sync()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        waitUntil { synced == 2 }
        client.powerMode = MOCAIndoorClient.PowerMode.LOW
        assertEquals(MOCAIndoorClient.PowerMode.LOW, client.powerMode)
        client.start()
        client.close()
    }
}
