/*
 * Drives the SDK's proximity code with reported geofence transitions and hand-built proximity
 * data, against a local RadioServer that each test starts and stops. studioGeofence builds a fence
 * with the request id studio, a 200 m radius and no expiry, then passes it to the library's
 * proximity manager as entered or left; the action test uses it too. The campaign test listens
 * through the host's action and event listeners. The beacon test feeds two data sets to a driver
 * and watches which regions the beacon manager monitors.
 */
package com.dortaro.moca

import android.Manifest
import android.app.Application
import com.dortaro.moca.drivers.MocaDriver
import com.dortaro.moca.helpers.BaseActionListener
import com.dortaro.moca.proximity.ProximityData
import com.google.android.gms.location.Geofence
import org.altbeacon.beacon.BeaconManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.RadioServer

/** Play services reports the server's example place, the studio's geofence (entered or left). */
fun studioGeofence(enter: Boolean = true) {
    // Both transitions are set so the same fence can be reported on entry and on exit.
    val fence = Geofence.Builder().setRequestId("studio").setCircularRegion(40.4168, -3.7038, 200f)
        .setExpirationDuration(Geofence.NEVER_EXPIRE)
        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT).build()
    MOCA.getLibContext().proximityManager.run { if (enter) onEnterGeofence(fence) else onExitGeofence(fence) }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MocaCampaignTest {
    private lateinit var server: RadioServer

    @Before fun setUp() { server = startServer() }
    @After fun tearDown() { server.stop() }

    @Test
    fun enteringAPlaceFiresTheCampaignsActionThroughTheHostsListener() {
        initMoca()
        // as the app does once the user grants the location permission
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        MOCA.setGeoTrackingEnabled(true)
        val performed = mutableListOf<String>()
        val entered = mutableListOf<String>()
        // The custom action arrives with its campaign, its action id and its custom string. They
        // are joined with slashes here so that one string captures all three.
        MOCA.getProximityService().setActionListener(object : BaseActionListener() {
            override fun performCustomAction(action: MOCAAction, customAction: String): Boolean {
                performed.add("${action.campaignId}/${action.actionId}/$customAction"); return true
            }
        })
        MOCA.getProximityService().setEventListener(object : com.dortaro.moca.proximity.BaseProximityEventListener() {
            override fun didEnterPlace(place: MOCAPlace) { entered.add(place.name) }
        })
        // The listeners are set before the wait, so they are in place before any transition is
        // reported.
        waitUntil { MOCA.getProximityService().places.isNotEmpty() }

        studioGeofence()
        waitUntil { performed.isNotEmpty() }

        // The event listener sees the place by name, and the action listener gets one action from
        // the one campaign.
        assertEquals(listOf("Studio"), entered)
        assertEquals(listOf("c1/e2/open-station:cope"), performed)
    }

    @Test
    fun beaconRegionLeftOutOfNewProximityDataIsNoLongerMonitored() {
        val ctx = initMoca()
        // proximity data whose one iBeacon has the given UUID
        fun data(uuid: String) = ProximityData(ctx, JSONObject("""{"version":"1.0","digest":"$uuid","createdAt":1,
            "places":[],"locationGroups":[],"segments":[],"campaigns":[],"experiences":[],
            "beacons":[{"beaconId":"b1","createdAt":1,"config":{"name":"Studio","uuid":"$uuid","major":1,"minor":1}}]}"""))
        // The driver is initialised with no listener and started before it is given any data.
        val driver = MocaDriver().apply { initialize(ctx, null); start() }
        // Reads the unique ids of the regions the beacon manager monitors; the checks below expect
        // them to equal the beacon UUID.
        val monitored = { BeaconManager.getInstanceForApplication(app()).monitoredRegions.map { it.uniqueId } }
        val old = "f7826da6-4fa2-4e98-8024-bc5b71e0893e"
        val new = "b9407f30-f5f8-466e-aff9-25556b57fe6d"

        // update takes the data and its resolver. After this first call only the old UUID is
        // monitored.
        data(old).let { driver.update(it, it.resolver) }
        waitUntil { monitored() == listOf(old) }
        // Data without the old beacon makes the driver drop its region, so the list ends with the
        // new UUID alone.
        data(new).let { driver.update(it, it.resolver) }
        waitUntil { monitored() == listOf(new) }
    }
}
