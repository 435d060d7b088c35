package uistate

import section.SettingsSectionItem

/** The settings screen: its rows, its switches and the permission and consent states it shows. */
data class SettingsUiState(
    val settings: SettingsSections = SettingsSections(),
    val notificationsEnabled: Boolean = false,
    val locationEnabled: Boolean = false,
    val cookiesAccepted: Boolean = false,
    val analyticsAccepted: Boolean = false,
    val systemEnabled: Boolean = false,
    val dontSellEnabled: Boolean = false,
    val saveEnabled: Boolean = false
)

/** The rows the settings screen lists. */
data class SettingsSections(val sections: List<SettingsSectionItem> = emptyList())
