/*
 * Passes each dispatch call's applier, writer and manager unchanged to a single OperationQueue
 * that each instance creates and owns.
 */
package app.dispatch;

import R.d1_2;
import R.e_2;
import R.y_2;

public final class Dispatcher {
    public final OperationQueue delegate = new OperationQueue();

    public final void dispatch(e_2 applier, d1_2 writer, y_2.a_2 manager) {
        this.delegate.execute(applier, writer, manager);
    }
}
