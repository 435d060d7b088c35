package buildup.kotlin.common.extensions

import android.app.Dialog
import android.os.Build

/**
 * Sets the animation style for the Dialog.
 * Does nothing below Lollipop.
 */
fun Dialog.setAnimationStyle(animationRes: Int) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    window.attributes.windowAnimations = animationRes
} else {
    // Unit keeps both branches the same type, so the expression function returns Unit.
    Unit
}
