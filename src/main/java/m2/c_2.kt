/*
 * Runnable that uses the code in a to pick an action, and casts b and c to the types that action
 * needs. Code 0 registers a task with the manager that owns it. Code 1 recomputes a block's z, A,
 * B and C fields, reports them through x, and then calls y when w is false.
 */
package m2

import android.os.Looper
import E2.D_2
import w2.J_2
import w2.K_2
import w2.L_2

class c_2(@JvmField val a: Int, @JvmField val b: Any?, @JvmField val c: Any?): Runnable {
    override fun run() {
        when(a) {
            0 -> {
                var task: b_2.d_2 = b as b_2.d_2
                var layoutParams: a2.v_2 = c as a2.v_2
                var manager: b_2 = task.`this$0`
                // The task is not added when p is zero or c is set; d_2 code 0 sets c when it
                // removes a task from n, so a removed task stays out of n.
                if (manager.p != 0 && !task.c) {
                    var looper: Looper = manager.t!!
                    task.b = manager.e(looper, task.a, layoutParams, false)
                    manager.n.add(task)
                }
            }
            1 -> {
                var block: K_2 = b as K_2
                var block2: D_2 = c as D_2
                // If s is null, the passed D_2 is used. Otherwise a new D_2.b_2 is built from the
                // constant and used in its place.
                block.z = if (block.s == null) block2 else D_2.b_2(-9223372036854775807L)
                if (block2.k() == -9223372036854775807L && block.A != -9223372036854775807L) {
                    block.z = J_2(block, block.z)
                }
                block.A = block.z.k()
                var minIdx: Int = 0
                // B is true only when G is false and block2.k() equals the constant. C then
                // becomes 7; otherwise it is 1.
                block.B = !block.G && block2.k() == -9223372036854775807L
                if (block.B) {
                    minIdx = 7
                } else {
                    minIdx = 1
                }
                block.C = minIdx
                (block.g as L_2).x(block.A, block2.e(), block.B)
                if (block.w) {
                } else {
                    block.y()
                }
            }
            else -> {
                var owner: x3.l_2 = b as x3.l_2
                var sql: String = c as String
                // this branch always ends in a NullPointerException
                throw NullPointerException()
            }
        }
    }
}
