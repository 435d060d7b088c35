/*
 * Returns null for any input; ModuleList uses it for row contentType.
 */
package app.settings2

internal object NullItemMapper : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
