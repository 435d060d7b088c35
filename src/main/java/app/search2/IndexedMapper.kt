/*
 * Turns a list plus an element mapper into an index lookup function.
 */
package app.search2

class IndexedMapper<T>(
  private val list: List<T>,
  private val mapper: (T?) -> Any?,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = mapper(list[index])
}
