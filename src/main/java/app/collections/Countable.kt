package app.collections

import app.util.throwCountOverflow

interface Countable<T> {
    fun sequence(): Sequence<T>

    // Counts the elements of the sequence, failing if the count overflows Int
    val count: Int
        get() {
            var count = 0
            sequence().forEach {
                // Past Int.MAX_VALUE the increment wraps negative, which flags the overflow.
                count++
                if (count < 0) throwCountOverflow()
            }
            return count
        }
}
