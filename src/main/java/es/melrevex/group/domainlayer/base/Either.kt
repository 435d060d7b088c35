package es.melrevex.group.domainlayer.base

/**
 * The answer of a bridge: a [Left] (by convention the failure) or a [Right] (the result).
 */
sealed class Either<out L, out R> {

    data class Left<out L>(val a: L) : Either<L, Nothing>()

    data class Right<out R>(val b: R) : Either<Nothing, R>()

    /**
     * Runs [fnL] on a Left value or [fnR] on a Right value and returns what it returns.
     */
    fun either(fnL: (L) -> Any, fnR: (R) -> Any): Any =
        when (this) {
            is Left -> fnL(a)
            is Right -> fnR(b)
        }
}
