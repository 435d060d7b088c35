/*
 * Walks through OnBoardingActivity's two pages against the local server. Starting the activity
 * requests only fine location. Accepting on the first page saves notifications as on and moves the
 * pager to the second page, whose step label changes. The station list loads from the server in
 * the background, so the test waits for it, lays the RecyclerView out by hand and taps the row at
 * position 1. That station's name must become the stored local station, and finishing starts
 * AdsActivity.
 */
package com.melrevex.radio

import android.Manifest
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.melrevex.radio.injector.data.repositories.RepositoriesInjector
import com.melrevex.radio.ui.activity.AdsActivity
import com.melrevex.radio.ui.activity.OnBoardingActivity
import io.buildup.broadcastingstations.injectors.RadioStationInjector
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 2: onboarding asks for location, stores the notifications choice and the local station, then goes on to the ads. */
@RunWith(RobolectricTestRunner::class)
class OnBoardingTest {

    @get:Rule
    val host = AppHost()

    @Test
    fun notificationsChoiceAndLocalStationAreStored() {
        host.server()
        val onBoarding = host.start(OnBoardingActivity::class.java).get()
        assertArrayEquals(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            shadowOf(onBoarding).lastRequestedPermission.requestedPermissions)
        val pager = onBoarding.findViewById<ViewPager>(R.id.viewpager)
        assertEquals("Paso 1 de 2", onBoarding.findViewById<TextView>(R.id.step).text.toString())

        pager.findViewById<TextView>(R.id.button_accept).performClick()
        assertTrue(RepositoriesInjector.preferencesNotificationsRepository().notifications)
        assertEquals(1, pager.currentItem)
        assertEquals("Paso 2 de 2", onBoarding.findViewById<TextView>(R.id.step).text.toString())

        val stations = pager.findViewById<RecyclerView>(R.id.recycler_radio_stations)
        // Waits for more than one item because position 1 is tapped below.
        AppTests.waitUntil("the stations") { (stations.adapter?.itemCount ?: 0) > 1 }
        // Without a layout pass the list has no child views; measuring and laying it out at
        // 480×2000 creates the view holder for position 1, which findViewHolderForAdapterPosition
        // would otherwise return as null.
        stations.measure(0, 0)
        stations.layout(0, 0, 480, 2000)
        val madrid = stations.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.name)
        madrid.performClick()
        assertEquals(madrid.text.toString(), RadioStationInjector.preferencesRadioStationLocalRepository().radioStationLocal.name)

        pager.findViewById<TextView>(R.id.button_finish).performClick()
        assertEquals(AdsActivity::class.java.name, AppTests.nextStarted()!!.component!!.className)
    }
}
