/*
 * Holds a dialog's title, message and type, which defaults to ERROR.
 */
package app.dialog3

data class InfoDialogUiState(
    val title: String,
    val message: String,
    val type: DialogType = DialogType.ERROR
)
