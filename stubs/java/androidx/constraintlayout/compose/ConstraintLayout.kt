package androidx.constraintlayout.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier

/*
 * Stand-in for constraintlayout-compose (not served here): the members the player's label calls.
 * The children are stacked in a Box; constrainAs places a child by the sides it links: both sides
 * of an axis centre it on that axis, one side pins it to that side. Links to other children,
 * margins, chains and guidelines are not supported.
 */

@Composable
fun ConstraintLayout(modifier: Modifier = Modifier, content: @Composable ConstraintLayoutScope.() -> Unit) {
    Box(modifier) { ConstraintLayoutScope(this).content() }
}

class ConstraintLayoutScope internal constructor(private val box: BoxScope) {
    fun createRefs(): ConstrainedLayoutReferences = ConstrainedLayoutReferences()

    fun Modifier.constrainAs(ref: ConstrainedLayoutReference, constrainBlock: ConstrainScope.() -> Unit): Modifier {
        val linked = ConstrainScope().apply(constrainBlock).linked
        fun bias(first: Int, second: Int) = when {
            first in linked && second in linked -> 0f
            second in linked -> 1f
            else -> -1f
        }
        return with(box) { align(BiasAlignment(bias(START, END), bias(TOP, BOTTOM))) }
    }
}

class ConstrainedLayoutReferences internal constructor() {
    operator fun component1() = ConstrainedLayoutReference()
    operator fun component2() = ConstrainedLayoutReference()
}

class Anchor internal constructor()

class ConstrainedLayoutReference internal constructor() {
    val start = Anchor()
    val end = Anchor()
    val top = Anchor()
    val bottom = Anchor()
}

class ConstrainScope internal constructor() {
    internal val linked = mutableSetOf<Int>()
    val parent = ConstrainedLayoutReference()
    val start = Anchorable(START)
    val end = Anchorable(END)
    val top = Anchorable(TOP)
    val bottom = Anchorable(BOTTOM)

    inner class Anchorable internal constructor(private val side: Int) {
        fun linkTo(anchor: Anchor) {
            linked += side
        }
    }
}

private const val START = 0
private const val END = 1
private const val TOP = 2
private const val BOTTOM = 3
