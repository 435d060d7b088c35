/*
 * Walks the splash routing twice in one process. With no stored acceptance, the splash opens the
 * policy screen, whose text link opens the policy web page and whose accept button leads to
 * onboarding and finishes the screen. A second splash then sees the stored acceptance and goes to
 * the ads screen, and the ads screen with the cold-start flag cleared goes straight to Home. The
 * halves must run in this order, because the acceptance saved in the first half changes the second
 * splash's route.
 */
package com.melrevex.radio

import android.content.Intent
import android.widget.TextView
import com.melrevex.radio.ui.activity.AdsActivity
import com.melrevex.radio.ui.activity.HomeActivity
import com.melrevex.radio.ui.activity.OnBoardingActivity
import com.melrevex.radio.ui.activity.PrivacyPolicyActivity
import com.melrevex.radio.ui.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 1: the splash routes by the stored policy acceptance; the policy screen accepts and links its page. */
@RunWith(RobolectricTestRunner::class)
class StartAndRoutingTest {

    @get:Rule
    val host = AppHost()

    @Test
    fun firstRunGoesThroughThePolicyLaterRunsToTheAdsAndHome() {
        val app = RuntimeEnvironment.getApplication()
        host.start(SplashActivity::class.java)
        // Launches the intent the splash actually produced, after checking that it targets the
        // policy screen.
        val policy = host.launch(next(PrivacyPolicyActivity::class.java)).get()

        policy.findViewById<TextView>(R.id.text_below).performClick()
        val page = AppTests.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals(app.getString(R.string.privacy_policy_web), page.dataString)

        policy.findViewById<TextView>(R.id.button_accept).performClick()
        next(OnBoardingActivity::class.java)
        assertTrue(policy.isFinishing)

        host.start(SplashActivity::class.java)
        next(AdsActivity::class.java)
        // With the flag false, AdsActivity routes straight on to Home.
        CopeApplication.setIsColdStart(false)
        host.start(AdsActivity::class.java)
        next(HomeActivity::class.java)
    }

    /**
     * Pops the next started activity and checks its target class. The !! fails the test if nothing
     * was started.
     */
    private fun next(expected: Class<*>): Intent {
        val intent = AppTests.nextStarted()!!
        assertEquals(expected.name, intent.component!!.className)
        return intent
    }
}
