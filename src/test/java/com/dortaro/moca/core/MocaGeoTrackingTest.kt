/*
 * Checks what happens to fused location updates sent to MOCACoreReceiver. A recent fix becomes the
 * last known location and a stored location row with its geohash, and an old fix is dropped.
 * deliver() wraps one Location of a chosen age in a LocationResult extra, the way Play services
 * sends it. Fine location permission is granted and geo tracking is turned on before the first
 * delivery.
 */
package com.dortaro.moca.core

import android.Manifest
import android.app.Application
import android.content.Intent
import android.location.Location
import com.dortaro.moca.MOCA
import com.dortaro.moca.MOCACoreReceiver
import com.dortaro.moca.startServer
import com.dortaro.moca.app
import com.dortaro.moca.initMoca
import com.dortaro.moca.utils.geo.GeoHashUtils
import com.dortaro.moca.waitUntil
import com.google.android.gms.location.LocationResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.RadioServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MocaGeoTrackingTest {
    private lateinit var server: RadioServer

    @Before fun setUp() { server = startServer() }
    @After fun tearDown() { server.stop() }

    /** A fused-location update as Play services delivers it to the SDK's receiver. */
    private fun deliver(lat: Double, lon: Double, ageMs: Long) {
        val fix = Location("fused").apply {
            // time is set back by ageMs, so the SDK sees the fix as that old.
            latitude = lat; longitude = lon; accuracy = 12f; time = System.currentTimeMillis() - ageMs
        }
        val intent = Intent("com.dortaro.moca.LOCATION")
            .putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(listOf(fix)))
        MOCACoreReceiver().onReceive(app(), intent)
    }

    @Test
    fun freshLocationIsStoredWithItsGeohashAndStaleOnesAreDropped() {
        initMoca()
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        MOCA.setGeoTrackingEnabled(true)
        val storage = StorageManager.getInstance().edit()

        deliver(40.4168, -3.7038, ageMs = 1_000)
        assertEquals(40.4168, MOCA.getLastKnownLocation().latitude, 1e-9)
        // null bounds select every stored location.
        waitUntil { storage.selectLocationsForTimeRange(null, null).size == 1 }
        val stored = storage.selectLocationsForTimeRange(null, null).single()
        // The stored geohash, in its Base32 form, is compared with what GeoHashUtils.encode gives
        // for the same point.
        assertEquals(GeoHashUtils.encode(40.4168, -3.7038), stored.geoHash.toBase32())
        // the geo event goes to the event store too
        waitUntil { storage.countEvents() >= 1 }

        // a fix older than three minutes is dropped
        deliver(41.3874, 2.1686, ageMs = 10 * 60_000)
        // The fix that is 10 minutes old changes neither the last known location nor the store.
        assertEquals(40.4168, MOCA.getLastKnownLocation().latitude, 1e-9)
        // There is no condition to wait on here, so a short sleep gives any background write time
        // to happen before the count is checked.
        Thread.sleep(200)
        assertEquals(1, storage.selectLocationsForTimeRange(null, null).size)
    }
}
