package app.download

/** Told when the download of a media item (by its media id) starts and when it ends, done or failed. */
interface DownloadListener {
    fun onDownloadStarted(mediaId: String) {}
    fun onDownloadFinished(mediaId: String) {}
    fun onDownloadCompleted(downloadId: String) {}
    fun onDownloadFailed(downloadId: String) {}
}
