/*
 * Kodein binding factory that builds a MemoryProgramModuleDataSource from the TimeProvider held by
 * the container.
 */
package com.melrevex.radio

import buildup.kotlin.common.TimeProvider
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import io.buildup.newplayer.kotlin.data.datasource.MemoryProgramModuleDataSource

object MemoryProgramModuleDataSourceBinding : (NoArgBindingKodein) -> MemoryProgramModuleDataSource {

    override fun invoke(
        receiver: NoArgBindingKodein
    ): MemoryProgramModuleDataSource {
        // Each invoke constructs a new source, so the TimeProvider binding must be registered in
        // the same container.
        return MemoryProgramModuleDataSource(
            receiver.instance<TimeProvider>()
        )
    }

}
