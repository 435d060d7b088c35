/*
 * A suspending wait for a duration in milliseconds that completes with Unit.
 */
package app.timer;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface Delayer {
    Object delay(long durationMillis, Continuation<? super Unit> continuation);
}
