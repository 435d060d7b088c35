/*
 * Runs the tab stack helpers in a Robolectric activity whose only view is a frame with the
 * CONTAINER id. setUp builds that activity and sets up the stack record for three positions before
 * any test opens a screen. open adds a Screen over a position, then idles the main looper so the
 * transaction has run before the assertions read fragment state. The tests check each position's
 * size and top, that Back removes only the top screen of its own tab, and how adds behave once the
 * activity's state is saved.
 */
package buildup.kotlin.common

import android.os.Bundle
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import buildup.R
import buildup.kotlin.common.extensions.ManageFragmentsExtensions
import buildup.kotlin.common.extensions.addFragmentSafely
import buildup.kotlin.common.extensions.replaceFragmentSafely
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Per-tab fragment stacks: screens opened in a tab are added over its root and recorded under the
 * tab's position; Back takes the tab's top screen away, and leaving a tab's stack empties it.
 */
@RunWith(RobolectricTestRunner::class)
class ManageFragmentsExtensionsTest {

    /**
     * The theme is applied before super.onCreate so it is in place while the activity sets itself
     * up. The frame gets CONTAINER as its id, so every add and replace in these tests has a view
     * to land in.
     */
    class TabsActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }
    }

    /**
     * A screen whose view is an empty frame, which is enough for it to be added, stacked and
     * removed.
     */
    class Screen : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context)
    }

    private lateinit var activity: TabsActivity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(TabsActivity::class.java).setup().get()
        ManageFragmentsExtensions.initializeStackNavigationMenuFragments(activity.supportFragmentManager, 3)
    }

    private fun open(position: Int, tag: String): Fragment {
        val screen = Screen()
        activity.supportFragmentManager.addFragmentSafely(position, screen, tag, containerViewId = CONTAINER)
        idle()
        return screen
    }

    /**
     * Runs queued main-looper work for up to one second of virtual time, which lets pending
     * fragment transactions apply before the assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun eachTabKeepsItsOwnStackAndBackTakesItsTopScreenAway() {
        val root = Screen()
        // The root is set with replace, not with a tab add, so it is not counted in HOME: the two
        // screens opened after it give a size of 2.
        activity.supportFragmentManager.replaceFragmentSafely(fragment = root, containerViewId = CONTAINER)
        val news = open(HOME, "news")
        val program = open(HOME, "program")
        val menuItem = open(MENU, "menuItem")

        assertEquals(2, ManageFragmentsExtensions.getSizeFragmentsByPosition(HOME))
        assertSame(program, ManageFragmentsExtensions.getLastFragmentByPosition(HOME))
        assertSame(menuItem, ManageFragmentsExtensions.getLastFragmentByPosition(MENU))
        // PROGRAMS was initialised but never got a screen, so its stack is empty.
        assertEquals(0, ManageFragmentsExtensions.getSizeFragmentsByPosition(PROGRAMS))

        // Back on HOME takes away only program. news becomes the top again, while the root and the
        // MENU stack stay as they were.
        ManageFragmentsExtensions.removeFragmentFromStackNavigation(activity, HOME)
        idle()

        assertEquals("news", ManageFragmentsExtensions.getLastFragmentNameByPosition(HOME))
        assertSame(news, ManageFragmentsExtensions.getLastFragmentByPosition(HOME))
        assertTrue(root.isAdded && news.isAdded && !program.isAdded)
        assertEquals(1, ManageFragmentsExtensions.getSizeFragmentsByPosition(MENU))
    }

    @Test
    fun backOnAnEmptyTabFinishesTheActivity() {
        // Nothing was opened in PROGRAMS, so there is no screen to take away and the activity
        // finishes instead.
        ManageFragmentsExtensions.removeFragmentFromStackNavigation(activity, PROGRAMS)

        assertTrue(activity.isFinishing)
    }

    @Test
    fun leavingATabEmptiesItsStackAndRemovesItsScreens() {
        val news = open(HOME, "news")
        open(HOME, "program")

        ManageFragmentsExtensions.removeAllFragmentFromStackNavigation(activity, HOME)
        idle()

        assertEquals(0, ManageFragmentsExtensions.getSizeFragmentsByPosition(HOME))
        assertNull(ManageFragmentsExtensions.getLastFragmentByPosition(HOME))
        assertTrue(!news.isAdded)
    }

    @Test
    fun addsAfterTheStateIsSavedAreRecordedButOnlyCommittedWhenStateLossIsAllowed() {
        // A second activity is built so its lifecycle can be driven into a saved state, and the
        // stack record is set up for its fragment manager.
        val controller = Robolectric.buildActivity(TabsActivity::class.java).setup()
        val fragments = controller.get().supportFragmentManager
        ManageFragmentsExtensions.initializeStackNavigationMenuFragments(fragments, 3)
        // Once saveInstanceState has run, the two adds below differ only in whether state loss is
        // allowed.
        controller.pause().stop().saveInstanceState(Bundle())

        fragments.addFragmentSafely(HOME, Screen(), "dropped", containerViewId = CONTAINER)
        fragments.addFragmentSafely(HOME, Screen(), "kept", allowStateLoss = true, containerViewId = CONTAINER)
        idle()

        // Both adds are recorded under HOME, but only the one that allows state loss reaches the
        // fragment manager.
        assertEquals(2, ManageFragmentsExtensions.getSizeFragmentsByPosition(HOME))
        assertNull(fragments.findFragmentByTag("dropped"))
        assertTrue(fragments.findFragmentByTag("kept") != null)
    }

    companion object {
        const val CONTAINER = 4242
        const val HOME = 0
        const val PROGRAMS = 1
        const val MENU = 3
    }
}
