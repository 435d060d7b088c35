package app.programdetail

import app.detail.DetailBo
import app.detail.DetailModuleBo
import kotlinx.coroutines.flow.Flow
import result.FetchResult

/** A programme's detail page from the server: its header, and the modules of its page. */
interface ProgramDetailRepository {
    fun fetchProgramDetailHeader(id: Long): Flow<FetchResult<DetailBo>>
    fun fetchProgramDetailModules(id: Long): Flow<FetchResult<List<DetailModuleBo>>>
}
