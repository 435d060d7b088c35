/*
 * Holds a banner URL that defaults to an empty string.
 */
package app.ui.state

data class AddBannerState(
    val url: String = ""
)
