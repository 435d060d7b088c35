/*
 * Wraps a click callback in a function object that calls it unchanged.
 */
package app.search

class ClickForwarder(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
