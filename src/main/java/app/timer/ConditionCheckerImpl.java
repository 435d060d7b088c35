package app.timer;

import Be.c_2;

import data.AudioRepositoryImpl;

import fe.d_2;

import repository.AudioRepository;

import result.FetchResult;

public final class ConditionCheckerImpl implements ConditionChecker {
    public final AudioRepository checker;

    public ConditionCheckerImpl(AudioRepositoryImpl checker) {
        this.checker = checker;
    }

    @Override
    public Object checkCondition(long executionTime, d_2<? super c_2<? extends FetchResult<Boolean>>> continuation) {
        // Forwards executionTime and the continuation directly; the repository result, including
        // the suspension marker, is returned unchanged.
        return this.checker.checkCondition(executionTime, continuation);
    }
}
