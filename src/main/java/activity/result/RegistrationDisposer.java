/*
 * Implements Disposable by removing the wrapped registration handle when the owner disposes it.
 */
package activity.result;

import runtime.Disposable;

public final class RegistrationDisposer implements Disposable {

    public final RegistrationHandle handle;

    public RegistrationDisposer(RegistrationHandle registrationHandle) {
        this.handle = registrationHandle;
    }

    @Override
    public final void dispose() {
        this.handle.remove();
    }
}
