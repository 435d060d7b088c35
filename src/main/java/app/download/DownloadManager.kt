package app.download

/** The device's audio downloads, telling its listeners when one ends (nothing in the program creates one). */
interface DownloadManager {
    fun addListener(listener: DownloadListener)

    fun removeListener(listener: DownloadListener)
import androidx.media3.common.MediaItem

/** The audio downloads: what is downloaded, pausing a download, and the sleep timer of a played audio. */
interface DownloadManager {
    fun addListener(listener: DownloadListener)
    fun removeListener(listener: DownloadListener)
    suspend fun isDownloaded(id: Long): Boolean
    fun pauseDownload(mediaItem: MediaItem)
    fun scheduleSleep(minutes: Int, mediaItem: MediaItem)
}
