/*
 * Holds a Didomi instance and a fragment. As a DidomiCallable it passes both to the lifecycle
 * observer's static b method, and as a queued event it only casts the target to TabPanelsKt and
 * null-checks it.
 */
package app.callbacks;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.functionalinterfaces.DidomiCallable;
import io.didomi.sdk.lifecycle.DidomiLifecycleHandler$createLifecycleObserver$lifecycleObserver$1;

public final class DidomiFragmentAttach implements util.ListenerQueue.Event, DidomiCallable {
    public final Object didomi;
    public final Object fragment;

    public DidomiFragmentAttach(Object didomi, Object fragment) {
        this.didomi = didomi;
        this.fragment = fragment;
    }

    @Override
    public final void call() {
        DidomiLifecycleHandler$createLifecycleObserver$lifecycleObserver$1.b((Didomi) didomi, (androidx.fragment.app.w_2) fragment);
    }

    @Override
    public final void invoke(Object target) {
        TabPanelsKt listener = (TabPanelsKt) target;
        listener.getClass();
    }
}
