/*
 * Kodein binding factory that builds a MemoryProgramMainMenuDataSource from the TimeProvider held
 * by the container.
 */
package com.melrevex.radio

import buildup.kotlin.common.TimeProvider
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import io.buildup.newplayer.kotlin.data.datasource.MemoryProgramMainMenuDataSource

object MemoryProgramMainMenuDataSourceBinding : (NoArgBindingKodein) -> MemoryProgramMainMenuDataSource {

    override fun invoke(
        receiver: NoArgBindingKodein
    ): MemoryProgramMainMenuDataSource {
        // Each invoke constructs a new source, so the TimeProvider binding has to be registered in
        // the same container.
        return MemoryProgramMainMenuDataSource(
            receiver.instance<TimeProvider>()
        )
    }

}
