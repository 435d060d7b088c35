package app.config

/**
 * Merger for boolean flags that keeps the first value.
 */
@OptIn(ExperimentalFlagApi::class)
object ReturnFirstBoolean : MergeStrategy<Boolean> {
    /**
     * Returns null whenever the first value is null, even though the second is never null.
     */
    override fun merge(
        firstBool: Boolean?,
        secondBool: Boolean
    ): Boolean? = firstBool
}
