package media

import androidx.media3.common.MediaItem
import app.audio.AudioType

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

    /** Whether an "AudioType" extra names a live stream (the schedule's or a station's). */
    @JvmStatic
    fun isLive(audioType: String?): Boolean =
        audioType == AudioType.Streaming.name || audioType == AudioType.StationStreaming.name

    /** Whether the item is a live stream. */
    @JvmStatic
    fun isLive(item: MediaItem?): Boolean = isLive(item?.mediaMetadata?.extras?.getString("AudioType"))

    /** Whether the item is a programme of the live schedule (not a station stream or an audio on demand). */
    @JvmStatic
    fun isStreamingTrack(item: MediaItem?): Boolean =
        item?.mediaMetadata?.extras?.getString("AudioType") == AudioType.Streaming.name

    /** Whether the item has a stream address to play. */
    @JvmStatic
    fun isPlayable(item: MediaItem?): Boolean = !item?.localConfiguration?.uri?.toString().isNullOrEmpty()

    /** Whether the item is an audio on demand. */
    @JvmStatic
    fun isOnDemand(item: MediaItem?): Boolean =
        item?.mediaMetadata?.extras?.getString("AudioType") == AudioType.OnDemand.name

    /** Whether the item is the main programme of its stream ("Priority" extra). */
    @JvmStatic
    fun isMainStream(item: MediaItem?): Boolean =
        item?.mediaMetadata?.extras?.getBoolean("Priority") == true

    /** The stream an item plays on ("Net" extra): items with the same key are the same stream. */
    @JvmStatic
    fun trackKey(item: MediaItem?): String? = item?.mediaMetadata?.extras?.getString("Net")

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
