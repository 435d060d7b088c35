/*
 * Kodein binding factory that assembles a SchedulerRepository from an ordered list of exactly two
 * scheduler data sources.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import io.buildup.broadcastingstations.kotlin.data.api.client.SchedulerApiClient
import io.buildup.broadcastingstations.kotlin.data.datasource.NetworkSchedulerDataSource
import io.buildup.broadcastingstations.kotlin.data.datasource.SchedulerDataSource
import io.buildup.broadcastingstations.kotlin.data.repository.SchedulerRepository

// Bound source first, network source second
object SchedulerRepositoryBinding : (NoArgBindingKodein) -> SchedulerRepository {

    override fun invoke(
        receiver: NoArgBindingKodein
    ): SchedulerRepository {
        // The first entry is whatever SchedulerDataSource the container resolves. The second is a
        // NetworkSchedulerDataSource built here on each invoke around the bound
        // SchedulerApiClient, so the container needs bindings only for the data source and the
        // client.
        return SchedulerRepository(
            listOf(
                receiver.instance<SchedulerDataSource>(),
                NetworkSchedulerDataSource(receiver.instance<SchedulerApiClient>())
            )
        )
    }

}
