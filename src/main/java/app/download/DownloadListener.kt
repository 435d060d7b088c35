package app.download

/** Told when a download ends; the id is the downloaded media's id. */
interface DownloadListener {
    fun onDownloadCompleted(downloadId: String)

    fun onDownloadFailed(downloadId: String)
}
