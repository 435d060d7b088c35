/*
 * Wraps the news taxonomy module repository: invoke fetches the module for a content API URL, and
 * invalidateCache forwards that same URL, returning the repository's result.
 */
package io.buildup.newplayer.kotlin.domain.usecase

import io.buildup.newplayer.kotlin.data.repository.NewsTaxonomyModuleRepository

class GetNewsTaxonomyModuleByContentApiUrl(
        private val newsTaxonomyModuleRepository: NewsTaxonomyModuleRepository
) {
    operator fun invoke(contentApiUrl: String) =
            newsTaxonomyModuleRepository.getNewsTaxonomyModuleByContentApiUrl(contentApiUrl)

    fun invalidateCache(contentApiUrl: String) =
            newsTaxonomyModuleRepository.invalidateCache(contentApiUrl)
}
