/*
 * Runnable that dispatches on a and acts on b. Code 0 undoes what c_2 code 0 did: it calls d on
 * the task's session and removes the task from n. Code 1 unbinds a held service connection and
 * clears a collection. The default passes b to R6_2.c.
 */
package m2

import io.didomi.sdk.R6_2
import io.didomi.sdk.view.ctv.DidomiTVSwitch
import app.media.s0_2

class d_2(@JvmField val b: Any?, @JvmField val a: Int): Runnable {
    override fun run() {
        when(a) {
            0 -> {
                var task: b_2.d_2 = b as b_2.d_2
                // Because c is set at the end, a second run skips the d call and the removal.
                if (task.c) {
                } else {
                    var session: g_2? = task.b
                    if (session != null) {
                        session.d(task.a)
                    }
                    task.`this$0`.n.remove(task)
                    task.c = true
                }
            }
            1 -> {
                var task: s0_2 = b as s0_2
                if (task.l != null) {
                    task.d.unbindService(task.l!!)
                    // Setting l to null after unbinding stops a repeat run from unbinding the same
                    // connection twice.
                    task.l = null
                }
                task.c.b.clear()
            }
            2 -> {
                var owner: x3.l_2 = b as x3.l_2
                // this branch always ends in a NullPointerException
                throw NullPointerException()
            }
            else -> {
                R6_2.c(b as DidomiTVSwitch)
            }
        }
    }
}
