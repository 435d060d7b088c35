package com.dortaro.moca

import android.Manifest
import android.app.Application
import com.dortaro.moca.helpers.BaseActionListener
import com.google.android.gms.location.Geofence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Proximity data of the tests: one place with a geofence and campaign experiences entering it. */
fun proximityData(vararg experiences: String) = """
{"version":"1.0","digest":"d1","createdAt":1700000000000,
 "places":[{"placeId":"studio","config":{"name":"Studio","description":"radio studio",
   "geoFence":{"type":0,"latitude":40.4168,"longitude":-3.7038,"radius":200}},"zones":[]}],
 "beacons":[],"locationGroups":[],"segments":[],
 "campaigns":[{"campaignId":"c1","config":{"name":"Welcome","description":"d","startAt":"0",
   "endAt":"4102444800000","segmentId":"null"}}],
 "experiences":[${experiences.joinToString(",")}]}
"""

fun enterStudio(id: String, action: String) = """
{"experienceId":"$id","campaignId":"c1","config":{"name":"$id","enabled":true},
 "trigger":{"@type":"EnterPlaceTrigger","placeId":"studio"},"action":$action}
"""

fun enterStudioGeofence() {
    MOCA.getLibContext().proximityManager.onEnterGeofence(Geofence.Builder().setRequestId("studio")
        .setCircularRegion(40.4168, -3.7038, 200f).setExpirationDuration(Geofence.NEVER_EXPIRE)
        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build())
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MocaCampaignTest {
    private val cloud = MocaCloud()

    @Before fun setUp() { cloud.start() }
    @After fun tearDown() { cloud.stop() }

    @Test
    fun enteringAPlaceFiresTheCampaignsActionThroughTheHostsListener() {
        cloud.answers["proximity"] = { json(proximityData(enterStudio("e1",
            """{"@type":"CustomAction","customArgument":"open-station:cope"}"""))) }
        initMoca()
        // as the app does once the user grants the location permission
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        MOCA.setGeoTrackingEnabled(true)
        val performed = mutableListOf<String>()
        val entered = mutableListOf<String>()
        MOCA.getProximityService().setActionListener(object : BaseActionListener() {
            override fun performCustomAction(action: MOCAAction, customAction: String): Boolean {
                performed.add("${action.campaignId}/${action.actionId}/$customAction"); return true
            }
        })
        MOCA.getProximityService().setEventListener(object : com.dortaro.moca.proximity.BaseProximityEventListener() {
            override fun didEnterPlace(place: MOCAPlace) { entered.add(place.name) }
        })
        waitUntil { MOCA.getProximityService().places.isNotEmpty() }

        enterStudioGeofence()
        waitUntil { performed.isNotEmpty() }

        assertEquals(listOf("Studio"), entered)
        assertEquals(listOf("c1/e1/open-station:cope"), performed)
    }
}
