/*
 * Adapts a result launcher that callers can hold before the real launcher exists, by forwarding
 * each launch to a shared LauncherHolder. Callers may not unregister it directly.
 */
package activity.result;

import runtime.State;

import launcher.ResultLauncher;

import contract.ActivityContract;

public final class ActivityResultLauncherImpl<I, O> extends ResultLauncher<I> {
    public final LauncherHolder<I> launcherHolder;

    public final State<ActivityContract<I, O>> contract;

    /**
     * The holder is shared, so a launcher set on it later still receives launches made through
     * this object.
     */
    public ActivityResultLauncherImpl(LauncherHolder holder, State state) {
        this.launcherHolder = holder;
        this.contract = state;
    }

    @Override
    public final void launch(Object input) {
        // Throws IllegalStateException if the holder has no launcher yet.
        this.launcherHolder.launch(input);
    }

    @Override
    public final void unregister() {
        // Always throws, so callers cannot unregister through this object.
        throw new UnsupportedOperationException("Registration is automatically handled by rememberLauncherForActivityResult");
    }
}
