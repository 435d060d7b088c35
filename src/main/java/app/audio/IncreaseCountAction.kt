/*
 * Callback that raises the shared visible-row count by ten per call.
 */
package app.audio

import androidx.compose.runtime.MutableIntState

class IncreaseCountAction(private val state: MutableIntState) : () -> Unit {
    override fun invoke() {
        state.intValue = state.intValue + 10
    }
}
