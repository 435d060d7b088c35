package app.downloadedmedia

/** A view model that its screen starts once it shows. */
interface ViewModelListener {
    fun start()
}
