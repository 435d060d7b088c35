/*
 * Keeps the arguments of one renderOverlayButton call, so that invoke can repeat it.
 */
package app.live.overlay

import R.k_2
import kotlin.jvm.internal.Lambda

// Restarts renderOverlayButton when its scope is recomposed.
class OverlayLambda(
    val changedFlags: Int,
    val defaultFlags: Int,
    val modifier: d0.f_2,
    val onClick: () -> Unit
) : Lambda<Unit>(2), (k_2, Int) -> Unit {

    /**
     * The changed argument goes unused; the call gets Ab.c_2.i(changedFlags or 1).
     */
    override fun invoke(composer: k_2, changed: Int) {
        val ch = Ab.c_2.i(changedFlags or 1)
        renderOverlayButton(ch, defaultFlags, composer, modifier, onClick)
    }
}
