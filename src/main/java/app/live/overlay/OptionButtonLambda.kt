/*
 * Keeps the arguments of one renderOptionButton call, so that invoke can repeat it.
 */
package app.live.overlay

import R.k_2
import kotlin.jvm.internal.Lambda

// Restarts renderOptionButton when its scope is recomposed.
class OptionButtonLambda(
    val changedFlags: Int,
    val defaultFlags: Int,
    val modifier: d0.f_2,
    val onOptionBtnClick: () -> Unit
) : Lambda<Unit>(2), (k_2, Int) -> Unit {

    /**
     * Ignores changed and passes Ab.c_2.i(changedFlags or 1) instead.
     */
    override fun invoke(composer: k_2, changed: Int) {
        val ch = Ab.c_2.i(changedFlags or 1)
        renderOptionButton(ch, defaultFlags, composer, modifier, onOptionBtnClick)
    }
}
