package media

import androidx.media3.common.MediaItem

/** Helpers over media3 MediaItems. */
object MediaItemUtils {
    /** The item with the app's platform tag on its stream address (query parameter "source"). */
    @JvmStatic
    fun resolveStream(item: MediaItem, source: String): MediaItem {
        val uri = item.localConfiguration?.uri ?: return item
        return item.buildUpon().setUri(uri.buildUpon().appendQueryParameter("source", source).build()).build()
    }

    /** The item with its relative stream address resolved against baseUrl. */
    @JvmStatic
    fun withBaseUrl(item: MediaItem, baseUrl: String): MediaItem {
        val uri = item.localConfiguration?.uri ?: return item
        if (uri.isAbsolute) return item
        return item.buildUpon().setUri(baseUrl.trimEnd('/') + "/" + uri.toString().trimStart('/')).build()
    }

    /** Whether the item is a scheduled programme (its extras carry its start minute). */
    @JvmStatic
    fun isScheduled(item: MediaItem?): Boolean = item?.mediaMetadata?.extras?.containsKey("StartTime") == true

    /** A scheduled programme's length in minutes (EndTime less StartTime in its extras). */
    @JvmStatic
    fun getScheduledDuration(item: MediaItem?): Float {
        val extras = item?.mediaMetadata?.extras ?: return 0f
        return (extras.getInt("EndTime") - extras.getInt("StartTime")).toFloat()
    }
}
