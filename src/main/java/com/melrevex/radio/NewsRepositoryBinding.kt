/*
 * Kodein binding factory that assembles a NewsRepository from an ordered list of exactly two news
 * data sources.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import io.buildup.newplayer.kotlin.data.api.client.NewsApiClient
import io.buildup.newplayer.kotlin.data.datasource.NetworkNewsDataSource
import io.buildup.newplayer.kotlin.data.datasource.NewsDataSource
import io.buildup.newplayer.kotlin.data.repository.NewsRepository

// Bound source first, network source second
object NewsRepositoryBinding : (NoArgBindingKodein) -> NewsRepository {

    override fun invoke(
        receiver: NoArgBindingKodein
    ): NewsRepository {
        // The first entry is whatever NewsDataSource the container resolves. The second is a
        // NetworkNewsDataSource built here around the bound NewsApiClient, so only the API client
        // needs its own binding.
        return NewsRepository(
            listOf(
                receiver.instance<NewsDataSource>(),
                NetworkNewsDataSource(receiver.instance<NewsApiClient>())
            )
        )
    }

}
