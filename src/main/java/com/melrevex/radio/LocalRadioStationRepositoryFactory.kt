/*
 * Builds a LocalRadioStationRepository for a Kodein no-argument binding. It resolves a data source
 * and an API client from the container, wraps the client in a network data source, and passes both
 * sources to the repository as a list.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.KodeinAwareBase
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import io.buildup.newplayer.kotlin.data.api.client.LocalRadioStationApiClient
import io.buildup.newplayer.kotlin.data.datasource.LocalRadioStationDataSource
import io.buildup.newplayer.kotlin.data.datasource.NetworkLocalRadioStationDataSource
import io.buildup.newplayer.kotlin.data.repository.LocalRadioStationRepository

internal object LocalRadioStationRepositoryFactory : Function1<NoArgBindingKodein, LocalRadioStationRepository> {
	operator override fun invoke(binding: NoArgBindingKodein): LocalRadioStationRepository {
		// Widening to KodeinAwareBase makes the instance() lookups below available.
		val kodein: KodeinAwareBase = binding

		// The list holds the container-bound source first and the network source second. A new
		// network wrapper is created on every call, and an unbound type makes the lookup throw.
		return LocalRadioStationRepository(arrayOf(kodein.instance<LocalRadioStationDataSource>(), NetworkLocalRadioStationDataSource(kodein.instance<LocalRadioStationApiClient>()) as LocalRadioStationDataSource).toList())
	}
}
