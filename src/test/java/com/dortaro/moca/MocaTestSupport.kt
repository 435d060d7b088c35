package com.dortaro.moca

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.dortaro.moca.core.StorageManager
import com.dortaro.moca.location.indoortracker.NaoClient
import org.altbeacon.beacon.BeaconManager
import org.robolectric.Shadows.shadowOf
import server.RadioServer
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Paths

/** The SDK's cloud: the server replacement (stubs/server) at the port MOCA.properties names. */
fun startServer(): RadioServer = RadioServer.start(Integer.getInteger("server.port", 8080), Paths.get("stubs/server/data"))

/** What the server keeps of the SDK's uploads (GET /moca/apps/cope-radio/{path}), as JSON text. */
fun cloudRead(path: String): String? {
    val c = URL("http://127.0.0.1:${Integer.getInteger("server.port", 8080)}/moca/apps/cope-radio/$path").openConnection() as HttpURLConnection
    c.setRequestProperty("X-MOCA-Application-Key", "cope-radio")
    return if (c.responseCode == 200) c.inputStream.reader().readText() else null
}

/** Runs the main looper until the condition holds (10 s at most). */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

fun app(): Application = RuntimeEnvironment.getApplication()

/** The services the SDK scheduled through the GCM stand-in (AlarmManager). */
fun scheduledTaskServices(): List<Intent> =
    shadowOf(app().getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        .mapNotNull { it.operation?.let { op -> shadowOf(op).savedIntent } }

/**
 * Clears what an earlier test left in the SDK's process-wide singletons (Robolectric keeps
 * static state between tests), then initialises the SDK on this test's application.
 */
fun initMoca(): MOCA.LibContext {
    fun clear(cls: Class<*>, field: String) = cls.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
    StorageManager.getInstance()?.stop() // its upload timer would keep running
    clear(MOCA::class.java, "libContext")
    clear(StorageManager::class.java, "TheStorage")
    clear(NaoClient::class.java, "instance")
    clear(com.dortaro.moca.drivers.nao.NaoUtils::class.java, "accessKey")
    clear(BeaconManager::class.java, "instance")
    (MOCAEventBus::class.java.getDeclaredField("subscriptions").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    check(MOCA.initializeSDK(app()))
    return MOCA.getLibContext()
}
