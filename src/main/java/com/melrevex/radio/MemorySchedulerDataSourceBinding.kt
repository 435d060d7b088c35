/*
 * Kodein binding function that constructs a MemorySchedulerDataSource, injecting the TimeProvider
 * the container resolves through SchedulerTimeProviderType on each invocation.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import io.buildup.broadcastingstations.kotlin.data.datasource.MemorySchedulerDataSource

internal object MemorySchedulerDataSourceBinding : (NoArgBindingKodein) -> MemorySchedulerDataSource {
    override fun invoke(kodein: NoArgBindingKodein): MemorySchedulerDataSource = MemorySchedulerDataSource(kodein.kodein.Instance(SchedulerTimeProviderType()))
}
