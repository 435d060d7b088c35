/*
 * Kodein binding factory that builds a MemoryMenuDataSource from the container's TimeProvider.
 */
package com.melrevex.radio

import buildup.kotlin.common.TimeProvider
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import io.buildup.newplayer.kotlin.data.datasource.MemoryMenuDataSource

object MemoryMenuDataSourceBinding : (NoArgBindingKodein) -> MemoryMenuDataSource {

    override fun invoke(
        receiver: NoArgBindingKodein
    ): MemoryMenuDataSource {
        // Each invoke constructs a new source, and the TimeProvider must already be bound in the
        // same container.
        return MemoryMenuDataSource(
            receiver.instance<TimeProvider>()
        )
    }

}
