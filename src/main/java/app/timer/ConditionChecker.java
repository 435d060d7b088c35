/*
 * A suspending check for a given execution time. It returns a flow of FetchResult Boolean values,
 * or the coroutine suspension marker.
 */
package app.timer;

import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.Continuation;

import result.FetchResult;

public interface ConditionChecker {
    Object checkCondition(long executionTime, Continuation<? super Flow<? extends FetchResult<Boolean>>> continuation);
}
