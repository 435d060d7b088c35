/*
 * Forwards a controller result to the session's dispatch and keeps the pending result it returns.
 * When a ResultReceiver was supplied, it attaches a callback task to that pending result so the
 * receiver is involved once the result completes.
 */
package app.media;

import android.os.Bundle;
import android.os.ResultReceiver;

public final class ReceiverDispatcher implements SessionController.ControllerTask {
    public final SessionController controller;
    public final Bundle extras;
    public final ResultReceiver resultReceiver;

    public ReceiverDispatcher(SessionController controller, SessionCommand unused, Bundle extras, ResultReceiver resultReceiver) {
        this.controller = controller;
        this.extras = extras;
        this.resultReceiver = resultReceiver;
    }

    @Override
    public final void onResult(SessionCore.ControllerInfo result) {
        Bundle extras = this.extras;
        SessionController controller = this.controller;
        if (extras == null) {
            controller.getClass();
            Bundle bundle = Bundle.EMPTY;
        }
        // The pending result is kept so a receiver, if present, can be wired to its completion.
        futures.PendingResult future = controller.session.dispatch(result);
        ResultReceiver receiver = this.resultReceiver;
        // Without a receiver the result is still dispatched; only the listener step is skipped.
        if (receiver != null) {
            callbacks.CallbackTask callback = new callbacks.CallbackTask(2, future, receiver);
            // The listener is registered through addListener with the shared DirectExecutor
            // instance as its executor.
            futures.DirectExecutor executor = futures.DirectExecutor.INSTANCE;
            ((futures.AbstractPendingResult) future).addListener(callback, executor);
        }
    }
}
