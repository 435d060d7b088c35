/*
 * Kodein binding function that creates a MemoryLocalRadioStationModuleDataSource with a
 * container-resolved TimeProvider. It looks that provider up through
 * LocalRadioStationModuleTimeProviderType rather than the station source's own type token.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import io.buildup.newplayer.kotlin.data.datasource.MemoryLocalRadioStationModuleDataSource

internal object MemoryLocalRadioStationModuleDataSourceBinding : (NoArgBindingKodein) -> MemoryLocalRadioStationModuleDataSource {
    override fun invoke(kodein: NoArgBindingKodein): MemoryLocalRadioStationModuleDataSource = MemoryLocalRadioStationModuleDataSource(kodein.kodein.Instance(LocalRadioStationModuleTimeProviderType()))
}
