/*
 * A callback that does nothing when it is invoked.
 */
package app.modules.screen

object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
