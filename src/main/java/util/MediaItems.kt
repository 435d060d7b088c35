package util

import androidx.media3.common.MediaItem
import media.MediaItemUtils

/** Whether the item is a live stream (the schedule's or a station's). */
val MediaItem.isStreaming: Boolean
    get() = MediaItemUtils.isLive(this)

/** The label of the stream the item plays on (its station or category title); empty when none. */
val MediaItem.streamingTitle: String
    get() = mediaMetadata.artist?.toString() ?: ""
