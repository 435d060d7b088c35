package app.timer;

import be.y_2;

import data.AudioRepositoryImpl;

import fe.d_2;

import repository.AudioRepository;

public final class DelayerImpl implements Delayer {
    public final AudioRepository timer;

    public DelayerImpl(AudioRepositoryImpl timer) {
        this.timer = timer;
    }

    @Override
    public Object delay(long durationMillis, d_2<? super y_2> continuation) {
        Object obj = this.timer.delay(durationMillis, continuation);
        // Passes the suspension marker through; any other result is replaced by y_2.a.
        return obj == ge.a_2.COROUTINE_SUSPENDED ? obj : y_2.a;
    }
}
