package com.melrevex.radio

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.RadioServer
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Duration

/**
 * The host's part for one test: the server replacement on the port the app's server addresses
 * name, and the activities it started, all closed after the test (the app's timers, bus
 * registrations and player state must not reach the next test).
 */
class AppHost : ExternalResource() {
    private val activities = mutableListOf<ActivityController<out Activity>>()
    private val servers = mutableListOf<RadioServer>()

    fun server(data: Path = AppTests.DATA): RadioServer =
        RadioServer.start(Integer.getInteger("server.port", 8080), data).also { servers += it }

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { activities += it }

    @Suppress("UNCHECKED_CAST")
    fun launch(intent: Intent): ActivityController<Activity> =
        start(Class.forName(intent.component!!.className) as Class<Activity>, intent)

    override fun after() {
        for (activity in activities.reversed()) {
            runCatching { activity.pause() }
            runCatching { activity.stop() }
            runCatching { activity.destroy() }
        }
        shadowOf(Looper.getMainLooper()).idle()
        servers.forEach { it.stop() }
    }
}

/** What the app module's tests share: the example data, the host's waits, taps and screenshots. */
object AppTests {

    val DATA: Path = Paths.get("stubs/server/data")

    /** A copy of the example data that a test may change. */
    fun copyOfData(): Path {
        val copy = Files.createTempDirectory("server-data")
        Files.walk(DATA).forEach { from ->
            val to = copy.resolve(DATA.relativize(from).toString())
            if (Files.isDirectory(from)) Files.createDirectories(to) else Files.copy(from, to)
        }
        return copy
    }

    /** Runs the main looper and moves the clock until the condition holds (network replies come on other threads). */
    fun waitUntil(what: String, seconds: Int = 10, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue("timed out waiting for $what", condition())
    }

    /** Lets the main looper and the clock run for a while, for screens that load in the background. */
    fun settle(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** The next activity the app started, as the host starts it. */
    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** A finger's tap on the view, for views that listen to touches rather than clicks. */
    fun tap(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A PNG of what the activity's window shows; needs @GraphicsMode(NATIVE). */
    fun capture(activity: Activity, name: String): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(System.getProperty("screenshots.dir", "target/screenshots"), "$name.png")
        file.parentFile!!.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
