/*
 * Callback that forwards a finished outcome to the completer's future. A null throwable passes on
 * the deferred's value, a cancellation cancels the future, and any other throwable is handed over
 * as a failure.
 */
package app.futures

import Y0.b_2
import ye.J_2
import java.util.concurrent.CancellationException

class CompletionHandler(
    val completer: b_2<Any?>,
    val deferred: J_2<Any?>,
) : (Throwable?) -> Unit {

    override fun invoke(e: Throwable?) {
        if (e == null) {
            val value = deferred.g()
            completer.d = true
            val future = completer.b
            if (future != null && future.b.l(value)) {
                // The completer's references are dropped only when the future accepted the
                // outcome, so a rejected call leaves them in place.
                completer.a = null
                completer.b = null
                completer.c = null
            }
        } else if (e is CancellationException) {
            completer.d = true
            val future = completer.b
            if (future != null && future.b.cancel(true)) {
                completer.a = null
                completer.b = null
                completer.c = null
            }
        } else {
            completer.d = true
            val future = completer.b
            if (future != null && future.b.m(e)) {
                completer.a = null
                completer.b = null
                completer.c = null
            }
        }
    }
}
