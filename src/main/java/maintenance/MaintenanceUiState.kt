/*
 * Holds maintenanceText, which defaults to an empty string when omitted.
 */
package maintenance

data class MaintenanceUiState(
    val maintenanceText: String = ""
)
