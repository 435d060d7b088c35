package app.repository

import app.detail.DetailModuleBo
import kotlinx.coroutines.flow.Flow
import result.FetchResult

/** An episode category's hour list, as detail modules (nothing in the program creates one). */
interface HourRepository {
    fun getHourList(id: Long): Flow<FetchResult<List<DetailModuleBo>>>
}
