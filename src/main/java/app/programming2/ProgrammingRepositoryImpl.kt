/*
 * Fetches one day's programming from the service and maps the response into a ProgrammingVo.
 */
package app.programming2

import app.shared.ProgrammingMapper
import java.util.concurrent.CancellationException
import coroutine.CoroutineResultHelper
import errors.CoverRequestException

class ProgrammingRepositoryImpl(
    private val programmingService: ProgrammingService
) : ProgrammingRepository {

    override suspend fun getProgramming(day: String): ProgrammingVo =
        try {
            val response = programmingService.fetchProgramming(day = day)

            ProgrammingMapper.map(response)
        } catch (e: CancellationException) {
            // Rethrown unwrapped so coroutine cancellation is not reported as a request failure.
            throw e
        } catch (e: Throwable) {
            // Any other failure, including one from mapping, becomes a CoverRequestException.
            throw CoverRequestException(CoroutineResultHelper.toErrorInfo(e))
        }
}
