package app.feature.content

import player.ui.BaseViewModel

/** State the error screen shares across its uses: whether its retry button is drawn round. */
class ErrorScreenViewModel : BaseViewModel() {
    val isActive: Boolean = false
}
