/*
 * Builds a LoginRepository for a Kodein no-argument binding. It resolves a LoginApiClient and
 * gives the repository a single network data source wrapping it.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.KodeinAwareBase
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import io.buildup.login.kotlin.data.api.client.LoginApiClient
import io.buildup.login.kotlin.data.datasource.NetworkLoginDataSource
import io.buildup.login.kotlin.data.repository.LoginRepository

internal object LoginRepositoryFactory : Function1<NoArgBindingKodein, LoginRepository> {
	operator override fun invoke(binding: NoArgBindingKodein): LoginRepository {
		val kodein: KodeinAwareBase = binding

		// Unlike the list-based factories, this repository gets exactly one source, created anew
		// on every call.
		return LoginRepository(NetworkLoginDataSource(kodein.instance<LoginApiClient>()))
	}
}
