package buildup.kotlin.ui.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens web addresses outside the app, in the browser or the app that handles them.
 */
class UriUtils(val context: Context?) {

    fun openUrl(webUrl: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(webUrl))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context?.startActivity(intent)
    }
}
