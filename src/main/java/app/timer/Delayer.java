package app.timer;

import be.y_2;

import fe.d_2;

public interface Delayer {
    /**
     * Suspend-style call that may return the suspension marker instead of completing directly.
     */
    Object delay(long durationMillis, d_2<? super y_2> continuation);
}
