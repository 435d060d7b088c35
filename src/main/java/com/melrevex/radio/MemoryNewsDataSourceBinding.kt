/*
 * Kodein binding function that builds a MemoryNewsDataSource around the TimeProvider the container
 * resolves through NewsTimeProviderType.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import io.buildup.newplayer.kotlin.data.datasource.MemoryNewsDataSource

internal object MemoryNewsDataSourceBinding : (NoArgBindingKodein) -> MemoryNewsDataSource {
    override fun invoke(kodein: NoArgBindingKodein): MemoryNewsDataSource = MemoryNewsDataSource(kodein.kodein.Instance(NewsTimeProviderType()))
}
