/*
 * Default link handler that ignores every string it receives.
 */
package app.newsdetails.dialog

internal object NoOpStringHandler : (String) -> Unit {
    override fun invoke(it: String) {}
}
