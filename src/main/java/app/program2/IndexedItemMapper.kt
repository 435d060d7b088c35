package app.program2

/**
 * Function that applies a mapper to the item at a given index of a list.
 */
class IndexedItemMapper(
    private val items: List<Any?>,
    private val mapper: (Any?) -> Any?
) : Function1<Int, Any?> {

    /**
     * Maps the index to the corresponding item using the provided mapper.
     */
    override fun invoke(index: Int): Any? = mapper(items[index])
}
