/*
 * A fixed-capacity stack of reusable instances, with no locking of its own. release pushes onto
 * the top and acquire pops from it, so the most recently released instance comes back first. Slots
 * at or above poolSize are kept null. For example, with maxPoolSize 2, releasing a and b returns
 * true, releasing c returns false, and acquire then yields b.
 */
package pool

import androidx.core.util.Pools

@Suppress("UNCHECKED_CAST")
internal open class SimplePool<T : Any> constructor(
    maxPoolSize: Int,
) : Pools.Pool<T> {
    private val pool: Array<Any?>

    private var poolSize: Int = 0

    init {
        // A zero or negative size is rejected before the array is allocated.
        if (maxPoolSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        pool = arrayOfNulls(maxPoolSize)
    }

    override fun release(instance: T): Boolean {
        // Scans by identity, not equals, so a distinct but equal object may still be pooled.
        if (isInPool(instance)) {
            throw IllegalStateException("Already in the pool!")
        }
        if (poolSize < pool.size) {
            pool[poolSize] = instance
            poolSize++
            return true
        }
        return false
    }

    override fun acquire(): T? {
        if (poolSize > 0) {
            val lastPooledIndex = poolSize - 1
            val instance = pool[lastPooledIndex] as T
            // Clears the slot so the pool keeps no reference to an instance it has handed out.
            pool[lastPooledIndex] = null
            poolSize--
            return instance
        }
        return null
    }

    private fun isInPool(instance: T): Boolean {
        for (i in 0 until poolSize) {
            if (pool[i] === instance) {
                return true
            }
        }
        return false
    }
}
