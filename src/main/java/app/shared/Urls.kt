package app.shared

/** The web addresses the screens join relative links to. */
object Urls {
    const val BASE_URL = "https://www.broadcaster.example"
}
