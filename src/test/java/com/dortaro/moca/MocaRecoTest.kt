package com.dortaro.moca

import android.app.Application
import com.dortaro.moca.reco.RecoClient
import com.dortaro.moca.reco.RecoListener
import com.dortaro.moca.reco.RecoMethod
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.RadioServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MocaRecoTest {
    private lateinit var server: RadioServer
    private var updated = false
    // a field: the client holds its listener weakly
    private val listener = object : RecoListener {
        override fun onRecoUpdated(client: RecoClient) { updated = true }
        override fun onRecoError(client: RecoClient, message: String, error: Exception) = throw AssertionError(message)
        override fun onUserChanged(client: RecoClient, newUserId: String?) {}
        override fun onRecoClosed(client: RecoClient) {}
    }

    @Before fun setUp() { server = startServer() }
    @After fun tearDown() { server.stop() }

    @Test
    fun recoClientFetchesRecommendationsAndAppliesItsBlackAndBoostLists() {
        val reco = initMoca().recoManager
        var synced = 0
        val callback = object : MOCACallback<Void> {
            override fun success(data: Void?) { synced++ }
            override fun failure(error: MOCAException) = throw AssertionError(error.message)
        }
        // the sync task's run with no client: nothing to sync, which is a success
        reco.syncRecoClientsNow(callback)
        assertEquals(1, synced)

        val client = MOCA.createRecoClient("podcasts")
        client.setRecoMethod(RecoMethod.TopTrends)
        client.blackList.add("p3")
        client.boostList.add("p2", 3.0)
        client.setListener(listener)
        client.updateAsync()

        waitUntil { updated }
        // the server's podcasts by popularity (p1 .9, p3 .8, p2 .5, p4 .2, no events yet):
        // p3 is black-listed; p2's boosted score (1.5) passes p1's
        assertEquals(listOf("p2", "p1", "p4"), client.getRecommendations(5).map { it.item.itemId })
        // a second read boosts the server's score again, not the boosted one
        assertEquals(1.5, client.getRecommendations(5)[0].score, 1e-9)

        // the sync task's run syncs the client, and its next run syncs it again once the first timer task has run
        reco.syncRecoClientsNow(callback)
        waitUntil { synced == 2 }
        reco.syncRecoClientsNow(callback)
        waitUntil { synced == 3 }

        // a view of p2 goes to the view history: the server's segment of p2's viewers takes the listener in
        val proximity = MOCA.getProximityService()
        waitUntil { proximity.existsSegment("p2-viewers") }
        assertFalse(proximity.acceptSegment("p2-viewers"))
        client.trackViewItem("p2", true)
        assertTrue(proximity.acceptSegment("p2-viewers"))
    }
}
