/*
 * Runnable that casts b according to the code in a and makes one call on it. It can clear a_2
 * through d(null), release an r_2, forward a p1_2's k to the owner of its listener through r0, or
 * pass a view or toggle to a static helper.
 */
package m2

import android.view.View
import io.didomi.sdk.R7_2
import io.didomi.sdk.V5_2
import io.didomi.sdk.view.mobile.DidomiToggle
import app.media.G1_2
import app.media.k1_2
import app.media.p1_2

class e_2(@JvmField val b: Any?, @JvmField val a: Int): Runnable {
    override fun run() {
        when(a) {
            0 -> {
                var target: a_2 = b as a_2
                target.d(null)
            }
            1 -> {
                (b as m3.r_2).release()
            }
            2 -> {
                var task: p1_2 = b as p1_2
                var listener: k1_2.f_2? = task.v
                // Nothing happens when the p1_2 has no listener v.
                if (listener != null) {
                    (listener as G1_2.b_2).`this$0`.r0(task.k, false)
                }
            }
            3 -> {
                var owner: x3.l_2 = b as x3.l_2
                // this branch always ends in a NullPointerException
                throw NullPointerException()
            }
            4 -> {
                R7_2.i(b as View)
            }
            else -> {
                V5_2.d(b as DidomiToggle)
            }
        }
    }
}
