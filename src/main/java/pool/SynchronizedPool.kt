package pool

/**
 * Thread-safe [SimplePool] that synchronizes on each acquire and release.
 *
 * @param maxPoolSize The maximum number of elements in the pool.
 */
internal class SynchronizedPool<T : Any> constructor(maxPoolSize: Int) : SimplePool<T>(maxPoolSize) {
    /**
     * Private lock, so outside code cannot synchronize on this pool and block it.
     */
    private val lock = Any()

    override fun release(instance: T): Boolean {
        // The duplicate check and the insert share one lock, so concurrent double releases are
        // still caught.
        synchronized(lock) { return super.release(instance) }
    }

    override fun acquire(): T? {
        synchronized(lock) { return super.acquire() }
    }
}
