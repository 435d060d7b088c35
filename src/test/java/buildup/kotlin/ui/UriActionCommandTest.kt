/*
 * Builds a Robolectric activity, runs a UriActionCommand for an action id, then reads the next
 * activity the shadow recorded as started. run invokes the command and returns that intent, or
 * null when none was started. The tests check the action, data and flags each id produces, the
 * fallback for the messaging app that depends on whether its package is installed, and that an
 * unrelated resource id starts nothing.
 */
package buildup.kotlin.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import buildup.R
import buildup.kotlin.ui.command.Command
import buildup.kotlin.ui.command.UriActionCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The contact actions of a screen (web, mail, phone, map, WhatsApp): each command starts the
 * system activity that handles it.
 */
@RunWith(RobolectricTestRunner::class)
class UriActionCommandTest {

    // the screens hand in their activity
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun run(uri: String, action: Int): Intent? {
        // The command gets the raw text and an action id. As the mail and call checks show, the
        // command adds the scheme for each action, such as mailto: and tel:.
        val command: Command<Unit> = UriActionCommand(activity, uri, action)
        command()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun eachActionStartsItsSystemActivity() {
        val web = run("https://radio.example/live", UriActionCommand.URI_ACTION_WEB)!!
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals(Uri.parse("https://radio.example/live"), web.data)
        // Only the NEW_TASK bit is compared, so any other flags the command sets do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, web.flags and Intent.FLAG_ACTIVITY_NEW_TASK)

        val mail = run("studio@radio.example", UriActionCommand.URI_ACTION_EMAIL)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:studio@radio.example", mail.dataString)

        // the About page hands in its number and its coordinates
        val call = run(activity.getString(R.string.about_call), UriActionCommand.URI_ACTION_CALL)!!
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:+34000000000", call.dataString)

        val map = run(activity.getString(R.string.about_address_geo), UriActionCommand.URI_ACTION_MAP)!!
        assertEquals(Intent.ACTION_VIEW, map.action)
        assertEquals("geo:40.4168,-3.7038?q=40.4168,-3.7038(Demo+Station)", map.dataString)
        // The map intent is tied to the maps app's package rather than left for the system to
        // choose.
        assertEquals("com.google.android.apps.maps", map.`package`)
    }

    @Test
    fun whatsAppOpensTheChatWhenInstalledAndItsDownloadPageOtherwise() {
        // With the messaging app's package not installed, the command opens the download page
        // taken from resources.
        val download = run("34600000000", UriActionCommand.URI_ACTION_WHATSAPP)!!
        assertEquals(activity.getString(R.string.app_whatsapp_url), download.dataString)

        // Installing a package with that name in the shadow package manager is enough to switch
        // the command to the chat link.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        val chat = run("34600000000", UriActionCommand.URI_ACTION_WHATSAPP)!!
        assertEquals(Intent.ACTION_VIEW, chat.action)
        assertEquals("https://api.whatsapp.com/send?phone=34600000000", chat.dataString)
    }

    @Test
    fun anIdThatIsNoUriActionStartsNothing() {
        // Any id that is not one of the action constants, here a string resource, starts no
        // activity.
        assertNull(run("https://radio.example", R.string.app_name))
    }
}
