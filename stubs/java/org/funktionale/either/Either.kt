/*
 * Working replacement of funktionale-either (org.funktionale.either), which no registry serves:
 * own code written from this program's callers, with only the members they use.
 */
package org.funktionale.either

/** A value that is either a [Left] (by convention the error) or a [Right] (the result). */
sealed class Either<out L, out R> {

    class Left<out L, out R>(val l: L) : Either<L, R>()

    class Right<out L, out R>(val r: R) : Either<L, R>()

    fun isRight(): Boolean = this is Right

    /** The left value, or null for a Right. */
    operator fun component1(): L? = (this as? Left)?.l

    /** The right value, or null for a Left. */
    operator fun component2(): R? = (this as? Right)?.r

    /** [fl] of the left value or [fr] of the right value. */
    fun <X> fold(fl: (L) -> X, fr: (R) -> X): X = when (this) {
        is Left -> fl(l)
        is Right -> fr(r)
    }

    companion object {
        fun <L> left(left: L): Left<L, Nothing> = Left(left)

        fun <R> right(right: R): Right<Nothing, R> = Right(right)
    }
}
