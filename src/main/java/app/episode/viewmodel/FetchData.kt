/*
 * Loads an episode's audio detail by passing the id to loadAudioDetail.
 */
package app.episode.viewmodel

suspend fun EpisodeDetailViewModel.fetchData(episodeId: Long) {
    loadAudioDetail(episodeId)
}
