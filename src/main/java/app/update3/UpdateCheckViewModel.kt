/*
 * Tracks whether remote config has loaded and runs the version check once per view model. The task
 * passed to the constructor only turns isLoading off when it succeeds. observeUpdateState fetches
 * config through updateManager and acts on the first outcome only: a success hands the caller's
 * callbacks to checkVersion, and a failure calls dismiss(false).
 */
package app.update3

import com.google.android.gms.tasks.Task
import app.update2.UpdateManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import player.ui.BaseViewModel
import preferences2.PreferencesManager

class UpdateCheckViewModel(
    remoteConfigFetch: Task<Boolean>,
    val preferencesManager: PreferencesManager,
    private val updateManager: UpdateManager
) : BaseViewModel() {

    val uiState = MutableStateFlow(UpdateUiState(isLoading = true))
    /**
     * Shared by both listeners and by repeated observeUpdateState calls, so a second call or a
     * late listener does nothing.
     */
    private var updateHandled = false

    init {
        remoteConfigFetch.addOnSuccessListener {
            // No failure listener is attached here, so isLoading stays true if this task fails.
            uiState.update { it.copy(isLoading = false) }
        }
    }

    fun observeUpdateState(
        onMaintenance: () -> Unit,
        onForceUpdate: () -> Unit,
        onBrabeLia: () -> Unit,
        dismiss: (Boolean) -> Unit
    ) {

        updateManager.fetchRemoteConfig()
            .addOnSuccessListener {
                // Only the first result triggers the update flow
                if (!updateHandled) {
                    updateHandled = true

                    updateManager.checkVersion(
                        onMaintenance = { onMaintenance() },
                        onForceUpdate = { onForceUpdate() },
                        onBrabeLia = { onBrabeLia() },
                        onConfirm = { dismiss(true) }
                    )

                }
            }
            .addOnFailureListener {
                if (!updateHandled) {
                    updateHandled = true
                    // A failed fetch dismisses with false, while a confirmed check dismisses with
                    // true through onConfirm.
                    dismiss(false)
                }
            }

    }
}
