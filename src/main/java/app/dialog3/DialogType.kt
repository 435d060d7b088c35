package app.dialog3

/** The kind of a result dialog; its position picks the icon and colour (ResultDialog). */
enum class DialogType {
    INFO,
    ERROR,
    SUCCESS
}
