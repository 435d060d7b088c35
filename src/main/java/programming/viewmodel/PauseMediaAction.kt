/*
 * Pauses the shared media controller, doing nothing when no controller is connected.
 */
package programming.viewmodel

class PauseMediaAction(
    private val viewModel: ProgrammingViewModel,
) : () -> Unit {
    
    override fun invoke() {
        viewModel.uiMediaManager.getMediaController()?.pause()
    }
}
