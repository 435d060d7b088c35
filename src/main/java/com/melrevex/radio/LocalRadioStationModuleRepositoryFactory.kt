/*
 * Builds a LocalRadioStationModuleRepository when a Kodein no-argument binding calls it as a
 * function. It takes a data source and an API client from the container, wraps the client in a
 * network data source, and passes both sources to the repository as a list.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.KodeinAwareBase
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import io.buildup.newplayer.kotlin.data.api.client.LocalRadioStationModuleApiClient
import io.buildup.newplayer.kotlin.data.datasource.LocalRadioStationModuleDataSource
import io.buildup.newplayer.kotlin.data.datasource.NetworkLocalRadioStationModuleDataSource
import io.buildup.newplayer.kotlin.data.repository.LocalRadioStationModuleRepository

internal object LocalRadioStationModuleRepositoryFactory : Function1<NoArgBindingKodein, LocalRadioStationModuleRepository> {
	operator override fun invoke(binding: NoArgBindingKodein): LocalRadioStationModuleRepository {
		// Widening to KodeinAwareBase gives access to the instance() lookups used below.
		val kodein: KodeinAwareBase = binding

		// The container-bound source comes first in the list and the network source second. Each
		// call creates a new network wrapper, and a missing binding makes the Kodein lookup throw
		// before any repository is built.
		return LocalRadioStationModuleRepository(arrayOf(kodein.instance<LocalRadioStationModuleDataSource>(), NetworkLocalRadioStationModuleDataSource(kodein.instance<LocalRadioStationModuleApiClient>()) as LocalRadioStationModuleDataSource).toList())
	}
}
