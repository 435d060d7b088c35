package menutype

/** The icons of the "more" menu; the server names them by these names (any case). */
enum class MenuIconType {
    programs, stations, news, ecclesia, trece, settings, downloads, social, otherApps, legal
}
