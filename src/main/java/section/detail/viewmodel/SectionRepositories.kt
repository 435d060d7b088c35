package section.detail.viewmodel

import app.detail.DetailBo
import app.detail.DetailModuleBo
import kotlinx.coroutines.flow.Flow
import result.FetchResult

// The sources of a section's detail page, by section id (the network behind them is not in the tree).

/** The section's header. */
interface HeaderRepository {
    fun fetch(id: Long): Flow<FetchResult<DetailBo>>
}

/** Its complete hours. */
interface HourRepository {
    fun fetch(id: Long): Flow<FetchResult<List<DetailModuleBo>>>
}

/** Its monologues. */
interface MonologueRepository {
    fun fetch(id: Long): Flow<FetchResult<List<DetailModuleBo>>>
}

/** Its news. */
interface NewsRepository {
    fun fetch(id: Long): Flow<FetchResult<List<DetailModuleBo>>>
}

/** Its podcasts. */
interface PodcastRepository {
    fun fetch(id: Long): Flow<FetchResult<List<DetailModuleBo>>>
}
