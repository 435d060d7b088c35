/*
 * Runnable that holds three untyped arguments and a code a, which selects how they are cast and
 * used. Code 0 offers a request to target.l together with 50002. If it is accepted, the request
 * goes to target.n and a W0_2 is submitted along with a completion callback. Code 2 submits a
 * wrapped runnable to an executor, and the default reports an error to a callback.
 */
package m3

import kf.`j_2$a_2$a`

class N0_2(@JvmField val b: Any?, @JvmField val c: Any?, @JvmField val d: Any?, @JvmField val a: Int): Runnable {
    override fun run() {
        when(a) {
            0 -> {
                var target: T0_2 = b as T0_2
                var request: k1_2.e_2 = c as k1_2.e_2
                var arg: String = d as String
                if (target.l.j(50002, request)) {
                    var authenticator: a1_2 = target.n
                    authenticator.x(request)
                    // The !! throws if E is null, which stops the run before the W0_2 is
                    // submitted.
                    authenticator.E!!
                    G0_2.b_2.a_2.K().a(W0_2(authenticator, request, arg), { action -> a1_2.A(authenticator, action) })
                }
            }
            1 -> {
                var owner: x3.l_2 = b as x3.l_2
                var task: B3.e_2 = c as B3.e_2
                var program: x3.m_2 = d as x3.m_2
                task.e()
                // this branch always ends in a NullPointerException
                throw NullPointerException()
            }
            2 -> {
                var message: Y6.g_2 = b as Y6.g_2
                var tokenResult: Runnable = c as Runnable
                var task: Y6.h_2.b_2 = d as Y6.h_2.b_2
                message.a.execute(x2.d_2(2, tokenResult, task))
            }
            else -> {
                var call: `j_2$a_2$a` = b as `j_2$a_2$a`
                var callback: kf.f_2 = c as kf.f_2
                var error: Throwable = d as Throwable
                callback.a(call.`this$0`, error)
            }
        }
    }
}
