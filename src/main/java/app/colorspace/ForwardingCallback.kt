package app.colorspace

import a2.G_2
import a2.N_2
import android.os.RemoteException
import android.util.Log
import androidx.fragment.app.d0_2
import d2.p_2
import app.media.C0_2
import app.media.l_2
import app.media.s0_2
import app.media.s2_2

/**
 * Shared callback whose behavior depends on [type]; [target] holds the captured value.
 */
class ForwardingCallback(val target: Any, val type: Int) :
    DoubleFunction, s1.d_2.a_2, p_2.a_2<N_2.c_2>, s0_2.c_2, v7.a_2.a_3 {

    override fun a() {
        val effect = target as d0_2.b_2
        effect.a()
    }

    override fun b(deferred: v7.b_2) {
        val component = target as a7.c_2
        Log.isLoggable("FirebaseCrashlytics", 3)
        val provider = deferred.get() as a7.a_2
        component.b.set(provider)
    }

    @Throws(RemoteException::class)
    override fun h(binder: l_2, sequence: Int) {
        binder.d1((target as s0_2).c, sequence)
    }

    // Decoding transfer function of an RGB color space, applied to the input clamped to its range
    override fun apply(x: Double): Double {
        val rgb = target as RgbColorSpace
        // Here the input is clamped before decoding. For example, with a range of 0..1, an input
        // of 1.5 is decoded as 1.
        return rgb.rawEotf.apply(x.coerceIn(rgb.min.toDouble(), rgb.max.toDouble()))
    }

    override fun invoke(listener: N_2.c_2) {
        // Types 2 and 4 have their own listener calls. Every other type expects a C0_2.d_2 target.
        when (type) {
            2 -> listener.h(target as G_2)
            4 -> listener.h0((target as s2_2).n)
            else -> listener.V((target as C0_2.d_2).a.h)
        }
    }
}
