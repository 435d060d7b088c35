package app.config

@OptIn(ExperimentalFlagApi::class)
object ExperimentFlags {

    /**
     * Key of the "TestTagsAsResourceId" flag. It is off by default and merging keeps the first value.
     */
    val testTagsAsResourceIdFlag = FlagKey(
        key = "TestTagsAsResourceId",
        defaultValue = false,
        mergeStrategy = ReturnFirstBoolean
    )
}
