/*
 * Opens an external app for a text value, with the action code choosing a web page, an email
 * draft, the phone dialer, a map search or a WhatsApp chat. Each branch builds a view, send-to or
 * dial intent from the value and starts it from the supplied context. Every path except the
 * installed-WhatsApp one sets the new-task flag.
 */
package buildup.kotlin.ui.command

import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_SENDTO
import android.content.Intent.ACTION_VIEW
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.pm.PackageManager
import android.net.Uri
import buildup.R

class UriActionCommand(val context : Context, val uri : String, val uriAction : Int) : Command<Unit>
{
    companion object
    {
        // Action codes are string resource IDs compared by ID only, and the strings' text is never
        // read here.
        val URI_ACTION_WEB = R.string.uri_action_web
        val URI_ACTION_EMAIL = R.string.uri_action_email
        val URI_ACTION_CALL = R.string.uri_action_call
        val URI_ACTION_MAP = R.string.uri_action_map
        val URI_ACTION_WHATSAPP = R.string.uri_action_whatsapp
    }

    override fun invoke()
    {
        // A code that matches none of these starts nothing.
        when (uriAction)
        {
            URI_ACTION_WEB -> openWeb()
            URI_ACTION_EMAIL -> openEmail()
            URI_ACTION_CALL -> openCall()
            URI_ACTION_MAP -> openMap()
            URI_ACTION_WHATSAPP -> openWhatsApp()
        }
    }

    private fun openWeb()
    {
        val intent = Intent(ACTION_VIEW, Uri.parse(uri))
        intent.flags = FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    private fun openEmail()
    {
        val intent = Intent(ACTION_SENDTO, Uri.parse("mailto:$uri"))
        intent.flags = FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    private fun openCall()
    {
        // ACTION_DIAL only fills in the dialer and does not place the call.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + uri))
        intent.flags = FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    private fun openMap()
    {
        // The value appears twice, as the geo point and as the query with a fixed label; for
        // example, 1,2 gives geo:1,2?q=1,2(Demo+Station).
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + uri + "?q=" + uri + "(Demo+Station)"))
        intent.flags = FLAG_ACTIVITY_NEW_TASK
        // Only the maps package may receive this intent.
        intent.setPackage("com.google.android.apps.maps")
        context.startActivity(intent)
    }

    private fun openWhatsApp()
    {
        val url = "https://api.whatsapp.com/send?phone=" + uri

        try
        {
            // Serves only as an install check, because it throws NameNotFoundException when the
            // package is absent, which sends control to the fallback below.
            context.packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)

            val whatsAppIntent = Intent(Intent.ACTION_VIEW)
            whatsAppIntent.data = Uri.parse(url)

            context.startActivity(whatsAppIntent)

        }
        catch (ex : PackageManager.NameNotFoundException)
        {
            // app not installed: open its download page instead
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.app_whatsapp_url)))
            intent.flags = FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
