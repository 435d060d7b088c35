/*
 * Forwards each controller result it receives straight to the controller's session through
 * dispatch, using the controller and extras captured when it was built.
 */
package app.media;

import android.os.Bundle;

public final class BundleDispatcher implements SessionController.ControllerTask {
    public final SessionController controller;
    public final Bundle extras;

    /**
     * The command argument is accepted but not stored, so only the controller and extras survive
     * construction.
     */
    public BundleDispatcher(SessionController controller, SessionCommand unused, Bundle extras) {
        this.controller = controller;
        this.extras = extras;
    }

    @Override
    public final void onResult(SessionCore.ControllerInfo result) {
        Bundle extras = this.extras;
        SessionController controller = this.controller;
        if (extras == null) {
            controller.getClass();
            Bundle bundle = Bundle.EMPTY;
        }
        controller.session.dispatch(result);
    }
}
