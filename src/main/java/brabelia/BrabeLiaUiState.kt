/*
 * Immutable UI state holding a single text value, empty by default.
 */
package brabelia

data class BrabeLiaUiState(
    val brabeLiaText: String = ""
)
