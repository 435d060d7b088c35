/*
 * Supplies the current wall-clock time in milliseconds since the Unix epoch.
 */
package buildup.kotlin.common

class RealTimeProvider : TimeProvider {
    override fun time() = System.currentTimeMillis()
}
