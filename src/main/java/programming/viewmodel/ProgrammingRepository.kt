package programming.viewmodel

import kotlinx.coroutines.flow.Flow
import program.ProgramBo
import result.FetchResult

/** The day's programme schedule (the network source behind it is not in the tree). */
interface ProgrammingRepository {
    fun fetchProgramming(day: String): Flow<FetchResult<List<ProgramBo>>>
}
