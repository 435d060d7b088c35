/*
 * Holds one shared OpenFragmentFromModule set by create(); reading it before create() throws.
 */
package buildup.kotlin.common.injectors

class OpenFragmentFromModuleInjector {
    companion object Factory {
        lateinit var openFragmentFromModule: OpenFragmentFromModule

        fun create(openFragmentFromModule: OpenFragmentFromModule) {
            this.openFragmentFromModule = openFragmentFromModule
        }
    }
}
