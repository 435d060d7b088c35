/*
 * Wraps a delegate and a holder whose f field collects pending invalidations. b and e do nothing.
 * f gives the invalidation to the delegate first, if the delegate is itself a K0_2, and returns
 * that answer unless it is IGNORED or null. In those cases the scope is paired with a set that
 * holds obj, and the pair is added to queue.f. The call then reports SCHEDULED, so callers never
 * see IGNORED from this class.
 */
package app.dispatch;

import R.G_2;
import R.I0_2;
import R.K0_2;
import R.Y_2;
import R.l0_2;

import be.j_2;

import ce.v_2;

import java.util.Collection;

public final class QueuedFallback implements K0_2 {
    public final G_2 delegate;
    public final l0_2 queue;

    public QueuedFallback(G_2 delegate, l0_2 queue) {
        this.delegate = delegate;
        this.queue = queue;
    }

    @Override
    public final void b(Object value) {
    }

    @Override
    public final void e() {
    }

    @Override
    public final Y_2 f(I0_2 recomposeScope, Object obj) {
        G_2 delegate = this.delegate;
        boolean z = delegate instanceof K0_2;
        T.b_2<Object> instances = null;
        K0_2 owner;
        if (z) {
            owner = (K0_2) delegate;
        } else {
            owner = null;
        }
        Y_2 ignored = Y_2.IGNORED;
        Y_2 result;
        // A null answer counts the same as IGNORED, and a delegate that is not a K0_2 always falls
        // through to queueing.
        if (owner == null || (result = owner.f(recomposeScope, obj)) == null) {
            result = ignored;
        }
        // When the delegate ignores the invalidation, queue it on the reference instead.
        if (result == ignored) {
            l0_2 queue = this.queue;
            Collection<j_2<I0_2, T.b_2<Object>>> store = (Collection) queue.f;
            // A null obj leaves instances null, so the queued pair carries no instance set.
            if (obj != null) {
                instances = new T.b_2<>();
                instances.add(obj);
            }
            // The value built from the new pair and the current store replaces queue.f.
            queue.f = v_2.Y(new j_2<>(recomposeScope, instances), store);
            return Y_2.SCHEDULED;
        }
        return result;
    }
}
