package app.download

/** Told when a download ends; the id is the downloaded media's id. */
interface DownloadListener {
    fun onDownloadCompleted(downloadId: String)

    fun onDownloadFailed(downloadId: String)
/** Told when the download of a media item (by its media id) starts and when it ends. */
interface DownloadListener {
    fun onDownloadStarted(mediaId: String)
    fun onDownloadFinished(mediaId: String)
}
