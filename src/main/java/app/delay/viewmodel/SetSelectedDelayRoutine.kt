/*
 * Stores the routine's delay through the view model's preferences manager.
 */
package app.delay.viewmodel

class SetSelectedDelayRoutine(
    private val viewModel: DelayDialogViewModel,
    private val delay: Float
) {
    suspend operator fun invoke() {
		viewModel.preferencesManager.setDelayPreferences(delay)
    }
}
