/*
 * Function object that ignores its argument and always returns null.
 */
package app.search2

object NullMapper : (Any?) -> Nothing? {
  override fun invoke(obj: Any?) = null
}
