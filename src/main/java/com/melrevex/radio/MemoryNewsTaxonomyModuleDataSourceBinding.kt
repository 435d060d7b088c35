/*
 * Kodein binding function that builds a MemoryNewsTaxonomyModuleDataSource around a TimeProvider,
 * resolved from the container through NewsTaxonomyTimeProviderType each time the function is
 * invoked.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import io.buildup.newplayer.kotlin.data.datasource.MemoryNewsTaxonomyModuleDataSource

internal object MemoryNewsTaxonomyModuleDataSourceBinding : (NoArgBindingKodein) -> MemoryNewsTaxonomyModuleDataSource {
    override fun invoke(kodein: NoArgBindingKodein): MemoryNewsTaxonomyModuleDataSource = MemoryNewsTaxonomyModuleDataSource(kodein.kodein.Instance(NewsTaxonomyTimeProviderType()))
}
