/*
 * Callback that lets a module ask the host to open an activity selected by an Int value.
 */
package buildup.kotlin.common.injectors

interface OpenActivityFromModule {
    fun openActivityFromModule(someActivity: Int)
}
