/*
 * Builds an entry from configEntryA's key and value, falling back to configEntryB's wherever those
 * are null.
 */
package app.config

object PreferenceMerger : MergeStrategy<ConfigEntry> {
    override fun merge(
        configEntryA: ConfigEntry?,
        configEntryB: ConfigEntry
    ): ConfigEntry = ConfigEntry(
        key = configEntryA?.key ?: configEntryB.key,
        value = configEntryA?.value ?: configEntryB.value
    )

}
