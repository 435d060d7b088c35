/*
 * Starts the tab host on the home root fragment, served by the local server, and waits until the
 * home list has rows. It then fires the pull-to-refresh listener directly and checks that the
 * spinner turns on, then turns off once the reload ends, with the same row count as before.
 */
package io.buildup.newplayer

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import io.buildup.newplayer.Screens.top
import io.buildup.newplayer.kotlin.ui.fragment.HomeFragment
import io.buildup.newplayer.kotlin.ui.fragment.HomeRootFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {

    @After
    fun stopServer() = Screens.stopServer()

    /**
     * Yields 0 while the fragment, view or adapter is still missing, so it works as a wait
     * condition.
     */
    private fun rows(host: TabHostActivity) =
            host.top<HomeFragment>()?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount ?: 0

    @Test
    fun homeTabShowsTheServerFeedAndReloadsItOnPull() {
        val controller = Screens.host(HomeRootFragment.newInstance()) { rows(it) > 0 }
        val host = controller.get()
        val shown = rows(host)

        val swipe = host.top<HomeFragment>()!!.view!!.findViewById<SwipeRefreshLayout>(R.id.swiperefresh)
        // The listener is read by reflection from the private mListener field, since the widget
        // has no getter; calling it skips the swipe gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                .get(swipe) as SwipeRefreshLayout.OnRefreshListener
        listener.onRefresh()
        assertTrue(swipe.isRefreshing)
        Screens.waitFor { !swipe.isRefreshing }
        assertEquals(shown, rows(host))
        controller.pause().stop().destroy()
    }
}
