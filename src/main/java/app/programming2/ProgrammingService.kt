package app.programming2

import program.ProgramBo

/** The schedule API: one day's programmes, the day named as the grid's tab keys name it. */
interface ProgrammingService {
    suspend fun fetchProgramming(day: String): List<ProgramBo>
}
