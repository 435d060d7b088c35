/*
 * Kodein binding factory that builds a MemoryChannelDataSource from the container's TimeProvider.
 */
package com.melrevex.radio

import buildup.kotlin.common.TimeProvider
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import io.buildup.newplayer.kotlin.data.datasource.MemoryChannelDataSource

object MemoryChannelDataSourceBinding : (NoArgBindingKodein) -> MemoryChannelDataSource {

    override fun invoke(
        receiver: NoArgBindingKodein
    ): MemoryChannelDataSource {
        // Each invoke constructs a new source, and the TimeProvider binding must already exist in
        // the same container.
        return MemoryChannelDataSource(
            receiver.instance<TimeProvider>()
        )
    }

}
