package app.timer;

import kotlin.Unit;

import data.AudioRepositoryImpl;

import kotlin.coroutines.Continuation;

import repository.AudioRepository;

public final class DelayerImpl implements Delayer {
    public final AudioRepository timer;

    public DelayerImpl(AudioRepositoryImpl timer) {
        this.timer = timer;
    }

    @Override
    public Object delay(long durationMillis, Continuation<? super Unit> continuation) {
        Object obj = this.timer.delay(durationMillis, continuation);
        // Passes the suspension marker through; any other result is replaced by Unit.INSTANCE.
        return obj == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? obj : Unit.INSTANCE;
    }
}
