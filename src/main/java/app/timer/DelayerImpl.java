/*
 * Passes delay and its duration to the repository given at construction. The result is normalized,
 * so callers see either the suspension marker or Unit and never the repository's own completed
 * value.
 */
package app.timer;

import kotlin.Unit;

import data.AudioRepositoryImpl;

import kotlin.coroutines.Continuation;

import repository.AudioRepository;

public final class DelayerImpl implements Delayer {
    public final AudioRepository repository;

    public DelayerImpl(AudioRepositoryImpl repository) {
        this.repository = repository;
    }

    @Override
    public Object delay(long durationMillis, Continuation<? super Unit> continuation) {
        Object result = this.repository.delay(durationMillis, continuation);
        // Passes the suspension marker through; any other result is replaced by Unit.INSTANCE.
        return result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
