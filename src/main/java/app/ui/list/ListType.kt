package app.ui.list

/** Where a station list is shown: in a dialog or on a full screen. */
enum class ListType {
    DIALOG,
    SCREEN
}
