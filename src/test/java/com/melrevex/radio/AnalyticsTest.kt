package com.melrevex.radio

import com.melrevex.radio.ui.activity.OnBoardingActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** Job 13: the app start, foreground changes and screen views reach the analytics tracker. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    @get:Rule
    val host = AppHost()

    private fun tracked() = ShadowLog.getLogsForTag("AnalyticsHelper").map { it.msg }

    @Test
    fun appStartForegroundAndScreenViewsAreTracked() {
        assertTrue(tracked().toString(), tracked().contains("app start: com.melrevex.radio (tracker config ${R.xml.global_tracker})"))
        val onBoarding = host.start(OnBoardingActivity::class.java)
        assertTrue(tracked().contains("enter foreground"))
        assertTrue(tracked().contains("screen view: Onboarding emisoras"))
        onBoarding.pause()
        assertTrue(tracked().contains("exit foreground"))
    }
}
