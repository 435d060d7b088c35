/*
 * Kodein binding function that creates a MemoryLocalRadioStationDataSource. It hands in the
 * TimeProvider the container resolves through LocalRadioStationTimeProviderType, looked up by type
 * alone with no tag.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import io.buildup.newplayer.kotlin.data.datasource.MemoryLocalRadioStationDataSource

internal object MemoryLocalRadioStationDataSourceBinding : (NoArgBindingKodein) -> MemoryLocalRadioStationDataSource {
    override fun invoke(kodein: NoArgBindingKodein): MemoryLocalRadioStationDataSource = MemoryLocalRadioStationDataSource(kodein.kodein.Instance(LocalRadioStationTimeProviderType()))
}
