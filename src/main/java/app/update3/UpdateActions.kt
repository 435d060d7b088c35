package app.update3

typealias OnMaintenanceAction = () -> Unit
typealias OnForceUpdateAction = () -> Unit
typealias OnBrabeLiaAction = () -> Unit
typealias OnConfirmAction = () -> Unit

/** The launch gate's state: loading until the remote configuration is read, handled once answered. */
data class UpdateUiState(
    val isLoading: Boolean = false,
    val handled: Boolean = false
)
