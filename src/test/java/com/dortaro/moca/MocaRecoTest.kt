package com.dortaro.moca

import android.app.Application
import com.dortaro.moca.reco.RecoClient
import com.dortaro.moca.reco.RecoListener
import com.dortaro.moca.reco.RecoMethod
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MocaRecoTest {
    private val cloud = MocaCloud()
    private var updated = false
    // a field: the client holds its listener weakly
    private val listener = object : RecoListener {
        override fun onRecoUpdated(client: RecoClient) { updated = true }
        override fun onRecoError(client: RecoClient, message: String, error: Exception) = throw AssertionError(message)
        override fun onUserChanged(client: RecoClient, newUserId: String?) {}
        override fun onRecoClosed(client: RecoClient) {}
    }

    @Before fun setUp() { cloud.start() }
    @After fun tearDown() { cloud.stop() }

    @Test
    fun recoClientFetchesRecommendationsAndAppliesItsBlackAndBoostLists() {
        cloud.answers["proximity"] = { MockResponse().setResponseCode(304) }
        cloud.answers["reco"] = { json("""{"userId":"${MOCA.getInstance().id}","execMs":3,"items":[{"itemId":"p1","score":0.9,"name":"Morning"},
            {"itemId":"p2","score":0.5,"name":"Sports"},{"itemId":"p3","score":0.8,"name":"News"}]}""") }
        initMoca()

        val client = MOCA.createRecoClient("podcasts")
        client.setRecoMethod(RecoMethod.TopTrends)
        client.blackList.add("p3")
        client.boostList.add("p2", 3.0)
        client.setListener(listener)
        client.updateAsync()

        val request = JSONObject(cloud.await("POST", "reco").body.readUtf8())
        assertEquals("TopTrends", request.getString("method"))
        assertEquals("podcasts", request.getString("itemType"))
        assertEquals(MOCA.getInstance().id, request.getString("userId"))
        waitUntil { updated }
        // p3 is black-listed; p2's boosted score (1.5) passes p1's
        assertEquals(listOf("p2", "p1"), client.getRecommendations(5).map { it.item.itemId })
    }
}
