package es.melrevex.group.presentationlayer.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens [url] in the app that handles it (the browser); no address, nothing opens.
 */
fun openLink(context: Context, url: String?) {
    if (url.isNullOrEmpty()) return
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
