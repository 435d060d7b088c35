package app.download

/** The device's audio downloads, telling its listeners when one ends (nothing in the program creates one). */
interface DownloadManager {
    fun addListener(listener: DownloadListener)

    fun removeListener(listener: DownloadListener)
}
