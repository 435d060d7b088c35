/*
 * Runnable that casts b according to the code in a and makes one call on it. It can release an
 * r_2, call s() on a carousel layout manager, request layout on a TextInputLayout's d field, or
 * pass a toggle to v4_2.c.
 */
package m3

import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.textfield.TextInputLayout
import io.didomi.sdk.v4_2
import io.didomi.sdk.view.mobile.DidomiToggle

class t0_2(@JvmField val b: Any?, @JvmField val a: Int): Runnable {
    override fun run() {
        when(a) {
            0 -> {
                (b as r_2).release()
            }
            1 -> {
                var owner: x3.l_2 = b as x3.l_2
                // this branch always ends in a NullPointerException
                throw NullPointerException()
            }
            2 -> {
                (b as CarouselLayoutManager).s()
            }
            3 -> {
                (b as TextInputLayout).d!!.requestLayout()
            }
            else -> {
                v4_2.c(b as DidomiToggle)
            }
        }
    }
}
