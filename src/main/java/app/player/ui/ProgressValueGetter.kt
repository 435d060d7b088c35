/*
 * Reads the state on each call, returning its current value.
 */
package app.player.ui

import androidx.compose.runtime.MutableState

class ProgressValueGetter(
    private val progressState: MutableState<Float>,
) : () -> Float {
    override fun invoke(): Float = progressState.value
}
