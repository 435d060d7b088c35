package datasource

import app.model.CoverBo

/** The 13 cover lists from the content service, one call a list (nothing in the program creates one). */
interface CoverDataSource {
    suspend fun fetchFeatured(): List<out CoverBo>
    suspend fun fetchPopular(): List<out CoverBo>
    suspend fun fetchRecent(): List<out CoverBo>
    suspend fun fetchTopRated(): List<out CoverBo>
    suspend fun fetchNew(): List<out CoverBo>
    suspend fun fetchTrending(): List<out CoverBo>
    suspend fun fetchSuggested(): List<out CoverBo>
    suspend fun fetchArchive(): List<out CoverBo>
    suspend fun fetchLive(): List<out CoverBo>
    suspend fun fetchPodcasts(): List<out CoverBo>
    suspend fun fetchShows(): List<out CoverBo>
    suspend fun fetchNearby(): List<out CoverBo>
    suspend fun fetchSaved(): List<out CoverBo>
}
