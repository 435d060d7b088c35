/*
 * Disposes a registration by unregistering the launcher held in a LauncherHolder.
 */
package activity.result;

import runtime.Disposable;

import core.Unit;

import launcher.ResultLauncher;

public final class LauncherUnregisterAdapter implements Disposable {

    public final LauncherHolder holder;

    public LauncherUnregisterAdapter(LauncherHolder launcherHolder) {
        this.holder = launcherHolder;
    }

    /**
     * Throws IllegalStateException if no launcher was assigned before disposal, so disposing too
     * early is never silent.
     */
    @Override
    public final void dispose() {
        ResultLauncher launcher;
        LauncherHolder launcherHolder = this.holder;
        Unit unit = null;
        if (launcherHolder.launcher != null) {
            launcher = launcherHolder.launcher;
        } else {
            launcher = null;
        }
        // Any exception from unregister() passes up unchanged and the Unit flag stays null.
        if (launcher != null) {
            launcher.unregister();
            unit = Unit.INSTANCE;
        }
        if (unit == null) {
            throw new IllegalStateException("Launcher has not been initialized".toString());
        }
    }
}
