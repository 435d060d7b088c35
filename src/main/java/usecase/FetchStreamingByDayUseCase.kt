package usecase

import kotlinx.coroutines.flow.Flow
import program.ProgramBo
import result.FetchResult

/** The live programmes of a day of the week ("monday" … "sunday"), each with its subprogrammes. */
interface FetchStreamingByDayUseCase {
    operator fun invoke(day: String): Flow<FetchResult<List<ProgramBo>>>
}
