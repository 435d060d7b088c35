/*
 * Reads either side of an Either as a nullable value through its destructuring components.
 */
package buildup.kotlin.common.extensions

import org.funktionale.either.Either

fun <L, R> Either<L, R>.optionalRight(): R? = this.component2()

fun <L, R> Either<L, R>.optionalLeft(): L? = this.component1()
