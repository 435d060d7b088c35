/*
 * Implements several unrelated callback interfaces in one class: each method casts target to the
 * type it expects, so an instance only works through the interface its target fits and throws
 * ClassCastException through the others. The type code is read only in invoke, where it picks
 * which listener method to call; every other method acts only on what target holds.
 */
package app.colorspace

import N6.m_2
import a2.N_2
import app.ads.ConsentManager
import d2.p_2
import io.didomi.sdk.functionalinterfaces.DidomiCallable
import app.dispatch2.d0_2
import app.media.C0_2
import app.media.C2_2
import app.media.F0_2
import app.media.G0_2
import app.media.W0_2
import app.media.a1_2
import app.media.k1_2
import app.media.o2_2
import app.media.p1_2
import app.media.r2_2
import app.media.s0_2
import app.media.s2_2

/**
 * Shared callback whose behavior depends on [type]; [target] holds the captured value.
 */
class CallbackAdapter(val target: Any, val type: Int) :
    DoubleFunction, d0_2.a_2, p_2.a_2<N_2.c_2>, F0_2.a_2, p1_2.f_2, o2_2.e_2, DidomiCallable {

    override fun call() {
        val manager = target as ConsentManager
        val listener = ConsentManager.ConsentEventListener(manager)
        val didomi = manager.didomi
        // The event listener is registered before readyListener is notified, and a null
        // readyListener is simply skipped.
        didomi.addEventListener(listener)
        manager.readyListener?.onReady(didomi)
    }

    override fun d(controllerInfo: k1_2.d_2, index: Int) {
    }

    override fun f(session: p1_2, controllerInfo: k1_2.e_2, index: Int): m_2 {
        val mediaId = target as String
        val sessionImpl = session as a1_2
        sessionImpl.x(controllerInfo)
        // Non-null assertion that throws NullPointerException when E is null, before any future is
        // built.
        sessionImpl.E!!
        val future = G0_2.b_2.a_2.K()
        future.a(W0_2(sessionImpl, controllerInfo, mediaId)) { command -> a1_2.A(sessionImpl, command) }
        return future
    }

    override fun g(controller: s0_2) {
        val positionInfo = target as C2_2
        // Acts only while connected with j empty, and replaces n only when the new c is strictly
        // larger and r2_2.a accepts the pair, so an equal or smaller c never overwrites the stored
        // value.
        if (controller.isConnected && controller.j.isEmpty()) {
            val current = controller.n.c
            if (current.c < positionInfo.c && r2_2.a(positionInfo, current)) {
                controller.n = controller.n.q(positionInfo)
            }
        }
    }

    // Encoding transfer function of an RGB color space, clamped to its range
    override fun apply(x: Double): Double {
        val rgb = target as RgbColorSpace
        // The clamp applies to the output: with a range of 0 to 1, a result of 1.2 becomes 1.0.
        return rgb.rawOetf.apply(x).coerceIn(rgb.min.toDouble(), rgb.max.toDouble())
    }

    override fun invoke(listener: N_2.c_2) {
        // Type 2 passes m from an s2_2 target to h; every other type reads a.g from a C0_2.d_2
        // target and passes it to c0.
        when (type) {
            2 -> listener.h((target as s2_2).m)
            else -> listener.c0((target as C0_2.d_2).a.g)
        }
    }
}
