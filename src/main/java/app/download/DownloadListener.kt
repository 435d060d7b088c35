package app.download

/** Told when the download of a media item (by its media id) starts and when it ends. */
interface DownloadListener {
    fun onDownloadStarted(mediaId: String)
    fun onDownloadFinished(mediaId: String)
}
