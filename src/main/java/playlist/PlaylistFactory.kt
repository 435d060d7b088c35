package playlist

import android.os.Bundle
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import app.mapper.currentMinuteOfDay
import media.MediaItemUtils

/** The item to play of a day's live schedule. */
object PlaylistFactory {
    private const val DEFAULT_STREAM = "https://stream.radionet.example/live/main.mp3.m3u"

    /** The programme on air now (a main stream first), else the first one, else the default stream. */
    fun create(items: List<MediaItem>): MediaItem {
        val minute = currentMinuteOfDay()
        val onAir = items.filter {
            val extras = it.mediaMetadata.extras
            extras != null && minute >= extras.getInt("StartTime") && minute < extras.getInt("EndTime")
        }
        return onAir.firstOrNull(MediaItemUtils::isMainStream)
            ?: onAir.firstOrNull() ?: items.firstOrNull() ?: createDefault()
    }

    /** The national stream, on air all day. */
    fun createDefault(): MediaItem {
        val extras = Bundle()
        extras.putString("AudioType", "Streaming")
        extras.putInt("StartTime", 0)
        extras.putInt("EndTime", 24 * 60)
        extras.putBoolean("Priority", true)
        extras.putString("Net", DEFAULT_STREAM)
        return MediaItem.Builder()
            .setMediaId("emisoras/emisora-nacional")
            .setUri(DEFAULT_STREAM)
            .setMediaMetadata(
                MediaMetadata.Builder().setTitle("Emisión nacional").setAlbumTitle("Emisión Nacional")
                    .setExtras(extras).build()
            )
            .build()
    }
}
