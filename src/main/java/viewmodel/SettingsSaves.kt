package viewmodel

import settings3.ConsentViewModel

/** The settings screen shows the stored location setting after it was granted or switched. */
fun saveLocationPermission(viewModel: ConsentViewModel) {
    viewModel.setLocationEnabled(viewModel.preferencesManager.isShareLocation())
}

/** The notification grant the settings screen shows is stored. */
fun saveNotificationsPermission(viewModel: ConsentViewModel) {
    viewModel.preferencesManager.setNotificationEnabled(viewModel.uiState.value.notificationsEnabled)
}

/** The settings screen shows the stored location setting after its switch was tapped. */
fun saveLocationToggle(viewModel: ConsentViewModel) {
    viewModel.setLocationEnabled(viewModel.preferencesManager.isShareLocation())
}
