package app.timer;

import Be.c_2;

import fe.d_2;

import result.FetchResult;

public interface ConditionChecker {
    /**
     * Suspend-style check for the given executionTime; may return the suspension marker.
     */
    Object checkCondition(long executionTime, d_2<? super c_2<? extends FetchResult<Boolean>>> continuation);
}
