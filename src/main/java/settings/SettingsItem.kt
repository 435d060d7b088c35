package settings

import settings2.NavigationItem

/** One row of the settings list: its texts, whether it can be tapped, and where it leads. */
data class SettingsItem(
    val title: String,
    val subtitle: String,
    val enabled: Boolean,
    val navigationItem: NavigationItem
)
