package section

import model.SettingsType

/** One row of the settings screen. */
data class SettingsSectionItem(
    val title: String = "",
    val subtitle: String = "",
    val isHighlighted: Boolean = false,
    val type: SettingsType = SettingsType.Navigation
)
