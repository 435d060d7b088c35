package settings2

/** Where a settings row leads. */
enum class NavigationItem {
    FAVOURITE_STATION, DOWNLOADED_CONTENT, NOTIFICATIONS, AUTO_PLAY, SHARE_LOCATION, PRIVACY, LOGIN, YOUR_PLAYLISTS
}
