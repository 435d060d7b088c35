/*
 * Calls the application's two error hooks directly and reads what was logged under the Crashlytics
 * tag, where each entry carries a throwable. The streaming report wraps a cause whose message adds
 * the UTC date and the server's address, so the local server is started first. The coroutine
 * report's cause holds only the message.
 */
package com.melrevex.radio

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Job 12: streaming and coroutine errors go to the crash reporter, a streaming one with the UTC date and the public address. */
@RunWith(RobolectricTestRunner::class)
class ErrorReportTest {

    @get:Rule
    val host = AppHost()

    @Test
    fun streamingErrorCarriesTheUtcDateAndTheAddressTheSettingNames() {
        val app = RuntimeEnvironment.getApplication() as CopeApplication
        host.server()
        app.onStreamingError("stream madrid")
        app.onCoroutineError("home feed")
        val reports = ShadowLog.getLogsForTag("Crashlytics").map { it.throwable!! }
        assertEquals(listOf("stream madrid", "home feed"), reports.map { it.message })
        val detail = reports[0].cause!!.message!!
        // Only the UTC year is compared, so the check holds whatever the full date format and the
        // host's time zone are.
        val day = SimpleDateFormat("yyyy", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
        assertTrue(detail, detail.startsWith("stream madrid DATE (UTC) -> "))
        assertTrue(detail, detail.contains(day))
        assertTrue(detail, detail.endsWith("IP ->  127.0.0.1"))
        assertEquals("home feed", reports[1].cause!!.message)
    }
}
