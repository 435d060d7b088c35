/*
 * Merges two values by returning a unless null, otherwise b.
 */
package app.config

@OptIn(ExperimentalFlagApi::class)
object FirstNonNull : MergeStrategy<Any>{
    @OptIn(ExperimentalFlagApi::class)
    override fun merge(a: Any?, b: Any): Any {
        return if (a == null) b else a
    }
}
