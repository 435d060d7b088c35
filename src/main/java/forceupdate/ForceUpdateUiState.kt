/*
 * Carries the force-update text, empty by default until UpdateViewModel sets it.
 */
package forceupdate

data class ForceUpdateUiState(
    val forceUpdateText: String = ""
)
