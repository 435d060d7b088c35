/*
 * Collects standalone helpers for a parameter check that reports its caller, string joining,
 * integer scaling and a call that always throws; the check walks the current thread's stack trace
 * so the NullPointerException names the first frame outside Intrinsics and NonNullChecks.
 */
package zalbedor

import E2.o_2
import E2.r_2
import Y2.d_2
import kotlin.jvm.internal.Intrinsics

object NonNullChecks {

    /** Throws a NullPointerException naming the calling method when [value] is 0. */
    @JvmStatic
    fun checkNotNullParam(value: Int, ex: String) {
        if (value == 0) {
            val stackTrace = Thread.currentThread().stackTrace
            val name = Intrinsics::class.java.name
            val own = NonNullChecks::class.java.name
            var index = 0
            // Skips leading frames, such as the getStackTrace call, until the first one from
            // Intrinsics or NonNullChecks.
            while (index < stackTrace.size && stackTrace[index].className != name && stackTrace[index].className != own) {
                index++
            }
            // Then skips that whole run, leaving index on the first calling frame outside both
            // classes.
            while (index < stackTrace.size && (stackTrace[index].className == name || stackTrace[index].className == own)) {
                index++
            }
            // minOf falls back to the last frame when both scans run off the end.
            val element = stackTrace[minOf(index, stackTrace.size - 1)]
            val ex: NullPointerException = NullPointerException("Parameter specified as non-null is null: method ${element.className}.${element.methodName}, parameter $ex")
            Intrinsics.h(Intrinsics::class.java.name, ex)
            throw ex
        }
    }

}

/**
 * Appends in argument order with no separator, so "a", "b", "", "c", "d" gives "abcd".
 */
fun concat(a: String, b: String, c: String, d: String, e: String): String {
    return StringBuilder(a).append(b).append(c).append(d).append(e).toString()
}

/**
 * Multiplies before dividing, so the division truncates only once: x 7, scale 3, divisor 2, offset
 * 1 gives 21 / 2 + 1 = 11. A zero divisor throws ArithmeticException.
 */
fun scaleAndAdd(
    x: Int,
    scale: Int,
    divisor: Int,
    offset: Int
): Int = (x * scale) / divisor + offset


/**
 * Every call throws, and none of the arguments are read.
 */
fun getScaled(target: Any?, first: Int, second: Int, third: Int) {
    throw NullPointerException()
}


class FrameScreen1(): r_2 {
    override fun d(): Array<o_2> {
        return arrayOf(d_2())
    }
}
