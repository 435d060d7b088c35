/*
 * Runnable whose code a selects a job for the arguments b, c and d. Code 0 settles a pending key
 * event and then clears target.a. Code 1 creates a controller future for each k1_2 and caches it
 * in request.g. The default finishes a call by passing either a cancellation error or the result
 * holder to a callback.
 */
package m3

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import java.io.IOException
import kf.`j_2$a_2$a`

class q1_2(@JvmField val b: Any?, @JvmField val c: Any?, @JvmField val d: Any?, @JvmField val a: Int): Runnable {
    override fun run() {
        when(a) {
            0 -> {
                var target: p1_2.c_2 = b as p1_2.c_2
                var request: k1_2.e_2 = c as k1_2.e_2
                var event: KeyEvent = d as KeyEvent
                var owner: p1_2 = target.`this$0`
                // If owner.m accepts the request, the key event goes to owner.a. Otherwise the
                // request's a is sent to h.H with code 1 and an M_2 built from h and 4.
                if (owner.m(request)) {
                    owner.a(event, false)
                } else {
                    var info: Y1.u_2.b_2 = request.a!!
                    var h: C1_2 = owner.h!!
                    h.H(1, info, app.dispatch2.M_2(h, 4))
                }
                // This runs after either branch.
                target.a = null
            }
            1 -> {
                var event: G1_2 = b as G1_2
                var request: j1_2 = c as j1_2
                var arg: k1_2 = d as k1_2
                var code: Int = G1_2.h
                var map = request.g
                // Because of the containsKey check, the controller is created only once for each
                // k1_2; later runs only update v.
                if (!map.containsKey(arg)) {
                    var event2: G1_2 = request.a
                    var listener: j1_2.b_2 = j1_2.b_2(event2, arg)
                    var bundle: Bundle = Bundle()
                    bundle.putBoolean("androidx.media3.session.MediaNotificationManager", true)
                    var token: E2_2 = arg.a.j!!
                    var hints: Bundle = Bundle.EMPTY
                    d2.Q_2.v()
                    var bundle2: Bundle = Bundle(bundle)
                    var looper: Looper = Looper.getMainLooper()!!
                    var event4: t_2<r_2> = t_2(looper)
                    // The last argument is an a_2 that wraps g2.j_2(event2) only when token.a.f()
                    // is true; otherwise it is null.
                    var controller: r_2 = r_2(event2, token, bundle2, listener, looper, event4, if (token.a.f()) { a_2(g2.j_2(event2)) } else { null })
                    // Posting to a Handler on the main looper runs the j_2 later on the main
                    // thread.
                    d2.Q_2.R(Handler(looper), androidx.fragment.app.j_2(4, event4, controller))
                    map.put(arg, event4)
                    event4.a(M0_2(request, event4, listener, arg, 1), request.e)
                }
                // This runs whether or not a controller was created just now.
                arg.a.v = event.b_2()
            }
            2 -> {
                var owner: x3.l_2 = b as x3.l_2
                var listener: B3.e_2 = c as B3.e_2
                var response: x3.m_2 = d as x3.m_2
                listener.e()
                // this branch always ends in a NullPointerException
                throw NullPointerException()
            }
            else -> {
                var timing: `j_2$a_2$a` = b as `j_2$a_2$a`
                var task: kf.f_2 = c as kf.f_2
                var holder: kf.C_2 = d as kf.C_2
                var call: kf.j_2.a_2 = timing.`this$0`
                // When call.b.e() is true, the callback gets an IOException with the message
                // "Canceled" instead of the holder.
                if (call.b.e()) {
                    task.a(call, IOException("Canceled"))
                } else {
                    task.b(call, holder)
                }
            }
        }
    }
}
