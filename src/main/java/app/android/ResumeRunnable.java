/*
 * A Runnable that, when run, calls the stored continuation's w with the stored MainHandler and
 * y_2.a.
 */
package app.android;

import be.y_2;

import ye.g_2;
import ye.h_2;

public final class ResumeRunnable implements Runnable {
    public final g_2 continuation;
    public final MainHandler context;

    /**
     * An h_2 is accepted and kept in a g_2-typed field.
     */
    public ResumeRunnable(h_2 continuation, MainHandler mainHandler) {
        this.continuation = continuation;
        this.context = mainHandler;
    }

    @Override
    public final void run() {
        y_2 unit = y_2.a;
        this.continuation.w(this.context, unit);
    }
}
