/*
 * Static holder for the OpenActivityFromModule callback; create must run before the field is read,
 * because it is lateinit.
 */
package buildup.kotlin.common.injectors

class OpenActivityFromModuleInjector {

    companion object Factory {

        lateinit var openActivityFromModule: OpenActivityFromModule

        fun create(openActivityFromModule: OpenActivityFromModule) {
            this.openActivityFromModule = openActivityFromModule
        }

    }
}
