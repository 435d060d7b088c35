/*
 * Kodein binding factory that builds a MemoryMainNewsMenuDataSource from the TimeProvider held by
 * the container.
 */
package com.melrevex.radio

import buildup.kotlin.common.TimeProvider
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import io.buildup.newplayer.kotlin.data.datasource.MemoryMainNewsMenuDataSource

object MemoryMainNewsMenuDataSourceBinding : (NoArgBindingKodein) -> MemoryMainNewsMenuDataSource {

    override fun invoke(
        receiver: NoArgBindingKodein
    ): MemoryMainNewsMenuDataSource {
        // Each invoke constructs a new source, so the TimeProvider binding has to be registered in
        // the same container.
        return MemoryMainNewsMenuDataSource(
            receiver.instance<TimeProvider>()
        )
    }

}
