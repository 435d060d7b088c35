/*
 * Host-supplied callback that ApplicationContextInjector.onCloseApp forwards to, taking and
 * returning nothing.
 */
package buildup.kotlin.common.injectors

interface OnCloseAppFromModule {
    fun closeAppFromModule()
}
