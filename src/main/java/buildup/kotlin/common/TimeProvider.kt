/*
 * Declares a single source of the current time as a Long value.
 */
package buildup.kotlin.common

interface TimeProvider {
    fun time(): Long
}
