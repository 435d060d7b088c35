package app.download

import androidx.media3.common.MediaItem

/** The audio downloads: what is downloaded, pausing a download, and the sleep timer of a played audio. */
interface DownloadManager {
    fun addListener(listener: DownloadListener)
    fun removeListener(listener: DownloadListener)
    suspend fun isDownloaded(id: Long): Boolean
    fun pauseDownload(mediaItem: MediaItem)
    fun scheduleSleep(minutes: Int, mediaItem: MediaItem)
}
