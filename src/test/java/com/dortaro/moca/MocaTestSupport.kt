package com.dortaro.moca

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.dortaro.moca.core.StorageManager
import com.dortaro.moca.location.indoortracker.NaoClient
import com.dortaro.moca.utils.PropertyCodec
import com.dortaro.moca.utils.Strings
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.altbeacon.beacon.BeaconManager
import org.msgpack.MessagePack
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

/** Test side of the SDK: its cloud on MockWebServer (at the port MOCA.properties names) and waits. */
class MocaCloud : Dispatcher() {
    val server = MockWebServer()
    val requests = CopyOnWriteArrayList<RecordedRequest>()
    /** Answers by path under /moca/apps/cope-radio/ (prefix match); anything else gets 200 "{}". */
    val answers = LinkedHashMap<String, () -> MockResponse>()

    fun start(): MocaCloud {
        server.dispatcher = this
        server.start(InetAddress.getByName("127.0.0.1"), System.getProperty("server.port", "8080").toInt())
        return this
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        requests.add(request)
        val path = request.path!!.substringBefore('?').removePrefix("/moca/apps/cope-radio/")
        return answers.entries.firstOrNull { path.startsWith(it.key) }?.value?.invoke()
            ?: MockResponse().setBody("{}")
    }

    /** Waits (running the main looper) for a request whose path starts with the prefix. */
    fun await(method: String, prefix: String): RecordedRequest {
        var found: RecordedRequest? = null
        waitUntil { found = requests.firstOrNull { it.method == method && it.path!!.startsWith("/moca/apps/cope-radio/$prefix") }; found != null }
        return found!!
    }

    fun stop() = server.shutdown()
}

fun json(body: String): MockResponse = MockResponse().setHeader("Content-Type", "application/json").setBody(body)

/** Runs the main looper until the condition holds (10 s at most). */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** The form field "payload" of an upload: base64 msgpack, decoded to maps and arrays. */
fun payloadOf(request: RecordedRequest): Any? {
    val form = request.body.readUtf8()
    val encoded = URLDecoder.decode(form.substringAfter("payload="), "UTF-8")
    return PropertyCodec.valueToObject(MessagePack().read(Strings.fromBase64(encoded)))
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
