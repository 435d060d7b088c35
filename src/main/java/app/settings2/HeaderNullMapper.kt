/*
 * Returns null for any input, used as ModuleListWithHeader's module contentType.
 */
package app.settings2

internal object HeaderNullMapper : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
