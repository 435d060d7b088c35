/*
 * Provides a do-nothing click callback with one shared instance for defaults.
 */
package app.search

class DefaultOnClick : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
    
    companion object {
        @JvmField
        val noOpClick = DefaultOnClick()
    }
}
