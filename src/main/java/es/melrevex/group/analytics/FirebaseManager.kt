package es.melrevex.group.analytics

/**
 * The analytics events the screens send.
 */
interface FirebaseManager {
    /** A screen was shown with the page it serves. */
    fun screenServed(id: Int?, title: String?, section: String?, subsection: String?, type: String?, url: String?)

    /** An entry of the main menu was tapped. */
    fun clickPrimaryMenu(buttonName: String)
}
