/*
 * Builds a NewsTaxonomyModuleRepository for a Kodein no-argument binding. It resolves a data
 * source and an API client from the container, wraps the client in a network data source, and
 * passes both sources to the repository as a list.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.KodeinAwareBase
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import io.buildup.newplayer.kotlin.data.api.client.NewsTaxonomyModuleApiClient
import io.buildup.newplayer.kotlin.data.datasource.NetworkNewsTaxonomyModuleDataSource
import io.buildup.newplayer.kotlin.data.datasource.NewsTaxonomyModuleDataSource
import io.buildup.newplayer.kotlin.data.repository.NewsTaxonomyModuleRepository

internal object NewsTaxonomyModuleRepositoryFactory : Function1<NoArgBindingKodein, NewsTaxonomyModuleRepository> {
	operator override fun invoke(binding: NoArgBindingKodein): NewsTaxonomyModuleRepository {
		// Widening to KodeinAwareBase makes the instance() lookups below available.
		val kodein: KodeinAwareBase = binding

		// The order is the container-bound source first and the network source second. Each call
		// creates a new network wrapper, and an unbound type makes the lookup throw.
		return NewsTaxonomyModuleRepository(arrayOf(kodein.instance<NewsTaxonomyModuleDataSource>(), NetworkNewsTaxonomyModuleDataSource(kodein.instance<NewsTaxonomyModuleApiClient>()) as NewsTaxonomyModuleDataSource).toList())
	}
}
