/*
 * Binds a fixed string to a callback, giving a no-argument action.
 */
package app.search2

class InvokeWithString(
  private val value: String,
  private val callback: (String) -> Unit,
) : () -> Unit {
  override fun invoke() {
    callback(value)
  }
}
