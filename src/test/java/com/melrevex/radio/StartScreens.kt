package com.melrevex.radio

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.melrevex.radio.ui.activity.AdsActivity
import com.melrevex.radio.ui.activity.HomeActivity
import com.melrevex.radio.ui.activity.OnBoardingActivity
import com.melrevex.radio.ui.activity.PlayerFullScreenActivity
import com.melrevex.radio.ui.activity.PrivacyPolicyActivity
import com.melrevex.radio.ui.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README): the host's part of running the program. CopeApplication comes from the
 * manifest, the launcher activity starts, and each activity the program starts in turn is started
 * as the host would, with a user's tap where the program waits for one; a PNG of each screen goes
 * to target/screenshots. The server replacement runs on its example data.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreens {

    @get:Rule
    val host = AppHost()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is CopeApplication)
        host.server()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val shown = mutableListOf<String>()
        while (intent != null) {
            val activity = host.launch(intent).get()
            AppTests.settle()
            shown += activity.javaClass.simpleName
            AppTests.capture(activity, "${shown.size}-${activity.javaClass.simpleName}")
            userStep(activity)
            intent = next(activity)
        }
        assertEquals(listOf(SplashActivity::class, PrivacyPolicyActivity::class, OnBoardingActivity::class,
            AdsActivity::class, HomeActivity::class, PlayerFullScreenActivity::class).map { it.java.simpleName }, shown)
    }

    /** Where a screen waits for the user: accept the policy, skip the onboarding, open the full player. */
    private fun userStep(activity: Activity) {
        when (activity) {
            is PrivacyPolicyActivity -> activity.findViewById<TextView>(R.id.button_accept).performClick()
            is OnBoardingActivity -> activity.findViewById<TextView>(R.id.skip).performClick()
            is HomeActivity -> AppTests.tap(activity.findViewById(R.id.fragment_miniplayer_controls))
        }
    }

    private fun next(activity: Activity): Intent? {
        if (activity is AdsActivity) AppTests.waitUntil("the home screen", 20) { activity.isFinishing }
        // the host answers what is not one of the program's screens (the permission dialog) itself
        var next = AppTests.nextStarted()
        while (next != null && next.component?.packageName != activity.packageName) next = AppTests.nextStarted()
        return next
    }
}
