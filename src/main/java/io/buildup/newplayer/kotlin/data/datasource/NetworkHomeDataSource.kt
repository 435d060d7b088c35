/*
 * Fetches home content through an API client and turns each result into an Either. Exceptions from
 * the client call go through the inherited mapException, while a null body or a mapper failure
 * inside mapResponse becomes UnknownDomainError. Every public method follows the same
 * call-then-map path and keeps no state between calls.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.data.error.ManageApiErrors
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.UnknownDomainError

import io.buildup.modules.kotlin.data.api.mapper.ModuleDtoToModuleMapper
import io.buildup.modules.kotlin.data.api.mapper.ModuleItemDtoToModuleItemMapper
import io.buildup.modules.kotlin.domain.model.Module
import io.buildup.modules.kotlin.domain.model.ModuleItem
import io.buildup.newplayer.kotlin.data.api.client.HomeApiClient

import org.funktionale.either.Either

class NetworkHomeDataSource(private val apiClient: HomeApiClient) : ManageApiErrors(),
  HomeDataSource {

  override fun getHome(): Either<DomainError, List<Module>> {
    return try {
      val dsHome = apiClient.getHome()
      // A null response makes it!! throw inside mapResponse, so it ends as UnknownDomainError
      // rather than reaching the catch below.
      return mapResponse(dsHome) { ModuleDtoToModuleMapper().invoke(it!!) }
    } catch (e: Exception) {
      // Only exceptions thrown by the client call reach here, since mapResponse catches its own.
      Either.left(mapException(e))
    }
  }

  override fun getHomeById(key: String): Either<DomainError, ModuleItem> {
    return try {
      val dsHome = apiClient.getModuleById(key)
      return mapResponse(dsHome) { ModuleItemDtoToModuleItemMapper().invoke(it!!) }
    } catch (e: Exception) {
      Either.left(mapException(e))
    }
  }

  override suspend fun getHomeDeferred(): Either<DomainError, List<Module>> {
    return try {
      val response = apiClient.getHomeDeferred()
      return mapResponse(response) { ModuleDtoToModuleMapper().invoke(it!!) }
    } catch (e: Exception) {
      Either.left(mapException(e))
    }
  }

  // Any failure while mapping the response is reported as an unknown domain error
  private fun <T, R> mapResponse(
    response: T,
    mapper: (T) -> R
  ): Either<DomainError, R> {
    return try {
      Either.right(mapper.invoke(response))
    } catch (exception: Exception) {
      Either.left(UnknownDomainError())
    }
  }
}
