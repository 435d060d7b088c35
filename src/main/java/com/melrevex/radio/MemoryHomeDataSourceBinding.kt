/*
 * Kodein binding factory that builds a MemoryHomeDataSource from the container's TimeProvider.
 */
package com.melrevex.radio

import buildup.kotlin.common.TimeProvider
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import io.buildup.newplayer.kotlin.data.datasource.MemoryHomeDataSource

object MemoryHomeDataSourceBinding : (NoArgBindingKodein) -> MemoryHomeDataSource {

    override fun invoke(
        receiver: NoArgBindingKodein
    ): MemoryHomeDataSource {
        // Each invoke constructs a new source, and the TimeProvider must already be bound in the
        // same container.
        return MemoryHomeDataSource(
            receiver.instance<TimeProvider>()
        )
    }

}
