/*
 * Callback that accepts a Boolean and does nothing with it.
 */
package app.ui.stations

object IgnoreBooleanHandler : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {}
}
