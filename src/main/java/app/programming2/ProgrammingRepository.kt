package app.programming2

/** One day's schedule, mapped for the screens; a failure is thrown as CoverRequestException. */
interface ProgrammingRepository {
    suspend fun getProgramming(day: String): ProgrammingVo
}
