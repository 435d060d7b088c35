/*
 * Turns a fetch result for an episode detail into UI state. On success it reads the payload as
 * EpisodeDetailBo and resolves the template, main image and featured audio track. From these it
 * builds an EpisodeDetail and a playable AudioItem and writes both to uiState. It then fetches a
 * related list for the category, chosen by template, and finally clears the error state. On
 * failure it sets an active error state mapped from the error and logs it, leaving detail and
 * audio untouched.
 */
package app.episode.viewmodel

import app.detail.EpisodeDetailBo
import result.FetchResult
import result.FetchResult.FetchFailure
import result.FetchResult.FetchSuccess
import app.mapper.toContentModelsVo
import app.mapper2.toMediaItem
import app.audio.AudioItem
import app.audio.AudioType
import app.content.ContentType
import app.episode.EpisodeDetail
import app.ui.state.ErrorScreenState
import errors.ErrorMapper
import media.MediaItemUtils
import kotlinx.coroutines.flow.update
import timber.log.Timber

suspend fun EpisodeDetailViewModel.fetchEpisodeDetailHeader(result: FetchResult<*>) {

    when (result) {
        is FetchSuccess<*> -> {
            Timber.tag("EpisodeDetailsViewModel").e("fetch EpisodeDetailHeader")
            // The cast has no check, so a success payload of any other type throws
            // ClassCastException here.
            val resultData = result.data as EpisodeDetailBo

            // A template string that matches no enum value becomes Unknown, which later yields
            // Undefined audio and the hour-list fetch.
            val template: ContentType =
                ContentType.values().firstOrNull { it.value == resultData.template }
                    ?: ContentType.Unknown
            val contentModels = resultData.contentModels
            // When no image has the main image id, the URL is empty, and the downloadable-audio
            // update below is skipped.
            val image = contentModels.image.firstOrNull { it.id == resultData.mainImageId }
            val mainImageUrl = image?.url ?: ""
            val postTitle = resultData.modules.postTitle
            // Only the first featured model whose type is exactly "audio" is considered.
            val featuredAudioContentModel =
                resultData.modules.featuredContentModels.firstOrNull { it.type == "audio" }
            // This is empty unless a featured audio model exists and its id matches an
            // audio id.
            val track =
                contentModels.audio.firstOrNull { featuredAudioContentModel != null && it.id == featuredAudioContentModel.id }?.track
                    ?: ""
            val data = EpisodeDetail(
                id = resultData.id,
                templateId = template,
                slug = resultData.slug,
                categoryId = resultData.categoryId,
                imageUrl = mainImageUrl,
                categoryTitle = resultData.categoryTitle,
                title = resultData.title,
                postTitle = postTitle,
                track = track,
                publishedAt = resultData.publishedAt,
                contentModels = resultData.contentModels.toContentModelsVo()
            )
            // Without an own track, fall back to the first audio of the content models
            val autoplayTrack =
                data.track.ifEmpty { data.contentModels.audio.firstOrNull()?.track ?: "" }
            // Types not listed here play as Undefined audio.
            val audioType = when (data.templateId) {
                ContentType.Article -> AudioType.OnDemand
                ContentType.Undefined -> AudioType.Undefined
                ContentType.Unknown -> AudioType.Undefined
                ContentType.Monologue -> AudioType.OnDemand
                ContentType.HoursList -> AudioType.OnDemand
                ContentType.PodcastsList -> AudioType.Podcast
                ContentType.NewsList -> AudioType.OnDemand
                ContentType.Newcasts -> AudioType.Podcast
                ContentType.Podcast -> AudioType.Podcast
                ContentType.Episode -> AudioType.OnDemand
                else -> AudioType.Undefined
            }
            val mainAudio = AudioItem(
                id = data.id,
                categoryId = data.categoryId,
                title = data.title,
                categoryTitle = data.categoryTitle,
                track = autoplayTrack,
                imageUrl = data.imageUrl,
                audioType = audioType
            )
            // Detail and main audio are written in one update so observers never see one without
            // the other.
            uiState.update { it.copy(detail = data, mainAudio = mainAudio) }

            // Without an image URL, downloadableAudio keeps whatever value the state already held.
            if (mainAudio.imageUrl.isNotEmpty()) {
                uiState.update {
                    it.copy(downloadableAudio = MediaItemUtils.withBaseUrl(mainAudio.toMediaItem(), baseUrl))
                }
            }

            // Newcasts shares the podcast list, and every template not named here, such as
            // Article, Episode or Podcast, loads the hour list.
            when (data.templateId) {
                ContentType.HoursList -> fetchEpisodeDetailHourList(mainAudio.categoryId)
                ContentType.PodcastsList, ContentType.Newcasts -> fetchEpisodeDetailPodcastList(
                    mainAudio.categoryId
                )
                ContentType.Monologue -> fetchEpisodeDetailMonologueList(mainAudio.categoryId)
                ContentType.NewsList -> fetchEpisodeDetailNewsList(mainAudio.categoryId)
                else -> fetchEpisodeDetailHourList(mainAudio.categoryId)
            }

            // The reset runs only after the list fetch returns, so an exception thrown there
            // leaves the earlier error state in place.
            uiState.update { it.copy(errorState = ErrorScreenState()) }
        }
        is FetchFailure -> {
            // The mapped cover status is shown with the error flag active, and the data from any
            // earlier success stays in the state.
            uiState.update { it.copy(errorState = ErrorScreenState(ErrorMapper.toCoverStatus(result.error), isErrorActive = true)) }
            Timber.tag("EpisodeDetailsViewModel")
                .e("fetchEpisodeDetailHeader Error: ${result.error}")
        }
    }
}
