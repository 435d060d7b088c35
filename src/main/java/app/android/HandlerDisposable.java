/*
 * Ties a MainHandler to one runnable so the runnable can be cancelled later.
 */
package app.android;

import ye.U_2;

public final class HandlerDisposable implements U_2 {
    public final MainHandler handler;
    public final Runnable runnable;

    public HandlerDisposable(MainHandler mainHandler, Runnable runnable) {
        this.handler = mainHandler;
        this.runnable = runnable;
    }

    @Override
    public final void a() {
        this.handler.handler.removeCallbacks(this.runnable);
    }
}
