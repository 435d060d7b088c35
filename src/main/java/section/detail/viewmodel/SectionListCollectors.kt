/*
 * Holds the collectors for a section's audio lists. Each fetched list is reduced to the section
 * matching the collector's template, mapped to a module, and its sub-modules are appended to the
 * SectionDetailViewModel's audio list. The base class is a suspend function type, so an instance
 * is invoked like a suspend lambda on each emitted result. The two subclasses fix the template to
 * monologues or podcasts.
 */
package section.detail.viewmodel

import app.content.ContentType
import app.detail.DetailModuleBo
import app.mapper.ContentMapper
import app.mapper.toModuleVo
import app.mapper2.toEpisode
import app.model.ContentCategory
import result.FetchResult
import timber.log.Timber

/** Adds each fetched list of the section as its audio list; a failure is only logged. */
open class AudioListCollector(
    private val viewModel: SectionDetailViewModel,
    private val template: String,
) : suspend (FetchResult<List<DetailModuleBo>>) -> Unit {
    override suspend fun invoke(value: FetchResult<List<DetailModuleBo>>) {
        when (value) {
            is FetchResult.FetchSuccess -> {
                val module = toModuleVo(ContentMapper.findSection(template, value.data).toEpisode())
                // A module whose template maps to Unknown is dropped silently, so an unrecognised
                // section adds nothing to the list.
                if (module.template != ContentCategory.Unknown) viewModel.appendAudioList(module.subModules)
            }
            is FetchResult.FetchFailure -> Timber.tag("SectionDetailViewModel").e("$template list Error: ${value.error}")
        }
    }
}

class MonologueListCollector(viewModel: SectionDetailViewModel) : AudioListCollector(viewModel, ContentType.Monologue.value)

class PodcastListCollector(viewModel: SectionDetailViewModel) : AudioListCollector(viewModel, ContentType.PodcastsList.value)
