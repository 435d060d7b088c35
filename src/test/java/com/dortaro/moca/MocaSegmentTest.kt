package com.dortaro.moca

import android.app.Application
import android.location.Location
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MocaSegmentTest {
    private val cloud = MocaCloud()

    @Before fun setUp() { cloud.start() }
    @After fun tearDown() { cloud.stop() }

    private fun locate(lat: Double, lon: Double) = MOCA.getLibContext().profileTracker.trackGeoLocation(
        Location("fused").apply { latitude = lat; longitude = lon; time = System.currentTimeMillis() })

    @Test
    fun segmentCombinesProfilePropertyTagValueAndLocation() {
        // listeners of one station, tagged at least twice, whose last location is in Madrid
        val madrid = JSONObject("""{"type":"Feature","properties":{},"geometry":{"type":"Polygon",
            "coordinates":[[[-3.9,40.3],[-3.5,40.3],[-3.5,40.6],[-3.9,40.6],[-3.9,40.3]]]}}""")
        val query = JSONObject().put("\$all", JSONArray()
            .put(JSONObject().put("favouriteStation", "cope-madrid"))
            .put(JSONObject().put("tags.listener", JSONObject().put("\$gte", 2)))
            .put(JSONObject().put("lastLocation", JSONObject().put("\$within", madrid))))
        val data = JSONObject(proximityData()).put("segments", JSONArray().put(JSONObject()
            .put("segmentId", "s1").put("createdAt", 1)
            .put("config", JSONObject().put("name", "madrid-listeners").put("query", query.toString()))))
        cloud.answers["proximity"] = { json(data.toString()) }
        initMoca()
        val proximity = MOCA.getProximityService()
        waitUntil { proximity.existsSegment("madrid-listeners") }

        val instance = MOCA.getInstance()
        instance.setProperty("favouriteStation", "cope-madrid")
        instance.addTag("listener", "2")
        locate(40.4168, -3.7038)
        assertTrue(proximity.acceptSegment("madrid-listeners"))

        locate(41.3874, 2.1686)
        assertFalse(proximity.acceptSegment("madrid-listeners"))

        locate(40.4168, -3.7038)
        instance.addTag("listener", "1")
        assertFalse(proximity.acceptSegment("madrid-listeners"))
    }
}
