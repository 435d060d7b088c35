/*
 * Passes checkCondition and its execution time to the repository given at construction and returns
 * that result unchanged, including the suspension marker. The constructor takes the concrete
 * AudioRepositoryImpl but stores it as the AudioRepository interface.
 */
package app.timer;

import kotlinx.coroutines.flow.Flow;

import data.AudioRepositoryImpl;

import kotlin.coroutines.Continuation;

import repository.AudioRepository;

import result.FetchResult;

public final class ConditionCheckerImpl implements ConditionChecker {
    public final AudioRepository repository;

    public ConditionCheckerImpl(AudioRepositoryImpl repository) {
        this.repository = repository;
    }

    @Override
    public Object checkCondition(long executionTime, Continuation<? super Flow<? extends FetchResult<Boolean>>> continuation) {
        return this.repository.checkCondition(executionTime, continuation);
    }
}
