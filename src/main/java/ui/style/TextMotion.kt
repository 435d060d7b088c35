package ui.style

/**
 * Fine-tune the way layout interacts with text animation.
 *
 * @property subpixel whether text is positioned with subpixel precision.
 * @property linearity linearity mode used when positioning text.
 */
class TextMotion(val subpixel: Boolean, val linearity: Int) {
    /**
     * Equality is by value, so a new TextMotion(false, 2) equals Static.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextMotion) return false
        if (linearity != other.linearity) return false
        return subpixel == other.subpixel
    }

    /**
     * Hashes the same two fields that equals compares, so equal values hash equally.
     */
    override fun hashCode(): Int {
        var result = linearity.hashCode()
        result = 31 * result + subpixel.hashCode()
        return result
    }

    override fun toString(): String {
        // when matches with equals, so any value equal to Static or Animated prints that name and
        // all others print Invalid.
        return when (this) {
            Static -> "TextMotion.Static"
            Animated -> "TextMotion.Animated"
            else -> "Invalid"
        }
    }

    companion object {
        /**
         * Motion for text that stands still between changes.
         */
        val Static = TextMotion(false, 2)

        /**
         * Motion for text that is animated.
         */
        val Animated = TextMotion(true, 1)
    }
}
