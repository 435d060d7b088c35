/*
 * Provides a do-nothing dismiss callback with one shared instance for defaults.
 */
package app.search

class DefaultOnDismiss : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
    
    companion object {
        @JvmField
        val noOpDismiss = DefaultOnDismiss()
    }
}
