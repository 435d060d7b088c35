/*
 * Holds a result launcher that is assigned after this holder is created and forwards launches to
 * it.
 */
package activity.result;

import core.Unit;

import launcher.ResultLauncher;

public final class LauncherHolder<I> {
    public ResultLauncher<I> launcher;

    public final void launch(Object input) {
        ResultLauncher<I> resultLauncher = this.launcher;
        Unit unit = null;
        if (resultLauncher != null) {
            resultLauncher.launch(input);
            unit = Unit.INSTANCE;
        }
        // Unit serves only as a flag that the launch ran; calling before the launcher is set fails
        // loudly.
        if (unit == null) {
            throw new IllegalStateException("Launcher has not been initialized".toString());
        }
    }
}
